/*
 * Robolectric tests that drive HttpRequestOper and NetworkPerformanceTest against a MockWebServer,
 * a temporary folder and a loopback ping. Operations report through listener callbacks, so
 * Transfer and Recorder capture what each callback received and count down a one-shot latch in
 * onStop. Each test starts an operation, blocks on that latch, then checks the captured values.
 * closedPort supplies a loopback address with no listener for the failure cases.
 */
package com.evsalor.baseutil.network;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * MockWebServer as a rule is started before each test and shut down after it, so every test
     * gets a fresh request queue.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records HttpRequestOper's listener calls. */
    static class Transfer implements HttpRequestOper.ProgressListener {
        /**
         * Only onStop releases this latch, so await cannot return before the transfer has
         * finished.
         */
        final CountDownLatch stopped = new CountDownLatch(1);
        /**
         * Fields are volatile because the callbacks may run on a thread other than the test's, and
         * -1 marks a callback that never fired.
         */
        volatile long started = -1, progress = -1, stoppedAt = -1;

        public void onStart(long contentLength) { started = contentLength; }
        public void onProgress(long size, long contentLength) { progress = size; }
        public void onStop(long size, long contentLength) { stoppedAt = size; stopped.countDown(); }

        /**
         * Expects the start length, the last progress size and the stop size to all equal the full
         * byte count, so a transfer that stops short or reports a wrong length fails here.
         */
        void await(long expected) throws InterruptedException {
            assertTrue(stopped.await(10, TimeUnit.SECONDS));
            assertEquals(expected, started);
            assertEquals(expected, progress);
            assertEquals(expected, stoppedAt);
        }
    }

    /** Records NetworkPerformanceTest's listener calls. */
    static class Recorder implements NetworkPerformanceTest.NetWorkTestProgressListener {
        final CountDownLatch stopped = new CountDownLatch(1);
        /**
         * A copy-on-write list lets callbacks append while await iterates over the lines.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();
        volatile boolean started;
        volatile Object result;

        public void onStart() { started = true; }
        public void onProgress(String testInfo) { lines.add(testInfo); }
        public void onStop(Object result) { this.result = result; stopped.countDown(); }

        /**
         * String.matches needs the whole line to fit lineFormat, so a trailing extra word fails
         * the check.
         */
        void await(String lineFormat) throws InterruptedException {
            assertTrue(stopped.await(20, TimeUnit.SECONDS));
            assertTrue(started);
            assertFalse(lines.isEmpty());
            for (String line : lines) {
                assertTrue(line, line.matches(lineFormat));
            }
        }
    }

    /**
     * Binds an ephemeral loopback port and closes it when the try block exits, so the returned
     * port normally has nothing listening and connections to it are refused.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content repeatable, so randomBytes(20000) yields the
        // same bytes on every run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    @Test
    public void getRequestSyncReturnsTheResponseOrNullWhenUnreachable() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        // try-with-resources closes the Response and releases its connection after the body is
        // read.
        try (Response response = HttpRequestOper.getRequestSync(server.url("/get").toString())) {
            assertEquals("hello", response.body().string());
        }
        assertEquals("/get", server.takeRequest().getPath());
        // An unreachable host must yield null rather than an exception.
        assertNull(HttpRequestOper.getRequestSync("http://127.0.0.1:" + closedPort() + "/"));
    }

    @Test
    public void downloadFileWritesTheBodyAndReportsProgress() throws Exception {
        byte[] body = randomBytes(20000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        File file = new File(folder.getRoot(), "download.bin");
        Transfer transfer = new Transfer();
        new HttpRequestOper().downloadFile(server.url("/file").toString(), file.getPath(), transfer);
        transfer.await(body.length);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void uploadFilePutsAMultipartPartAndReportsProgress() throws Exception {
        byte[] bytes = randomBytes(20000);
        File file = folder.newFile("photo.jpg");
        Files.write(file.toPath(), bytes);
        server.enqueue(new MockResponse());
        Transfer transfer = new Transfer();
        new HttpRequestOper().uploadFile(server.url("/upload").toString(), file.getPath(), transfer);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("PUT", request.getMethod());
        // ISO-8859-1 maps each byte to exactly one char, so the random binary content survives the
        // conversion and can be found as a substring below.
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"uploadFile\"; filename=\"photo.jpg\""));
        assertTrue(body.contains(new String(bytes, StandardCharsets.ISO_8859_1)));
        transfer.await(bytes.length);
    }

    @Test
    public void pingLoopbackReportsEachReplyAndTheSummary() throws Exception {
        Recorder recorder = new Recorder();
        NetworkReachability result = new NetworkPerformanceTest().ping("127.0.0.1", 56, 2, recorder);
        // The regex allows only sequence numbers 1 or 2 out of 2, one line per reply.
        recorder.await("[12]/2 size = 56 byte, ttl = \\d+, rtt = [\\d.]+ ms");
        assertEquals(2, recorder.lines.size());
        assertSame(result, recorder.result);
        assertEquals(2, result.getPacketTransmitted());
        assertEquals(2, result.getPacketReceived());
        assertEquals(0.0, result.getPacketLoss(), 0);
        assertTrue(result.getTime() > 0);
        assertTrue(result.getMinRTT() > 0 && result.getMinRTT() <= result.getAvgRTT() && result.getAvgRTT() <= result.getMaxRTT());
        // Delay is expected to equal the average round-trip time, and jitter to be non-negative.
        assertEquals(result.getAvgRTT(), result.getDelay(), 0);
        assertTrue(result.getJitter() >= 0);
    }

    @Test
    public void rttSummaryWithAPipeCountKeepsItsFourValues() {
        // The summary line ends in ", pipe 2", which the parser must ignore while still reading
        // the four slash-separated values, with mdev as jitter.
        NetworkReachability result = new NetworkReachability(Arrays.asList("rtt min/avg/max/mdev = 1.5/2.5/3.5/0.5 ms, pipe 2"));
        assertEquals(1.5, result.getMinRTT(), 0);
        assertEquals(3.5, result.getMaxRTT(), 0);
        assertEquals(0.5, result.getJitter(), 0);
    }

    @Test
    public void pingThatPingRefusesGivesNull() throws Exception {
        Recorder recorder = new Recorder();
        // A packet size of -1 makes ping fail, and the call returns null.
        assertNull(new NetworkPerformanceTest().ping("127.0.0.1", -1, 2, recorder));
        // A zero-timeout await proves onStop had already run before ping returned.
        assertTrue(recorder.stopped.await(0, TimeUnit.SECONDS));
        assertTrue(recorder.started);
        assertNull(recorder.result);
    }

    @Test
    public void downloadThenUploadSpeedTestsReportAverageSpeeds() throws Exception {
        // Matches a size such as "512KB" or "1.5MB", with an optional unit before the B.
        String size = "[\\d.,]+[GMK]?B";
        byte[] body = randomBytes(512 * 1024);
        // The 512 KiB body arrives in 128 KiB chunks every 250 ms, so the download takes about a
        // second and produces at least two progress lines.
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)).throttleBody(128 * 1024, 250, TimeUnit.MILLISECONDS));
        Recorder download = new Recorder();
        new NetworkPerformanceTest().downloadTest(context, server.url("/speed").toString(), download);
        download.await("Download size: " + size + ", time: \\d+ ms, speed: " + size + "/S");
        assertTrue(download.lines.size() >= 2);
        assertTrue((String) download.result, ((String) download.result).matches(size + "/S"));
        // The downloaded bytes are expected in networkTest.jpg under the app's external cache
        // directory.
        assertArrayEquals(body, Files.readAllBytes(new File(context.getExternalCacheDir(), "networkTest.jpg").toPath()));

        server.enqueue(new MockResponse());
        Recorder upload = new Recorder();
        new NetworkPerformanceTest().uploadTest(context, server.url("/speed").toString(), upload);
        upload.await("Upload size: " + size + ", time: \\d+ ms, speed: " + size + "/S");
        assertTrue((String) upload.result, ((String) upload.result).matches(size + "/S"));
        // The first takeRequest drains the download request, so the next one is the upload, whose
        // body must be larger than the downloaded bytes.
        server.takeRequest();
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBodySize() > body.length);
    }

    @Test
    public void failedDownloadTestEndsWithNullResult() throws Exception {
        Recorder recorder = new Recorder();
        // Covers two failures, a refused connection and then a 404 response; each must still call
        // onStop, with a null result.
        new NetworkPerformanceTest().downloadTest(context, "http://127.0.0.1:" + closedPort() + "/", recorder);
        assertTrue(recorder.stopped.await(10, TimeUnit.SECONDS));
        assertNull(recorder.result);

        server.enqueue(new MockResponse().setResponseCode(404));
        Recorder notFound = new Recorder();
        new NetworkPerformanceTest().downloadTest(context, server.url("/missing").toString(), notFound);
        assertTrue(notFound.stopped.await(10, TimeUnit.SECONDS));
        assertNull(notFound.result);
    }
}

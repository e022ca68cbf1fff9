/*
 * Runs PhoenixAVDemuxer over a one-second H.264 and AAC transport stream copied into external
 * storage. The tests check the stream info it reports, the frames it hands out until null, its
 * failure on a missing file and the log lines of execute. Expected counts follow from that file:
 * 25 video frames with a key every 10, plus the AAC frames of one second of audio.
 */
package com.evsalor.baseutil.mediacodec;

import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Every test that touches PhoenixAVDemuxer runs on Robolectric, so that one class loader holds its library. */
@RunWith(RobolectricTestRunner.class)
public class PhoenixAVDemuxerTest {

    /** Copies the test file (1 s of 160x120 H.264 at 25 fps, key frame every 10, and mono 44.1 kHz AAC) to where execute() reads. */
    private static String testFile() throws Exception {
        // Files.copy without options fails when the target exists, so each test may call this at
        // most once.
        File file = new File(Environment.getExternalStorageDirectory(), "ffmpegtest/00000000_v37_test.ts");
        file.getParentFile().mkdirs();
        try (InputStream in = PhoenixAVDemuxerTest.class.getResourceAsStream("/test.ts")) {
            Files.copy(in, file.toPath());
        }
        return file.getPath();
    }

    @Test
    public void streamInfoComesFromTheFile() throws Exception {
        PhoenixAVDemuxer demuxer = new PhoenixAVDemuxer();
        assertEquals(0, demuxer.init(testFile()));
        PhoenixStreamInfo info = demuxer.getStreamInfo();
        PhoenixVideoFormat video = info.getVideo_format();
        assertEquals(160, video.getWidth());
        assertEquals(120, video.getHeight());
        assertEquals(25, video.getFps());
        assertEquals(10, video.getGop());
        // The low five bits of an H.264 NAL header give its type: 7 is a sequence parameter set
        // and 8 a picture parameter set.
        assertEquals(7, video.getSps()[0] & 0x1f);
        assertEquals(8, video.getPps()[0] & 0x1f);
        assertTrue(video.getSpsSize() > 4 && video.getPpsSize() > 1);
        assertEquals(44100, info.getAudio_format().getFrequency());
        assertEquals(1, info.getAudio_format().getChannels());
        // The length of the one-second file must fall between 900 and 1100, a window around 1000
        // ms.
        assertTrue(info.getLength() >= 900 && info.getLength() <= 1100);
        demuxer.uninit();
    }

    @Test
    public void framesAreReadUntilNull() throws Exception {
        PhoenixAVDemuxer demuxer = new PhoenixAVDemuxer();
        demuxer.init(testFile());
        int video = 0, audio = 0, keys = 0;
        PhoenixFrameBuffer frame;
        while ((frame = demuxer.getNextFrame()) != null) {
            // Frames are numbered from 1 in read order across both streams.
            assertEquals(video + audio + 1, frame.getIndex());
            assertTrue(frame.getFrame_size() > 0);
            if (frame.getIsAudio() == 1) {
                audio++;
                assertEquals(0, frame.getSlice());
            } else {
                video++;
                // Bit 0 of flags marks a key frame. With a key every 10 of 25 frames, frames 1, 11
                // and 21 give 3.
                keys += frame.getFlags() & 1;
                assertEquals(1, frame.getSlice());
                // Each video buffer starts with the four-byte start code 00 00 00 01.
                assertArrayEquals(new byte[]{0, 0, 0, 1}, Arrays.copyOf(frame.getBuffer(), 4));
            }
        }
        assertEquals(25, video);
        assertEquals(3, keys);
        // At 1024 samples per AAC frame, one second at 44.1 kHz gives about 43 frames, hence the
        // bound of 40.
        assertTrue(audio > 40);
        demuxer.uninit();
    }

    @Test
    public void missingFileFailsInitAndHasNoStreamInfo() {
        PhoenixAVDemuxer demuxer = new PhoenixAVDemuxer();
        // After a failed init, both getters return null instead of throwing.
        assertNotEquals(0, demuxer.init(new File(Environment.getExternalStorageDirectory(), "none.ts").getPath()));
        assertNull(demuxer.getStreamInfo());
        assertNull(demuxer.getNextFrame());
    }

    @Test
    public void executeLogsTheStreamInfoAndEveryFrame() throws Exception {
        testFile();
        // With the file in place, execute(null) returns 0. Its log starts with the stream info,
        // has one line per frame and ends with "frameInfo: null".
        assertEquals(0, PhoenixAVDemuxer.execute(null));
        List<String> lines = ShadowLog.getLogsForTag("PhoenixAVDemuxer").stream().map(item -> item.msg).collect(Collectors.toList());
        assertTrue(lines.get(0), lines.get(0).startsWith("streamInfo: PhoenixStreamInfo{error=0"));
        assertTrue(lines.get(1).startsWith("frameInfo: PhoenixFrameBuffer{pts="));
        assertEquals("frameInfo: null", lines.get(lines.size() - 1));
        // There is one line for the stream info, one per frame and one for null, so more than 70
        // lines needs at least 69 frames.
        assertTrue(lines.size() > 70);
    }
}

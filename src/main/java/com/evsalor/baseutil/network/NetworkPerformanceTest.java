/*
 * Measures network quality in three ways. ping runs the system ping command, blocks until it
 * exits, turns each reply line into a progress string and passes the lines after the statistics
 * header to NetworkReachability. downloadTest and uploadTest move a file through HttpRequestOper.
 * Each starts a ticker on the shared thread pool that, every SPEED_INTERVAL ms, turns the byte
 * count written by the transfer callback into a speed string. The transfer's onStop cancels that
 * ticker, reports a last partial interval and then the average speed. Listeners see onStart, any
 * number of onProgress, then onStop; ticker progress arrives on a pool thread, and preTime is
 * shared by both transfer tests.
 */
package com.evsalor.baseutil.network;

import android.content.Context;

import com.evsalor.baseutil.ThreadPoolUtils;
import com.evsalor.baseutil.convert.ConvertTools;
import com.evsalor.baseutil.log.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: NetworkPerformanceTest
 * @Description: 网络性能测试
 */
public class NetworkPerformanceTest {

    private static final String TAG = NetworkPerformanceTest.class.getSimpleName();
    /**
     * Fields are replies parsed so far, requested count, packet size, the derived ttl and rtt,
     * e.g. "2/4 size = 56 byte, ttl = 9, rtt = 3.1 ms".
     */
    public static final String PING_TEST_INFO_FORMAT = "%d/%d size = %d byte, ttl = %d, rtt = %.1f ms";
    public static final String PING_TEST_INFO_DELAY_FORMAT = "%.1f ms";
    /**
     * %% prints a literal percent sign, so 25.0 gives "25.0%".
     */
    public static final String PING_TEST_INFO_LOSS_FORMAT = "%.1f%%";
    public static final String PING_TEST_INFO_JITTER_FORMAT = "%.1f ms";
    /**
     * Both %s values are strings that ConvertTools builds from byte counts; the format appends
     * "/S" to the speed.
     */
    public static final String DOWNLOAD_TEST_INFO_FORMAT = "Download size: %s, time: %d ms, speed: %s/S";
    public static final String UPLOAD_TEST_INFO_FORMAT = "Upload size: %s, time: %d ms, speed: %s/S";


    /**
     * Both transfer tests use this one name inside the app's external cache directory.
     */
    private final String TEST_FILE_NAME = "networkTest.jpg";
    /**
     * Ticker period in ms, and also the divisor for the per-tick speed, so each tick is assumed to
     * span exactly this long.
     */
    private final long SPEED_INTERVAL = 500;
    // Written by the transfer callback and read by the ticker, on other threads.
    private volatile long preDownloadSize = 0;
    private volatile long preUploadSize = 0;
    /**
     * Time of the last progress report; onStop measures the final partial interval from it.
     */
    private volatile long preTime;
    private volatile long downloadSize = 0;
    private volatile long uploadSize = 0;


    /**
     * 网络性能测试进度监听
     */
    public interface NetWorkTestProgressListener {
        void onStart();

        void onProgress(String testInfo);

        /**
         * Receives a NetworkReachability or null from ping, and an average-speed string or null
         * from the transfer tests.
         */
        void onStop(Object result);
    }

    /**
     * 执行ping命令
     *
     * @param addr   ip地址
     * @param size   数据包大小
     * @param count  数据包个数
     * @param listen ping过程回调监听
     * @return 返回ping的结果信息
     */
    public NetworkReachability ping(String addr, int size, int count, NetWorkTestProgressListener listen) {

        if (null != listen) {
            listen.onStart();
        }
        AppLog.d(TAG, "Ping onStart");
        String result = null;

        List<String> statisticsList = new ArrayList<>();

        NetworkReachability networkReachability = null;
        Process p = null;
        try {
            // Runtime.exec(String) splits the command on whitespace, so addr must be a single
            // token.
            String cmd = String.format("ping -s %d -c %d %s", size, count, addr);
            p = Runtime.getRuntime().exec(cmd);
            AppLog.d(TAG, "Ping Cmd: " + cmd);
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            AppLog.d(TAG, "---- ping[" + addr + "] result content ----");
            String last = "";
            InputStream inputError = p.getErrorStream();
            // Draining stderr on its own thread keeps ping from stalling on a full error pipe
            // while stdout is read here; the lines are only logged.
            new Thread() {
                @Override
                public void run() {
                    BufferedReader buf = new BufferedReader(new InputStreamReader(inputError));
                    try {
                        String strRet = "";
                        while ((strRet = buf.readLine()) != null) {
                            AppLog.e(TAG, "Ping onProgress error: " + strRet);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppLog.e(TAG, "Ping onProgress IOException: " + e.getMessage());
                    }
                }
            }.start();


            // The flag is checked before it is set, so only lines after the "statistics" header go
            // into statisticsList and the header itself does not.
            boolean isStop = false;
            int totalTTL = 0;
            int replyCount = 0;
            while ((content = in.readLine()) != null) {
                if (!content.isEmpty()) {
                    AppLog.d(TAG, "---- " + content + " ----");
                    if (content.contains("bytes of data")) {

                    }
                    if (content.contains("ttl")) {
                        // For "64 bytes from host: icmp_seq=1 ttl=55 time=3.12 ms", the "ttl=55"
                        // token gives 64 - 55 = 9 and "time=3.12" gives 3.12; "ms" is a separate
                        // token.
                        String[] infos = content.split(" ");
                        int ttl = 0;
                        double rtt = 0;
                        for (String info : infos) {
                            if (info.contains("ttl")) {
                                ttl = 64 - Integer.parseInt(info.split("=")[1]);
                            } else if (info.contains("time")) {
                                rtt = Double.parseDouble(info.split("=")[1]);
                            }
                        }
                        totalTTL += ttl;
                        replyCount += 1;
                        // replyCount counts parsed replies, not sent packets, so after a lost reply
                        // the first number lags behind the packets sent.
                        String currentInfo = String.format(PING_TEST_INFO_FORMAT, replyCount, count, size, ttl, rtt);
                        if (null != listen) {
                            listen.onProgress(currentInfo);
                        }
                        AppLog.d(TAG, "Ping onProgress： " + currentInfo);
                    }
                    if (isStop) {
                        statisticsList.add(content);
                    }
                    if (content.contains("statistics")) {
                        isStop = true;
                    }
                    last = content;
                } else {
                    AppLog.e(TAG, "Ping onProgress： content.isEmpty()");
                }
            }
            // Runs only after stdout reaches end of stream; a nonzero exit leaves
            // networkReachability null.
            int status = p.waitFor(); //status 代表进程执行结果，0 正确返回
            AppLog.e(TAG, "Ping p.waitFor()： " + status);
            if (status == 0) {
                result = "success";
                networkReachability = new NetworkReachability(statisticsList);
                // Replaces any ttl parsed from the statistics with the integer mean of the
                // per-reply values, e.g. (9 + 10 + 9) / 3 = 9.
                networkReachability.setTtl(totalTTL / replyCount);
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
            // Reading ping's output failed partway: end ping, which also closes its streams.
            if (p != null) {
                p.destroy();
            }
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // The finally block runs on every path, including unchecked parse errors that then
            // propagate, so onStop fires once.
            AppLog.d(TAG, "---- ping[" + addr + "] result = " + result + " ----");
            if (null != listen) {
                listen.onStop(networkReachability);
            }
            AppLog.d(TAG, "Ping onStop： " + networkReachability);
        }
        return networkReachability;
    }


    /**
     * 下载网络测试：下载一个文件
     *
     * @param context  上下文
     * @param url      作用接口的URL
     * @param listener 回调触发函数
     */
    public void downloadTest(Context context, String url, NetWorkTestProgressListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        // Needs the external cache directory to be available.
        String filePath = context.getExternalCacheDir().getAbsolutePath() + "/" + TEST_FILE_NAME;
        final HttpRequestOper httpRequestOper = new HttpRequestOper();
        // Counters are reset before the ticker starts, so its first run reports zero bytes.
        downloadSize = 0;
        preDownloadSize = 0;
        long startTime = System.currentTimeMillis();

        Runnable updateDownloadSpeedRunnable = new Runnable() {
            @Override
            public void run() {
                // Bytes since the previous tick are scaled to per-second, e.g. 256000 bytes in 500
                // ms gives 512000 B/s.
                long size = downloadSize - preDownloadSize;
                String currentSpeed = ConvertTools.ByteConversionGBMBKB(1000 * size / SPEED_INTERVAL);
                String sizeString = ConvertTools.ByteConversionGBMBKB(downloadSize);
                long time = System.currentTimeMillis() - startTime;
                preDownloadSize = downloadSize;
                String currentInfo = String.format(DOWNLOAD_TEST_INFO_FORMAT, sizeString, time, currentSpeed);
                if (null != listener) {
                    listener.onProgress(currentInfo);
                }
                // The first tick runs at once and sets this, giving onStop a base time.
                preTime = System.currentTimeMillis();
                AppLog.d(TAG, "onProgress： " + currentInfo);
            }
        };
        // With zero initial delay the ticker runs immediately, then SPEED_INTERVAL ms after each
        // run ends, until onStop cancels the future.
        ScheduledFuture future = ThreadPoolUtils.getInstance().scheduleWithFixedDelay(updateDownloadSpeedRunnable, 0, SPEED_INTERVAL, TimeUnit.MILLISECONDS);

        httpRequestOper.downloadFile(url, filePath, new HttpRequestOper.ProgressListener() {
            @Override
            public void onStart(long total) {
                AppLog.d(TAG, "downloadFile onStart： " + total);
            }

            @Override
            public void onProgress(long cur, long total) {
                // Only records the count; the ticker turns it into speed.
                downloadSize = cur;
            }

            @Override
            public void onStop(long cur, long total) {
                AppLog.d(TAG, "downloadFile onStop： " + cur);
                // Cancelling first stops the ticker from moving preDownloadSize and preTime while
                // the final numbers are computed; cancel(true) may interrupt a tick in progress.
                if (null != future && !future.isCancelled()) {
                    future.cancel(true);
                }
                // A positive total is treated as a completed transfer; otherwise the listener gets
                // onStop(null) with no final report.
                if (total > 0) {
                    downloadSize = cur;
                    long size = downloadSize - preDownloadSize;
                    long currentTime = System.currentTimeMillis();
                    // The time since the last tick covers the bytes not yet reported. Example:
                    // 100000 bytes over 250 ms gives 400000 B/s. When no time has passed, the
                    // final line is skipped.
                    long interval = currentTime - preTime;
                    if (interval > 0) {
                        long time = currentTime - startTime;
                        preTime = currentTime;
                        String currentSpeed = ConvertTools.ByteConversionGBMBKB(1000 * size / interval);
                        String sizeString = ConvertTools.ByteConversionGBMBKB(downloadSize);
                        preDownloadSize = downloadSize;
                        String currentInfo = String.format(DOWNLOAD_TEST_INFO_FORMAT, sizeString, time, currentSpeed);
                        if (null != listener) {
                            listener.onProgress(currentInfo);
                        }
                        AppLog.d(TAG, "onProgress： " + currentInfo);
                    }
                    long elapse = System.currentTimeMillis() - startTime;
                    // Average over the whole run, e.g. 5000000 bytes in 2500 ms gives 2000000 B/s.
                    long speed = downloadSize * 1000 / elapse;
                    String avgSpeed = ConvertTools.ByteConversionGBMBKB(speed);
                    avgSpeed = avgSpeed + "/S";
                    AppLog.d(TAG, "downloadFile onStop avgSpeed： " + avgSpeed);
                    if (null != listener) {
                        listener.onStop(avgSpeed);
                    }
                } else {
                    if (null != listener) {
                        listener.onStop(null);
                    }
                }
            }
        });
    }


    /**
     * 上传网络测试：上传一个文件
     *
     * @param context  上下文
     * @param url      作用接口的URL
     * @param listener 回调触发函数
     */
    public void uploadTest(Context context, String url, NetWorkTestProgressListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        // Same cache path as downloadTest.
        String filePath = context.getExternalCacheDir().getAbsolutePath() + "/" + TEST_FILE_NAME;
        final HttpRequestOper httpRequestOper = new HttpRequestOper();
        uploadSize = 0;
        preUploadSize = 0;
        final long startTime = System.currentTimeMillis();
        // Seeded here so onStop has a base time even if it runs before the first tick.
        preTime = startTime;

        Runnable updateUploadSpeedRunnable = new Runnable() {
            @Override
            public void run() {
                long size = uploadSize - preUploadSize;
                // Same per-second scaling as the download ticker: bytes since the last tick times
                // 1000 divided by SPEED_INTERVAL.
                String currentSpeed = ConvertTools.ByteConversionGBMBKB(1000 * size / SPEED_INTERVAL);
                String sizeString = ConvertTools.ByteConversionGBMBKB(uploadSize);
                long time = System.currentTimeMillis() - startTime;
                preUploadSize = uploadSize;
                String currentInfo = String.format(UPLOAD_TEST_INFO_FORMAT, sizeString, time, currentSpeed);
                if (null != listener) {
                    listener.onProgress(currentInfo);
                }
                AppLog.d(TAG, "onProgress： " + currentInfo);
                preTime = System.currentTimeMillis();
            }
        };
        ScheduledFuture future = ThreadPoolUtils.getInstance().scheduleWithFixedDelay(updateUploadSpeedRunnable, 0, SPEED_INTERVAL, TimeUnit.MILLISECONDS);

        httpRequestOper.uploadFile(url, filePath, new HttpRequestOper.ProgressListener() {
            @Override
            public void onStart(long total) {
                AppLog.d(TAG, "uploadFile onStart： " + total);
            }

            @Override
            public void onProgress(long cur, long total) {
                // Only records the count; the ticker turns it into speed.
                uploadSize = cur;
            }

            @Override
            public void onStop(long cur, long total) {
                AppLog.d(TAG, "uploadFile onStop： " + cur);
                // Stops the ticker before the final figures are computed, as in downloadTest.
                if (null != future && !future.isCancelled()) {
                    future.cancel(true);
                }
                if (total > 0) {
                    uploadSize = cur;
                    long size = uploadSize - preUploadSize;
                    long currentTime = System.currentTimeMillis();
                    // The final partial interval since the last tick is reported only when it is
                    // longer than zero ms.
                    long interval = currentTime - preTime;
                    if (interval > 0) {
                        long time = currentTime - startTime;
                        preTime = currentTime;
                        String currentSpeed = ConvertTools.ByteConversionGBMBKB(1000 * size / interval);
                        String sizeString = ConvertTools.ByteConversionGBMBKB(uploadSize);
                        preUploadSize = uploadSize;
                        String currentInfo = String.format(UPLOAD_TEST_INFO_FORMAT, sizeString, time, currentSpeed);
                        if (null != listener) {
                            listener.onProgress(currentInfo);
                        }
                        AppLog.d(TAG, "onProgress： " + currentInfo);
                    }
                    long elapse = System.currentTimeMillis() - startTime;
                    // Average upload speed in bytes per second over the whole run, with "/S"
                    // appended below.
                    long speed = uploadSize * 1000 / elapse;
                    String avgSpeed = ConvertTools.ByteConversionGBMBKB(speed);
                    avgSpeed = avgSpeed + "/S";
                    AppLog.d(TAG, "uploadFile onStop avgSpeed： " + avgSpeed);
                    if (null != listener) {
                        listener.onStop(avgSpeed);
                    }
                } else {
                    // A non-positive total gives the listener a null result.
                    if (null != listener) {
                        listener.onStop(null);
                    }
                }
            }
        });
    }

}

/*
 * Runs AppLog and DefaultLogger against Robolectric's external storage and its ShadowLog record of
 * logcat. The tests check what lands in the log file, where that file lives, and how enabling
 * again and reInitLog change it.
 */
package com.evsalor.baseutil.log;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evsalor.baseutil.info.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole current log file. The path is fetched on every call, so after reInitLog it
     * reads the new file.
     */
    static String logText() throws Exception {
        return new String(Files.readAllBytes(Paths.get(AppLog.getAbsoluteLogFileName())));
    }

    @Test
    public void enabledLogWritesEachLevelToLogcatAndTheLogFile() throws Exception {
        AppLog.enableAppLog(context);
        AppLog.i("T", "info line");
        AppLog.w("T", "warn line");
        AppLog.e("T", "error line");
        AppLog.d("T", "debug line");

        String relative = AppLog.getRelativeLogFileName();
        // The relative name begins with the log folder path and APP_LOG_TAG, the prefix
        // DefaultLogger gives its files.
        assertTrue(relative.startsWith(AppInfo.APP_LOG_DIRECTORY_PATH + AppInfo.APP_LOG_TAG));
        assertEquals(Environment.getExternalStorageDirectory().getPath() + relative, AppLog.getAbsoluteLogFileName());
        String text = logText();
        for (String line : new String[]{"I/T: info line", "W/T: warn line", "E/T: error line", "D/T: debug line"}) {
            assertTrue(line, text.contains(line));
        }
        // ShadowLog keeps logcat entries per tag in call order, so the levels must come out as I,
        // W, E, D.
        int[] levels = ShadowLog.getLogsForTag("T").stream().mapToInt(item -> item.type).toArray();
        assertArrayEquals(new int[]{Log.INFO, Log.WARN, Log.ERROR, Log.DEBUG}, levels);
    }

    @Test
    public void deletedLogFileComesBackOnEnableAndReInitStartsANewFile() throws Exception {
        AppLog.enableAppLog(context);
        File first = new File(AppLog.getAbsoluteLogFileName());
        assertTrue(first.delete());
        // Enabling again after the file was deleted brings it back, so the file is checked even
        // when logging is already on.
        AppLog.enableAppLog(context);
        assertTrue(first.exists());

        // File names are stamped to the millisecond, so the pause makes the reInit name differ
        // from the first.
        Thread.sleep(5);
        AppLog.reInitLog();
        assertNotEquals(first.getPath(), AppLog.getAbsoluteLogFileName());
        AppLog.i("T", "after reInit");
        assertTrue(logText().contains("after reInit"));
    }

    @Test
    public void laterEnableKeepsTheFirstLogger() throws Exception {
        AppLog.enableAppLog(context);
        // The null logger is ignored, and lines still go to the default logger's file.
        AppLog.enableAppLog(context, null);
        AppLog.i("T", "still the default logger");
        assertTrue(logText().contains("still the default logger"));
    }

    @Test
    public void loggerOnlyUsesLogcatBeforeInit() {
        DefaultLogger logger = new DefaultLogger();
        // reInitLog before initLog does nothing, so the logger has no file name, yet the line
        // still reaches logcat.
        logger.reInitLog();
        logger.d("T", "logcat only");
        assertNull(logger.getAbsoluteLogFileName());
        assertEquals("logcat only", ShadowLog.getLogsForTag("T").get(0).msg);
    }
}

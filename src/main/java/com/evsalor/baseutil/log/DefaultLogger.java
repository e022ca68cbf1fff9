/*
 * Every log call goes to logcat and, once initLog has chosen a file name, is also appended to that
 * file as a timestamped line. logFileName is the shared state: startLogFile sets it, writeLine and
 * the path getters read it, and checkLogFileExist makes sure the file behind it is on disk. The
 * methods that set the name or touch the file are synchronized on the logger, so a line is never
 * written while the name is changing.
 */
package com.evsalor.baseutil.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evsalor.baseutil.info.AppInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs to logcat always; after initLog each line is also appended to a file in
 * AppInfo.APP_LOG_DIRECTORY_PATH under external storage.
 */
public class DefaultLogger implements Logger {
    /**
     * Tag for the logger's own failure messages, kept apart from the callers' tags.
     */
    private static final String TAG = DefaultLogger.class.getSimpleName();
    /**
     * Millisecond precision keeps two files started within the same second apart; two started in
     * the same millisecond would share a name.
     */
    private static final String FILE_TIME_FORMAT = "yyyyMMdd_HHmmss_SSS";
    private static final String LINE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Null until initLog, so lines only go to logcat before then.
     */
    private String logFileName = null;

    /**
     * The context is not used, and every call, a repeated one included, switches to a fresh file
     * name.
     */
    @Override
    public void initLog(Context context) {
        startLogFile();
    }

    /**
     * Starts a new file, once file logging has been started by initLog.
     */
    @Override
    public void reInitLog() {
        if (logFileName != null) {
            startLogFile();
        }
    }

    private synchronized void startLogFile() {
        // The name is AppInfo.APP_LOG_TAG, then the time down to milliseconds, then ".log". A new
        // SimpleDateFormat is made per call because that class is not thread-safe.
        logFileName = AppInfo.APP_LOG_TAG + new SimpleDateFormat(FILE_TIME_FORMAT).format(new Date()) + ".log";
        checkLogFileExist();
    }

    @Override
    public void i(String tag, String text) {
        Log.i(tag, text);
        writeLine("I", tag, text);
    }

    @Override
    public void w(String tag, String text) {
        Log.w(tag, text);
        writeLine("W", tag, text);
    }

    @Override
    public void e(String tag, String text) {
        Log.e(tag, text);
        writeLine("E", tag, text);
    }

    @Override
    public void d(String tag, String text) {
        Log.d(tag, text);
        writeLine("D", tag, text);
    }

    private synchronized void writeLine(String level, String tag, String text) {
        if (logFileName == null) {
            return;
        }
        String line = new SimpleDateFormat(LINE_TIME_FORMAT).format(new Date()) + " " + level + "/" + tag + ": " + text + "\n";
        // The writer opens in append mode and closes after each line, so nothing is buffered
        // between calls. A deleted file is created again by the open, but a deleted folder makes
        // the open fail, and that line then reaches logcat only.
        try (FileWriter writer = new FileWriter(getAbsoluteLogFileName(), true)) {
            writer.write(line);
        } catch (IOException e) {
            Log.e(TAG, "writeLine: " + e.getMessage());
        }
    }

    @Override
    public String getRelativeLogFileName() {
        return logFileName == null ? null : AppInfo.APP_LOG_DIRECTORY_PATH + logFileName;
    }

    @Override
    public String getAbsoluteLogFileName() {
        // Null before initLog; otherwise the external storage root followed by the relative name.
        return logFileName == null ? null : Environment.getExternalStorageDirectory().getPath() + getRelativeLogFileName();
    }

    /**
     * Creates the log file, and its folder, again when they have been deleted.
     */
    @Override
    public synchronized void checkLogFileExist() {
        if (logFileName == null) {
            return;
        }
        File file = new File(getAbsoluteLogFileName());
        if (file.exists()) {
            return;
        }
        // The mkdirs result is ignored. If the folder still can't be made, createNewFile throws
        // and the failure is only logged.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "checkLogFileExist: " + e.getMessage());
        }
    }
}

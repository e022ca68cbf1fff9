/*
 * Static front for logging that forwards each call to one Logger, which starts as a DefaultLogger.
 * The first enableAppLog turns logging on, can swap in a new Logger, and calls initLog. Later
 * enableAppLog calls only ask the current logger to check its file. The level methods and the
 * file-name getters take no lock.
 */
package com.evsalor.baseutil.log;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private final static String TAG = AppLog.class.getSimpleName();
    private static boolean enableLog = false;
    private static Logger logger = new DefaultLogger();// make sure logger != NULL
    private final static Object lock = new Object();


    public synchronized static void enableAppLog(Context context){
        // Holds both the class monitor and lock, so enabling and reInitLog run one at a time.
        synchronized (lock) {
            Log.i(TAG, "enableAppLog :" + enableLog);
            if(enableLog) {
                logger.checkLogFileExist();
                return;
            }

            enableLog = true;
            logger.initLog(context);
        }
    }

    /**
     * If logging is already on, newLogger is ignored and the current logger stays.
     */
    public synchronized static void enableAppLog(Context context, Logger newLogger) {
        synchronized (lock) {
            Log.i(TAG, "enableAppLog :" + enableLog);
            if (enableLog) {
                logger.checkLogFileExist();
                return;
            }

            enableLog = true;
            logger = newLogger;
            logger.initLog(context);
        }
    }

    public static synchronized void reInitLog() {
        synchronized (lock) {
            logger.reInitLog();
        }
    }

    public static void i(String tag, String text) {
        logger.i(tag, text);
    }

    public static void w(String tag, String text) {
        logger.w(tag, text);
    }

    public static void e(String tag, String text) {
        logger.e(tag, text);
    }

    public static void d(String tag, String text) {
        logger.d(tag, text);
    }

    public static String getRelativeLogFileName() {
        return logger.getRelativeLogFileName();
    }

    public static String getAbsoluteLogFileName() {
        return logger.getAbsoluteLogFileName();
    }

}

/*
 * Back end that AppLog forwards to: initLog runs on the first enable, checkLogFileExist on later
 * enables, alongside the level writes and log file names.
 */
package com.evsalor.baseutil.log;

import android.content.Context;

public interface Logger {
    void initLog(Context context);

    void reInitLog();

    void i(String tag, String text);

    void w(String tag, String text);

    void e(String tag, String text);

    void d(String tag, String text);

    String getRelativeLogFileName();

    String getAbsoluteLogFileName();

    void checkLogFileExist();
}

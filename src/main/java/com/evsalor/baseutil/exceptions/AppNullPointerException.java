/*
 * Checked exception with no message of its own. Only the no-argument constructor writes a debug
 * line through AppLog, and the three-argument constructor keeps none of its arguments.
 */
package com.evsalor.baseutil.exceptions;

import com.evsalor.baseutil.log.AppLog;

public class AppNullPointerException extends Exception {
    private static final String TAG = AppNullPointerException.class.getSimpleName();
    public AppNullPointerException(String tag, String operation, String params) {
    }

    public AppNullPointerException() {
        AppLog.d(TAG, "CommunicateException!");
    }
}

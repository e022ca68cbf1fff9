/*
 * Checked exception with no message that writes a debug line through AppLog each time one is
 * built.
 */
package com.evsalor.baseutil.exceptions;

import com.evsalor.baseutil.log.AppLog;

public class CommunicateException extends Exception {
    private static final String TAG =  CommunicateException.class.getSimpleName();
    public CommunicateException() {
        AppLog.d(TAG, "CommunicateException!");
    }
}

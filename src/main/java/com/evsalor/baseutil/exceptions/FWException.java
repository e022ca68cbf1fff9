/*
 * Checked exception that logs a debug line with an empty tag when it is built.
 */
package com.evsalor.baseutil.exceptions;

import com.evsalor.baseutil.log.AppLog;

public class FWException extends Exception{
    public FWException(){
        AppLog.d("", "FWException!");
    }
}

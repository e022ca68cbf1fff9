/*
 * Checked exception with no message that logs a debug line with an empty tag when it is built.
 */
package com.evsalor.baseutil.exceptions;

import com.evsalor.baseutil.log.AppLog;

public class InvalidPropertyIdException  extends Exception {
    public InvalidPropertyIdException(){
        AppLog.d("", "InvalidPropertyIdException!");
    }

}

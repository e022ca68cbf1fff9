/*
 * Two no-argument callbacks that signal an operation's success or its error.
 */
package com.evsalor.baseutil.network;

public interface OnCallback {
    public void onSuccess();
    public void onError();
}

/*
 * Four Wi-Fi security modes: none, then WEP, WPA and WPA2.
 */
package com.evsalor.baseutil.entity;

public enum SecurityMode {
    OPEN, WEP, WPA, WPA2
}

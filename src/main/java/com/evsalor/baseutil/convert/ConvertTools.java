/*
 * Turns a byte count into short text, trying gigabytes, then megabytes, then kilobytes, each a
 * power of 1024.
 */
package com.evsalor.baseutil.convert;

public class ConvertTools {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * The size in the largest 1024-based unit that fits, with two decimals, e.g. 1536 gives
     * "1.50KB"; under 1 KB it stays in bytes, e.g. "512B".
     */
    public static String ByteConversionGBMBKB(long bytes) {
        // The first branch that matches is the largest unit that fits. Anything below 1024,
        // negative counts included, takes the plain bytes form, e.g. -5 gives "-5B".
        if (bytes >= GB) {
            return String.format("%.2fGB", (double) bytes / GB);
        } else if (bytes >= MB) {
            return String.format("%.2fMB", (double) bytes / MB);
        } else if (bytes >= KB) {
            return String.format("%.2fKB", (double) bytes / KB);
        }
        return bytes + "B";
    }
}

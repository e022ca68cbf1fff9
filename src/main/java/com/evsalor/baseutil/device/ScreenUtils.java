/*
 * Reports whether the Android auto-rotate switch is on, reading the system settings table through
 * the context's content resolver.
 */
package com.evsalor.baseutil.device;

import android.content.Context;
import android.provider.Settings;

public class ScreenUtils {

    /**
     * True when the system auto-rotate setting is on; an unset setting counts as off.
     */
    public static boolean isScreenAutoRotate(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}

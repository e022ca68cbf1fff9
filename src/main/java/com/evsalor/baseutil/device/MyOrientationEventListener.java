/*
 * Turns raw device-rotation degrees into screen-orientation constants for a callback, but only
 * while system auto-rotate is on. Readings within 10 degrees of 0, 90 or 270 become portrait,
 * reverse landscape and landscape. prevOrientation remembers the last band reported, so the
 * callback fires only when the band changes. Other readings leave prevOrientation unchanged.
 * Sensor delivery starts and stops through the inherited enable and disable.
 */
package com.evsalor.baseutil.device;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * OrientationEventListener when open ScreenAutoRotate , screen roated according to device rotate
 */
public class MyOrientationEventListener extends OrientationEventListener {

    private final static String TAG = MyOrientationEventListener.class.getSimpleName();
    /**
     * Half-width of each band, with strict inequalities: for 90, readings 81 to 99 match, while 80
     * and 100 do not.
     */
    private static final int SENSOR_ANGLE = 10;
    /**
     * -1 matches no band, so the first reading in any band always fires the callback.
     */
    private int prevOrientation = -1;

    private OnOrientationChangedCallback onOrientationChangedCallback;
    private Context context;

    public MyOrientationEventListener(Context context, OnOrientationChangedCallback onOrientationChangedCallback) {
        super(context);
        this.context = context;
        this.onOrientationChangedCallback = onOrientationChangedCallback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // While auto-rotate is off, nothing is updated, prevOrientation included. Re-enabling it
        // in the same band therefore does not fire again.
        if (!ScreenUtils.isScreenAutoRotate(context)){
            return;
        }
        if( orientation == ORIENTATION_UNKNOWN ){
            return;
        }

        //保证只返回四个方向
        int targetOrientation = -1;

        // The 0 band wraps around: 355 and 5 match, while 350 and 10 do not.
        if( orientation > 360 - SENSOR_ANGLE || orientation < SENSOR_ANGLE){
            targetOrientation = 0;
            if (prevOrientation!= targetOrientation && this.onOrientationChangedCallback != null) {
                onOrientationChangedCallback.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            prevOrientation = targetOrientation;
        }else if(orientation > 90 - SENSOR_ANGLE && orientation < 90 + SENSOR_ANGLE ) {
            targetOrientation = 90;

            if (prevOrientation!= targetOrientation && this.onOrientationChangedCallback != null) {
                onOrientationChangedCallback.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            prevOrientation = targetOrientation;
        }else if( orientation > 180 - SENSOR_ANGLE && orientation < 180 + SENSOR_ANGLE){
            targetOrientation = 180;
        }else if( orientation > 270 - SENSOR_ANGLE && orientation < 270 + SENSOR_ANGLE ) {
            targetOrientation = 270;

            if( prevOrientation!= targetOrientation && this.onOrientationChangedCallback != null){
                onOrientationChangedCallback.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            prevOrientation = targetOrientation;
        }
    }


    /**
     * when device rotated to 0, 90 or 270 degree, onOrientationChanged() will be called
     */
    public interface OnOrientationChangedCallback{
        void onOrientationChanged(int screenOrientation);
    }
}

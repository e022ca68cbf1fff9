/*
 * Static stopwatch that logs timings through AppLog. startTest sets one shared start time and
 * resets both interval markers; showElapseTime and showDebugElapseTime each report the time since
 * their own marker plus the total since start, then move that marker. stopTest reports the total
 * and drops the observer. All state is static, so every caller shares one set of markers, and
 * isDebug gates both show methods.
 */
package com.evsalor.baseutil;

import com.evsalor.baseutil.log.AppLog;

import java.util.Observer;

public class PerformanceTest {
	private static String TAG = "PerformanceTest";
	/**
	 * Every "total" is measured from here, so before startTest runs it is 0 and totals equal raw
	 * epoch milliseconds.
	 */
	public static long startTime = 0;
	public static long lastTime = 0;
	public static boolean isDebug = true;
    /**
     * Holds one observer at most: adding another replaces it.
     */
    private static Observer elapseTimeObserver = null;

	public static long debugLastTime =  0;

	public static void startTest(String name) {
		
		startTime = System.currentTimeMillis();
		lastTime = startTime;

		debugLastTime = startTime;
		AppLog.d(TAG, name + " startTest time: " + lastTime );
	}

	public static void stopTest(String name) {
		// After this, no observer gets debug strings until addElapseTimeObserver is called again.
		elapseTimeObserver = null;
		long currTime = System.currentTimeMillis();
		AppLog.d(TAG, name + " stopTest time: " + currTime + " , elapse: "
				+ (currTime - startTime) + " ms");
	}

	public static void showCurrentTime(String name) {
		if (isDebug) {
			long currTime = System.currentTimeMillis();
			AppLog.d(TAG, name + " time: " + currTime + " , total: "
					+ (currTime - startTime) + " ms");
		}

	}

	public static void showElapseTime(String name) {
		if (isDebug) {
			long currTime = System.currentTimeMillis();
			String info = name + " time: " + currTime + " , elapse: "
					+ (currTime - lastTime) + " ms, total: "
					+ (currTime - startTime) + " ms";
			AppLog.d(TAG, info);
			// Example: start at 1000, calls at 1300 and 1450 log elapse 300 then 150, with totals
			// 300 then 450.
			lastTime = currTime;
		}

	}

	public static void showDebugElapseTime(String name) {
		if (isDebug) {
			long currTime = System.currentTimeMillis();
			String info = name + " elapse: "
					+ (currTime - debugLastTime) + " ms, total: "
					+ (currTime - startTime) + " ms";
			if (elapseTimeObserver != null){
                // Passes null as the Observable, so only the info string reaches the observer.
                elapseTimeObserver.update(null, info);
            }
            AppLog.d(TAG, "show " + info);
			debugLastTime = currTime;
		}
	}

	public static void addElapseTimeObserver(Observer observer){
		elapseTimeObserver = observer;
	}
}

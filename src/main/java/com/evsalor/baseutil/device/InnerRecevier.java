/*
 * BroadcastReceiver that turns system broadcasts into calls on an OnEntityKeysClickListener. A
 * close-system-dialogs broadcast with reason "homekey" calls onHomeKeyClick and one with reason
 * "recentapps" calls onRecentAppsKeyClick. Screen-off calls onScreenLockKeyClick, and screen-on is
 * only logged. Which broadcasts arrive depends on the filter the receiver is registered with.
 */
package com.evsalor.baseutil.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsalor.baseutil.log.AppLog;

public class InnerRecevier extends BroadcastReceiver {
    final String TAG = InnerRecevier.class.getSimpleName();

    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    final String SYSTEM_DIALOG_REASON_LOCK = "lock";

    private OnEntityKeysClickListener listener;

    /**
     * The listener may be null, and every dispatch checks it before calling.
     */
    public InnerRecevier(OnEntityKeysClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A close-dialogs broadcast without a reason extra dispatches nothing.
            if (reason != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // Home键
                    AppLog.d(TAG, "Home键被监听");
                    if (listener != null){
                        listener.onHomeKeyClick();
                    }
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // 长按Home键 或者 activity切换键
                    AppLog.d(TAG, "多任务键被监听");
                    if (listener != null){
                        listener.onRecentAppsKeyClick();
                    }
                } else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK)) {
                    // 锁屏
                }
            }
        }
        // This check runs separately from the close-dialogs branch, but a broadcast carries one
        // action, so at most one branch matches.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // 开屏
            AppLog.d(TAG, "开屏键被监听---");
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // 锁屏
            AppLog.d(TAG, "锁屏键被监听---");
            if (listener != null){
                listener.onScreenLockKeyClick();
            }
        }
    }

    public interface OnEntityKeysClickListener{
        void onHomeKeyClick();
        void onScreenLockKeyClick();
        void onRecentAppsKeyClick();
    }
}

/*
 * Lazily created, process-wide singleton that requests transient music-stream audio focus from the
 * Android AudioManager and releases it. The AudioManager and a single focus listener are created
 * on the first request and reused afterwards. releaseAudioFocus therefore does nothing until a
 * request has created both. A denied request shows a short Toast, and the listener only logs gains
 * and losses.
 */
package com.evsalor.baseutil.device;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

/**
 * @Description: gain & allot the rights to use the audio for a certain app
 * When apps are running, only the one that gained the audio can use it
 */
public class AudioFocusUtil {
    private static final String TAG = AudioFocusUtil.class.getSimpleName();

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * volatile, paired with the double-checked lock in getInstance, lets a thread that sees a
     * non-null value also see a fully constructed object.
     */
    private static volatile AudioFocusUtil audioFocusUtil = null;

    private AudioFocusUtil(){ }

    public static AudioFocusUtil getInstance() {
        if(audioFocusUtil == null){
            synchronized (AudioFocusUtil.class){
                if(audioFocusUtil == null){
                    audioFocusUtil = new AudioFocusUtil();
                }
            }
        }
        Log.d(TAG, "getInstance: ");
        return audioFocusUtil;
    }

    /**
     * request audio from android system
     * @param context
     */
    public void requestAudioFocus(Context context) {
        int requestResult = requestTheAudioFocus(context);
        if(requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "requestAudioFocus: AUDIOFOCUS_REQUEST_GRANTED");
        } else {
            // Any result other than GRANTED shows this, including the FAILED returned below API 8,
            // so the context must be able to show a Toast.
            Toast.makeText(context, "Please close other app playing audio", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * release the audio focus
     */
    public void releaseAudioFocus() {
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            // Abandoning must pass the same listener instance used in the request, which is why it
            // is kept in a field.
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            Log.d(TAG, "releaseAudioFocus: ");
        }
    }

    /**
     * request audio from android system
     * @param context
     * @return
     */
    private int requestTheAudioFocus(Context context) {
        // Below API 8 this returns FAILED without touching AudioManager or the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }

        if (mAudioManager == null) {
            // Only the first call's context obtains the service; contexts passed later are not
            // used for it.
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            Log.d(TAG, "onAudioFocusChange: GAIN...");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Log.d(TAG, "onAudioFocusChange: LOSS...");
                            break;
                    }
                }
            };
        }



        // AUDIOFOCUS_GAIN_TRANSIENT asks for focus for a short time, and the result is either
        // GRANTED or FAILED.
        return mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}

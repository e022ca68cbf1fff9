/*
 * Static helpers that drive AudioManager for speaker routing and music volume. OpenSpeaker and
 * CloseSpeaker form a pair, synchronized on the class, and share currVolume to save and restore
 * the music level. setSpeakerphoneOn is a separate path that also changes the audio mode and, when
 * turning the speaker off, needs an Activity context. The remaining methods raise, mute or unmute
 * the music stream and show the system volume UI.
 */
package com.evsalor.baseutil.device;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.evsalor.baseutil.log.AppLog;

public class SystemVoice {
    private static final String TAG = SystemVoice.class.getSimpleName();

    /**
     * Music volume recorded by OpenSpeaker before it raises it, and given back by CloseSpeaker.
     */
    private static int currVolume = 0;

    /**
     * Any exception is caught and printed, so the caller gets no sign of failure.
     */
    public static synchronized void OpenSpeaker(Context context) {
        AppLog.d(TAG, "OpenSpeaker");
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            // The mode is set on every call, even when the speakerphone is already on.
            audioManager.setMode(AudioManager.MODE_IN_CALL);

            // The volume is recorded and raised to the maximum only when turning the speaker on,
            // so repeated calls leave the volume, and the one recorded, alone.
            if (!audioManager.isSpeakerphoneOn()) {
                currVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setSpeakerphoneOn(true);
                // Flag 0 changes the volume without showing any UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the speakerphone was turned on by something other than OpenSpeaker, currVolume still
     * holds its last value, which is 0 if OpenSpeaker never ran, and the music volume is set to
     * that.
     */
    public static synchronized void CloseSpeaker(Context context) {
        AppLog.d(TAG, "CloseSpeaker");
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (null != audioManager) {
                // Only when the speaker is on: turns it off and gives back the music volume
                // recorded by OpenSpeaker.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setSpeakerphoneOn(Context context,boolean open){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(open){
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }else{
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            ((Activity)context).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AppLog.d(TAG, "---auido mode is : " + audioManager.getMode());
        }
    }


    public static void adjustMicVoice(Context context){
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream by one step and shows the system volume UI.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE , AudioManager.FLAG_SHOW_UI);
    }

    public static void mute(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
    }

    public static void unmute(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
    }
}

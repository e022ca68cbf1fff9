package com.evsalor.baseutil.device;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.evsalor.baseutil.log.AppLog;

public class SystemVoice {
    private static final String TAG = SystemVoice.class.getSimpleName();

    /**
     * Music volume recorded by OpenSpeaker before it may raise it.
     */
    private static int currVolume = 0;

    /**
     * Synchronized on the class, so OpenSpeaker and CloseSpeaker never overlap.
     */
    public static synchronized void OpenSpeaker(Context _Context) {
        AppLog.d(TAG, "OpenSpeaker");
        try {
            AudioManager audioManager = (AudioManager) _Context
                    .getSystemService(Context.AUDIO_SERVICE);

            // The in-call mode is set on every call, even when the speakerphone is already on.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            currVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);

            // The volume is raised to the maximum only when turning the speaker on, so repeated
            // calls leave the volume alone.
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.STREAM_MUSIC);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void CloseSpeaker(Context _Context) {
        AppLog.d(TAG, "CloseSpeaker");
        try {
            AudioManager audioManager = (AudioManager) _Context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (null != audioManager) {
                // Only when the speaker is on: turns it off and sets the music volume to 0.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                            AudioManager.STREAM_MUSIC);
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
            audioManager.setRouting(AudioManager.MODE_NORMAL, 1, -1);
            ((Activity)context).setVolumeControlStream(AudioManager.MODE_NORMAL);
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

/*
 * Exercises the device helpers against Robolectric's audio, broadcast and settings shadows: audio
 * focus and its toast, SystemVoice's speaker and volume switches, InnerRecevier's key callbacks
 * and MyOrientationEventListener's reports. The calls list collects callback values in order.
 * JUnit builds a new instance for each test, so the list always starts empty.
 */
package com.evsalor.baseutil.device;

import static android.content.pm.ActivityInfo.*;
import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.OrientationEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void audioFocusToastsWhenRefusedAndIsReleasedWithTheListenerThatAsked() {
        ShadowAudioManager shadow = shadowOf(audio);
        // getInstance hands out a shared object, so the test first releases with nothing
        // requested, which must abandon no listener.
        AudioFocusUtil focus = AudioFocusUtil.getInstance();
        focus.releaseAudioFocus();
        assertNull(shadow.getLastAbandonedAudioFocusListener());

        // A granted request shows no toast and asks for transient focus on the music stream.
        focus.requestAudioFocus(context);
        assertNull(ShadowToast.getLatestToast());
        ShadowAudioManager.AudioFocusRequest request = shadow.getLastAudioFocusRequest();
        assertEquals(STREAM_MUSIC, request.streamType);
        assertEquals(AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);
        focus.releaseAudioFocus();
        // Release hands back the same listener object that the request passed.
        assertSame(request.listener, shadow.getLastAbandonedAudioFocusListener());

        // Making the next request fail leads to the toast text checked below.
        shadow.setNextFocusRequestResponse(AUDIOFOCUS_REQUEST_FAILED);
        focus.requestAudioFocus(context);
        assertEquals("Please close other app playing audio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerOpensAtFullMusicVolumeOnceAndClosesAtTheVolumeBefore() {
        // Starting from volume 3, opening the speaker sets in-call mode, turns the speakerphone on
        // and raises music to its maximum.
        audio.setStreamVolume(STREAM_MUSIC, 3, 0);
        SystemVoice.OpenSpeaker(context);
        assertEquals(MODE_IN_CALL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(audio.getStreamMaxVolume(STREAM_MUSIC), audio.getStreamVolume(STREAM_MUSIC));

        // A second open while the speaker is already open leaves the volume at 2. Closing restores
        // 3, the level saved by the first open, not the 2 set since.
        audio.setStreamVolume(STREAM_MUSIC, 2, 0);
        SystemVoice.OpenSpeaker(context);
        assertEquals(2, audio.getStreamVolume(STREAM_MUSIC));

        SystemVoice.CloseSpeaker(context);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(3, audio.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void speakerSwitchVolumeStepAndMute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Switching the speaker on leaves the mode normal, and switching it off sets communication
        // mode.
        SystemVoice.setSpeakerphoneOn(activity, true);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(MODE_NORMAL, audio.getMode());
        SystemVoice.setSpeakerphoneOn(activity, false);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(MODE_IN_COMMUNICATION, audio.getMode());

        audio.setStreamVolume(STREAM_MUSIC, 3, 0);
        // One step up on the music stream: 3 becomes 4.
        SystemVoice.adjustMicVoice(context);
        assertEquals(4, audio.getStreamVolume(STREAM_MUSIC));
        SystemVoice.mute(context);
        assertTrue(audio.isStreamMute(STREAM_MUSIC));
        SystemVoice.unmute(context);
        assertFalse(audio.isStreamMute(STREAM_MUSIC));
    }

    /**
     * Sends a broadcast whose "reason" extra names the key; a null reason puts the extra with no
     * value.
     */
    private void broadcast(String action, String reason) {
        context.sendBroadcast(new Intent(action).putExtra("reason", reason));
    }

    @Test
    public void systemKeyBroadcastsReachTheListener() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new InnerRecevier(new InnerRecevier.OnEntityKeysClickListener() {
            public void onHomeKeyClick() { calls.add("home"); }
            public void onScreenLockKeyClick() { calls.add("screen off"); }
            public void onRecentAppsKeyClick() { calls.add("recent apps"); }
        }), filter, Context.RECEIVER_EXPORTED);
        // A second receiver with no listener gets the same broadcasts and must not fail on them.
        context.registerReceiver(new InnerRecevier(null), filter, Context.RECEIVER_EXPORTED);

        // Expected mapping: "homekey" gives home, "recentapps" gives recent apps and screen off
        // gives screen off. "lock", a missing reason and screen on give nothing.
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "lock");
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, null);
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "recentapps");
        broadcast(Intent.ACTION_SCREEN_ON, null);
        broadcast(Intent.ACTION_SCREEN_OFF, null);
        // Broadcasts are delivered on the main looper, so it runs until idle before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("home", "recent apps", "screen off"), calls);
    }

    /**
     * Sets the auto-rotate setting, then feeds the readings straight into a new listener whose
     * callback appends each reported value to calls.
     */
    private void turn(int autoRotate, int... degrees) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate);
        MyOrientationEventListener listener = new MyOrientationEventListener(context, calls::add);
        for (int degree : degrees) {
            listener.onOrientationChanged(degree);
        }
    }

    @Test
    public void orientationReportsEachNewQuarterOnceWhileAutoRotateIsOn() {
        // Nine readings yield only three reports, in the order portrait, reverse landscape,
        // landscape. The second 275 adds nothing, since landscape is reported once.
        turn(1, 5, 355, 180, 5, 80, OrientationEventListener.ORIENTATION_UNKNOWN, 85, 275, 275);
        assertEquals(Arrays.asList(SCREEN_ORIENTATION_PORTRAIT, SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                SCREEN_ORIENTATION_LANDSCAPE), calls);
    }

    @Test
    public void orientationReportsNothingWhileAutoRotateIsOff() {
        // With auto-rotate off, no reading is reported.
        turn(0, 5, 85, 275);
        assertTrue(calls.isEmpty());
    }
}

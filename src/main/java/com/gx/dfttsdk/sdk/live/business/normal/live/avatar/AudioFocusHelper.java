/*
 * Requests or abandons transient music-stream audio focus through the system AudioManager and
 * reports whether the system granted the change; neither call passes a focus-change listener.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.avatar;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean setAudioFocus(Context context, boolean enable) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (enable) {

            // AUDIOFOCUS_GAIN_TRANSIENT asks for short-lived focus, and any result other than
            // AUDIOFOCUS_REQUEST_GRANTED yields false.
            return audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            return audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

    }

}

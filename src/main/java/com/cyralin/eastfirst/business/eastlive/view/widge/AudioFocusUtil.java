/*
 * Requests or releases transient audio focus on the music stream through the system audio service,
 * and reports whether the system granted the change.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

public class AudioFocusUtil {
    @TargetApi(8)
    public static boolean setAudioFocus(Context context, boolean acquire) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (acquire) {
            // With a null listener this code gets no callback when focus is later lost or
            // regained, and the result is true only when the request is granted.
            return mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            return mAudioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }
}

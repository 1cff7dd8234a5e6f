/*
 * Plays one sound file at a time through a single shared MediaPlayer. playFile opens the file and
 * hands its descriptor to play, which stops and resets the player, sets the new source and
 * prepares it asynchronously, starting playback once it is prepared. A new call therefore cuts off
 * any sound still playing.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A more generic MediaPlayer singleton
 */
public class SoundPlayer {
    private static MediaPlayer player = new MediaPlayer();

    public static void playFile(File file) {
        FileInputStream fis = null;
        // A null file does nothing, and any failure is swallowed, so a missing sound file stays
        // silent.
        try {
            if (file != null) {
                fis = new FileInputStream(file);
                FileDescriptor fd = fis.getFD();
                play(fd, 0, file.length());
            }
        } catch (Exception ex) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


	public static synchronized void play(final FileDescriptor fd, long offset, long length) throws IOException {
        player.stop();
        // reset returns the player to its idle state whatever state stop left it in, which
        // setDataSource requires.
        player.reset();
        player.setDataSource(fd, offset, length);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("SoundPlayer", "onPrepared");
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("SoundPlayer", "onCompletion");
            }
        });
        // Prepare
        Log.d("SoundPlayer", "prepareAsync");
        player.prepareAsync();
	}
}

/*
 * Application-wide audio player that keeps at most one MediaPlayer. start releases any current
 * player, builds a new one on url and prepares it asynchronously; playback and progress reports
 * begin only when preparation completes. The progress task reschedules itself every second only
 * while audio plays, so pause lets it lapse, resume posts it again, and stop removes it and
 * releases the player. Progress goes to a single listener as current position and duration in
 * milliseconds.
 */
package com.cyralin.eastfirst.business.newsbreakfirst;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.device.NetworkUtils;

import java.io.IOException;

/**
 * 新闻早班车的音频播放器，整个应用共用一个；播放时每秒报告一次进度
 */
public class BreakfastPlayer {

    private static BreakfastPlayer instance;

    /**
     * Application context, so the singleton holds no activity.
     */
    private Context context;
    private MediaPlayer mediaPlayer;
    private String title = "";
    private String url;
    private ProgressListener progressListener;
    /**
     * Main-looper handler, so progressTask and its reports run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            // Checked after reporting, so after a pause the task reports once more and then stops
            // rescheduling.
            if (isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private BreakfastPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BreakfastPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new BreakfastPlayer(context);
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 有节目地址且网络可用时才能播放
     */
    public boolean canPlay(Activity activity) {
        // Checks only that url is set and the network is available, not the player state.
        return url != null && NetworkUtils.isNetworkAvailable(activity);
    }

    public void start() {
        // Without url nothing happens, not even stopping the current player.
        if (url == null) {
            return;
        }
        // Releasing first means only one MediaPlayer exists at a time and any earlier progress
        // chain is removed.
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Sends a final report at the end; the progress task then stops by itself because
                // isPlaying turns false.
                reportProgress();
            }
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed data source releases the new player and leaves mediaPlayer null.
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // Posted again because the chain stopped rescheduling while paused.
            handler.post(progressTask);
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so the getters return 0 instead of touching a released player.
            mediaPlayer = null;
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // 0 when no player exists, e.g. before start or after stop.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void reportProgress() {
        if (progressListener != null) {
            progressListener.onProgress(getCurrentPosition(), getDuration());
        }
    }

    public interface ProgressListener {
        void onProgress(int current, int total);
    }
}

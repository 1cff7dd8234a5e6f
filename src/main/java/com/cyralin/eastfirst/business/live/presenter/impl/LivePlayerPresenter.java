/*
 * Drives live and replay playback for a LivePlayerView. startPlay tears down any previous player,
 * places a new IjkVideoView inside the CloudVideoView and starts it; this class then receives the
 * player's callbacks and updates the view. For replays, where liveStatus is not 0, a task on the
 * main thread pushes the progress in seconds once a second. That task starts on prepare and is
 * removed on release, completion and error. release must be called when the page goes away so the
 * player and the task both stop.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.live.view.LivePlayerView;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.cyralin.eastfirst.utils.rtmp.CloudVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 看直播/回放的播放器：在 CloudVideoView 里放一个 IjkVideoView 播放，状态回调给页面
 */
public class LivePlayerPresenter implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    private LivePlayerView view;
    private Context context;
    /**
     * 0 直播，其他为回放
     */
    private int liveStatus;
    private IjkVideoView player;
    /**
     * True between onStartSeek and seekTo, which stops the progress task from pushing positions
     * while a seek is pending.
     */
    private boolean seeking;
    /**
     * Bound to the main looper, so progressTask and its view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && !seeking) {
                // Both values are integer-divided by 1000 into whole seconds; for example, 65400
                // and 180000 become 65 and 180.
                view.updateProgress(player.getCurrentPosition() / 1000, player.getDuration() / 1000);
            }
            // Reposts itself unconditionally, so the task keeps ticking while paused or seeking
            // and only skips the update; only removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public LivePlayerPresenter(LivePlayerView view, Context context, int liveStatus) {
        this.view = view;
        this.context = context;
        this.liveStatus = liveStatus;
    }

    public void init() {
        seeking = false;
        view.setPlayButtonStatus(false);
    }

    public void startPlay(Activity activity, CloudVideoView videoView, String url) {
        if (TextUtils.isEmpty(url)) {
            view.onPlayError(0);
            return;
        }
        // Releasing first removes the old progress task and player, so calling startPlay again, as
        // retryPlay does, never leaves two players in the container.
        release();
        player = new IjkVideoView(activity);
        videoView.removeAllViews();
        videoView.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setVideoURI(Uri.parse(url));
        player.start();
    }

    public void retryPlay(Activity activity, CloudVideoView videoView, String url) {
        startPlay(activity, videoView, url);
    }

    /**
     * 页面回到前台时继续播放
     */
    public void resume(Activity activity, CloudVideoView videoView, String url) {
        // Only a player in STATE_PAUSED restarts; with no player, or a player in any other state,
        // nothing happens.
        if (player != null && player.getCurrentStatue() == IjkVideoView.STATE_PAUSED) {
            player.start();
            view.setPlayButtonStatus(true);
        }
    }

    /**
     * 页面不可见时暂停
     */
    public void stop() {
        // Pauses without removing the progress task; the task keeps running, but its isPlaying
        // check stops the updates.
        if (player != null && player.isPlaying()) {
            player.pause();
            view.setPlayButtonStatus(false);
        }
    }

    public void togglePlay(Activity activity, CloudVideoView videoView, String url) {
        if (player == null) {
            startPlay(activity, videoView, url);
        } else if (player.isPlaying()) {
            player.pause();
            view.setPlayButtonStatus(false);
        } else {
            player.start();
            view.setPlayButtonStatus(true);
        }
    }

    public void onStartSeek() {
        seeking = true;
    }

    /**
     * @param position 秒
     */
    public void seekTo(int position) {
        seeking = false;
        if (player != null) {
            // Seconds are scaled to milliseconds, so 90 becomes 90000; values above 2147483
            // seconds overflow the int. A player that is not playing is started again after the
            // seek.
            player.seekTo(position * 1000);
            if (!player.isPlaying()) {
                player.start();
                view.setPlayButtonStatus(true);
            }
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            // Nulling the player makes togglePlay start a fresh one and makes resume and stop do
            // nothing until startPlay runs again.
            player = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        view.hideLoading();
        view.hideCover();
        view.showUserTop();
        view.setupPlaybackUi();
        view.setPlayButtonStatus(true);
        // A live stream, with liveStatus 0, gets no progress task. For replays any pending task is
        // removed before posting, so only one copy runs.
        if (liveStatus != 0) {
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        view.setPlayButtonStatus(false);
        // Completion reports code 1 to onPlayError, while an empty url and player errors report 0.
        view.onPlayError(1);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        view.hideLoading();
        view.onPlayError(0);
        // Returning true reports the error as handled by this listener.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            view.showLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            view.hideLoading();
        }
        // Returns false, so the buffering events are not reported as consumed.
        return false;
    }
}

/*
 * Wraps a ChatLivePlaybackView for recorded video. setRoom hands the room straight to the player.
 * pause and resume record whether playback is wanted, so a resume asked for before the video is
 * prepared takes effect once preparation completes. switchLayout moves the view between its own
 * container and a full-screen FrameLayout exactly as the live player does.
 */
package com.cyralin.eastfirst.business.chatlive.view.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.business.chatlive.callback.CompletionCallback;
import com.cyralin.eastfirst.business.chatlive.view.widget.ChatLivePlaybackView;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.toutiao.yangtse.R;

/**
 * 播放器
 *
 */

public class LiveVideoPlayController extends LinearLayout {
    private Context context;
    private LinearLayout playerContainer;
    private ChatLivePlaybackView player;
    /**
     * Set to true when resume actually started playback, and to false when the player was already
     * playing.
     */
    private boolean wasPlaying;
    /**
     * Records whether the caller last asked to play; resume sets it and pause clears it.
     */
    private boolean resumeRequested;

    public LiveVideoPlayController(Context context) {
        this(context, null);
    }

    public LiveVideoPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoPlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.live_play_controller_view, this);
        playerContainer = (LinearLayout) findViewById(R.id.ijkVideoView_contain);
        player = new ChatLivePlaybackView(context);
        // Field initializers run before the constructor body, so preparedListener is already set
        // here although it is declared further down.
        player.setOnVideoPreparedListener(preparedListener);
        playerContainer.addView(player);
    }

    /**
     * When preparation finishes, playback starts only if resume was called and no pause came after
     * it.
     */
    private CompletionCallback preparedListener = new CompletionCallback() {


        @Override
        public void onDone() {
            if (resumeRequested) {
                resume();
            }
        }
    };

    public void setRoom(LiveRoomInfo.Rooms room) {
        player.bindRoom(room);
    }


    public int getDuration() {
        return player.getDuration();
    }

    public void seekTo(int time) {
        player.seekTo(time);
    }

    public void pause() {
        resumeRequested = false;
        // Pauses when an earlier resume started playback or the player reports playing, and clears
        // the request so a later prepared event will not restart it.
        if (wasPlaying || player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        resumeRequested = true;
        // Example: resume while already playing only sets the flags, with wasPlaying false; resume
        // while stopped calls player.resume and sets wasPlaying true.
        if (!player.isPlaying()) {
            player.resume();
            wasPlaying= true;
        } else {
            wasPlaying= false;
        }
    }

    public void release() {
        // Stops playback before releasing the player.
        player.stop();
        player.release();
    }

    public void switchLayout(Configuration newConfig, FrameLayout layout) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout.removeAllViews();
            playerContainer.removeAllViews();
            playerContainer.addView(player);
        } else {
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            layout.removeAllViews();
            layout.addView(player);
        }
        player.onConfigChanged(newConfig);
    }

}

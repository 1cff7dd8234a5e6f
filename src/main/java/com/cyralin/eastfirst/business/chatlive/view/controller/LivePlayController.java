/*
 * Hosts one ChatLivePlayView for a live stream and moves it between its own container and an
 * outside full-screen FrameLayout when orientation changes. setLiveRoomInfo only stores the room;
 * start hands it to the player, so the room must be set before start. seekTo, pause and stop pass
 * straight through to the player, with stop also calling pause.
 */
package com.cyralin.eastfirst.business.chatlive.view.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.business.chatlive.view.widget.ChatLivePlayView;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.toutiao.yangtse.R;

/**
 * 播放器
 *
 */

public class LivePlayController extends LinearLayout {
    private Context context;
    private LiveRoomInfo.Rooms room;
    private LinearLayout playerContainer;
    private ChatLivePlayView player;

    public LivePlayController(Context context) {
        this(context, null);
    }

    public LivePlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.live_play_controller_view, this);
        playerContainer = (LinearLayout) findViewById(R.id.ijkVideoView_contain);
        player = new ChatLivePlayView(context);
        playerContainer.addView(player);
    }

    public void setLiveRoomInfo(LiveRoomInfo.Rooms room) {
        this.room = room;
    }


    public void seekTo(int time) {
        player.seekTo(time);
    }

    public void start() {
        player.bindRoom(room);
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.pause();
    }

    public void switchLayout(Configuration newConfig, FrameLayout layout) {
        // Portrait: the full-screen layout is emptied and the player goes back into its own
        // container. Landscape: the player's current parent is emptied, along with any other
        // children it holds, so the view has no parent before the full-screen layout takes it.
        // Either way the player is told about the new configuration.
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

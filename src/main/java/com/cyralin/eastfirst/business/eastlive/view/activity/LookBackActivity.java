/*
 * Plays back a past live stream full screen. The stream URL and title come from the launching
 * intent, and the player runs with touch, bottom bar, menu, rotation, fullscreen and center-play
 * controls all off. Pause, resume, destroy and Back are passed on to the player.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.business.eastlive.view.widget.LivePlayerView;
import com.toutiao.yangtse.R;

/**
 * 回看页面
 */
public class LookBackActivity extends Activity {


    private String roomId;
    private String roomKey;
    private String nickname;
    private String anchorId;
    private String flvUrl;
    private String headPic;
    private String title;
    private int sex;
    private LivePlayerView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_player_view_player);

        // Must run before the player is built, since title and flvUrl are read in the builder
        // chain.
        readIntent();

        // The builder calls return the player, so the chain ends with startPlay and playback
        // begins as the activity is created.
        player = new LivePlayerView(this)
                .setTitle(title)
                .setForbidTouch(true)
                .setShowBottomBar(false)
                .setHideMenu(true)
                .setHideRotation(true)
                .setHideFullscreen(true)
                .setHideCenterPlayer(true)
                .setPlayUrl(flvUrl)
                .startPlay();
    }

    /**
     * 读取启动参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // With no intent the strings stay null and sex keeps its default of 0.
        if (null != intent) {
            roomId = intent.getStringExtra("roomid");
            roomKey = intent.getStringExtra("roomkey");
            nickname = intent.getStringExtra("nickname");
            anchorId = intent.getStringExtra("anchorid");
            flvUrl = intent.getStringExtra("flvurl");
            headPic = intent.getStringExtra("headpic");
            title = intent.getStringExtra("title");
            sex = intent.getIntExtra("sex", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls that arrive before the player was created.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets Back first. The activity closes only if there is no player or the player
        // did not handle the press.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

/*
 * Hosts the car channel's video list in a VideoFragment under a title bar, and handles full-screen
 * playback when the device rotates. In landscape, when VideoPlayManager is not in auto-play and
 * this activity is on top of ActivityStack, the shared player view is taken from its current
 * parent and put into a full-screen container. In portrait, the title bar, main layout and
 * fragment container are shown again. The back key first turns a landscape screen back to
 * portrait, turning off auto-play on the way; only in portrait does it close the page. onDestroy
 * has VideoPlayManager release the player view.
 */
package com.cyralin.eastfirst.business.channel.carchannel.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.data.model.VideoConstant;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

public class CarVideoActivity extends BaseActivity {

    /**
     * Holds the VideoFragment; hidden while the player is shown full screen.
     */
    private FrameLayout fragmentContainer;
    /**
     * Receives the player view in landscape; hidden at start and again on return to portrait.
     */
    private FrameLayout fullContainer;
    private TitleInfo titleInfo;
    private TitleBar titleBar;
    private View statusBar;
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default page type for logging, replaced by the channel's type when a "titleInfo" extra
        // is present.
        logPageType = "vqiche";
        setContentView(R.layout.activity_car_video);
        initData();
        initViews();
        initFragment();
    }

    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("titleInfo")) {
            titleInfo = (TitleInfo) getIntent().getSerializableExtra("titleInfo");
            logPageType = titleInfo.getType();
        }
        AppUtils.setupPlainStatusBar(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLlOrientation(LinearLayout.VERTICAL);
        titleBar.setTitelText(getString(R.string.car_channel_video));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        // The second left button appears only when ActivityStack holds more than two activities.
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }

        fullContainer = (FrameLayout) findViewById(R.id.layout_video_full_container);
        fragmentContainer = (FrameLayout) findViewById(R.id.frag_video);
        statusBar = findViewById(R.id.status_bar);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = ScreenUtils.getStatusBarHeight((Context) this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppState.isNightMode) {
                statusBar.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
            } else {
                statusBar.setBackgroundColor(AppUtils.getColor(android.R.color.black));
            }
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }

        fullContainer.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // titleInfo stays null when the intent has no "titleInfo" extra; the fragment starts at
        // VideoConstant.currentPosition.
        VideoFragment videoFragment = new VideoFragment(this, titleInfo, VideoConstant.currentPosition);
        videoFragment.setReadyToShow(true);
        transaction.replace(R.id.frag_video, videoFragment);
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

        } else {
            titleBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
        }

        // Only the top activity rearranges containers; when auto-play is on, the layout is left as
        // it is apart from the title bar and status bar above.
        if (CarVideoActivity.this == ActivityStack.getInstance().getTopActivity()) {
            // 不处于自动播放时
            if (!VideoPlayManager.getInstance(CarVideoActivity.this).getAutoPlay()) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The player is not moved back here; only the visibility of the containers is
                    // restored.
                    mainLayout.setVisibility(View.VISIBLE);
                    fullContainer.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);

                } else {
                    fullContainer.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.GONE);

                    VideoPlayerView player = VideoPlayManager.getInstance(CarVideoActivity.this).getPlayerView();
                    // A view can have only one parent, so the player is detached first;
                    // removeAllViews clears every child of that parent, not only the player. The
                    // full container is then cleared and gets the player as its only child.
                    ViewGroup parent = (ViewGroup) player.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    fullContainer.removeAllViews();
                    fullContainer.addView(player);
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean quitFlag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, back is consumed (returns true) and asks for portrait;
            // onConfigurationChanged then restores the layout. If auto-play was on, it is switched
            // off and code 158 is posted through NotifyHub first.
            if (CarVideoActivity.this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                // 取消全屏自动播放
                if (VideoPlayManager.getInstance(CarVideoActivity.this).getAutoPlay()) {
                    VideoPlayManager.getInstance(CarVideoActivity.this).setAutoPlay(false);
                    NotifyHub.getInstance().postCode(158);
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // In portrait the page closes, and false is returned.
                finish();
                quitFlag = false;
            }
        } else {
            quitFlag = super.onKeyUp(keyCode, event);
        }
        return quitFlag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放播放view
        VideoPlayManager.getInstance(CarVideoActivity.this).releasePlayerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

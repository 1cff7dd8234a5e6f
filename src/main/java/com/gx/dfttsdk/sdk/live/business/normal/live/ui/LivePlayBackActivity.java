/*
 * Shows the replay of a recorded live broadcast: a playback config is read from the launching
 * intent, the views and a VideoPlayer are built, and, when a stored user with both id and token
 * exists, the presenter is asked to load the live and the follow state. The presenter pushes
 * results back through the public setters and show/hide methods, while click listeners forward
 * user actions either to the presenter or straight to the VideoPlayer. Video size and orientation
 * changes move the orientation toggle and the exit button. A back press goes to the presenter, and
 * canExitPlayback settles it in steps.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.LivePlaybackPresenter;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.LiveViewAnimations;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.ClearScreenHelper;
import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.widget.FrameRootView;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget.VideoPlayer;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget.VideoPlayerListeners;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

/**
 * Screen that plays back a recorded live, driven by LivePlaybackPresenter through the public
 * methods below.
 */
@RequiresPresenter(LivePlaybackPresenter.class)
public class LivePlayBackActivity extends BaseActivity<LivePlaybackPresenter> {
    //布局容器
    protected FrameRootView frameRootView;
    //播放前背景
    protected ImageView playingIcon;
    //加载显示图标
    protected ImageView loadingIcon;

    protected View topView;
    //切换直播屏幕模式按钮
    protected ImageView screenOrientationButton;
    //主播信息
    protected CircleImageView userAvatar;
    protected TextView userName;
    protected TextView participateNum;
    protected TextView userAddView;

    protected View cancelLivingView;
    protected View bottomView;
    protected ImageView playButton;
    protected ImageView shareButton;
    protected ImageView changeLandButton;
    protected View replayView;
    /**
     * Video size in pixels from onVideoSize; both stay 0 until the player reports a size, and 0 >=
     * 0 makes updateOrientationLayout treat the video as landscape.
     */
    private int videoWidth;
    private int videoHeight;

    private Intent playBackIntent;
    private DFTTSdkLiveConfig sdkConfig;


    /**
     * These start as empty objects so the listeners and showLiveInfo have an owner to read until
     * setLive replaces live and liveOwner; currentUser is replaced in initData.
     */
    private Live live = new Live();
    private User currentUser = new User();//当前用户
    private User liveOwner = new User();//当前直播主播


    /**
     * 直播回放配置
     */
    private LivePlayBackConfig playBackConfig;
    private View playerView;
    private VideoPlayer videoPlayer;

    /**
     * Set once the owner's avatar has been loaded into loadingIcon, so later loading phases reuse
     * it instead of loading it again.
     */
    private boolean loadingShown = false;//加载loading

    private ClearScreenHelper clearScreenHelper;
    /**
     * Cached orientation; each method that needs it recomputes it first, so it is never trusted
     * across calls.
     */
    private boolean portrait = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The config is read before super.onCreate, so getPlayBackConfig already returns it to any
        // code run during the base class setup.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initIntentData();
        hideSystemUi();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // System bars can come back while the activity is paused, so immersive mode is set again
        // on every resume.
        hideSystemUi();
    }


    /**
     * 获取传参
     */
    private void initIntentData() {
        initWindow();
        playBackIntent = getIntent();
        playBackConfig = (LivePlayBackConfig) playBackIntent.getParcelableExtra("LIVE_PLAY_BACK_CONFIG");
        Logger.info(playBackConfig);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_activity_live_play_back;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        playerView = findView(R.id.ll_player_view);
        frameRootView = (FrameRootView) findView(R.id.frv);
        playingIcon = (ImageView) findView(R.id.iv_playing);
        loadingIcon = (ImageView) findView(R.id.iv_playing_loading);
        topView = findView(R.id.v_top);
        screenOrientationButton = (ImageView) findView(R.id.iv_live_screen_orientation);
        userAvatar = (CircleImageView) findView(R.id.civ_user_avatar);
        userName = (TextView) findView(R.id.tv_user_name);
        participateNum = (TextView) findView(R.id.tv_participate_num);
        userAddView = (TextView) findView(R.id.tv_user_add);

        cancelLivingView = findView(R.id.rl_cancle_living);
        bottomView = findView(R.id.rl_bottom);
        playButton = (ImageView) findView(R.id.iv_play_button);
        shareButton = (ImageView) findView(R.id.iv_share);
        changeLandButton = (ImageView) findView(R.id.iv_change_land);
        replayView = findView(R.id.ll_replay);


        // The helper and player are created here, after the views exist, because setListeners
        // registers callbacks on videoPlayer.
        clearScreenHelper = new ClearScreenHelper(this, frameRootView);
        videoPlayer = new VideoPlayer(this);
    }

    @Override
    protected void initData() {
        sdkConfig = DFTTSdkLiveConfig.getInstance();
        currentUser = UserPrefs.getUser();

        // Loading needs a signed-in user: a null user, or an empty user id or token, skips both
        // presenter calls and only hides the replay view.
        if (!ObjectUtils.isNull(currentUser)
                && !StringUtils.isEmpty((CharSequence) currentUser.getUserId())
                && !StringUtils.isEmpty((CharSequence) currentUser.getToken())) {
            getPresenter().loadLive();
            getPresenter().loadFollowState();
        } else {
            showErrorView(false);
        }


    }

    /**
     * Fills the owner header from liveOwner and live, so setLive must have run first; the owner's
     * avatar also serves as the cover behind the player.
     */
    public void showLiveInfo() {
        loadBackground(liveOwner.getAvatar(), playingIcon);//播放前显示背景
        Logger.info("liveowner>>" + liveOwner);
        replayView.setVisibility(View.GONE);
        //主播头像和相关数据
        ImageLoaderManager.getInstance().displayImage(liveOwner.getAvatar(), userAvatar, avatarOptions);
        setViewText(userName, liveOwner.getName());
        setViewText(participateNum, live.getParticipateNum());
        portrait = LiveViewUtils.isPortrait(context);
        changeLandButton.setVisibility(portrait ? View.GONE : View.VISIBLE);
        // The player view is revealed 400 ms later and only then laid out for the current
        // orientation and video size.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.setVisibility(View.VISIBLE);
                updateOrientationLayout();
            }
        }, 400);
    }


    /**
     * 是否显示loading动画
     */
    public void setLoadingVisible(boolean visibility) {
        loadingIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Hiding never resets loadingShown, so the avatar is loaded into loadingIcon at most once
        // per screen.
        if (visibility && !loadingShown) {
            loadBackground(liveOwner.getAvatar(), loadingIcon);
            loadingShown = true;
        }
    }

    @Override
    protected void setListeners() {


        videoPlayer.setOnVideoSizeListener(new VideoPlayerListeners.VideoSizeListener() {
            @Override
            public void onVideoSize(int width, int height) {
                Logger.debug("videoWidth>>" + width + "\nvideoHeight>>" + height);
                videoWidth = width;
                videoHeight = height;
                // A new size can change whether the video is landscape, which decides where the
                // orientation toggle goes.
                updateOrientationLayout();
            }
        });

        screenOrientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSystemUi();
                videoPlayer.toggleFullscreen();
            }
        });
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showUserInfo(liveOwner);
            }
        });
        userAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unfollowed owner can be followed from here; a tap when already followed
                // does nothing.
                if (!isFollowed()) { // 未关注
                    getPresenter().follow(
                            liveOwner);
                }
            }
        });

        cancelLivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting share hides the bottom bar (see setShareSelected) before the presenter
                // shows the share UI.
                setShareSelected(!shareButton.isSelected());
                getPresenter().share();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means paused: a selected button starts playback, an unselected one
                // pauses, and the state is then flipped, so a paused tap leaves it unselected and
                // playing.
                if (playButton.isSelected()) {
                    videoPlayer.start();
                } else {
                    videoPlayer.pause();
                }
                setPlayButtonState(!playButton.isSelected(), false);
            }
        });

        changeLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.toggleFullscreen();
            }
        });

        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselected matches the playing state set by the play button, and the replay view
                // is hidden before playback restarts.
                setPlayButtonState(false, false);
                videoPlayer.start();
            }
        });

    }

    /**
     * 回放是否可以退出
     */
    public boolean canExitPlayback() {
        // Settles a back press in order: in landscape it leaves fullscreen; else the player may
        // consume it; else an open share state is closed; only when none of these apply does it
        // return true.
        boolean canExit = false;
        portrait = LiveViewUtils.isPortrait(context);
        if (!portrait && !UrlUtils.isNull(videoPlayer)) {
            videoPlayer.toggleFullscreen();
        } else if (videoPlayer != null
                && videoPlayer.handleBackPressed()) {
            // 播放器已处理返回
        } else {
            if (shareButton.isSelected()) {
                setShareSelected(false);
            } else {
                canExit = true;
            }
        }
        return canExit;
    }

    /**
     * @param selected true 已关注
     */
    public void setFollowState(boolean selected) {
        // The owner's attention flag is kept in step with the button so isFollowed-based checks
        // and the UI agree.
        liveOwner.setAttention(selected);
        LiveViewAnimations.updateFollowButton(this, userAddView, selected);
    }

    /**
     * 谁需要显示+关注按钮 true显示
     */
    public void setFollowVisible(boolean visibility) {
        userAddView.setVisibility(visibility
                ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新点播hib播放按钮状态
     * 重播按钮
     *
     * @param selected            播放状态
     * @param replayVisible       重播按钮显示
     */
    public void setPlayButtonState(boolean selected, boolean replayVisible) {
        // replayVisible controls the replay view independently of the selected (paused) state.
        playButton.setSelected(selected);
        replayView.setVisibility(replayVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据当前视频分辨率和屏幕方向更新直播屏幕方向切换按钮位置
     */
    private void updateOrientationLayout() {
        // Square video counts as landscape. The toggle is shown only for a landscape video on a
        // portrait screen, placed just under the video's bottom edge.
        boolean landscapeVideo = videoWidth >= videoHeight;
        portrait = LiveViewUtils.isPortrait(context);
        changeLandButton.setVisibility(portrait ? View.GONE : View.VISIBLE);
        topView.setVisibility(portrait && landscapeVideo ? View.VISIBLE : View.GONE);
        if (portrait && landscapeVideo) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) screenOrientationButton.getLayoutParams();
            int marginValue = (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_screen_oriention_margin);
            int height = (int) context.getResources().getDimension(
                    R.dimen.shds_live_live_playing_v_top_height);
            // Top margin is video height plus top bar height minus two margins; e.g. videoHeight
            // 600, bar 50 and margin 10 give 600 + 50 - 20 = 630 px from the top, with a 10 px
            // right margin.
            layoutParams.setMargins(0, (videoHeight + height) - marginValue * 2, marginValue, 0);
            screenOrientationButton.setLayoutParams(layoutParams);
            screenOrientationButton.setVisibility(View.VISIBLE);
        } else {
            screenOrientationButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新退出直播按钮
     */
    private void updateCancelView() {
        // The exit button is shown only in portrait, since landscape is left through the
        // fullscreen toggle instead.
        portrait = LiveViewUtils.isPortrait(context);
        cancelLivingView.setVisibility(portrait ?
                View.VISIBLE : View.GONE);
    }

    /**
     * 改变分享状态
     */
    public void setShareSelected(boolean selected) {
        shareButton.setSelected(selected);
        bottomView.setVisibility(selected ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The activity never finishes itself here; closing is left to the presenter.
        getPresenter().handleBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoPlayer != null) {
            // The player gets the new configuration first so its fullscreen layout is in place
            // before the immersive flags and exit button are updated.
            videoPlayer.onConfigurationChanged(newConfig);
        }

        hideSystemUi();
        updateCancelView();
    }

    /**
     * Created with the activity, so showLiveInfo can post its delayed layout at any time after
     * construction.
     */
    private Handler handler = new Handler();


    /**
     * 当前用户是否关注该主播
     */
    private boolean isFollowed() {
        return getPresenter().isFollowed();
    }

    public LivePlayBackConfig getPlayBackConfig() {
        return playBackConfig;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
        // The owner is taken from the live, so the header, follow and avatar actions act on
        // whoever this live names.
        this.liveOwner = live.getOwner();
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public User getLiveOwner() {
        return liveOwner;
    }

    // ---- what the presenter asks of the screen

    private void initWindow() {
        // Removes the status bar at window level; hideSystemUi handles the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideSystemUi() {
        // Sticky immersive mode lets a swipe reveal the bars briefly, after which they hide again
        // on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public User getAnchor() {
        return getLiveOwner();
    }

    public void showLoadingView() {
        setLoadingVisible(true);
    }

    public void hideLoadingView() {
        setLoadingVisible(false);
    }

    /** Nothing can be played: the replay button stands in the player. */
    public void showErrorView(boolean show) {
        // Only the replay view's visibility changes; the play button and cover are left as they
        // are.
        replayView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideErrorView() {
        showErrorView(false);
    }

    public void showCover(boolean show) {
        playingIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as setPlayButtonState: selected marks the paused state, replayVisible shows the replay
     * view.
     */
    public void showPlayError(boolean selected, boolean replayVisible) {
        setPlayButtonState(selected, replayVisible);
    }

    public void setAttentionVisible(boolean visible) {
        setFollowVisible(visible);
    }

    public void updateAttention(boolean followed) {
        setFollowState(followed);
    }

    public void setShareDialogShowing(boolean showing) {
        setShareSelected(showing);
    }

    /** Whether the viewer still has to leave the playback room. */
    public boolean needLeaveRoom() {
        // roomLeft starts false, so this returns true until setRoomLeft(true) is called.
        return !roomLeft;
    }

    public void setRoomLeft(boolean roomLeft) {
        this.roomLeft = roomLeft;
    }

    private boolean roomLeft;
}

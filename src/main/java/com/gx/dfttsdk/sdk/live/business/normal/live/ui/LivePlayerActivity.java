/*
 * Activity screen where a viewer watches a live stream, with the player, the owner's info, a chat
 * list, danmaku, viewer avatars, a bottom menu and a finish page. The LivePlayerPresenter named in
 * the annotation does the work: initContent checks the signed-in user and asks it to load the
 * room, and it then calls back into the public methods here to fill the views, show loading,
 * append chat and switch between the live and finish pages. Orientation is re-read from
 * LiveViewUtils on every layout pass and kept in isPortrait. Handler messages, back presses and
 * most clicks are forwarded to the presenter. Live, owner, chat, participant and wallet state
 * start as empty objects and are replaced or filled as data arrives.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;
import com.gx.dfttsdk.live.core_framework.util.TimeFormatter;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.adapters.ChatMsgAdapter;
import com.gx.dfttsdk.sdk.live.business.adapters.UserAvatarAdapter;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.LiveViewAnimations;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.LivePlayerPresenter;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.statics.StaticsReporter;
import com.gx.dfttsdk.sdk.live.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LivePlayStatus;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.util.OrientationHelper;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.dialog.LivePlayingSettingDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.LivePlayingSettingDialog.DisplayMode;
import com.gx.dfttsdk.sdk.live.common.live.help.danmuku.DanmuControl;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;
import com.gx.dfttsdk.sdk.live.common.widget.SpringListView;
import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.ClearScreenHelper;
import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.widget.FrameRootView;
import com.gx.dfttsdk.sdk.live.common.widget.heartlayout.HeartLayout;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.SnackbarManager;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget.VideoPlayer;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget.VideoPlayerListeners;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 *
 * 直播播放界面
 *
 */
@RequiresPresenter(LivePlayerPresenter.class)
public class LivePlayerActivity extends BaseActivity<LivePlayerPresenter> implements Handler.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display on while this window is visible. This flag, the fullscreen flag and
        // the intent data are all set before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initWindow();
        // Resets the status and counter and reads the LIVE_PULL_CONFIG parcelable before the base
        // class builds the screen.
        loadIntentData();
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Inflates a separate copy of the layout and keeps it in contentView, which initViews
        // hands to the VideoPlayer.
        contentView = inflater.from(this).inflate(getLayoutId(), null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the fullscreen flag again on each resume as well as in onCreate.
        initWindow();
    }


    private void loadIntentData() {
        initState();
        this.trackManager = StaticsReporter.getInstance();
        this.intent = getIntent();
        // Stays null when the launching intent has no LIVE_PULL_CONFIG extra; getPullConfig then
        // returns null.
        pullConfig = intent.getParcelableExtra("LIVE_PULL_CONFIG");
        Logger.info(pullConfig);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_activity_live_play;
    }


    @Override
    protected void initViews() {
        playerLayout = findView(R.id.ll_player_view);
        frameRootView = (FrameRootView) findView(R.id.frv);
        playingIcon = (ImageView) findView(R.id.iv_playing);
        loadingIcon = (ImageView) findView(R.id.iv_playing_loading);
        topRightLayout = (FrameLayout) findView(R.id.fl_top_right);
        topView = (View) findView(R.id.v_top);
        orientationButton = (ImageView) findView(R.id.iv_live_screen_orientation);
        playerContainer = (FrameLayout) findView(R.id.fl_jcvp);
        livingLayout = (FrameLayout) findView(R.id.fl_living);
        livingContentLayout = (FrameLayout) findView(R.id.fl_living_content);
        topUserInfoLayout = (ViewGroup) findView(R.id.ll_top_user_info);
        danmakuView = (DanmakuView) findView(R.id.dkv_chat);
        userAvatar = (CircleImageView) findView(R.id.civ_user_avatar);
        userNameText = (TextView) findView(R.id.tv_user_name);
        participateNumText = (TextView) findView(R.id.tv_participate_num);
        userAddButton = (TextView) findView(R.id.tv_user_add);
        participateListView = (HorizontalListView) findView(R.id.hlv_participate);
        cancelLivingView = (View) findView(R.id.rl_cancle_living);
        landSettingLayout = (ViewGroup) findView(R.id.ll_land_setting);
        playSettingView = (View) findView(R.id.rl_play_setting);
        danmuSettingView = (View) findView(R.id.rl_danmu_setting);
        virtualCurrencyText = (TextView) findView(R.id.tv_virtual_currency);
        livingTimeText = (TextView) findView(R.id.tv_living_time);
        chatListView = (SpringListView) findView(R.id.lv_chat_listview);
        heartLayout = (HeartLayout) findView(R.id.heart_layout);
        bottomMenuLayout = (LinearLayout) findView(R.id.ll_bottom_menu);
        bottomInputView = (View) findView(R.id.tv_bottom_menu_input);
        beautyButton = (View) findView(R.id.iv_bottom_menu_beauty);
        shareButton = (View) findView(R.id.iv_bottom_menu_share);
        switchCameraButton = (View) findView(R.id.iv_bottom_menu_switch);
        giftButton = (View) findView(R.id.iv_bottom_menu_gift);
        changeLandButton = (View) findView(R.id.iv_bottom_menu_change_land);
        finishScroll = (ScrollView) findView(R.id.sv_living_finish);
        finishBackground = (ImageView) findView(R.id.iv_finish_bg);
        finishAvatar = (CircleImageView) findView(R.id.civ_finish_user_avatar);
        finishNickText = (TextView) findView(R.id.civ_finish_user_nick);
        finishParticipateText = (TextView) findView(R.id.tv_finish_participate_count);
        finishAttentionButton = (TextView) findView(R.id.tv_finish_attention);
        finishButton = (TextView) findView(R.id.tv_finish);

        // Helper objects are built only after all views are found, because each one is handed a
        // view or the content view.
        videoPlayer = new VideoPlayer(this, contentView);
        danmuControl = new DanmuControl(this);
        danmuControl.setDanmakuView(danmakuView);
        clearScreenHelper = new ClearScreenHelper(this, frameRootView);
        // Orientation switches in this class all go through this helper, by the orientation
        // button, changeLandButton and the back and exit paths.
        orientationHelper = new OrientationHelper(this, false);
        fragmentManager = getSupportFragmentManager();
        // The adapter holds the participants list itself, so setParticipants changes that list in
        // place and only notifies the adapter.
        participantAdapter = new UserAvatarAdapter(context, participants);
        participateListView.setAdapter(participantAdapter);
    }


    @Override
    protected void initContent() {
        // Reads the global SDK config, which later sets whether the message input and gift button
        // are shown.
        liveConfig = DFTTSdkLiveConfig.getInstance();
        currentUser = UserPrefs.getCurrentUser();
        // The room loads only for a user with a non-empty object, user id and IM user id;
        // otherwise the screen closes without a prompt.
        if (!ObjectUtils.isEmpty(currentUser)
                && !StringUtils.isEmpty(currentUser.getUserId())
                && !StringUtils.isEmpty(currentUser.getImUserId())) {
            chatMsgAdapter = new ChatMsgAdapter(context, chatMessages);
            chatListView.setAdapter(chatMsgAdapter);
            participantAdapter = new UserAvatarAdapter(context, participants);
            participateListView.setAdapter(participantAdapter);

            // Default options are set before the room info is requested.
            getPresenter().initDefaultOptions();
            getPresenter().loadRoomInfo();
        } else {
            onUserInvalid(false);
        }
    }


    public void updateOwnerInfo() {
        // Called once the presenter has the owner; it fills the top bar and resets both counters
        // to "0" before real values arrive.
        loadBackgroundImage(liveOwner.getAvatar(), playingIcon);
        Logger.info("liveowner>>" + liveOwner);
        bottomMenuLayout.setSelected(false);
        ImageLoaderManager.getInstance().loadImage(liveOwner.getAvatar(), userAvatar, avatarOptions);
        setText(userNameText, liveOwner.getNickname());
        setVirtualCurrency("0");
        setParticipateNum("0");
        // Cached so changeLandButton below is shown only when the screen is in landscape.
        isPortrait = LiveViewUtils.isPortrait(context);
        //延时展示视频播放界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main-thread handler 400 ms later, so the player appears and is laid
                // out after the owner views are filled.
                playerLayout.setVisibility(View.VISIBLE);
                updateVideoLayout();
            }
        }, 400);

        // Message input and gift buttons follow the SDK config; share is always shown.
        bottomInputView.setVisibility(liveConfig.isLiveSendMsgEnable() ? View.VISIBLE : View.GONE);
        giftButton.setVisibility(liveConfig.isLiveSendGiftEnable() ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        changeLandButton.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }


    public void setLoading(boolean showLoad) {
        // Shows or hides the loading image; the owner's avatar is loaded into it only the first
        // time loading is shown.
        loadingIcon.setVisibility(showLoad ? View.VISIBLE : View.GONE);
        if (showLoad && !finishBgLoaded) {
            loadBackgroundImage(liveOwner.getAvatar(), loadingIcon);
            // Later calls skip the image load, so switching buffering on and off does not reload
            // the avatar.
            finishBgLoaded = true;
        }
    }


    @Override
    protected void bindListeners() {
        // A tap on the player first closes any open bottom panel. Only when none was open does it
        // toggle the landscape panels, and in portrait, where that toggle returns false, the tap
        // counts as a like.
        playerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hidePanelsIfShown(true)) {
                    if (!toggleLandscapePanels()) { //如果是竖屏
                        getPresenter().onLikeClicked();
                    }
                }
                // Returns false so the touch is not consumed and still reaches the views below.
                return false;
            }
        });

        videoPlayer.setVideoSizeListener(new VideoPlayerListeners.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                Logger.debug("videoWidth>>" + videoWidth + "\n" + "videoHeight>>" + videoHeight);
                // Stores the new size because updateVideoLayout, updateScreenLayout and
                // setDanmuPosition compare width and height to choose their layout.
                LivePlayerActivity.this.videoWidth = videoWidth;
                LivePlayerActivity.this.videoHeight = videoHeight;
                updateVideoLayout();
            }
        });

        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to whichever orientation the screen is not in now.
                if (LiveViewUtils.isPortrait(LivePlayerActivity.this)) {
                    orientationHelper.switchToLandscape();
                } else {
                    orientationHelper.switchToPortrait();
                }
            }
        });

        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackManager.reportPullOwnerInfo();
                getPresenter().showUserInfo(liveOwner);
            }
        });

        userAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request goes out only when the presenter's canCheckIn() returns
                // false.
                if (!isFollowProcessing()) {
                    getPresenter().followUser(liveOwner, true);
                }
            }
        });

        cancelLivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the close, then takes the same route as the back key, so the presenter
                // decides whether to leave.
                trackManager.reportPullClose();
                LivePlayerActivity.this.onBackPressed();
            }
        });

        playSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showPlayingSettings();
            }
        });

        danmuSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackManager.reportPullLandDanmuSwitch();
                // Flips the selection first, so the branch below sees the new state: selected
                // pauses the danmaku and unselected hides it, each with its own report.
                danmuSettingView.setSelected(!danmuSettingView.isSelected());
                if (danmuSettingView.isSelected()) {
                    trackManager.reportPushDataOnly();
                    danmuControl.pause();
                } else {
                    trackManager.reportPullDataOnly();
                    danmuControl.hide();
                }
            }
        });

        //观众
        participateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id, not the position, and checks it against the participants list
                // before reading from it.
                if ((int) id >= 0 && (int) id < participants.size()) {
                    getPresenter().showUserInfo(participants.get((int) id));
                }
            }
        });


        //弹幕
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A reply opens only for a valid row id and only when the presenter's
                // canShowDanmu() returns false.
                if ((int) id >= 0 && (int) id < chatMessages.size() && !isChatLocked()) {
                    getPresenter().showReplyInput(chatMessages.get((int) id));
                }
            }
        });


        //文本
        bottomInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent on every tap, even when the input is not opened.
                trackManager.reportPushBeauty();
                if (!isChatLocked()) {
                    setInputSelected(!bottomInputView.isSelected());
                    getPresenter().showInputPanel();
                }
            }
        });

        //礼物
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as following: the gift panel opens only when canCheckIn() returns
                // false.
                if (!isFollowProcessing()) {
                    setGiftSelected(!giftButton.isSelected());
                    getPresenter().showGiftPanel();
                }
            }
        });

        //分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the share button's selected state, which hides the bottom menu while
                // selected, then asks the presenter for the share dialog.
                setShareSelected(!shareButton.isSelected());
                getPresenter().showShareDialog();
            }
        });
        //横屏切回竖屏
        changeLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts in landscape, where it switches back to portrait.
                toggleOrientation();
            }
        });

        //结束页面
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayerActivity.this.onBackPressed();
            }
        });

        finishAttentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackManager.reportPullFinishAttention();
                if (!isFollowProcessing()) {
                    getPresenter().followUser(liveOwner, true);
                }
            }
        });
    }


    public void toggleOrientation() {
        this.isPortrait = LiveViewUtils.isPortrait(context);
        // Nothing happens when the screen is already portrait or the helper is empty.
        if(!UrlUtils.isEmpty(orientationHelper) && !isPortrait) {
            orientationHelper.switchToPortrait();
        }

    }


    private boolean isFollowProcessing() {
        // Returns the presenter's canCheckIn() result; callers skip follow and gift actions when
        // it is true.
        return getPresenter().canCheckIn();
    }


    private boolean isChatLocked() {
        // Returns the presenter's canShowDanmu() result; callers skip chat replies and the message
        // input when it is true.
        return getPresenter().canShowDanmu();
    }


    /**
     * 切换横屏和竖屏页面详情。 return 如果是竖屏，则不处理，返回false。
     */
    private boolean toggleLandscapePanels() {
        // Stays true in landscape and turns false in portrait, where no panel is toggled; the
        // touch listener uses that false to count a like.
        boolean suc = true;
        this.isPortrait = LiveViewUtils.isPortrait(context);
        Logger.info("isPortrait>>" + isPortrait);
        if (!isPortrait) {
            // Each landscape tap flips the state: first tap hides the panels, second shows them,
            // and so on.
            this.panelsHidden = !panelsHidden;
            float targetAlphaIn = panelsHidden ? 0 : 1;
            float targetAlphaOut = panelsHidden ? 1 : 0;
            float targetYIn = panelsHidden ? 0 : -1;
            float targetYOut = panelsHidden ? -1 : 0;
            // Hiding animates over 400 ms and showing over 300 ms. The top info layout gets the Y
            // pair and the bottom menu gets the alpha pair as its targets.
            int duration = panelsHidden ? 400 : 300;
            LiveViewAnimations.translate(topUserInfoLayout, 0, 0, targetYIn, targetYOut, duration);
            LiveViewAnimations.translate(bottomMenuLayout, 0, 0, targetAlphaIn, targetAlphaOut, duration);

            // Visibility is set right after the animations start, so the panels' final state does
            // not wait for the animation to end.
            topUserInfoLayout.setVisibility(panelsHidden ? View.GONE : View.VISIBLE);
            bottomMenuLayout.setVisibility(panelsHidden ? View.GONE : View.VISIBLE);
        } else {
            suc = false;
        }
        return suc;
    }


    public boolean shouldInterceptBack() {
        // Returns true only when there was nothing to close; see hidePanelsIfShown for the
        // landscape and full-screen cases, which return false.
        boolean intercepted = hidePanelsIfShown(false);
        return intercepted;
    }


    /**
     * @param alwaysOnLand 为true时不处理横屏和全屏状态
     * @return true: 没有需要关闭的面板
     */
    public boolean hidePanelsIfShown(boolean alwaysOnLand) {
        // Result is true only when no panel was open and nothing else was done, so callers treat
        // false as the press being used up.
        boolean handled = false;
        this.isPortrait = LiveViewUtils.isPortrait(context);
        // With alwaysOnLand true, as from a player tap or hidePanels, the landscape and
        // full-screen checks are skipped and only the panels are checked.
        if (!alwaysOnLand) {
            //取消全屏
            if (!isPortrait && !ObjectUtils.isEmpty(orientationHelper)) {
                // In landscape the press only returns the screen to portrait and reports false,
                // leaving panels as they are.
                orientationHelper.switchToPortrait();
                return handled;
            }
            //竖屏播放下全屏时不处理
            if (videoPlayer != null && videoPlayer.isFullScreen()) {
                // A full-screen player in portrait also returns false, without touching the
                // panels.
                return handled;
            }
        }

        // Only the first selected panel is closed per call, in the order input, gift, share; a
        // second call closes the next one.
        if (bottomInputView.isSelected()) {
            setInputSelected(false);
        } else if (giftButton.isSelected()) {
            setGiftSelected(false);
        } else if (shareButton.isSelected()) {
            setShareSelected(false);
        } else {
            // Reached only when no panel was selected, so the caller may go on with its own
            // action.
            handled = true;
        }
        return handled;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every message on the handler goes to the presenter; returning true marks it handled.
        getPresenter().handleMessage(msg);
        return true;
    }


    public void refreshLiveStatus() {
        // Stores the status from the current Live before choosing a page.
        this.playStatus = live.getLivePlayStatus();
        // Both pages are hidden first, so a status other than LIVING or FINISH leaves neither
        // visible.
        livingLayout.setVisibility(View.GONE);
        finishScroll.setVisibility(View.GONE);
        // LIVING lays out the screen and shows the room; FINISH fills and shows the finish page.
        switch (playStatus) {
            case LIVING:
                updateScreenLayout();
                livingLayout.setVisibility(View.VISIBLE);
                break;
            case FINISH:
                showFinishView();
                finishScroll.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    public void setFollowState(boolean follow) {
        // Writes the state into the owner object as well, so later reads of isAttention() match
        // the button.
        liveOwner.setAttention(follow);
        LiveViewAnimations.setFollowState(this, userAddButton, follow);
    }


    private void updateVideoLayout() {
        // True when the video is at least as wide as it is high; before the size listener fires
        // both are 0, which also counts as true.
        boolean isLongPic = videoWidth >= videoHeight;

        this.isPortrait = LiveViewUtils.isPortrait(context);
        //顶部栏
        topView.setVisibility(isPortrait && isLongPic ? View.VISIBLE : View.GONE);
        //调整按钮位置
        if (isPortrait && isLongPic) {
            // The orientation button is moved and shown only for a wide video in portrait;
            // otherwise it is hidden.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) orientationButton.getLayoutParams();
            int rightMargin = (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_screen_oriention_margin);
            int topMargin;
            // Places the button near the bottom right of the video: top bar height plus video
            // height minus two margins. For example, a 48 px bar, 360 px video and 10 px margin
            // give a top margin of 48 + 360 - 20 = 388.
            topMargin = (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_v_top_height) + videoHeight - rightMargin * 2;
            lp.setMargins(0, topMargin, rightMargin, 0);
            orientationButton.setLayoutParams(lp);
            orientationButton.setVisibility(View.VISIBLE);
        } else {
            orientationButton.setVisibility(View.GONE);
        }
        // The clear-screen binding and danmaku position are redone after each video layout change.
        updateScreenLayout();

    }

    private void applyOrientationLayout() {
        // Closes the input and gift panels before the layout changes, which also brings the bottom
        // menu back.
        setInputSelected(false);
        setGiftSelected(false);
        this.isPortrait = LiveViewUtils.isPortrait(context);

        // Portrait shows the close button, the chat list and the heart layout; landscape shows the
        // settings layout and the button back to portrait instead.
        cancelLivingView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        landSettingLayout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        changeLandButton.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        chatListView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        if (isPortrait) {
            topUserInfoLayout.setVisibility(View.VISIBLE);
            bottomMenuLayout.setVisibility(View.VISIBLE);
        } else {
            // In landscape the snackbar is dismissed; the top and bottom panels are forced back on
            // only in portrait.
            SnackbarManager.dismiss();
        }
        // INVISIBLE rather than GONE keeps the heart layout's space in landscape.
        heartLayout.setVisibility(isPortrait ? View.VISIBLE : View.INVISIBLE);
        updateScreenLayout();

    }


    private void updateScreenLayout() {
        // Old clear-screen bindings are dropped on every pass; only in portrait are the room
        // layout and orientation button bound again, so landscape has none bound.
        boolean IS_LONG_PIC = videoWidth >= videoHeight;
        this.isPortrait = LiveViewUtils.isPortrait(context);
        //视频展示页面
        clearScreenHelper.unbindAll();
        if (isPortrait) {
            clearScreenHelper.bind(livingLayout, orientationButton);
        }
        // Always passes FULL; other modes arrive only through setDisplayMode.
        setDanmuPosition(DisplayMode.FULL);
    }


    public void setDanmuPosition(DisplayMode danmuPosition) {
        // Does nothing when either the danmaku view or its control is empty.
        if(!UrlUtils.isEmpty(danmakuView)
                && !UrlUtils.isEmpty(danmuControl)) {
            boolean isPortrait = LiveViewUtils.isPortrait(context);
            boolean IS_LONG_PIC = videoWidth >= videoHeight;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) danmakuView.getLayoutParams();
            if(isPortrait) {
                // Portrait allows two danmaku lines and picks the top margin by the video's shape:
                // one dimension for a wide video, the landscape-setting one otherwise.
                danmuControl.setMaxLines(2);
                lp.topMargin = IS_LONG_PIC
                        ? (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_port_dkv_chat_top_margin)
                        : (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_port_dkv_chat_land_top_setting_margin);
                lp.gravity = Gravity.TOP;
                danmakuView.setLayoutParams(lp);
            } else {
                // Landscape allows six lines.
                danmuControl.setMaxLines(6);
                int topMargin = 0;
                // Each of FULL, TOP and BOTTOM takes its top margin from the
                // land_top_setting_margin dimension.
                switch (danmuPosition) {
                    case FULL: {
                        topMargin = (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_port_dkv_chat_land_top_setting_margin);
                        break;
                    }
                    case TOP: {
                        topMargin = (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_port_dkv_chat_land_top_setting_margin);
                        break;
                    }
                    case BOTTOM: {
                        topMargin = (int) context.getResources().getDimension(R.dimen.shds_live_live_playing_port_dkv_chat_land_top_setting_margin);
                        break;
                    }
                }

                Logger.debug("danmuPosition>>" + danmuPosition
                        + "\nlp.topMargin>>" + lp.topMargin
                        + "\nlp.gravity>>" + lp.gravity);
                // The log above prints the old margin and gravity; the new ones are written here.
                lp.topMargin = topMargin;
                lp.gravity = Gravity.TOP;
                danmakuView.setLayoutParams(lp);
            }
        }
    }


    public void updateUserInfo(boolean refreshCoverInfo) {
        // Cover fields (background, avatar, nickname) are reloaded only when asked; the follow
        // state and participant count are refreshed every call.
        if (refreshCoverInfo) {
            loadBackgroundImage(liveOwner.getAvatar(), finishBackground);
            ImageLoaderManager.getInstance().loadImage(liveOwner.getAvatar(), finishAvatar, avatarOptions);
            setText(finishNickText, liveOwner.getNickname());
        }
        setFollowState(liveOwner.isAttention());
        setText(finishAttentionButton, liveOwner.isAttention() ? "已关注" : "关注");
        // INVISIBLE keeps the button's space when the user has no login token or login id.
        finishAttentionButton.setVisibility(StringUtils.isEmpty(currentUser.getLoginToken()) || StringUtils.isEmpty(currentUser.getLoginId()) ? View.INVISIBLE : View.VISIBLE);
        setText(finishParticipateText, live.getParticipateNum());
    }


    public void setInputSelected(boolean selected) {
        // Any selected panel hides the whole bottom menu; unselecting shows it again.
        bottomInputView.setSelected(selected);
        bottomMenuLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
    }


    public void setGiftSelected(boolean selected) {
        giftButton.setSelected(selected);
        bottomMenuLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
        // Locks the clear-screen helper while the gift panel is selected, and asks the presenter
        // to hide the gift panel on every call.
        clearScreenHelper.setLocked(selected);
        getPresenter().hideGiftPanel();
    }


    public void setShareSelected(boolean selected) {
        shareButton.setSelected(selected);
        bottomMenuLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
    }


    public void updateLivingTime() {
        // Formats the current Live's duration into the living-time label.
        setText(livingTimeText, TimeFormatter.format(live.getDuration()));
    }


    public void appendChatMessages(ArrayList<LiveChatMsg> messages) {
        // The adapter is notified in both branches, so calling with an empty list still redraws
        // the chat.
        if (!UrlUtils.isEmpty(messages)) {
            chatMessages.addAll(messages);
            chatMsgAdapter.notifyDataSetChanged();
        } else {
            chatMsgAdapter.notifyDataSetChanged();
        }
        chatListView.setSelection(chatListView.getBottom());
    }


    public void scrollChatToPosition(final long position) {
        // Scrolls after 400 ms, giving the list time to lay out rows just added.
        chatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatListView.smoothScrollToPosition((int) position);
            }
        }, 400);
    }


    public void setParticipateNum(String participateNum) {
        // participateCount keeps the sum of every value passed in, but the label below shows only
        // the value from this call.
        participateCount = "" + NumberUtils.add(NumberUtils.parse(participateCount), NumberUtils.parse(participateNum));
        setText(participateNumText, StringFormatter.format(context.getString(R.string.shds_live_living_participate_nums), new String[]{participateNum}));
    }


    public void setVirtualCurrency(String currencyNum) {
        // The new amount goes into the wallet first; the label then reads it back from there.
        wallet.setVirtualCurrency(currencyNum + "");
        String virutalCurrency = (ObjectUtils.isEmpty(wallet)) ? "0"
                : wallet.getVirtualCurrency();
        // Fills the currency name from the SDK config and the amount into the string resource,
        // with "0" given as the fallback.
        String msg = StringFormatter.formatOrDefault(
                context.getString(R.string.shds_live_living_virtual_currency),
                "0",
                new String[]{liveConfig.getIncomeVirtualCurrencyName(),
                        virutalCurrency});
        // Parsed as HTML, so markup in the formatted resource string is rendered in the label.
        setText(virtualCurrencyText, Html.fromHtml(msg));
    }


    public void setParticipants(ArrayList<User> participants) {
        // Replaces the list's contents in place, because the adapter holds this same list.
        this.participants.clear();
        this.participants.addAll(participants);
        participantAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so pressing back does not finish the screen by itself; the
        // presenter decides.
        getPresenter().onExitRequested();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            // The player gets the new configuration before the panels are rearranged.
            videoPlayer.onConfigurationChanged(newConfig);
        }
        applyOrientationLayout();
        applyOrientationLayout();
    }


    public boolean isChatListAtBottom() {
        // Lets the presenter choose whether to keep the chat scrolled after new messages.
        return LiveViewUtils.isAtListBottom(chatListView);
    }


    protected View beautyButton;
    protected View shareButton;
    protected View switchCameraButton;
    protected View giftButton;
    protected View changeLandButton;
    //结束界面
    protected ScrollView finishScroll;
    protected ImageView finishBackground;
    protected CircleImageView finishAvatar;
    protected TextView finishNickText;
    protected TextView finishParticipateText;
    protected TextView finishAttentionButton;
    protected TextView finishButton;
    private Intent intent;
    private DFTTSdkLiveConfig liveConfig;
    protected FrameRootView frameRootView;
    private LivePullConfig pullConfig;
    private VideoPlayer videoPlayer;
    private View playerLayout; // 整体 view层
    private DanmuControl danmuControl;
    private ChatMsgAdapter chatMsgAdapter;
    private UserAvatarAdapter participantAdapter;
    private LivePlayStatus playStatus;
    private FragmentManager fragmentManager;
    private ClearScreenHelper clearScreenHelper;
    private OrientationHelper orientationHelper;
    private View contentView;
    /**
     * Running viewer total as a string, reset to "0" by initState.
     */
    private String participateCount;
    /**
     * Video size from the player's listener; both stay 0 until it first reports.
     */
    private int videoWidth;
    private int videoHeight;
    private StaticsReporter trackManager;
    protected FrameLayout playerContainer;
    protected ImageView playingIcon;
    protected ImageView loadingIcon;
    protected FrameLayout topRightLayout;
    protected View topView;
    protected ImageView orientationButton; // orientation screen 控制横竖屏
    protected FrameLayout livingLayout;
    protected FrameLayout livingContentLayout;
    protected ViewGroup topUserInfoLayout;
    protected DanmakuView danmakuView;
    protected CircleImageView userAvatar;
    protected TextView userNameText;
    protected TextView participateNumText;
    protected TextView userAddButton;
    protected View cancelLivingView;
    protected ViewGroup landSettingLayout; // 横屏信息view
    protected View playSettingView; // 横屏信息view
    protected View danmuSettingView; // 横屏信息view
    protected SpringListView chatListView;
    protected HorizontalListView participateListView;
    protected TextView virtualCurrencyText;
    protected TextView livingTimeText;
    protected HeartLayout heartLayout;
    protected LinearLayout bottomMenuLayout;
    protected View bottomInputView;


    /**
     * Created with this activity as its callback, so every message goes to handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Live, both users and the wallet start as empty objects so getters return non-null before
     * loading.
     */
    private Live live = new Live();
    private User currentUser = new User();
    private User liveOwner = new User();
    private Wallet wallet = new Wallet();
    /**
     * Set once the loading image has its avatar, so it is loaded only once.
     */
    private boolean finishBgLoaded = false;
    /**
     * Only flipped in landscape by toggleLandscapePanels.
     */
    private boolean panelsHidden = false;
    /**
     * Shared with the chat adapter and handed out by getChatMessages, so the adapter shows changes
     * made through either path.
     */
    private ArrayList<LiveChatMsg> chatMessages = new ArrayList<>();
    private ArrayList<User> participants = new ArrayList<>();
    /**
     * Refreshed from LiveViewUtils at the start of most layout methods rather than trusted as
     * stored.
     */
    private boolean isPortrait = true;

    public LivePullConfig getPullConfig() {
        return pullConfig;
    }

    public Handler getHandler() {
        return handler;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
        // The owner is always taken from the new Live, replacing whatever owner was held before.
        liveOwner = live.getOwner();
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public User getLiveOwner() {
        return liveOwner;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public FrameLayout getLivingContentLayout() {
        return livingContentLayout;
    }

    public HeartLayout getHeartLayout() {
        return heartLayout;
    }

    public DanmuControl getDanmuControl() {
        return danmuControl;
    }

    public DanmakuView getDanmakuView() {
        return danmakuView;
    }

    public FragmentManager getPlayerFragmentManager() {
        return fragmentManager;
    }

    public FrameLayout getLivingLayout() {
        return livingLayout;
    }

    public ArrayList<LiveChatMsg> getChatMessages() {
        return chatMessages;
    }

    // ---- what the presenter asks of the screen

    private void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initState() {
        // Resets the play status to NONE and the viewer total to "0".
        playStatus = LivePlayStatus.NONE;
        participateCount = "0";
    }

    /** The signed-in user can't watch: say so when asked, and leave. */
    private void onUserInvalid(boolean showPrompt) {
        // The toast shows only when asked; the screen closes either way.
        if (showPrompt) {
            ToastUtils.show(this, "请先登录");
        }
        finish();
    }

    public void onLiveInfoLoaded() {
        updateOwnerInfo();
    }

    public User getAnchor() {
        return getLiveOwner();
    }

    public ArrayList<LiveChatMsg> getChatMsgs() {
        return getChatMessages();
    }

    public void addChatMsgs(ArrayList<LiveChatMsg> messages) {
        appendChatMessages(messages);
    }

    public boolean isChatAtBottom() {
        return isChatListAtBottom();
    }

    public void scrollChatTo(long position) {
        scrollChatToPosition(position);
    }

    public FrameLayout getGiftContainer() {
        return getLivingLayout();
    }

    public FrameLayout getSnackbarContainer() {
        return getLivingContentLayout();
    }

    public FragmentManager getLiveFragmentManager() {
        return getPlayerFragmentManager();
    }

    public void showLoading() {
        setLoading(true);
    }

    public void hideLoading() {
        setLoading(false);
    }

    public void setBuffering(boolean buffering) {
        setLoading(buffering);
    }

    /**
     * Closes a selected panel without the landscape or full-screen handling of the back path.
     */
    public void hidePanels() {
        hidePanelsIfShown(true);
    }

    public void refreshLiveInfo(boolean refreshCoverInfo) {
        updateUserInfo(refreshCoverInfo);
    }

    public void updateLiveStatus() {
        refreshLiveStatus();
    }

    public void updateBalance(String balance) {
        setVirtualCurrency(balance);
    }

    public void setDisplayMode(DisplayMode mode) {
        setDanmuPosition(mode);
    }

    public void setFollowed(boolean followed) {
        setFollowState(followed);
    }

    public void setGiftListShowing(boolean showing) {
        setGiftSelected(showing);
    }

    public void setInputShowing(boolean showing) {
        setInputSelected(showing);
    }

    public void setShareShowing(boolean showing) {
        setShareSelected(showing);
    }

    public void setOnlineUsers(ArrayList<User> users) {
        setParticipants(users);
    }

    /** The room's viewer count, as the IM tells it. */
    public void showFollowPrompt(String prompt) {
        setParticipateNum(prompt);
    }

    /** Back while living: an open panel is closed first; otherwise the viewer may leave. */
    public boolean confirmExit() {
        // In landscape it only switches back to portrait and returns false, so the viewer stays.
        return hidePanelsIfShown(false);
    }

    public void exitRoom(boolean finishScreen) {
        // With false, nothing is done and the screen stays open.
        if (finishScreen) {
            finish();
        }
    }

    /** The show is over: the finish page replaces the room. */
    public void showFinishView() {
        // Hides the room and shows the finish page directly, without going through
        // refreshLiveStatus.
        livingLayout.setVisibility(View.GONE);
        finishScroll.setVisibility(View.VISIBLE);
        User owner = getLiveOwner();
        if (owner != null) {
            setText(finishNickText, owner.getNickname());
        }
        // Falls back to "0" when no Live is set.
        setText(finishParticipateText, live == null ? "0" : live.getParticipateNum());
    }
}

/*
 * Drives the broadcaster's live screen through three states: creating a room, living, and
 * finished. It handles the camera preview, the create panel with cover, title, orientation and
 * share targets, the in-broadcast overlay with chat, participants and currency, and the end
 * summary. The activity keeps the views and the lists they show. Button presses and Handler
 * messages go to LiveRecordPresenter, which calls back into the public methods here to refresh
 * views. On creation the intent's push config decides the mode: an empty room key opens the create
 * panel; otherwise the owner's info is shown and room info is loaded.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core.common.infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.adapters.ChatMsgAdapter;
import com.gx.dfttsdk.sdk.live.business.adapters.UserAvatarAdapter;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.LiveRecordPresenter;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;
import com.gx.dfttsdk.sdk.live.business.statics.StaticsReporter;
import com.gx.dfttsdk.sdk.live.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LivePlayStatus;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.imageloader.callback.ProgressCallback;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageSource;
import com.gx.dfttsdk.sdk.live.common.live.help.danmuku.DanmuControl;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;
import com.gx.dfttsdk.sdk.live.common.util.InstalledAppChecker;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.OrientationHelper;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;
import com.gx.dfttsdk.sdk.live.common.widget.SpringListView;
import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.ClearScreenHelper;
import com.gx.dfttsdk.sdk.live.common.widget.clearscreenhelper.widget.FrameRootView;
import com.gx.dfttsdk.sdk.live.common.widget.heartlayout.HeartLayout;
import com.gx.dfttsdk.sdk.live.common.widget.roundedimageview.RoundedImageView;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The annotation ties the activity to LiveRecordPresenter, which getPresenter() returns
 * throughout; it receives clicks, lifecycle calls and every Handler message.
 */
@RequiresPresenter(LiveRecordPresenter.class)
public class LiveRecordActivity extends BaseActivity<LiveRecordPresenter> implements Handler.Callback {

    //Instance fields
    //user
    private User user;
    //helper
    protected FrameRootView frameRootView;
    /**
     * Created in initData; resetOrientation(boolean) and switchToLandscape check it for null so
     * they do nothing if called earlier.
     */
    private OrientationHelper orientationHelper;
    /**
     * Read from the starting Intent in loadIntentData; its room key chooses between create mode
     * and joining an existing room in initData.
     */
    private LivePushConfig pushConfig;
    private ClearScreenHelper clearScreenHelper;
    private DanmuControl danmuControl;
    private StaticsReporter statsTracker;
    private FragmentManager fragmentManager;
    private UserAvatarAdapter participantAdapter;
    private ChatMsgAdapter chatAdapter;
    //live
    private Live live;
    /**
     * Created with the activity, so updateVirtualCurrency and showFinishView can use it before any
     * room data arrives.
     */
    private Wallet wallet = new Wallet();
    /**
     * Refreshed from live in refreshStatusView and shouldFinishOnBack, so it mirrors the last
     * status read rather than being set on its own.
     */
    private LivePlayStatus playStatus;
    //参与人数
    private String participateCount;

    //Views
    protected SPSurfaceView previewView;
    private ViewGroup livingCreateLayout;
    private ViewGroup liveCreateContent;
    //live Thumb
    private ViewGroup liveThumbLayout;
    private TextView liveThumbText;
    private RoundedImageView liveThumbImage;
    //屏幕方向
    private ViewGroup screenOrientationLayout;
    protected TextView screenOrientationText;
    //美颜
    private ViewGroup beautyLayout;
    //摄像头切换
    private ImageView switchCameraButton;
    //取消创建
    private ImageView cancelCreateButton;
    //标题输入
    private EditText titleEdit;
    //开始直播
    private Button startButton;
    //qq
    private RelativeLayout qqShareLayout;
    //qq空间
    private RelativeLayout qqZoneShareLayout;
    //微信
    private RelativeLayout wechatShareLayout;
    //朋友圈
    private RelativeLayout friendShareLayout;
    //微博
    private RelativeLayout weiboShareLayout;
    //Share+Start
    private LinearLayout shareStartLayout;
    //videoLayout
    protected FrameLayout livingLayout;
    protected FrameLayout livingContentLayout;
    //DanmakuView
    protected DanmakuView danmakuView;
    //Avatar
    protected CircleImageView avatarView;
    //UserName
    protected TextView userNameText;
    //参与人数
    protected TextView participateNumText;
    //关注
    protected TextView userAddText;
    //参与人列表
    protected HorizontalListView participateListView;
    //关闭
    protected View cancelLivingView;
    //虚拟币
    protected TextView virtualCurrencyText;
    //直播时间
    protected TextView livingTimeText;
    //聊天列表
    protected SpringListView chatListView;
    //心
    protected HeartLayout heartLayout;
    //底部菜单
    protected LinearLayout bottomMenuLayout;
    //底部菜单输入
    protected View bottomMenuInputView;
    //美颜
    protected View beautyButton;
    //分享
    protected View shareButton;
    //切换
    protected View switchButton;
    //礼物
    protected View giftButton;
    //Finish
    protected ViewGroup finishLayout;
    //背景
    protected ImageView finishBgImage;
    //头像
    protected CircleImageView finishAvatarView;
    //参与人数
    protected TextView tvFinishParticipateCount;
    //虚拟币
    protected TextView tvFinishVirtualCurrency;
    //直播时长
    protected TextView finishDuringText;
    //关闭结束界面
    protected TextView btFinish;
    //config
    private DFTTSdkLiveConfig liveConfig;
    /**
     * Kept from getIntent() in loadIntentData; only the LIVE_PUSH_CONFIG extra is read from it
     * here.
     */
    private Intent intent;
    //handler
    private Handler messageHandler = new Handler(this);
    /**
     * Used by the title field's click listener to post a delayed Runnable; a posted Runnable runs
     * directly, so only sent Messages reach handleMessage.
     */
    private Handler delayHandler = new Handler(this);
    //datas
    private ArrayList<User> participants = new ArrayList<>();
    /**
     * Shared with ChatMsgAdapter and handed out through getChatMessages; appendChatMessages adds
     * to it and then notifies the adapter.
     */
    private ArrayList<LiveChatMsg> chatMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle manager) {
        //保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window flags and the user and push config are set before super.onCreate. initData
        // later dereferences pushConfig and user with no null check, so both must exist before it
        // runs.
        hideNavigationBar();
        loadIntentData();
        // The Bundle named manager is the saved-instance state and is passed straight to the base
        // class.
        super.onCreate(manager);
    }

    @Override
    protected void onResume() {
        // System UI flags can be cleared while the activity is in the background, so they are
        // applied again each time it resumes.
        hideNavigationBar();
        super.onResume();
    }

    /**
     * Precondition: the starting Intent must carry a LivePushConfig under LIVE_PUSH_CONFIG,
     * because initData calls getRoomKey on it directly. The user comes from UserPrefs and becomes
     * the owner of the live object.
     */
    private void loadIntentData() {
        initHelpers();
        statsTracker = StaticsReporter.getInstance();
        intent = getIntent();
        pushConfig = intent.getParcelableExtra("LIVE_PUSH_CONFIG");
        Logger.debug(pushConfig);
        user = UserPrefs.getCurrentUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_activity_live_record;
    }

    @Override
    protected void findViews() {
        frameRootView = (FrameRootView) findView(R.id.frv);
        previewView = (SPSurfaceView) findView(R.id.preview);
        //start layout
        livingCreateLayout = (ViewGroup) findView(R.id.fl_living_create);
        liveCreateContent = (ViewGroup) findView(R.id.ll_live_create_content);
        liveThumbLayout = (ViewGroup) findView(R.id.fl_live_thumb);
        liveThumbText = (TextView) findView(R.id.tv_live_thumb);
        liveThumbImage = (RoundedImageView) findView(R.id.riv_live_thumb);
        screenOrientationLayout = (ViewGroup) findView(R.id.ll_screen_orientation);
        screenOrientationText = (TextView) findView(R.id.tv_screen_orientation);
        beautyLayout = (ViewGroup) findView(R.id.ll_beauty);
        switchCameraButton = (ImageView) findView(R.id.iv_switch_camera);
        cancelCreateButton = (ImageView) findView(R.id.iv_cancle_create);
        titleEdit = (EditText) findView(R.id.et_title);
        startButton = (Button) findView(R.id.bt_start);
        qqShareLayout = (RelativeLayout) findView(R.id.rl_create_qq);
        qqZoneShareLayout = (RelativeLayout) findView(R.id.rl_create_qq_zone);
        wechatShareLayout = (RelativeLayout) findView(R.id.rl_create_wechat);
        friendShareLayout = (RelativeLayout) findView(R.id.rl_create_friend);
        weiboShareLayout = (RelativeLayout) findView(R.id.rl_create_weibo);
        shareStartLayout = (LinearLayout) findView(R.id.ll_share_start);

        livingLayout = (FrameLayout) findView(R.id.fl_living);
        livingContentLayout = (FrameLayout) findView(R.id.fl_living_content);
        danmakuView = (DanmakuView) findView(R.id.dkv_chat);
        avatarView = (CircleImageView) findView(R.id.civ_user_avatar);
        userNameText = (TextView) findView(R.id.tv_user_name);
        participateNumText = (TextView) findView(R.id.tv_participate_num);
        userAddText = (TextView) findView(R.id.tv_user_add);
        participateListView = (HorizontalListView) findView(R.id.hlv_participate);
        cancelLivingView = findView(R.id.rl_cancle_living);
        virtualCurrencyText = (TextView) findView(R.id.tv_virtual_currency);
        livingTimeText = (TextView) findView(R.id.tv_living_time);
        chatListView = (SpringListView) findView(R.id.lv_chat_listview);
        heartLayout = (HeartLayout) findView(R.id.heart_layout);
        bottomMenuLayout = (LinearLayout) findView(R.id.ll_bottom_menu);
        bottomMenuInputView = findView(R.id.tv_bottom_menu_input);
        beautyButton = findView(R.id.iv_bottom_menu_beauty);
        shareButton = findView(R.id.iv_bottom_menu_share);
        switchButton = findView(R.id.iv_bottom_menu_switch);
        giftButton = findView(R.id.iv_bottom_menu_gift);

        //finish
        finishLayout = (ViewGroup) findView(R.id.sv_living_finish);
        finishBgImage = (ImageView) findView(R.id.iv_finish_bg);
        finishAvatarView = (CircleImageView) findView(R.id.civ_finish_user_avatar);
        tvFinishParticipateCount = (TextView) findView(R.id.tv_finish_participate_count);
        tvFinishVirtualCurrency = (TextView) findView(R.id.tv_finish_virtual_currency);
        finishDuringText = (TextView) findView(R.id.tv_finish_during);
        btFinish = (TextView) findView(R.id.bt_finish);

        // DanmuControl is bound to the danmaku view here, once the view exists, and the presenter
        // reaches it through getDanmuControl.
        danmuControl = new DanmuControl(this);
        danmuControl.setDanmakuView(danmakuView);
    }

    @Override
    protected void initData() {
        //config
        liveConfig = DFTTSdkLiveConfig.getInstance();
        // Keeps any existing live object and creates one only when none exists, so later calls
        // never see a null live.
        live = EmptyUtils.isEmpty(live) ? new Live() : live;
        //direct
        live.setOwner(user);
        //orientation
        orientationHelper = new OrientationHelper(this, false);
        //fragment manager
        fragmentManager = getSupportFragmentManager();
        //chat msg
        chatAdapter = new ChatMsgAdapter(context, chatMessages);
        // The adapters wrap the shared lists declared above; the update methods below change those
        // lists and notify the adapters instead of swapping adapters.
        chatListView.setAdapter(chatAdapter);
        //avatar
        participantAdapter = new UserAvatarAdapter(context, participants);
        participateListView.setAdapter(participantAdapter);
        //set up live
        getPresenter().setUpLive();
        // Built after setUpLive, around the root view found in findViews.
        clearScreenHelper = new ClearScreenHelper(this, frameRootView);
        //check room key is empty or not
        boolean keyIsEmpty = StringUtils.isEmpty(StringUtils.trim(pushConfig.getRoomKey()));
        //根据当前直播状态显示相应的view
        livingCreateLayout.setVisibility(keyIsEmpty ? View.VISIBLE : View.GONE);
        //refresh share buttons
        refreshShareButtons();
        // Example: a room key of "   " trims to empty, so keyIsEmpty is true. The create layout
        // shows and refreshCreateView fills it. Any non-blank key hides that layout, shows the
        // owner's info and asks the presenter to load the room.
        if (keyIsEmpty) {
            //refresh create View
            refreshCreateView();
        } else {
            //展示主播信息
            showUserInfo();
            //拉取房间信息
            getPresenter().loadRoomInfo();
        }
    }

    /**
     * Rebuilds the create panel from the current live object and the screen orientation. The
     * orientation toggle is marked selected in portrait, and its label offers the opposite
     * orientation, so portrait shows "切换横屏".
     */
    public void refreshCreateView() {
        //Show Create Panel
        setCreatePanelVisible(true);
        boolean is_portrait = LiveViewUtils.isPortrait(this);
        screenOrientationLayout.setSelected(is_portrait);
        setViewText(screenOrientationText, is_portrait ? "切换横屏" : "切换竖屏");
        //封面
        refreshLiveCover();
        setViewText(titleEdit, live.getTitle());
        //Share
        refreshShareButtons();
        refreshShareSelection();
        //展示主播信息
        showUserInfo();
    }

    /**
     * Sets up the owner side of the overlay. The follow label is hidden because the viewer is the
     * owner, and beauty, share and switch are shown. The currency label starts at "0" until the
     * presenter sends real amounts.
     */
    private void showUserInfo() {
        userAddText.setVisibility(View.GONE);
        beautyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.VISIBLE);
        //head url
        ImageLoaderManager.getInstance().loadImageWithOptions(user.getAvatarUrl(), avatarView, imageOptions);
        //name
        setViewText(userNameText, user.getNickName());
        //虚拟币
        updateVirtualCurrency("0");
    }

    /**
     * Shows only the share targets whose app InstalledAppChecker reports as installed. The WeChat
     * timeline target follows the WeChat check, as both share through the same app.
     */
    private void refreshShareButtons() {
        InstalledAppChecker appChecker = InstalledAppChecker.getInstance();
        //QQ
        boolean qqAvilible = appChecker.isQqInstalled(context);
        qqShareLayout.setVisibility(qqAvilible ? View.VISIBLE : View.GONE);
        //SINA
        boolean sinaAvilible = appChecker.isWeiboInstalled(context);
        Logger.debug("sinaAvilible>>" + sinaAvilible);
        weiboShareLayout.setVisibility(sinaAvilible ? View.VISIBLE : View.GONE);
        //weixin
        boolean wechatAvilible = appChecker.isWechatInstalled(context);
        wechatShareLayout.setVisibility(wechatAvilible ? View.VISIBLE : View.GONE);
        //friend
        friendShareLayout.setVisibility(wechatAvilible ? View.VISIBLE : View.GONE);
        //qzone
        boolean qzoneAvilible = appChecker.isQzoneInstalled(context);
        qqZoneShareLayout.setVisibility(qzoneAvilible ? View.VISIBLE : View.GONE);
        qqZoneShareLayout.setVisibility(qqAvilible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindListeners() {
        //title edit
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.setCursorVisible(true);
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNavigationBar();
                    }
                }, 400L);
            }
        });
        //切换摄像头
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateCameraSwitch();
                getPresenter().switchCamera();
            }
        });
        //cancel Create 取消创建
        cancelCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateClose();
                onBackPressed();
            }
        });
        //live Thumb
        liveThumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showCropDialog();
            }
        });
        //屏幕方向
        screenOrientationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateOrientation();
                if (LiveViewUtils.isPortrait(LiveRecordActivity.this)) {
                    orientationHelper.lockLandscape();
                } else {
                    orientationHelper.lockPortrait();
                }
            }
        });
        //beauty 美颜
        beautyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateBeauty();
                getPresenter().showBeautyDialog();
            }
        });
        //qq
        qqShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateShare(DFTTSdkSharePlatform.QQ);
                getPresenter().shareToPlatform(DFTTSdkSharePlatform.QQ);
            }
        });
        //qq空间
        qqZoneShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateShare(DFTTSdkSharePlatform.QZONE);
                getPresenter().shareToPlatform(DFTTSdkSharePlatform.QZONE);
            }
        });
        //微信
        wechatShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateShare(DFTTSdkSharePlatform.WX);
                getPresenter().shareToPlatform(DFTTSdkSharePlatform.WX);
            }
        });
        //朋友圈
        friendShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateShare(DFTTSdkSharePlatform.WX_TIMELINE);
                getPresenter().shareToPlatform(DFTTSdkSharePlatform.WX_TIMELINE);
            }
        });
        //微博
        weiboShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportCreateShare(DFTTSdkSharePlatform.WEIBO);
                getPresenter().shareToPlatform(DFTTSdkSharePlatform.WEIBO);
            }
        });
        //start
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNavigationBar();
                statsTracker.reportCreateStart();
                String liveTitle = StringUtils.normalizeTitle(titleEdit.getText().toString());
                getPresenter().checkRoomCover(liveTitle);
            }
        });
        //美颜
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportPushBeauty();
                setBeautySelected(!beautyButton.isSelected());
                getPresenter().showBeautyDialog();
            }
        });
        //分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareSelected(!shareButton.isSelected());
                getPresenter().showShareDialog();
            }
        });
        //切换摄像头
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportPushCameraSwitch();
                getPresenter().switchCamera();
            }
        });
        //参与
        participateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = (int) id;
                if (index >= 0 && index < participants.size()) {
                    User participant = participants.get(index);
                    getPresenter().showUserInfo(participant);
                }
            }

        });
        //avatar
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportPushOwnerInfo();
                getPresenter().showUserInfo(user);
            }
        });
        //cancelLiving
        cancelLivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.reportPushClose();
                getPresenter().showFinishDialog();
            }
        });
        //finish
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onLiveButtonClick();
            }
        });
    }

    public void switchToLandscape() {
        if (!EmptyUtils.isEmpty(orientationHelper)) {
            orientationHelper.lockLandscape();
        }
    }

    public void refreshLiveCover() {
        boolean coverIsEmpty = EmptyUtils.isEmpty(live) || StringUtils.isEmpty(live.getThumbUrl());
        liveThumbText.setVisibility(coverIsEmpty ? View.VISIBLE : View.GONE);
        if (!coverIsEmpty) {
            ImageLoaderManager.getInstance().loadImageWithListener(StringUtils.startsWithAny(live.getThumbUrl(), "http://", "https://") ? live.getThumbUrl() : ImageSource.FILE.toUri(live.getThumbUrl()), liveThumbImage, new ProgressCallback() {
                @Override
                public void onProgress(int current, int total) {
                    liveThumbText.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    liveThumbText.setVisibility(View.VISIBLE);
                }
            }, imageOptions);
        }
    }

    /**
     * beautyLayout's selected flag also marks the create panel as shown, and shouldFinishOnBack
     * reads it. The cancel button is toggled only in landscape; in portrait its visibility is left
     * unchanged.
     */
    public void setCreatePanelVisible(boolean isVisible) {
        beautyLayout.setSelected(isVisible);
        liveCreateContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!LiveViewUtils.isPortrait(this)) {
            cancelCreateButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Mirrors the live object's share flags onto the share targets, so a target is highlighted
     * when its flag is set.
     */
    public void refreshShareSelection() {
        qqShareLayout.setSelected(live.isQqShare());
        qqZoneShareLayout.setSelected(live.isQqZoneShare());
        wechatShareLayout.setSelected(live.isWeChartShare());
        friendShareLayout.setSelected(live.isFriendShare());
        weiboShareLayout.setSelected(live.isWeiboShare());
    }

    /**
     * Hides all three state layouts and then shows the one matching the status, so exactly one
     * layout is visible for NONE, LIVING or FINISH. FINISH also returns a landscape screen to
     * portrait before the summary appears.
     */
    public void refreshStatusView() {
        playStatus = live.getLivePlayStatus();
        livingCreateLayout.setVisibility(View.GONE);
        livingLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.GONE);
        switch (playStatus) {
            case NONE:
                //展示创建界面
                livingCreateLayout.setVisibility(View.VISIBLE);
                break;
            case LIVING:
                livingLayout.setVisibility(View.VISIBLE);
                break;
            case FINISH:
                //恢复
                if (!LiveViewUtils.isPortrait(context) && !EmptyUtils.isEmpty(orientationHelper)) {
                    orientationHelper.lockPortrait();
                }
                finishLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * participateCount combines the stored value with number through NumberUtils.add after both
     * are parsed. The label, however, is formatted from this call's number alone.
     */
    public void updateParticipateCount(String number) {
        participateCount = "" + NumberUtils.add(NumberUtils.parseNumber(participateCount), NumberUtils.parseNumber(number));
        setViewText(participateNumText, StringFormatter.format(context.getString(R.string.shds_live_living_participate_nums), new String[]{number}));
    }

    /**
     * The amount is stored in the shared wallet first, then read back and put into an HTML string
     * resource with the configured currency name. StringFormatter falls back to "0" as its
     * default. In Java, "" + null yields the text "null".
     */
    public void updateVirtualCurrency(String currency) {
        wallet.setVirtualCurrency("" + currency);
        String virtual_currency = EmptyUtils.isEmpty(wallet) ? "0" : wallet.getVirtualCurrency();
        Spanned spanned = Html.fromHtml(StringFormatter.formatWithDefault(context.getString(R.string.shds_live_living_virtual_currency), "0", new String[]{liveConfig.getIncomeVirtualCurrencyName(), virtual_currency}));
        setViewText(virtualCurrencyText, spanned);
    }

    /**
     * Copies into the list the adapter already holds; the argument can be dropped by the caller
     * afterwards, but it must not be this same list, since clear() would empty it before addAll.
     */
    public void updateParticipantList(ArrayList<User> participants) {
        this.participants.clear();
        this.participants.addAll(participants);
        participantAdapter.notifyDataSetChanged();
    }

    public void setLivingTime(String time) {
        setViewText(livingTimeText, time);
    }

    /**
     * The adapter is notified even when nothing is appended, so a call with an empty or null list
     * still redraws the chat.
     */
    public void appendChatMessages(ArrayList<LiveChatMsg> appendChatMessages) {
        if (!EmptyUtils.isEmpty(appendChatMessages)) {
            chatMessages.addAll(appendChatMessages);
            chatAdapter.notifyDataSetChanged();
            Logger.debug(chatMessages);
        } else {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The scroll runs 400 ms later on the list's own queue, giving the list time to lay out new
     * rows; the long position is narrowed to int.
     */
    public void scrollChatToPosition(final long position) {
        chatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatListView.smoothScrollToPosition((int) position);
            }
        }, 400L);
    }

    /**
     * Avatar and blurred background load only when isDirect is true. The participant count,
     * currency gained and duration are filled from live and wallet in both cases.
     */
    public void showFinishView(boolean isDirect) {
        if (isDirect) {
            //背景
            loadBackgroundImage(user.getAvatarUrl(), finishBgImage);
            ImageLoaderManager.getInstance().loadImageWithOptions(user.getAvatarUrl(), finishAvatarView, imageOptions);
        }
        setViewText(tvFinishParticipateCount, live.getLiveParticipateNum());
        setViewText(tvFinishVirtualCurrency, wallet.getVirtualCurrencyAdded());
        setViewText(finishDuringText, live.getDuration());
    }

    /**
     * Selecting beauty hides the whole bottom menu and deselecting shows it again;
     * setShareSelected below does the same for share.
     */
    public void setBeautySelected(boolean isSelected) {
        beautyButton.setSelected(isSelected);
        bottomMenuLayout.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }

    public void setShareSelected(boolean isSelected) {
        shareButton.setSelected(isSelected);
        bottomMenuLayout.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Returning false marks the message as not handled here, after the presenter has already seen
     * it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        getPresenter().handleMessage(msg);
        return false;
    }

    @Override
    protected void onDestroy() {
        // The orientation helper and the presenter are released after the base class's onDestroy
        // has run.
        super.onDestroy();
        orientationHelper.release();
        getPresenter().onDestroy();
    }

    /**
     * Example: while living with beauty selected, the first Back only deselects beauty and returns
     * false; the next returns true. In create state with the panel hidden, status NONE and nothing
     * selected, Back reopens the panel and returns false.
     */
    public boolean shouldFinishOnBack() {
        boolean isCreating = beautyLayout.isSelected();
        playStatus = live.getLivePlayStatus();
        if (isCreating || playStatus != LivePlayStatus.NONE) {
            if (beautyButton.isSelected()) {
                setBeautySelected(false);
            } else if (shareButton.isSelected()) {
                setShareSelected(false);
            } else {
                return true;
            }
        } else {
            setCreatePanelVisible(true);
        }
        return false;
    }

    /**
     * super is not called, so the activity closes only when the presenter's handler decides so.
     */
    @Override
    public void onBackPressed() {
        getPresenter().onLiveButtonClick();
    }

    /**
     * An empty field leaves the previous title in place. Unlike the start button, the raw text is
     * stored without normalising.
     */
    public Live getLiveWithTitle() {
        String videoTitle = titleEdit.getText().toString();
        if (!StringUtils.isEmpty(videoTitle)) {
            live.setTitle(videoTitle);
        }
        return live;
    }

    /**
     * Layout changes apply only in create state (NONE). Margins, top padding and the share row
     * spacing switch between the port and land dimensions, and the cover and toggle label are
     * refreshed for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!EmptyUtils.isEmpty(live)) {
            Logger.info("live>>" + live);
            Logger.info("live.getLivePlayStatus()>>" + live.getLivePlayStatus());
            if (LivePlayStatus.NONE == live.getLivePlayStatus()) {
                boolean isPortrait = LiveViewUtils.isPortrait(context);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveCreateContent.getLayoutParams();
                layoutParams.rightMargin = isPortrait ? getDimen(R.dimen.shds_live_living_port_content_margin) : getDimen(R.dimen.shds_live_living_land_content_margin);
                layoutParams.leftMargin = isPortrait ? getDimen(R.dimen.shds_live_living_port_content_margin) : getDimen(R.dimen.shds_live_living_land_content_margin);
                liveCreateContent.setLayoutParams(layoutParams);
                liveCreateContent.setPadding(0, isPortrait ? getDimen(R.dimen.shds_live_living_port_content_padding_top) : getDimen(R.dimen.shds_live_living_land_content_padding_top), 0, 0);

                LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) shareStartLayout.getLayoutParams();
                shareParams.topMargin = isPortrait ? getDimen(R.dimen.shds_live_living_port_share_margin_top) : getDimen(R.dimen.shds_live_living_land_share_margin_top);
                shareStartLayout.setLayoutParams(shareParams);

                //livethumb
                refreshLiveCover();
                screenOrientationLayout.setSelected(isPortrait);
                setViewText(screenOrientationText, isPortrait ? "切换横屏" : "切换竖屏");
            }
        }
    }

    @Override
    protected void onStop() {
        // Pushing stops whenever the activity leaves the foreground; onStart hands control back to
        // the presenter when it returns.
        super.onStop();
        getPresenter().onStopPush();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    public User getLiveUser() {
        return user;
    }

    public DanmuControl getDanmuControl() {
        return danmuControl;
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    public Handler getDelayHandler() {
        return delayHandler;
    }

    public SPSurfaceView getPreviewView() {
        return previewView;
    }

    public FragmentManager getLiveFragmentManager() {
        return fragmentManager;
    }

    public HeartLayout getHeartLayout() {
        return heartLayout;
    }

    public FrameLayout getLivingContentLayout() {
        return livingContentLayout;
    }

    public ArrayList<LiveChatMsg> getChatMessages() {
        return chatMessages;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public FrameLayout getLivingLayout() {
        return livingLayout;
    }

    public LivePushConfig getPushConfig() {
        return pushConfig;
    }

    /**
     * LiveViewUtils decides whether the chat list is scrolled to its end.
     */
    public boolean isChatAtBottom() {
        return LiveViewUtils.isAtListBottom(chatListView);
    }

    // ---- what the presenter asks of the screen

    private void initHelpers() {
        liveConfig = DFTTSdkLiveConfig.getInstance();
    }

    /**
     * HIDE_NAVIGATION with IMMERSIVE_STICKY hides the navigation bar; a swipe shows it only for a
     * moment before it hides again.
     */
    public void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Returns the same manager captured in initData, so it is null before that runs.
     */
    public FragmentManager obtainFragmentManager() {
        return getLiveFragmentManager();
    }

    /**
     * One non-cancellable dialog is created on first use and reused, so repeated calls show the
     * same dialog and Back cannot dismiss it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Keeps the screen as it is now for the rest of the broadcast. */
    public void lockCurrentOrientation() {
        // Locks whichever orientation the screen has now, using the same helper as
        // resetOrientation.
        resetOrientation(LiveViewUtils.isPortrait(this));
    }

    /** Back to the orientation of the room. */
    public void resetOrientation() {
        // With no live object, portrait is used.
        resetOrientation(live == null || live.isPortrait());
    }

    /**
     * Does nothing until initData has created orientationHelper.
     */
    public void resetOrientation(boolean portrait) {
        if (orientationHelper == null) {
            return;
        }
        if (portrait) {
            orientationHelper.lockPortrait();
        } else {
            orientationHelper.lockLandscape();
        }
    }

    /**
     * Created lazily by showLoading; hideLoading checks it for null, so calling hideLoading first
     * is harmless.
     */
    private ProgressDialog loadingDialog;
}

/*
 * Runs one live-room screen: it plays either a stream or a recording, joins the room's chat
 * channel and shows chat, danmaku, gifts, viewers and follow state on top. onCreate reads the
 * intent, builds the player, registers with the room server and then with the IM server, and
 * retries both with delayed messages until they succeed. IM callbacks arrive as Messages on
 * messageHandler, which updates the shared message list, gift rows and counters on the UI thread.
 * Host-left, host-back, room-disband and error events move between the blurred cover, a player
 * restart and the finish page. onDestroy must stop the timers and handlers and leave the IM room,
 * because callbacks keep arriving afterwards.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXIMDataListener;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.DraweeSizeUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.eastlive.data.LiveEvent;
import com.cyralin.eastfirst.business.eastlive.data.model.FansContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.RoomInfo;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.DanmuContract;
import com.cyralin.eastfirst.business.eastlive.view.LiveBottomController;
import com.cyralin.eastfirst.business.eastlive.view.adapter.FansListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.adapter.PeopleListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widge.AudioFocusUtil;
import com.cyralin.eastfirst.business.eastlive.view.widge.DanmakuController;
import com.cyralin.eastfirst.business.eastlive.view.widge.DanmuAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widge.DeviceUtils;
import com.gx.dfttsdk.sdk.live.common.widget.MagicTextView;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.eastlive.view.widget.LivePlayerView;
import com.cyralin.eastfirst.business.eastlive.view.widget.ZhiboBottomView;
import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.business.live.helper.LiveTimeUtils;
import com.cyralin.eastfirst.business.live.view.activity.LiveAnchorInfoActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.business.live.view.dialog.UserInfoDialog;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.listener.CoverImageLoader;
import com.cyralin.eastfirst.business.live.view.liveplayer.LiveLoadingView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LiveUserBottomView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.video.view.widget.VideoFlowOptimiView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.SlidingLayout;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;
import com.cyralin.eastfirst.common.view.widget.LivePlayInfoExplainDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.periscopelayout.PeriscopeLayout;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.LiveUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Response;

import aym.util.json.JsonMap;
import aym.util.json.JsonUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the click listener for its own header buttons, as the danmaku view contract and as the
 * listener for the flow prompt that delays playback until the user taps it.
 */
public class RoomActivity extends BaseActivity implements View.OnClickListener,
		DanmuContract.View2, VideoFlowOptimiView.VideoFlowClickListener {

	@BindView(R.id.iv_finish)
    ImageView mIvFinish;
	@BindView(R.id.ll_bg)
	LinearLayout mLinTrumb;
	@BindView(R.id.tv_onlinepeople)
	TextView mTvOnlinepeople;
	@BindView(R.id.lv_danwu)
	ListView mLvDanwu;
	@BindView(R.id.iv_share)
	ImageView mIvShare;
	@BindView(R.id.iv_user_photo)
	ImageView ivUserPhoto;
	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.tv_fans)
	TextView tvFans;
	@BindView(R.id.app_video_endTime)
	TextView mVideoEndTime;

	@BindView(R.id.fl_room)
	RelativeLayout mContentLive;

	@BindView(R.id.lv_people_number)
	HorizontalListView lvPeopleNumber;
	@BindView(R.id.danmakuView)
	DanmakuView danmakuView;
	@BindView(R.id.llgiftcontent)
	LinearLayout llgiftcontent;

	@BindView(R.id.app_video_loading)
	LinearLayout loading;
    @BindView(R.id.progress_load)
    ProgressBar mProgress;
	@BindView(R.id.app_video_fastForward_box)
	LinearLayout mFastForwBox;
	@BindView(R.id.fastForward_box_lin)
	LinearLayout mFastForwBoxLin;
	@BindView(R.id.rl_userbottom)
	LiveUserBottomView mPlayerBottomView;
	@BindView(R.id.rl_userphoto)
	View mHeadName;
	@BindView(R.id.zhibo_bottom_view)
	protected ZhiboBottomView mZhiboBottomView;
	@BindView(R.id.live_flow)
	protected VideoFlowOptimiView mLiveFlowerView;

	/**
	 * Full-screen gift layer; it is shown for type-1 gift messages with a .gif image and hidden
	 * again by gifHandler.
	 */
	private FrameLayout flGif;
	private SimpleDraweeView ivGif;
	@BindView(R.id.relat_cover)
    RelativeLayout relat_cover;
    @BindView(R.id.image_cover)
    ImageView image_cover;
    /**
     * Plays the short pop-scale effect on gift count labels; one instance is shared by every gift
     * row.
     */
    private ScaleAnimHelper giftAnimator;

    private TranslateAnimation giftInAnim;
    private TranslateAnimation giftOutAnim;
    /**
     * Fires every 3 seconds to expire gift rows; it must be cancelled in onDestroy or it keeps
     * posting work to a finished activity.
     */
    private Timer giftTimer;

    private Context appContext;
    private RoomActivity activity;

	LivePlayInfoExplainDialog explainDialog;
    private LiveLoadingView loadingView;
    /**
     * Backing list of the chat ListView; the adapter holds this same instance, so entries are
     * added in place and only notifyDataSetChanged is called.
     */
    private ArrayList<Map<String, String>> messageList;

    private DanmuAdapter danmuAdapter;
    private DanmakuController danmakuHelper;
    private LiveBottomController zhiboController;

    /**
     * True only when both the stored preference and the intent's comment flag allow it; this
     * controls the danmaku and chat list visibility.
     */
    private boolean commentEnabled;
    /**
     * Read from preferences; gates every gift and danmaku message type as well as the viewers
     * button.
     */
    private boolean presentEnabled;
    /**
     * Gift row views available for reuse; obtainGiftView takes from here before inflating a new
     * row.
     */
    private List<View> recycledGiftViews;
    private SlidingLayout slidingLayout;

    //获取Intent中传的参数
	private String roomId;
	private String roomKey;
	private String anchorName;
	private String anchorId;
	private String streamUrl;
	private String anchorHeadPic;
	private String title;
	private int anchorSex;
    private String coverPic;
	private String liveSpanText;
	/**
	 * 0 selects the real-time player path and room events, any other value selects the recording
	 * path; it is -1 when the intent has no value.
	 */
	private int liveStatus;
	private int allCount;
	private int commentFlag;
    /**
     * Filled from room-count messages and used by openFinishPage as the fallback duration when no
     * livespan text came with a disband event.
     */
    private long liveSpanMillis;
    private int totalViewers;

    /**
     * Logged-in account id, or a value built from the clock for guests; room entry, follow and
     * share calls all send it.
     */
    private String accid;
    private String nickname;
    private String figureUrl;
    private String userLevel;
    private int userSex = 1;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
	private String playUrl;
	private String liveIntro;
	private boolean isVertical;
	/**
	 * Sent inverted to the finish page as the break-off flag; disband events, the 10-minute cover
	 * timeout and room-info checks set it before finishing.
	 */
	private boolean liveAlive = true;
    /**
     * Set while the anchor is away; it decides between showing the cover and finishing, and how
     * onResume restarts the player.
     */
    private boolean hostLeft = false;
	/**
	 * Once set, showRoomCover will not schedule or show the cover again, so a disbanded room
	 * cannot be covered over the finish page.
	 */
	private boolean roomDisbanded = false;

	/**
	 * imConnected suppresses the reconnect message once IM entry succeeded; canPlay lets onResume
	 * start playback; periscopeStarted avoids starting the heart animation twice; firstLoad makes
	 * the empty chat notice be added only once; networkError keeps repeated errors from showing
	 * the toast again.
	 */
	private boolean imConnected = false, canPlay, periscopeStarted = false, firstLoad, networkError = false;
	
    /**
     * Value sent with the follow request: 1 to follow, 0 to unfollow, chosen from isFollowing at
     * the moment of the click.
     */
    private int followFlag;
    private int followStatus = 0;
    /**
     * Limits the like request to one per screen visit; the heart animation still plays on every
     * tap.
     */
    private boolean hasLiked = false;
    private boolean isFollowing;

    private String msgContent;
    private int messageType;

    private LivePlayerView player;

    /**
     * 主播信息，点击的观众信息
     */
    private LiveVisiterInfo.VisiterInfo visitorInfo;
    private LiveVisiterInfo.VisiterInfo clickedVisitor;

    /**
     * Weak so that the running GIF animation can be stopped later without this field keeping it
     * alive.
     */
    private WeakReference<Animatable> animRef;
    private String giftImage;
    private String giftContent;
    private String giftSenderName;
    private String giftSenderHeadPic;

	private UserInfoDialog visitorDialog;
	private ListView fansListView;

    /**
     * Single slot for the latest user-enter event; if a second event arrives before message 13 is
     * handled, it replaces the first and only the latest one is shown.
     */
    private JSONObject pendingEnterUser;
    
    @Override
    public void setPresenter(DanmuContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(DanmuContract.Presenter presenter) {
    }

	/**
	 * The order matters: the content view must be set before ButterKnife.bind, the views must be
	 * bound before initViews, and initViews must run before hideLoading4, which starts playback
	 * and uses those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keep-screen-on flag is added before super.onCreate, so it is already in place when
		// the window is created.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setupOrientation();
		//添加监听
		NotifyHub.getInstance().addObserver(this);
		// Also registers with NotifyHub before binding; update handles login and network notices
		// for the whole lifetime of the activity.
		ButterKnife.bind(this);
		//设置状态栏
		AppUtils.setupPlainStatusBar(this);
		appContext=getApplicationContext();
        activity = this;
        firstLoad = true;
        canPlay = true;
        //初始化布局（加载动画，控件赋值，礼物计时）
		initViews();
		//初始化信息
        hideLoading4();
        //监听
        bindClickListeners();
		//房间信息
		initShareAndRoomInfo();
        logEnterEvent();
	}

    /**
     * Picks the layout and the orientation from the intent. An intent "vertical" value of 0 sets
     * isVertical and locks landscape with the land layout; a missing value defaults to 1 and gives
     * portrait.
     */
    private void setupOrientation() {
        Intent intent = getIntent();
        if (intent != null) {
            isVertical = intent.getIntExtra("vertical", 1) == 0;
        }

        if (isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.room_play_land_view);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.room_play_view);
        }
    }

	/**
	 * Resolves the views that ButterKnife does not bind, loads the gift slide-in and slide-out
	 * animations, starts the gift expiry timer and reads the gift and comment switches.
	 * commentEnabled is read here first and narrowed later by parseIntent.
	 */
	private void initViews() {
	    //初始化加载动画
        giftInAnim = (TranslateAnimation) AnimationUtils
                .loadAnimation(activity, R.anim.gift_in);
        giftOutAnim = (TranslateAnimation) AnimationUtils
                .loadAnimation(activity, R.anim.gift_out);
        tvFollow = (TextView) findViewById(R.id.iv_guanzhu1);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope1);
        loadingView = (LiveLoadingView) findViewById(R.id.loadingImageView);
		//礼物全屏显示
		flGif = (FrameLayout) findViewById(R.id.fl_gif);
		ivGif = (SimpleDraweeView) findViewById(R.id.iv_gif);
		giftAnimator = new ScaleAnimHelper();
		//开启礼物时间轴（判断3s移除礼物）
		startGiftTimer();
		//读取礼物和弹幕开关
		presentEnabled = NewsPreferences.getBoolean(AppUtils.getContext(), "live_present", false);
        commentEnabled = NewsPreferences.getBoolean(AppUtils.getContext(), "live_comment", false);
		//滑动返回布局
		slidingLayout=(SlidingLayout) findViewById(R.id.fl_room);
        View contentView = findViewById(R.id.main);
        slidingLayout.setTouchView(contentView);
		//当前播放时间
		tvCurrentTime = (TextView) findViewById(R.id.app_video_currentTime);
	}

    /**
     * Creates the IM client and the lists, wires the danmaku controller to its view and then
     * parses the intent. parseIntent runs last because it may start playback, and playback and IM
     * callbacks already append to messageList.
     */
    protected void hideLoading4() {
        int imPort = AppConfig.imPort;
        GXIMManager.createClient(ApiUrls.plainHttpHostUrl, imPort);
        messageList = new ArrayList<>();
        recycledGiftViews = new ArrayList<>();

        /**
		 * 弹幕控制
		 */
        danmakuHelper = new DanmakuController(this);
        danmakuHelper.setDanmakuView(danmakuView);
        parseIntent();
    }

    /**
	 * 接收intent的参数
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			roomId = intent.getStringExtra("roomid");
			roomKey = intent.getStringExtra("roomkey");
			anchorName = intent.getStringExtra("nickname");
			anchorId = intent.getStringExtra("anchorid");
			streamUrl = intent.getStringExtra("flvurl");
			anchorHeadPic = intent.getStringExtra("headpic");
			title = intent.getStringExtra("title");
			anchorSex = intent.getIntExtra("sex", 0);
            coverPic = intent.getStringExtra("coverpic");
            allCount = intent.getIntExtra("all", 0);
            commentFlag = intent.getIntExtra("commentflag", 0);
            // Example: with intent commentflag 1 and the stored preference false, comments stay
            // disabled; both must be on.
            commentEnabled = commentFlag == 1 && commentEnabled;

            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setAnchorid(anchorId);
            roomInfo.setRoomid(roomId);

            // The bottom controller needs isVertical and the room ids, so it is built only here,
            // after orientation and intent values are known.
            zhiboController = new LiveBottomController(this, mZhiboBottomView, this, roomInfo, isVertical);
            liveStatus = intent.getIntExtra("livestatus", -1);

            initLoginInfo();

            // When the update tip applies, playback waits for onClickVideoFlow; canPlay false
            // keeps onResume from starting the player early.
            if (AppUtils.shouldShowUpdateTip(this)) {
                mLiveFlowerView.setVisibility(View.VISIBLE);
                mLiveFlowerView.setVideoFlowClickListerer(this);
                canPlay = false;
            } else {
                if (AppUtils.isWithinPromptWindow(this)) {
                    MToast.showToastLive(this, liveStatus);
                }
                startPlaybackWithCheck();
            }

            ImageLoader.postLoadImageCenterCrop(this, ivUserPhoto, anchorHeadPic, R.drawable.image_user_default);
            tvUserName.setText(anchorName);
            mZhiboBottomView.updateButtons(isVertical, commentEnabled);
        }
    }

    /**
     * Logged-in users take their id, name, picture and sex from the account. Guests get ids cut
     * from the current millisecond time. Example: time "1234567890123" gives accid "67890123"
     * (last 8 digits), account name "567890123" (last 9) and nickname "0123" (last 4 of accid).
     * The start index is clamped at 0 for short strings.
     */
    private void initLoginInfo() {
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
            LoginInfo loginInfo = AccountManager.getInstance(AppUtils.getContext()).getDisplayLoginInfo(AppUtils.getContext());
            if (loginInfo != null) {
                nickname = loginInfo.getNickname();
                figureUrl = loginInfo.getFigureurl();
                userSex = loginInfo.getSex();
            }
        } else {
            userSex = 1;
            GXOnlineUser onlineUserSingleton = GXOnlineUser.getSingleton();
            userLevel = onlineUserSingleton.getLevel() + "";
            figureUrl = "";
            String time = String.valueOf(System.currentTimeMillis());
            int startIndex = time.length() - 8;
            startIndex = startIndex < 0 ? 0 : startIndex;
            accid = time.substring(startIndex);
            startIndex = time.length() - 9;
            startIndex = startIndex < 0 ? 0 : startIndex;
            String accountname = time.substring(startIndex);
            nickname = "" + accid.substring(accid.length() - 4);
            onlineUserSingleton.setAccountname(accountname);
        }
    }

	/**
	 * Reached from the flow prompt. It is the same as startPlaybackWithCheck, but for liveStatus 0
	 * it also checks the player for null before build and sets canPlay so that onResume can
	 * restart it.
	 */
	private void startPlayback() {
	    showLoading();
		if (liveStatus != 0) {
			initLivePlayer();
		} else {
            initReplayPlayer();
            enterRoomIfReady();
			if (player != null) {
				player.build();
			}
            canPlay = true;
		}
	}

    /**
     * Used on first load without the flow prompt. The recording path only registers the online
     * user, while the real-time path also enters the room and builds the player.
     */
    private void startPlaybackWithCheck() {
        showLoading();
        if (liveStatus != 0) {
            initLivePlayer();
            if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(anchorId) &&
                    !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomKey)) {
                setupOnlineUser();
            }
        } else {
            initReplayPlayer();
            enterRoomIfReady();
            player.build();
        }
    }

    /**
     * User accepted the flow prompt, so playback starts now instead of in parseIntent.
     */
    @Override
    public void onClickVideoFlow(View view) {
        ClickLogger.reportClick("", null);
        startPlayback();
    }

	/**
	 * 回放
	 */
	private void initLivePlayer() {
		// Used when liveStatus is not 0. It hides the room overlays until the player reports code
		// 333, sets the bottom menu listener and builds a player with seeking and without cache,
		// then keeps the URL for the finish page.
		hideViewsBeforePlay();
		mPlayerBottomView.setOnClickListener(bottomMenuClickListener);
        playUrl = streamUrl;
        player = new LivePlayerView(this)
                .setTitle(title)
                .setAutoPlay(true)
                .setMuted(false)
                .setShowController(true)
                .setFullscreen(true)
                .setLockEnabled(true)
                .setSeekEnabled(true)
                .setPreviewEnabled(true)
                .setCacheEnabled(false)
                .setUrl(streamUrl)
                .setLoading(true)
                .setCoverLoader(coverLoader)
                .build();
        // This path runs the player in non-live mode, which is opposite to the player built in
        // initReplayPlayer.
        player.setLive(false);
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Only four codes are handled: -10000 shows a toast only when the network is down
                // and hides the spinner, 333 restores the overlays, 334 hides the loading box and
                // progress bar, and 336 opens the finish page.
                switch (what) {
                case -10000:
                    if (!NetworkUtils.isNetworkAvailable(RoomActivity.this)) {
                        AppUtils.showToast(RoomActivity.this.getString(R.string.netword_err_msg));
                    }
                    hideLoading2();
                    break;
                case 333:
                    try {
                        showViewsOnPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 334:
                    loading.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    break;
                case 336:
                    openFinishPage();
                    break;
                default:
                    break;
                }
                // Returning false leaves the player's own handling of each info code in place.
                return false;
            }
        });
	}

	/**
	 * 初始化直播播放器，按开关隐藏弹幕和观众入口
	 */
	private void initReplayPlayer() {
        // Used when liveStatus is 0. The player is configured but not built here; callers build it
        // after enterRoomIfReady, so that room entry starts together with playback.
        String url = streamUrl;
        player = new LivePlayerView(this)
                .setTitle(title)
                .setPlayerType(2)
                .setAutoPlay(true)
                .setSeekEnabled(true)
                .setShowController(true)
                .setPreviewEnabled(true)
                .setFullscreen(true)
                .setLockEnabled(true)
                .setSeekEnabled(true)
                .setBufferingEnabled(true)
                .setCacheEnabled(false)
                .setUrl(url)
                .setCoverLoader(coverLoader);
        // Runs the player in live mode, which is the mode that receives the host-left state and
        // the restart calls from the IM events.
        player.setLive(true);
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Error or end of stream. With network, the cover may be shown for an absent
                    // host; without it, the toast appears only once until playback recovers.
                    // Either way message 11 is rescheduled so that a restart is tried 3 seconds
                    // later.
                    case -10000:
                    case 336:
                        if (NetworkUtils.isNetworkAvailable(RoomActivity.this)) {
                            showRoomCover(true);
                        } else {
                            if (player != null && !networkError) {
                                AppUtils.showToast(RoomActivity.this.getString(R.string.netword_err_msg));
                                if (liveStatus == 0) {
                                    player.showErrorState();
                                }
                            }
                        }
                        hideLoading2();
                        player.markPlaying();
                        // removeMessages before sending keeps only one pending retry, however many
                        // errors arrive in a burst.
                        if (messageHandler != null) {
                            messageHandler.removeMessages(11);
                            messageHandler.sendEmptyMessageDelayed(11, 3000);
                        }
                        break;
                    // Playback is running again: the cover is dropped and networkError is cleared,
                    // so a later failure shows its toast again.
                    case 3:
                    case 10002:
                        hideLoading2();
                        if (relat_cover.getVisibility() == View.VISIBLE) {
                            relat_cover.setVisibility(View.GONE);
                        }
                        player.markPlaying();
                        networkError = false;
                        break;
                    case 333:
                        try {
                            showPlayingUi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 334:
                        if (relat_cover.getVisibility() == View.VISIBLE) {
                            relat_cover.setVisibility(View.GONE);
                        }
                        break;
                    // Counts as recovery only when the player actually reports playing; otherwise
                    // this code is ignored.
                    case 702:
                        if (player.isPlaying()) {
                            hideLoading2();
                            if (relat_cover.getVisibility() == View.VISIBLE) {
                                relat_cover.setVisibility(View.GONE);
                            }
                            player.markPlaying();
                            networkError = false;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //观众层
        mContentLive.setVisibility(View.INVISIBLE);
        if (!commentEnabled) {
            danmakuView.setVisibility(View.INVISIBLE);
            mLvDanwu.setVisibility(View.INVISIBLE);
        }
        //是否开启观众
        if (presentEnabled) {
            tvFans.setVisibility(View.VISIBLE);
        } else {
            tvFans.setVisibility(View.GONE);
        }
        mZhiboBottomView.setOnButtonAnimClickListener(bottomButtonListener);
    }

    /**
     * Enters only when all four ids are present; with any of them empty, no room entry and
     * therefore no IM connection is attempted.
     */
    private void enterRoomIfReady() {
		if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(anchorId) 
				&& !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomKey)) {
			setupOnlineUser();
			enterRoom();
		}
	}

    /**
     * Copies the current identity into the SDK's shared user object before any room call; the name
     * and picture are set only for guests.
     */
    public void setupOnlineUser() {
        GXOnlineUser onlineUserSingleton = GXOnlineUser.getSingleton();
        onlineUserSingleton.setAccid(accid);
        onlineUserSingleton.setRoomId(roomId);
        onlineUserSingleton.setRowKey(roomKey);

        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            onlineUserSingleton.setNickname(nickname);
            onlineUserSingleton.setHeadpic(figureUrl);
        }

        onlineUserSingleton.setSex(userSex);
    }
    
    /**
     * Failure is retried after 3 seconds through pollHandler, whose handler calls enterRoom again;
     * after onDestroy pollHandler is null and the retries stop.
     */
    private void enterRoom() {
        GXLiveManager.enterRoom(accid, anchorId, roomId, roomKey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                if (pollHandler != null) {
                    pollHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }

            @Override
            public void onResponse(String response) {
                showError2(response);
            }
        });
    }
    
    /**
     * On stat 0 the server's followstatus drives the follow button and the IM room is joined. Any
     * other stat replaces the pending retry with a new one 3 seconds later, so attempts never pile
     * up.
     */
    private void showError2(String result) {
    	int stat = JsonUtil.parse(result).getInt("stat");
		if (stat == 0) {
			int followstatus = JsonUtil.parse(result).getInt("followstatus");
			if (followstatus == 0) {
				tvFollow.setVisibility(View.VISIBLE);
			} else {
			    tvFollow.setVisibility(View.GONE);
                isFollowing = true;
			}
			this.followStatus = followstatus;
			enterImRoom();
		} else {
			if (pollHandler != null) {
				pollHandler.removeMessages(0);
				pollHandler.sendEmptyMessageDelayed(0, 3000);
			}
		}
    }
    
    /**
     * Each attempt also arms message 7 for 3 seconds later as a watchdog: code 200 cancels it and
     * posts message 0, code 40001 cancels it and posts message 9, and any other code re-arms it.
     * Message 7 recreates the client and calls this method again while imConnected is false.
     */
    private void enterImRoom() {
    	if(firstLoad){
            firstLoad = false;
    		addEmptyNotice();
    	}

	    GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject jsonObject) {
                if (messageHandler != null) {
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        imConnected = true;
                        initImEvents();

                        if (messageHandler != null) {
                            messageHandler.removeMessages(7);
                            messageHandler.sendEmptyMessage(0);   //连接成功
                        }
                    } else if (code == 40001) {
                        if (messageHandler != null) {
                            messageHandler.removeMessages(7);
                            messageHandler.sendEmptyMessage(9);
                        }
                        imConnected = false;
                    } else {
                        scheduleImReconnect();
                    }
                }
            }
        });
        
        if (messageHandler != null) {
			scheduleImReconnect();
		}
    }

    /**
     * Clears imConnected before scheduling, so that message 7 actually reconnects instead of
     * skipping.
     */
    public void scheduleImReconnect() {
        if (messageHandler != null) {
            try {
                imConnected = false;
                messageHandler.removeMessages(7);
                messageHandler.sendEmptyMessageDelayed(7, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * SDK callbacks are turned into Messages for messageHandler, so that view work happens on the
     * main thread; a null handler after onDestroy drops them.
     */
    private void initImEvents() {
        GXIMManager.initEvent(new GXIMDataListener() {
            @Override
            public void onMessage(JSONObject jo) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = jo;

                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onLikeData(JSONObject jo) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = jo;

                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onClickLike(JSONObject jsonObject) {
            }

            @Override
            public void onRoomUserNum(JSONObject jo) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = jo;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onRoomUserList(JSONObject jo) {
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = jo;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onRoomUserEnter(JSONObject jo) {
                if (jo == null) {
                    return;
                }
                pendingEnterUser = jo;
                // The enter line is shown only once the chat list has at least one entry, which is
                // the empty notice added on first IM entry.
                if (!messageList.isEmpty()) {
                    Message msg = Message.obtain();
                    msg.what = 13;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onRoomUserLeave(JSONObject jo) {
            }

            @Override
            public void onRoomDisband(JSONObject jo) {
                if (jo != null) {
                    // Applies only in real-time mode and only for this room's id. The destroy flag
                    // 1 or 0 sets liveAlive, and livespan is reformatted for the finish page. The
                    // page is opened through relat_cover.post so that it runs on the UI thread.
                    if (liveStatus == 0 && jo.has("body")) {
                        JSONObject body = jo.optJSONObject("body");
                        if (body.has("roomId")) {
                            try {
                                if (roomId.equals(body.getString("roomId"))) {

                                    if (body.has("destory")
                                            && body.getString("destory").equals("1")) {
                                        liveAlive = false;
                                    } else if (body.has("destory")
                                            && body.getString("destory").equals("0")) {
                                        liveAlive = true;
                                    }

                                    hostLeft = false;
                                    liveSpanText = body.getString("livespan");
                                    int liveSpanSeconds = LiveTimeUtils.parseIntMin1(liveSpanText, false);
                                    liveSpanText = LiveTimeUtils.formatDuration(liveSpanSeconds);
                                    if (relat_cover != null) {
                                        relat_cover.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                roomDisbanded = true;
                                                openFinishPage();
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onKicked(JSONObject jo) {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                scheduleImReconnect();
            }

            @Override
            public void onDisconnectedOther() {
            }

            @Override
            public void onRoomHostLeave(JSONObject jo) {
                if (jo != null) {
                    // Same room and mode checks as disband; it marks the host absent on the
                    // activity and the player, then lets showRoomCover decide whether to cover the
                    // screen.
                    if (liveStatus == 0 && jo.has("body")) {
                        JSONObject body = jo.optJSONObject("body");
                        if (body.has("roomId")) {
                            try {
                                if (roomId.equals(body.getString("roomId"))) {
                                    hostLeft = true;
                                    if (player != null) {
                                        player.setHostLeft(true);
                                    }
                                    showRoomCover(hostLeft);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onRoomHostComeback(JSONObject jo) {
                if (jo != null) {
                    if (liveStatus == 0 && jo.has("body")) {
                        JSONObject body = jo.optJSONObject("body");
                        if (body.has("roomId")) {
                            try {
                                if (roomId.equals(body.getString("roomId"))
                                        && relat_cover != null) {
                                    relat_cover.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hostLeft) {
                                                if (player != null && !player.isPlaying()) {
                                                    showLoading();
                                                    player.restart();
                                                }
                                                canPlay = true;
                                            }
                                            if (player != null) {
                                                player.setHostLeft(false);
                                            }
                                            if (relat_cover.getVisibility() == View.VISIBLE) {
                                                relat_cover.setVisibility(View.GONE);
                                                if (!hostLeft) {
                                                    if (player != null && !player.isPlaying()) {
                                                        showLoading();
                                                        player.restart();
                                                    }
                                                    canPlay = true;
                                                }
                                            }
                                            hostLeft = false;
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onRoomHostIncome(JSONObject jsonObject) {

            }

            @Override
            public void onDeleteMsg(JSONObject jsonObject) {

            }

            @Override
            public void onAddAdmin(JSONObject jsonObject) {

            }

            @Override
            public void onRemoveAdmin(JSONObject jsonObject) {

            }

            @Override
            public void onForbidden(JSONObject jsonObject) {

            }

            @Override
            public void onCancelForbidden(JSONObject jsonObject) {

            }

            @Override
            public void onAddBlack(JSONObject jsonObject) {

            }

            @Override
            public void onRemoveBlack(JSONObject jsonObject) {

            }
        });
    }

    /**
     * Covers the screen only for an absent host, a hidden cover, a room that is not disbanded and
     * a player that is not playing. After 1.5 seconds it re-prepares the player, restores the
     * overlays, shows the blurred anchor picture and arms message 10, which finishes the page if
     * nothing changes within 10 minutes.
     */
    public void showRoomCover(boolean isHostLeft) {
        if (isHostLeft && relat_cover != null && relat_cover.getVisibility() == View.GONE && !roomDisbanded && player != null && !player.isPlaying()) {
            relat_cover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (relat_cover != null && !roomDisbanded) {
                        player.prepare();
                        player.markPlaying();
                        mContentLive.setVisibility(View.VISIBLE);
                        if (followStatus == 0) {
                            tvFollow.setVisibility(View.VISIBLE);
                        } else {
                            tvFollow.setVisibility(View.GONE);
                            isFollowing = true;
                        }
                        mIvFinish.setVisibility(View.VISIBLE);
                        if (commentEnabled) {
                            danmakuView.setVisibility(View.VISIBLE);
                            mLvDanwu.setVisibility(View.VISIBLE);
                        }
                        relat_cover.setVisibility(View.VISIBLE);
                        ImageLoader.loadBlurredImage(getApplicationContext(), image_cover, anchorHeadPic);
                        hideLoading2();
                        if (messageHandler != null) {
                            messageHandler.removeMessages(10);
                            // 10 * 60 * 1000 = 600000 ms; removeMessages first means each new
                            // cover restarts the countdown instead of adding one.
                            messageHandler.sendEmptyMessageDelayed(10, 10 * 60 * 1000);
                        }
                    }
                }
            }, 1500);
        }
    }

    /**
     * Created on the activity's main thread, so every case here may touch views. The codes are
     * private to this class and are posted by the IM callbacks, the error paths and the cover
     * logic.
     */
    Handler messageHandler = new Handler() {

		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新界面
            switch (msg.what) {
                case 2:     // 弹幕和公屏消息
                    handleChatMessage(msg);
                    break;
                case 4:
                    handleRoomNum(msg);
                    break;
                case 5:
                    handleUserListMessage(msg);
                    break;
                case 6:
                    if (peopleAdapter != null) {
                        peopleAdapter.notifyDataSetChanged();
                    }
                    break;
                // Reconnect watchdog from scheduleImReconnect; it does nothing once a previous
                // attempt has connected.
                case 7:
                    if (!imConnected) {
                        int imPort = AppConfig.imPort;
                        if (messageHandler != null) {
                            GXIMManager.createClient(ApiUrls.plainHttpHostUrl, imPort);
                            enterImRoom();
                        }
                    }
                    break;
                // IM entry rejected with code 40001: it finishes as a live break when the host is
                // present, otherwise it tries the cover.
                case 9:
                    if (!hostLeft) {
                        liveAlive = true;
                        openFinishPage();
                    } else {
                        showRoomCover(hostLeft);
                    }
                    break;
                case 10:
                    liveAlive = false;
                    openFinishPage();
                    break;
                // Retry posted 3 seconds after an error; networkError is set so that a further
                // failure skips the toast, and the spinner is shown only when the cover is not
                // already visible.
                case 11:
                    if (player != null && !player.isPlaying()) {
                        networkError = true;
                        if (relat_cover != null && relat_cover.getVisibility() != View.VISIBLE) {
                            showLoading();
                        }
                        player.restart();
                    }
                    break;
                case 0:
                    addConnectedNotice();
                    addEnterMessage();
                    break;
                case 13:
                    addPendingEnter();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Reads body.userList and, after removing the anchor's own entry, shows the list only when
     * someone is left; an empty list leaves the previous viewers on screen.
     */
    private void handleUserListMessage(Message msg) {
        String messageStr = String.valueOf((JSONObject) msg.obj);
        List<JsonMap<String, Object>> riceList = JsonUtil.extractList(messageStr, "body", "userList");
        if (riceList != null) {
            if (riceList.size() > 0) {
                removeSelfFromList(riceList);
            }
            if (riceList.size() > 0) {
                showPeopleList(riceList);
            }
        }
    }

    private PeopleListAdapter peopleAdapter;

    /**
     * 去除主播信息
     */
    private void removeSelfFromList(List<JsonMap<String, Object>> riceList) {
        // Removes at most one entry, the first whose uid equals anchorId; the loop stops right
        // after removal, so the fixed size never indexes past the end.
        int size = riceList.size();
        for (int i = 0; i < size; i++) {
            JsonMap<String, Object> jMap = riceList.get(i);
            String uid = jMap.getString("uid");
            if (uid.equals(anchorId)) {
                riceList.remove(i);
                break;
            }
        }
    }

    /**
     * relat_cover is nulled in onDestroy, so a null value here means that the screen is gone and
     * the list is not touched. The adapter is created once and refilled afterwards.
     */
    private void showPeopleList(List<JsonMap<String, Object>> riceList) {
        if (relat_cover != null) {
            if (peopleAdapter == null) {
                peopleAdapter = new PeopleListAdapter(appContext, riceList);
                lvPeopleNumber.setAdapter(peopleAdapter);
            } else {
                peopleAdapter.setData(riceList);
            }
        }
    }

    /**
     * cnt updates the online label at once; all and livespan are only stored for the finish page.
     */
    private void handleRoomNum(Message msg) {
        JSONObject jo = (JSONObject) msg.obj;
        JSONObject body = jo.optJSONObject("body");
        String cnt = body.optString("cnt");     // 在线人数
        String all = body.optString("all"); // 总观看次数
        String livespan = body.optString("livespan"); // 直播时长
        if (mTvOnlinepeople != null) {
			int onlineNum = LiveTimeUtils.parseIntMin2(cnt);
			mTvOnlinepeople.setText(onlineNum + "");
        }

		totalViewers = LiveTimeUtils.parseIntMin2(all);
		liveSpanMillis = LiveTimeUtils.parseIntMin1(livespan, false);
    }

    /**
     * Type 1 is a full-screen GIF gift plus a gift row, 2 a danmaku comment, 3 a gift row, 4 a
     * chat line, and 5 replaces the intro text. Types 1 to 3 are dropped when gifts are switched
     * off; other types are ignored.
     */
    private void handleChatMessage(Message msg) {
        Map<String, String> map = new HashMap<>();
        String msgStr = String.valueOf((JSONObject) msg.obj);
        JsonMap<String, Object> body = JsonUtil.extract(msgStr, "body");
        msgContent = body.getString("msg");
        // These fields are overwritten with the sender's values on every message; addShopMessage
        // later reads them as the gift sender's name and level.
        nickname = body.getString("nn");
        userLevel = body.getString("lv");
        messageType = body.getInt("type");
        if (messageType == 1) {
            if (presentEnabled) {
                JsonMap<String, Object> msgJo = body.getMap("msg");
                String item_gif_img = msgJo.getString("item_gif_img");
                int item_gif_duration = msgJo.getInt("item_gif_duration");
                // The GIF duration travels on the view's tag until imageLoadListener reads it to
                // schedule hiding; only images ending in .gif are shown.
                flGif.setTag(item_gif_duration);
                if (item_gif_img.endsWith(".gif")) {
                    flGif.setVisibility(View.VISIBLE);
                    ImageLoader.loadFrescoImage(ivGif, item_gif_img, imageLoadListener);
                }
                handleGiftMessage(body);
            }

        } else if (messageType == 2) {
            if (presentEnabled) {
                JsonMap<String, Object> msgJo = body.getMap("msg");
                String content = msgJo.getString("content");
                String headpic = body.getString("headpic");
                List<LiveEvent> comments = new ArrayList<>();
                LiveEvent comment = new LiveEvent(0L, 3, "Comment", headpic, content);
                comments.add(comment);
                // The list holds a single comment, so shuffling leaves it as it is.
                Collections.shuffle(comments);
                danmakuHelper.addComments(comments);
            }

        } else if (messageType == 3) {
            if (presentEnabled) {
                handleGiftMessage(body);
            }
        } else if (messageType == 4) {
            map.put("type", String.valueOf(messageType));
            map.put("content", msgContent);
            map.put("username", nickname);
            map.put("level", userLevel);
            LiveTimeUtils.removeLeadingItems(messageList, 100, 50);
            messageList.add(map);
            refreshDanmaku(messageList);
        } else if (messageType == 5) {
            liveIntro = msgContent;
        }
    }

    /**
     * A row key joins the sender uid and shop id, for example "42_7", so repeated sends of the
     * same item by the same user update one row. Messages missing either id show no row and no
     * chat line; continuitynum defaults to 1.
     */
    private void handleGiftMessage(JsonMap<String, Object> body) {
        JsonMap<String, Object> msg = body.getMap("msg");
        giftImage = msg.getString("item_img");
        giftContent = msg.getString("item_info");

        int continuitynum = msg.getIntOrDefault("continuitynum", 1);
        giftSenderHeadPic = body.getString("headpic");
        giftSenderName = body.getString("nn");
        String uid = body.getString("uid");
        String shop_id = msg.getString("shop_id");

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(shop_id)) {
            showGift(String.format("%s_%s", uid, shop_id), continuitynum);
            addShopMessage();
        }
    }

    /**
     * Adds a type-5 chat entry with the gift text, using the name and level left by the latest
     * handleChatMessage call.
     */
    private void addShopMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("content", giftContent);
        map.put("username", nickname);
        map.put("level", userLevel);
        LiveTimeUtils.removeLeadingItems(messageList, 100, 50);
        messageList.add(map);
        refreshDanmaku(messageList);
    }

    /**
     * Added on message 0 after a successful IM entry; it also tells the bottom controller that the
     * live state has started.
     */
    private void addConnectedNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", "弹幕连接成功！");
        map.put("type", "1");
        messageList.add(map);
        refreshDanmaku(messageList);
        zhiboController.setLiveStarted(true);
    }

    private void addEmptyNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", "");
        map.put("type", "1");
        messageList.add(map);
        refreshDanmaku(messageList);
    }

    /**
     * Announces the local user with type 6, taking the name and level from the SDK user object
     * filled by setupOnlineUser.
     */
    private void addEnterMessage() {
        Map<String, String> map = new HashMap<>();
        GXOnlineUser singleton = GXOnlineUser.getSingleton();
        String nickname = singleton.getNickname();
        String level = singleton.getLevel() + "";
        map.put("type", "6");
        map.put("username", nickname);
        map.put("level", level);
        LiveTimeUtils.removeLeadingItems(messageList, 100, 50);
        messageList.add(map);
        refreshDanmaku(messageList);
    }

    /**
     * Shows the stored enter event once and clears it, so a repeated message 13 without a new
     * event does nothing.
     */
    private void addPendingEnter() {
        if (pendingEnterUser != null) {
            JsonMap<String, Object> jo = JsonUtil.extract(String.valueOf(pendingEnterUser), "body");
            Map<String, String> map = new HashMap<>();
            String nickname = jo.getString("nn");
            String level = jo.getString("lv");
            map.put("type", "6");
            map.put("username", nickname);
            map.put("level", level);
            LiveTimeUtils.removeLeadingItems(messageList, 100, 50);
            messageList.add(map);
            refreshDanmaku(messageList);
            pendingEnterUser = null;
        }
    }

    /**
     * Opens the summary page and finishes this one. Recording mode passes the played position and
     * the intent viewer count, raised to at least 1; real-time mode passes the disband livespan
     * text, or else the stored livespan. The "liveStatus" extra carries followStatus, while
     * "status" carries the mode.
     */
    private void openFinishPage() {
        Intent intent = new Intent(this, LiveFinishActivity.class);
        intent.putExtra("anchorUrl", anchorHeadPic);
        intent.putExtra("anchorName", anchorName);
        intent.putExtra("anchorSign", title);
        intent.putExtra("anchorSex", anchorSex);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("liveStatus", followStatus);
        intent.putExtra("status", liveStatus);
		if (liveStatus != 0) {
			// playPosition is in milliseconds, for example 125000 gives "00:02:05"; this format
			// always shows hours.
			intent.putExtra("duration", formatDurationWithHours(playPosition));
			if (allCount < 1)
				allCount = 1;
			totalViewers = allCount;
		} else {
			if (!TextUtils.isEmpty(liveSpanText)) {
				intent.putExtra("duration", liveSpanText);
			} else {
				if (liveSpanMillis > 0) {
					intent.putExtra("duration", LiveTimeUtils.formatDuration(liveSpanMillis));
				}
			}
        }
        intent.putExtra("nums", totalViewers);
        intent.putExtra("playUrl", playUrl);
		intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("from", liveStatus != 0 ? 2 : 1);
        intent.putExtra("liveBreakOff", !liveAlive);

        startActivity(intent);
        finish();
    }


	/**
    *刷新弹幕
    * **/
    private void refreshDanmaku(ArrayList<Map<String, String>> messageList) {
        // The first call creates the adapter over the shared list and makes the list stick to the
        // bottom and auto-scroll; later calls only notify. If the view is not ready, the next call
        // tries again.
        if (danmuAdapter == null) {
            if (activity != null && mLvDanwu != null) {
                danmuAdapter = new DanmuAdapter(activity, messageList);
                mLvDanwu.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                mLvDanwu.setStackFromBottom(true);
                mLvDanwu.setAdapter(danmuAdapter);
            }
        } else {
            danmuAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 配置监听
     */
    private void bindClickListeners() {
        mIvFinish.setOnClickListener(this);
        ivUserPhoto.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvFans.setOnClickListener(this);
    }

    /**
     * 布局中点击监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                closePage();
                break;
            case R.id.iv_guanzhu1:
                ClickLogger.reportClick("", null);
                followAnchor();
                break;
            case R.id.tv_fans:  //点击观众
                ClickLogger.reportClick("", null);
                showFansPopup();
                break;
            case R.id.iv_user_photo:
                loadVisitorInfo();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.periscope1:
                periscopeLayout.periscope();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the anchor's profile for the avatar tap; with no account id or anchor id nothing
     * happens.
     */
    private void loadVisitorInfo() {

		if(!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(anchorId)){
			GXLiveManager.getOtherUserInfo(accid, anchorId, new StringCallback() {
				@Override
				public void onError(Response call, Exception e) {
					super.onError(call, e);
				}

				@Override
				public void onResponse(String response) {
					handleVisitorInfo(response);
				}
			});
		}
    }

    /**
     * Builds the dialog data from the anchor fields already held here, plus the server's nickname,
     * intro, user flag and follow status; a follow status that cannot be parsed goes through
     * safeParseInt.
     */
    private void handleVisitorInfo(String result) {
        JsonMap<String, Object> userInfo = JsonUtil.extract(result, "userinfo");
        String nickname = userInfo.getString("nickname");
        userInfo.getString("headpic");
        String introduce = userInfo.getString("introduce");
        userInfo.getString("followcnt");
        userInfo.getString("followedcnt");
        int userflag = userInfo.getInt("userflag");
        int status2 = StringUtils.safeParseInt(userInfo.getString("followstatus"));
        visitorInfo = new LiveVisiterInfo.VisiterInfo();
        visitorInfo.setAccid(anchorId);
        visitorInfo.setHeadpic(anchorHeadPic);
        visitorInfo.setIntroduce(introduce);
        visitorInfo.setNickname(nickname);
        visitorInfo.setRoomid(roomId);
        visitorInfo.setSex(anchorSex);
        visitorInfo.setFollowstatus(status2);
        visitorInfo.setUserflag(userflag);
        showVisitorDialog(visitorInfo);
    }

    /**
     * The dialog is built once and reused; mode 2 is used when the shown profile's id equals the
     * local account, 1 for others.
     */
    private void showVisitorDialog(LiveVisiterInfo.VisiterInfo data) {
        if (visitorDialog == null) {
            UserInfoDialog.Builder builder = new UserInfoDialog.Builder(this);
            builder.setFollowListener(visitorClickListener);
            builder.setHomepageListener(visitorInfoClickListener);
            visitorDialog = builder.create();
        }

        if (data.getAccid().equals(accid)) {
            visitorDialog.show(data, 2);
        } else {
            visitorDialog.show(data, 1);
        }
        clickedVisitor = data;
    }

    /**
     * 用户信息弹窗中点击关注
     */
    private OnItemClickListener visitorClickListener = new OnItemClickListener() {

        // Follow from the profile dialog: logged-in users follow at once and the dialog shows
        // state 1; others are sent to login with request 200, where onActivityResult repeats the
        // follow.
        @Override
        public void onClick(View view, Object object) {
            ClickLogger.reportClick("", null);
            if (object instanceof LiveVisiterInfo.VisiterInfo) {
                clickedVisitor = (LiveVisiterInfo.VisiterInfo) object;
                if (AccountManager.getInstance(getApplicationContext()).isOnLine()) {
                    followAnchor();
                    if (visitorDialog != null && visitorDialog.isShowing()) {
                        visitorDialog.updateFollowState(1);
                    }

                    if (clickedVisitor.getAccid().equals(accid)) {
                        tvFollow.setVisibility(View.GONE);
                        followStatus = 1;
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(RoomActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        }
    };

    /**
     * 点击观众信息
     */
    private OnItemClickListener visitorInfoClickListener = new OnItemClickListener() {

        @Override
        public void onClick(View view, Object object) {
            if (object instanceof LiveVisiterInfo.VisiterInfo) {
                LiveVisiterInfo.VisiterInfo visiter = (LiveVisiterInfo.VisiterInfo) object;
                Intent intent = new Intent(RoomActivity.this, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", visiter.getAccid());
                startActivity(intent);
            }
        }
    };

    /**
     * Toggles following; with no network it only shows a toast and when logged out it opens login.
     * The flag is chosen before isFollowing flips: while not following it sends 1 and hides the
     * button.
     */
    private void followAnchor() {
        if (!DeviceUtils.isNetworkAvailable(activity)) {
			ToastUtil.showShort(activity, "网络开小差了");
        } else {
            if (!AccountManager.getInstance(getApplicationContext()).isOnLine()) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, 200);
            } else {
                if (isFollowing) {
                    followFlag = 0;
                } else {
                    tvFollow.setVisibility(View.GONE);
                    followFlag = 1;
                }
                isFollowing = isFollowing ? false : true;
                requestFollow();
            }
        }
    }
    
    /**
     * After the server replies, refreshFollowStatus reads the real state back, so the button
     * follows the server rather than the local toggle.
     */
    private void requestFollow() {
    	GXLiveManager.followOrcancelUser(accid, anchorId, followFlag, new StringCallback() {
    	    @Override
    	    public void onError(Response call, Exception e) {
            }

    	    @Override
    	    public void onResponse(String response) {
               onFollowResponse(response);
               refreshFollowStatus();
    	    }
        });
    }

    private void onFollowResponse(String response) {
    }

    /**
     * 点击了点赞
     */
	private void sendLike() {
		// Bottom-menu like through the HTTP API; only the first tap per visit is sent.
		periscopeLayout.periscope();
		if (!hasLiked) {
			GXLiveManager.clicklike(roomKey, null);
			hasLiked = true;
		}
	}

    /**
     * Like from the bottom view's top button, sent over IM with the same once-per-visit limit as
     * sendLike.
     */
    private void sendLikeIm() {
        periscopeLayout.periscope();
        if (!hasLiked) {
            GXIMManager.clickLike(1, new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject jsonObject) {
                }
            });
            hasLiked = true;
        }
    }
    
    // 显示礼物
    private void showGift(final String key, final int countnum) {
        // At most two gift rows are shown. A new key with two rows present evicts the row whose
        // avatar tag holds the older time; for example tags 1000 and 4000 remove child 0. An
        // existing key only refreshes its row and re-pops the count.
        View itemView = llgiftcontent.findViewWithTag(key);
        if (itemView == null) {
            if (llgiftcontent.getChildCount() == 2) {
                long time1 = (Long) ((CircleImageView) llgiftcontent.getChildAt(0).findViewById(R.id.iv_user_photo)).getTag();
                long time2 = (Long) ((CircleImageView) llgiftcontent.getChildAt(1).findViewById(R.id.iv_user_photo)).getTag();

                if (time1 > time2) {
                    removeGiftView(1);
                } else {
                    removeGiftView(0);
                }
            }

            itemView = obtainGiftView();
            itemView.setTag(key);

            final CircleImageView ivHead = (CircleImageView) itemView.findViewById(R.id.iv_user_photo);
            CircleImageView ivLogo = (CircleImageView) itemView.findViewById(R.id.ivgift);
            final MagicTextView tvNumber = (MagicTextView) itemView.findViewById(R.id.giftNum);
            // New rows show the count with an x prefix, for example 3 becomes "x3"; updated rows
            // at the else branch show the bare number.
            String giftNum = String.format("x%d", countnum);
            tvNumber.setText(giftNum);
            // This time on the avatar's tag is what both the eviction check above and the 3-second
            // timer compare against.
            ivHead.setTag(System.currentTimeMillis());
            TextView tvName = (TextView) itemView.findViewById(R.id.name);
            tvName.setText(giftSenderName);
            TextView tvInfo = (TextView) itemView.findViewById(R.id.content);
            tvInfo.setText(giftContent);
            ImageLoader.loadImageCircle(appContext, ivLogo, giftImage);
            ImageLoader.loadImageWithSize(appContext, ivHead, giftSenderHeadPic, R.drawable.image_user_default);
            llgiftcontent.addView(itemView);
            llgiftcontent.invalidate();
            itemView.startAnimation(giftInAnim);
            // giftInAnim is shared, so this listener replaces the one from any earlier row; the
            // pop plays on the label of the row added last.
            giftInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftAnimator.animateScale(tvNumber);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            CircleImageView ivHead = (CircleImageView) itemView.findViewById(R.id.iv_user_photo);
            MagicTextView tvNumber = (MagicTextView) itemView.findViewById(R.id.giftNum);
            CircleImageView ivLogo = (CircleImageView) itemView.findViewById(R.id.ivgift);
            tvNumber.setText("" + countnum);
            ivHead.setTag(System.currentTimeMillis());
            TextView tvName = (TextView) itemView.findViewById(R.id.name);
            tvName.setText(giftSenderName);
            TextView tvInfo = (TextView) itemView.findViewById(R.id.content);
            tvInfo.setText(giftContent);
            ImageLoader.loadImageCircle(appContext, ivLogo, giftImage);
            ImageLoader.loadImageWithSize(appContext, ivHead, giftSenderHeadPic, R.drawable.image_user_default);
            giftAnimator.animateScale(tvNumber);
        }
    }

    /**
     * Reuses the first pooled row if there is one, otherwise inflates a new row with wrap-content
     * size and a 10-pixel top margin.
     */
    @TargetApi(12)
    private View obtainGiftView() {
        View view = null;

        if (recycledGiftViews.size() > 0) {
            view = recycledGiftViews.get(0);
            recycledGiftViews.remove(view);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_gift, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 10;
            view.setLayoutParams(layoutParams);
            llgiftcontent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    recycledGiftViews.add(view);
                }
            });
        }
        return view;
    }

    /**
     * The index is taken now but the child is removed only when the slide-out ends; the animation
     * start is posted to the UI thread, because the gift timer calls this method.
     */
    private void removeGiftView(final int index) {

        final View childAt = llgiftcontent.getChildAt(index);
        giftOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llgiftcontent.removeViewAt(index);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
		activity.runOnUiThread(new Runnable() {
			@Override
            public void run() {
                childAt.startAnimation(giftOutAnim);
            }
        });
    }

    /**
     * Starts at once and repeats every 3000 ms on the Timer thread, while the view work is posted
     * to the UI thread. Each tick removes at most the first row whose avatar time is at least 3000
     * ms old, so an expired row stays up to about 6 seconds.
     */
    private void startGiftTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int count = llgiftcontent.getChildCount();
                        for (int i = 0; i < count; i++) {
                            CircleImageView ivHead = (CircleImageView) llgiftcontent.getChildAt(i).findViewById(R.id.iv_user_photo);
                            long time = System.currentTimeMillis();
                            if (ivHead.getTag() != null && time - (Long) ivHead.getTag() >= 3000) {
                                removeGiftView(i);
                                break;
                            }
                        }
                    }
                });
            }
        };
        giftTimer = new Timer();
        giftTimer.schedule(task, 0, 3 * 1000);
    }

    //隐藏全屏礼物动画
    private Handler gifHandler = new Handler() {
        // Hides the full-screen gift layer after the message's delay, and stops the GIF animation
        // if it is still referenced.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flGif.setVisibility(View.GONE);
            if (animRef != null && animRef.get() != null) {
                animRef.get().stop();
            }
        }
    };

    //全屏礼物加载完成后调整尺寸，播放动画并按时长隐藏
    ControllerListener imageLoadListener = new BaseControllerListener<ImageInfo>() {
        // Fresco calls this when the GIF is ready; the view is sized to the image for the current
        // orientation, the animation is started and hiding is scheduled after the tag's duration.
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            int width = imageInfo.getWidth();
            int height = imageInfo.getHeight();
            DraweeSizeUtils.adjustViewSize(ivGif, width, height, isVertical);
            if (animatable != null) {
                animRef = new WeakReference<>(animatable);
                animatable.start();
            }
            // The tag holds milliseconds from item_gif_duration; for example 4000 hides the layer
            // 4 seconds after the image loaded.
            int duration = (Integer) flGif.getTag();
            gifHandler.sendEmptyMessageDelayed(0, duration);
        }
    };
    
    /**
     * Last position read from the player in milliseconds; openFinishPage reports it as the played
     * time in recording mode.
     */
    private int playPosition;
	
    /**
     * Shows the player position and polls again every 2 seconds only while the position is still
     * negative. Since pollCount starts at 0 and is checked before the increment, at most six
     * reposts happen, for seven runs in total.
     */
    Runnable timeUpdater = new Runnable() {  //更新回放時間, 回放距离是否结束
    	@Override
    	public void run() {
    	    playPosition = (int) player.getPosition();
            mVideoEndTime.setText(formatDuration((long) playPosition));
			if (pollCount <= 5 && playPosition < 0 && pollHandler != null) {
				pollHandler.postDelayed(timeUpdater, 2000);
            }

			pollCount++;
        }
    };

    /**
     * Cover image for both player builds: the anchor's head picture, loaded blurred.
     */
    CoverImageLoader coverLoader = new CoverImageLoader() {
        @Override
        public void loadCover(ImageView imageView) {
            ImageLoader.loadBlurredImage(getApplicationContext(), imageView, anchorHeadPic);
        }
    };

    private int pollCount = 0;
    /**
     * Each message re-runs enterRoom; onDestroy clears and nulls it, which stops the retry loop
     * and the time updater.
     */
    private Handler pollHandler = new Handler() {
    	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		enterRoom();
    	}
    };

    /**
     * Gives the presenter contract the chat list view as its empty-state target.
     */
    @Override
    public ListView showEmptyState() {
        return mLvDanwu;
    }
    
    /**
     * 关闭页面
     */
    private void closePage() {
        finish();
    }

    /**
     * Recording mode pauses via pauseLive and releases audio focus; real-time mode only pauses the
     * player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (liveStatus != 0) {
            if (player != null) {
                player.pauseLive();
            }
            AudioFocusUtil.setAudioFocus(appContext, true);
        } else {
			if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Recording mode resumes and restores the time text saved in onStop. Real-time mode resumes
     * with a spinner while the host is away; otherwise it starts the player only when canPlay
     * allows it, which is false while the flow prompt is waiting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liveStatus != 0) {
            if (player != null) {
                player.resume();
            }
            AudioFocusUtil.setAudioFocus(appContext, false);
            if (!TextUtils.isEmpty(savedTime)) {
                tvCurrentTime.setText(savedTime);
			}
        } else {
			if (hostLeft) {
				if (player != null) {
                    showLoading();
                    player.resume();
                }
			} else {
                if (canPlay) {
                    showLoading();
					if (player != null) {
                        player.start();
                    }
                }
                mFastForwBox.setVisibility(View.GONE);
                mFastForwBoxLin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the current-time text, trimmed, so that onResume can put it back after the view
     * changes while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLinTrumb.setVisibility(View.VISIBLE);
        String timeTxt = tvCurrentTime.getText().toString();
        savedTime = timeTxt.trim();
    }

    /**
     * Teardown order: stop the time polling, cancel the gift timer, release the player and end the
     * enter retries before leaving the IM room. An exception along the way still leaves the room.
     * Binding again and then unbinding nulls the bound views, and nulling messageHandler makes
     * later IM callbacks drop their messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (pollHandler != null) {
                pollHandler.removeCallbacks(timeUpdater);
            }
            //定时器销毁
            giftTimer.cancel();
            if (player != null) {
                player.release();
            }
            if (pollHandler != null) {
                pollHandler.removeMessages(0);
            }

            // Callbacks from enterRoom and showViewsOnPlay check pollHandler for null, so setting
            // it to null stops them from posting again.
            pollHandler = null;

            GXIMManager.DisbandRoom(new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject jsonObject) {
                    GXIMManager.LeaveRoom();
                }
            });

            if (zhiboController != null) {
                zhiboController.release();
            }
		} catch (Exception e) {
            e.printStackTrace();
            GXIMManager.LeaveRoom();
        }
        ButterKnife.bind(this).unbind();
        relat_cover = null;
        if(messageHandler != null)
        {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler= null;
        }
        relat_cover = null;
    }
    
    /**
     * closePage already finishes the activity; the player may still consume the back press before
     * the default handling runs.
     */
    @Override
    public void onBackPressed() {
        closePage();
        if (player == null || !player.handleBackPressed())
            super.onBackPressed();
    }
    
    /**
     * Builds a share link with the room key, the account id ("0" when logged out) and the app type
     * id, and shows it with the cover picture and the anchor's head picture.
     */
    private void showShareDialog() {
		String accid4Share = "0";
		if(AccountManager.getInstance(AppUtils.getContext()).isOnLine()){
			accid4Share = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
		}

		ShareDialog2 shareDialog;
	    //根据id生成指定的dialog
		shareDialog = new ShareDialog2(this, "176");
        shareDialog.setTitle(shareTitle);
        shareDialog.setContent(anchorName + AppUtils.getString4(R.string.live_zhibo_invite));
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(LiveUrls.getLiveUrl()).append("?id=").append(roomKey)
                .append("&").append("ttaccid=").append(accid4Share)
                .append("&").append("apptypeid=").append(AppConfig.appTypeId);
		shareDialog.setUrl(urlBuilder.toString());
        shareDialog.setImageUrl(coverPic);
        shareDialog.show();
        shareDialog.setWeiboTitle(shareTitle);
        shareDialog.setPlatform(0);
        shareDialog.setIcon(anchorHeadPic);
        shareDialog.setQrCode(null);
		shareDialog.setVertical(isVertical);
		shareDialog.setSource("4");
    }

    /**
     * Prepares the share fields used by the finish page, then asks the server for room info. In
     * real-time mode a room whose status is not "0" opens the finish page as not broken off.
     */
    private void initShareAndRoomInfo() {
        String accid4Share = accid;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(LiveUrls.getLiveUrl()).append("?id=").append(roomKey)
                .append("&").append("ttaccid=").append(accid4Share)
                .append("&").append("apptypeid=").append(AppConfig.appTypeId);
        shareTitle = AppUtils.getString4(R.string.live_zhibo_msg) + title;
		shareContent = anchorName + AppUtils.getString4(R.string.live_zhibo_invite);
        shareUrl = urlBuilder.toString();

        GXLiveManager.getRoomInfo(accid, roomKey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JsonMap<String, Object> data = JsonUtil.extract(String.valueOf(response), "roomInfo");
                    liveIntro = data.getString("liveintroduce");

                    if (liveStatus == 0) {
                        String livestatus = data.getString("livestatus");
                        if (!livestatus.equals("0")) {
                            liveAlive = true;
                            openFinishPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Request 200 is the login started from a follow attempt; if the user is now logged in, the
     * follow is repeated. Every result is also passed to PayHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
			if (AccountManager.getInstance(getApplicationContext()).isOnLine()) {
                followAnchor();
                if (visitorDialog != null && visitorDialog.isShowing()) {
                    visitorDialog.updateFollowState(1);
                }

                if (clickedVisitor != null && clickedVisitor.getAccid().equals(accid)) {
                    tvFollow.setVisibility(View.GONE);
                    followStatus = 1;
                }
            }
        }

        if (PayHelper.handleActivityResult(requestCode, resultCode, data)) {
        }
    }

    /**
     * The popup is half the width and two thirds of the height of the screen when isVertical is
     * set, otherwise two thirds and half. Example: on 1920x1080 with isVertical, it is 960x720.
     */
    private void showFansPopup() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_fans, null);

        fansListView = (ListView) view.findViewById(R.id.list_fan);

        int width = 0;
        int height = 0;
        if (isVertical) {
            width = screenWidth/2;
            height = screenHeight*2/3;
        } else {
            width = screenWidth*2/3;
            height = screenHeight/2;
        }

        final PopupWindow popup = new PopupWindow(view, width, height, true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popup.showAtLocation(mLvDanwu, Gravity.CENTER, 0, 0);
        popup.setOutsideTouchable(true);

        // Any touch on the popup's content closes it; returning false still lets the list handle
        // the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                return false;
            }
        });

        loadFansList();
    }

    /**
     * Fills the popup list once the ranking arrives; fansListView must already be set by
     * showFansPopup.
     */
    public void loadFansList() {
    	GXLiveManager.getRoomContributionRank(roomId, 1, 10, new StringCallback() {
    		@Override
    	    public void onError(Response call, Exception e) {
                
    	    }

    		@Override
    	    public void onResponse(String response) {
                // Parse or adapter errors are caught and printed, and the list is left empty.
                try {
                    FansContentBean contentBean = new Gson().fromJson(response, FansContentBean.class);
                    List<FansContentBean.DataBean> dataBeanList = contentBean.getData();
                    FansListAdapter adapter = new FansListAdapter(RoomActivity.this, dataBeanList);
                    fansListView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 滑动返回屏蔽
     */
    @Override
    protected boolean supportSlideBack() {
        return false;
    }
    
    /**
     * NotifyHub events: code 0 reloads the login identity, leaves the IM room and re-registers the
     * user, then re-enters through reloadUserInfoOnLogin. Code -7 reacts to network changes.
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        super.update(arg0, arg1);
        if (arg1 != null && arg1 instanceof NotifyMsgEntity) {
            int code = ((NotifyMsgEntity) arg1).getCode();
            if (code == 0) {
                //登录聊天室
                if (zhiboController != null) {
                    zhiboController.onRefresh();
                }
                initLoginInfo();
                try {
                    GXIMManager.LeaveRoom();
                } catch (Exception e) {
                }

                reloadUserInfoOnLogin();
            } else if (code == -7) {
                // A toast is shown only for network type 2 while the player is playing.
                if (com.cyralin.common.util.device.NetworkUtils.getNetworkType(this) == 2 && player != null && player.isPlaying()) {
                    MToast.showToastLive(this, liveStatus);
                }
                // Network lost while the cover is up in real-time mode: the 10-minute finish is
                // cancelled, the player shows its network error and the cover is dropped.
                if (!NetworkUtils.isNetworkAvailable(this) && liveStatus == 0 && player != null
                        && relat_cover != null && relat_cover.getVisibility() == View.VISIBLE) {
                    if (messageHandler != null) {
                        messageHandler.removeMessages(10);
                    }

                    AppUtils.showToast(getString(R.string.netword_err_msg));
                    player.showNetworkError();
                    hostLeft = false;
                    relat_cover.setVisibility(View.GONE);
                } else if (liveStatus == 0 && player != null && relat_cover != null) {
                }
            }
        }
    }

    /**
     * Example: 3725000 ms gives 3725 seconds, so "01:02:05"; 125000 ms gives "02:05", because
     * hours are left out when they are 0.
     */
    private String formatDuration(long duration) {
		int seconds = (int) (duration / 1000);
		int ss = seconds % 60;
		int mm = seconds / 60 % 60;
		int hh = seconds / 3600;

		if (hh > 0) {
			return String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			return String.format("%02d:%02d", mm, ss);
        }
    }

    /**
     * Same split as formatDuration but always with hours, for example 125000 ms gives "00:02:05".
     */
    private String formatDurationWithHours(long duration) {
        int seconds = (int) (duration / 1000);
        int ss = seconds % 60;
        int mm = seconds / 60 % 60;
        int hh = seconds / 3600;

        return String.format("%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * After a login, updates the user on the live server with the account data; on stat 0 it
     * recreates the IM client and re-enters the room. Logged-out users get no request.
     */
    private void reloadUserInfoOnLogin() {
        //刷新
        String data = "";
        String loginname = "";
        String nickname = "";
        String headpic = "";
        int sex = 0;
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            data = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
            LoginInfo info = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(AppUtils.getContext());
            if (info != null) {
                loginname = info.getAccount();
                nickname = info.getNickname();
                sex = info.getSex();
                headpic = info.getFigureurl();
            }
            GXLiveManager.getOrUpdateUserInfo(0, data, loginname, nickname, headpic, sex, new StringCallback() {
                @Override
                public void onError(Response call, Exception e) {

                }
                @Override
                public void onResponse(String response) {
                    int stat = JsonUtil.parse(response).getInt("stat");
                    if (stat == 0) {
                        int imPort = AppConfig.imPort;
                        GXIMManager.createClient(ApiUrls.plainHttpHostUrl, imPort);
                        enterRoomIfReady();
                    }
                }
            });
        }
    }

    /**
     * Recording mode starts with every overlay hidden except the follow button, until code 333
     * calls showViewsOnPlay.
     */
    private void hideViewsBeforePlay() {
        lvPeopleNumber.setVisibility(View.INVISIBLE);
        mIvFinish.setVisibility(View.INVISIBLE);
        tvFans.setVisibility(View.INVISIBLE);
        danmakuView.setVisibility(View.INVISIBLE);
        llgiftcontent.setVisibility(View.INVISIBLE);
        mZhiboBottomView.setVisibility(View.INVISIBLE);
        mLvDanwu.setVisibility(View.INVISIBLE);
        mHeadName.setVisibility(View.INVISIBLE);
        tvFollow.setVisibility(View.VISIBLE);
    }
    
    /**
     * Restores the overlays, hides follow for the anchor's own account or else asks the server,
     * shows the intent viewer count and starts the position polling after 2 seconds, then
     * registers the visit with the room server.
     */
    private void showViewsOnPlay() {
        mHeadName.setVisibility(View.VISIBLE);
        mIvFinish.setVisibility(View.VISIBLE);
        mPlayerBottomView.setVisibility(View.VISIBLE);
        if (accid.equals(anchorId)) {
            tvFollow.setVisibility(View.GONE);
        } else {
            refreshFollowStatus();
        }

        mTvOnlinepeople.setText(allCount + "");
        if (pollHandler != null) {
            pollHandler.postDelayed(timeUpdater, 2000);
        }

        periscopeLayout.startPeriscope();
		periscopeStarted = true;
        hideLoading2();
        enterRoomAgain();
    }

    /**
     * Room registration for the recording path; unlike enterRoom, failures and responses are
     * ignored and not retried.
     */
    private void enterRoomAgain() {
		if (!TextUtils.isEmpty(accid) && !TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomKey)) {
			GXLiveManager.enterRoom(accid, anchorId, roomId, roomKey, new StringCallback() {
				@Override
				public void onError(Response call, Exception e) {
				}

				@Override
				public void onResponse(String response) {
				}
			});
		}
    }

    /**
     * Real-time overlays on first playback; the periscope animation starts only if showViewsOnPlay
     * has not started it.
     */
    private void showPlayingUi() {
        mContentLive.setVisibility(View.VISIBLE);
		if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            tvFollow.setVisibility(View.VISIBLE);
        }
        mIvFinish.setVisibility(View.VISIBLE);
        if (!periscopeStarted) {
            periscopeLayout.startPeriscope();
		}

        hideLoading2();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading2() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * Skipped for missing ids or for the anchor's own account. Otherwise followStatus,
     * isFollowing, the button and an open profile dialog are all set from the server's
     * followstatus, where 0 means not following.
     */
    private void refreshFollowStatus() {

		if (TextUtils.isEmpty(accid) || TextUtils.isEmpty(anchorId) || accid.equals(anchorId)) {
			return;
		}

        GXLiveManager.getOtherUserInfo(null, accid, anchorId, new StringCallback() {
            @Override
            public void onError(Response arg0, Exception arg1) {

            }
            @Override
            public void onResponse(String response) {
                JsonMap<String, Object> userInfo = JsonUtil.extract(response, "userinfo");
                String followstatusStr = userInfo.getString("followstatus");
                int status2 = StringUtils.safeParseInt(followstatusStr);
                followStatus = status2;

                if (clickedVisitor != null && visitorDialog != null && visitorDialog.isShowing()) {
                    visitorDialog.updateFollowState(status2);
                }

                if (status2 == 0) {
                    tvFollow.setVisibility(View.VISIBLE);
                    isFollowing = false;
                } else {
                    tvFollow.setVisibility(View.GONE);
                    isFollowing = true;
                }
            }
        });
    }

    /**
     * Shows the intro from room info or from type-5 messages; a destroyed activity or an already
     * open dialog is left alone.
     */
    public void showLiveExplainDialog() {
        if (!wasDestroyed()) {
            if (explainDialog == null) {
                explainDialog = new LivePlayInfoExplainDialog(this);
            }

            if (!explainDialog.isDialogShowing()) {
                explainDialog.builder()
                        .setCancleable(true)
                        .setCanceledOnTouchOutside(true)
                        .setDescribe(liveIntro, isVertical)
                        .show();
            }
        }
    }

    /**
     * Bottom view buttons: the top one sends the IM like, the info one shows the intro.
     */
    ZhiboBottomView.AnimClickListener bottomButtonListener = new ZhiboBottomView.AnimClickListener() {
        @Override
        public void onTopClicked() {
            sendLikeIm();
        }

        @Override
        public void onInfoClicked() {
            showLiveExplainDialog();
        }
    };

    
    /**
     * Recording-mode bottom menu passes an Integer action: 1 shares, 2 likes, 3 shows the intro;
     * any other value is ignored.
     */
    private OnItemClickListener bottomMenuClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View view, Object action) {
            int id = (Integer) action;
            switch (id) {
                case 1:
                    showShareDialog();
                    break;
                case 2:
                    sendLike();
                    break;
                case 3:
                    showLiveExplainDialog();
                    break;

                default:
                    break;
            }
        }
    };


    private TextView tvFollow;
    private PeriscopeLayout periscopeLayout;
    /**
     * Ends and cancels the previous pop before starting a new one, so quick repeated gifts never
     * leave two scale animations on the same label.
     */
    public class ScaleAnimHelper {

        private Animator animator = null;

        @TargetApi(11)
        public void animateScale(View view) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.end();
                animator.cancel();
            }
            // Scales from 1.3 down to 1 in 200 ms; the overshoot interpolator makes it dip briefly
            // below 1 before it settles.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animator = animatorSet;
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.start();
        }
    }

    /**
     * Current-time text captured in onStop and shown again by onResume in recording mode.
     */
    private String savedTime;
    private TextView tvCurrentTime;

    /**
     * Reports the visit only when the intent carries a LogParamsInfo; the stream URL is passed
     * without its query, plus a push parameter taken from it.
     */
    private void logEnterEvent() {
        Serializable s = getIntent().getSerializableExtra("logInfo");
        if (s != null && s instanceof LogParamsInfo) {
            LogParamsInfo logInfo = (LogParamsInfo) s;
            String wurl = StringUtils.stripQuery(streamUrl);
            DetailStatsReporter reporter = new DetailStatsReporter(AppUtils.getContext());
            String from2 = SystemInfoUtils.getPushParam(streamUrl);
            reporter.reportNewsList(AppUtils.getContext(), null, logInfo.getFrom(), wurl,
                    "zhibo", logInfo.getIndex(), logInfo.getHotnews() , logInfo.getRecommendtype(),
                    from2, logInfo.getSupTop(), logInfo.getPagNum(), logInfo.getSearchKey(), logInfo.getQuality());
        }
    }

}

/*
 * Runs the anchor's side of a live broadcast. It reads room and anchor details from the launching
 * intent and the account manager, then plays an opening animation. When that animation finishes,
 * it creates the IM client, configures and starts the RTMP push through GXLivePushManager, and
 * starts LiveRoomPresenter2. The presenter then calls back through the view interface to add chat
 * lines, audience avatars, danmaku comments and gift animations, and to update counts. Gift GIFs
 * load through Fresco, and a handler hides each one after a delay kept in the gift frame's tag.
 * When showEmptyState runs, the broadcast length and share data go to LiveFinishActivity.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.StreamPusher.sdk.SPManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.g.f_2;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXLivePushConfig;
import com.gx.dfttsdk.sdk.live.api.GXLivePushManager;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.eastlive.data.LiveEvent;
import com.cyralin.eastfirst.business.eastlive.view.adapter.PeopleListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widge.DanmakuController;
import com.cyralin.eastfirst.business.eastlive.view.widge.DanmuAdapter;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.helper.LiveTimeUtils;
import com.cyralin.eastfirst.business.live.presenter.LiveContract;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomPresenter2;
import com.cyralin.eastfirst.business.live.view.liveplayer.PublishOpenAnimView;
import com.cyralin.eastfirst.business.live.view.widget.NewSPSurfaceView;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.SlidingLayout;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LiveUrls;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import aym.util.json.JsonMap;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播发布者Activity.
 */

public class LivePublisherActivity extends BaseActivity implements View.OnClickListener,
        LiveContract.LiveContractView {
    /**
     * RTMP target taken from the room info in readIntentExtras and handed to the push config in
     * startPush; it stays null when the intent carries no room.
     */
    private String anchorPushUrl;
    /**
     * Value of the "from" extra; onCreate starts the opening animation itself only when this is
     * neither 1 nor R.id.iv_sina.
     */
    private int fromSource = 0;
    private String anchorHeadPic;
    private String accid;
    private String anchorNickname;
    private String anchorIntro;
    private String anchorRoomTitle;
    private int anchorSex;
    private String roomId;
    private String roomKey;
    private String coverPicUrl;
    /**
     * Filled by computeDuration just before it is sent to the finish screen.
     */
    private String durationText = "";
    private SPManager.VideoResolution videoResolution = SPManager.VideoResolution.VIDEO_RESOLUTION_540P;
    /**
     * Passed to the push config in startPush; switchCamera rewrites it after each switch attempt.
     */
    private int cameraId = 1;
    private int encoderMode = 1;
    private int frameRate = 15;
    /**
     * Bitrates in bits per second; startPush uses index 1, 819200, which is 800 × 1024.
     */
    private Integer[] videoBitrates = {512000, 819200, 1024000, 1228800, 1536000};
    /**
     * Sample rates in Hz; startPush uses index 0, 44100.
     */
    private Integer[] audioSampleRates = {44100, 16000, 8000};
    /**
     * Starts false, and startPush calls toggleBeauty once, so beauty is switched on as soon as
     * pushing begins.
     */
    private boolean beautyEnabled;
    private ArrayList<Map<String, String>> danmuList;
    private int onlineCount = 1;
    /**
     * viewerCount and durationMillis are set by showCountdown and read when the finish screen is
     * launched.
     */
    private int viewerCount = 1;
    private long durationMillis;
    /**
     * Set in readIntentExtras and set again when the opening animation finishes; computeDuration
     * measures from it when no duration was reported.
     */
    private long startTimeMillis;
    /**
     * Ends up holding the result of startPushStream in startPush; onResume restarts the stream
     * only while it is true.
     */
    private boolean pushing = false;
    private LinearLayout giftContainer;
    private SimpleDraweeView giftImageView;
    private View finishView;
    private ImageView beautyIcon;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Guards showEmptyState so the finish screen is launched at most once; the animation listener
     * also skips starting the broadcast while it is set.
     */
    private boolean finishing;
    /**
     * Becomes true when the opening animation finishes; until then back presses do nothing.
     */
    private boolean animReady;
    /**
     * True when the "vertical" extra is 0; this selects the landscape layout and the half-width
     * chat list.
     */
    private boolean vertical;
    private LiveRoomPresenter2 presenter;
    /**
     * Weak reference to the running gift animation, so the hide message can stop it without
     * keeping it alive.
     */
    private WeakReference<Animatable> animatableRef;
    private String imHost;
    private SlidingLayout slidingLayout;
    private PublishOpenAnimView openAnimView;
    private NewSPSurfaceView surfaceView;
    private TextView userNameView;
    private ImageView userPhotoView;
    private ListView danmuListView;
    private TextView onlineCountView;
    private HorizontalListView peopleListView;
    private FrameLayout giftFrame;
    private DanmakuController danmakuController;
    private DanmakuView danmakuView;
    private DanmuAdapter danmuAdapter;
    private PeopleListAdapter peopleAdapter;
    /**
     * Set to this in initPresenter and used as the context for the chat adapter and the share
     * dialog.
     */
    private LivePublisherActivity selfActivity;
    private ImageView danmuButton;
    private ImageView danmuButton2;
    private ImageView shareButton;
    private ImageView infoExplainButton;
    private View fansButton;
    private View danmuDivider;
    private View coverView;
    /**
     * Acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private AnchorRoomInfo anchorRoomInfo;

    // Hides the gift animation after the delay stored in the gift frame's tag
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 0 is ever posted. applyFinalImage clears any pending one before posting
            // again, so a new gift restarts the hide timer instead of being cut short by the old
            // one.
            giftFrame.setVisibility(View.GONE);
            if (animatableRef != null && animatableRef.get() != null) {
                animatableRef.get().stop();
            }
        }
    };

    @Override
    public void setPresenter(LiveContract.LiveContractPresenter presenter) {
        attachPresenter(presenter);
    }

    private PublishOpenAnimView.OnAnimListener animListener = new PublishOpenAnimView.OnAnimListener() {

        @Override
        public void onFinished() {
            // Set even when finishing, so a back press still reaches the rank dialog.
            animReady = true;
            if (!finishing) {
                // Resetting the start time here makes the fallback duration count from the moment
                // the stream starts, not from activity creation.
                startTimeMillis = System.currentTimeMillis();
                surfaceView.setVisibility(View.VISIBLE);
                slidingLayout.setVisibility(View.VISIBLE);
                finishView.setVisibility(View.VISIBLE);

                //这个是用来im即时 聊天服务
                imHost = ApiUrls.plainHttpHostUrl;
                // The IM client is created before startPush and presenter.onStart, so the chat
                // service exists before the presenter begins listening.
                GXIMManager.createClient(imHost, AppConfig.eastLiveCode);
                startPush();
                presenter.onStart();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added to the window before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The order matters. setupOrientation sets the content view that initViews looks up.
        // initPresenter creates the presenter that readIntentExtras and initViews call.
        // readIntentExtras fills the anchor fields that initViews and initShareInfo read.
        setupOrientation();
        initPresenter();
        readIntentExtras();
        initViews();
        initShareInfo();
        initWakeLock();

        // For the two excluded sources the animation is not started here; hideLoading also starts
        // it, and that is the other path to the broadcast start.
        if (fromSource != 1
                && fromSource != R.id.iv_sina) {
            openAnimView.start();
            finishing = false;
        }
    }

    private void setupOrientation() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default of 1 means a missing extra leaves vertical false and selects the
            // portrait layout.
            vertical = intent.getIntExtra("vertical", 1) == 0;
        }

        if (!vertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_publish_live);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_publish_live_land_view);
        }
    }

    public void initViews() {
        surfaceView = (NewSPSurfaceView) findViewById(R.id.preview);
        userPhotoView = (ImageView) findViewById(R.id.iv_user_photo);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        openAnimView = (PublishOpenAnimView) findViewById(R.id.animview);
        // The listener must be in place before the animation runs, because its onFinished callback
        // starts the push.
        openAnimView.setOnAnimListener(animListener);
        // anchorHeadPic is already filled, since readIntentExtras ran before this method.
        openAnimView.setAnchorUrl(anchorHeadPic);
        danmuListView = (ListView) findViewById(R.id.lv_danwu);
        onlineCountView = (TextView) findViewById(R.id.tv_onlinepeople);
        peopleListView = (HorizontalListView) findViewById(R.id.lv_people_number);
        danmakuView = (DanmakuView) findViewById(R.id.danmakuView);
        slidingLayout = (SlidingLayout) findViewById(R.id.rl_start);
        giftFrame = (FrameLayout) findViewById(R.id.fl_gif);
        // The gift frame stays hidden until a GIF animation is ready in applyFinalImage.
        giftFrame.setVisibility(View.GONE);
        giftContainer = (LinearLayout) findViewById(R.id.llgiftcontent);
        giftImageView = (SimpleDraweeView) findViewById(R.id.iv_gif);
        danmuButton = (ImageView) findViewById(R.id.iv_danmu);
        danmuButton2 = (ImageView) findViewById(R.id.iv_danmu2);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        infoExplainButton = (ImageView) findViewById(R.id.iv_info_explain);
        fansButton = findViewById(R.id.tv_fans);
        danmuDivider = findViewById(R.id.vi_danmu);
        View allView = findViewById(R.id.rl_liveroom);

        // The sliding layout takes its touch events from the whole live room view.
        slidingLayout.setTouchView(allView);
        slidingLayout.setbAllowSlide(true);

        coverView = findViewById(R.id.relat_cover);
        finishView = findViewById(R.id.iv_finish);
        beautyIcon = (ImageView) findViewById(R.id.iv_beauty);
        beautyIcon.setOnClickListener(this);
        findViewById(R.id.iv_switch).setOnClickListener(this);
        fansButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        danmuButton2.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
        infoExplainButton.setOnClickListener(this);
        userNameView.setText(anchorNickname);
        // The list is created here, before any presenter callback, because showExtras appends to
        // it.
        danmuList = new ArrayList<>();
        danmakuController = new DanmakuController(this);
        danmakuController.setDanmakuView(danmakuView);

        ImageLoader.postLoadImageCenterCrop(activityContext, userPhotoView, anchorHeadPic,
                R.drawable.image_user_default);
        if (vertical) {
            danmuButton.setVisibility(View.GONE);
            danmuButton2.setVisibility(View.VISIBLE);
            // In the landscape layout the chat list gets half the screen width; for example, a
            // 1920 px wide screen gives a 960 px list.
            danmuListView.getLayoutParams().width = SystemUtils.getScreenWidth(this) / 2;
        }

        presenter.bindGiftContainer(giftContainer);

        /**
         * 点击功能设置信息
         */
        presenter.refreshOptions();
    }

    public void attachPresenter(LiveContract.LiveContractPresenter presenter) {

    }

    private void initPresenter() {
        AppUtils.setupPlainStatusBar(this);
        animReady = false;
        selfActivity = this;
        // The activity is passed both as the context and as the view that receives the presenter's
        // callbacks.
        presenter = new LiveRoomPresenter2(this, this);

        presenter.loadRoomData();
    }

    @Override
    public void setButtonsEnabled(boolean danmu, boolean share) {
        // Only hides views; passing true leaves their current visibility unchanged.
        if (!danmu) {
            danmuButton.setVisibility(View.GONE);
            danmakuView.setVisibility(View.INVISIBLE);
            danmuListView.setVisibility(View.INVISIBLE);
            danmuButton2.setVisibility(View.INVISIBLE);
        }

        if (!share) {
            fansButton.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String cover = intent.getStringExtra("coverpic");
            // An empty or missing cover leaves coverPicUrl unset, and that value later becomes the
            // share image.
            if (!TextUtils.isEmpty(cover)) {
                coverPicUrl = cover;
            }

            fromSource = intent.getIntExtra("from", 0);
            // Without a serialized room, the push URL, room id, key and title all stay null.
            anchorRoomInfo = (AnchorRoomInfo) intent.getSerializableExtra("room");
            if (anchorRoomInfo != null) {
                anchorPushUrl = anchorRoomInfo.getPushurl();
                roomId = anchorRoomInfo.getRoomId();
                roomKey = anchorRoomInfo.getRoomkey();
                anchorRoomTitle = anchorRoomInfo.getRoomTitle();
            }

            LiveCenterInfo info = AccountManager.getInstance(getApplicationContext())
                    .getAnchorInfo();
            if (info != null) {
                LiveUserInfo anchorInfo = info.getUserinfo();
                anchorHeadPic = anchorInfo.getHeadpic();
                accid = anchorInfo.getAccid();
                anchorIntro = anchorInfo.getIntroduce();
                // If the sex field does not parse, anchorSex keeps its default of 0.
                try {
                    anchorSex = Integer.parseInt(anchorInfo.getSex());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                anchorNickname = anchorInfo.getNickname();
            }
            // The presenter receives the ids even when some of them are null.
            presenter.setRoomInfo(accid, roomId, roomKey);
            startTimeMillis = System.currentTimeMillis();
        }
    }

    private void initWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A screen-bright wake lock is created here but held only between onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
    }

    /**
     * 开始发布
     */
    private void startPush() {
        String rtmpUrl = anchorPushUrl;

        GXLivePushConfig config = GXLivePushManager.getConfig();
        // 请设置业务分配的appId和authKey
        config.setAppIdAndAuthKey("", "");
        // 设置推流显示的SurfaceView
        config.setSurfaceView(surfaceView);
        // 设置摄像头
        config.setCameraId(cameraId);
        // 设置编码模式
        config.setEncoderMode(encoderMode);
        // 是否打开声音
        config.setHasAudio(true);
        // 是否打开视频
        config.setHasVideo(true);
        // 设置推流地址
        config.setRtmpUrl(rtmpUrl);

        // Index 1 of videoBitrates, 819200 bps.
        config.setVideoBitrate(videoBitrates[1]);

        config.setAudioSampleRate(audioSampleRates[0]);

        // 初始化推流设置
        GXLivePushManager.init(this, config);

        pushing = true;

        // Because pushing was just set to true, the left operand is false, so pushing becomes
        // exactly the boolean returned by startPushStream.
        pushing = (!pushing) || GXLivePushManager.startPushStream();

        startRoomSession();
        // With beautyEnabled initially false, this first toggle turns beauty on and shows the open
        // icon.
        toggleBeauty(null);
    }

    private void startRoomSession() {
        // The presenter moves to its connecting state before it starts listening for push events.
        presenter.onConnecting();
        presenter.startPushListening();
    }

    @Override
    public void onClick(View v) {
        // Both danmu buttons open the comment input; the layout shows one of them depending on
        // orientation.
        switch (v.getId()) {
            case R.id.iv_danmu:
            case R.id.iv_danmu2:

                presenter.onCommentClick();
                break;
            case R.id.iv_switch:
                ClickLogger.reportClick("", null);
                switchCamera();
                break;
            case R.id.iv_beauty:
                ClickLogger.reportClick("", null);

                toggleBeauty(v);
                break;
            case R.id.iv_info_explain:
                presenter.showExplainDialog();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.tv_fans:
                presenter.showFansPopup(danmuListView, roomId);
                break;
            case R.id.iv_finish:
                ClickLogger.reportClick("", null);
                presenter.showRankDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        presenter.onResume();
        // onIdle and the delayed hint run on every resume. The stream is restarted only if the
        // earlier start reported success.
        presenter.onIdle();
        presenter.showDelayedHint();
        if (pushing) {
            GXLivePushManager.startPushStream();
        }
    }

    @Override
    public void hideLoading() {
        openAnimView.start();
    }

    @Override
    public void refreshView() {
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearContent() {
        coverView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing the push on stop pairs with the restart in onResume.
        presenter.pausePush();
        openAnimView.hideIfFinished();
    }

    @Override
    public void showExtras(Map<String, String> data) {
        danmuList.add(data);
        // LiveTimeUtils keeps the chat list bounded before the list is redisplayed.
        LiveTimeUtils.removeLeadingItems(danmuList, 100, 50);
        showDanmuList(danmuList);
    }

    private void showDanmuList(ArrayList<Map<String, String>> danmuList) {

        // The adapter is built on the first message; later calls only notify it that the data
        // changed.
        if (danmuAdapter == null) {
            danmuAdapter = new DanmuAdapter(selfActivity, danmuList);
            // Always-scroll transcript mode with stack-from-bottom keeps the newest chat line
            // visible at the bottom.
            danmuListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            danmuListView.setStackFromBottom(true);
            danmuListView.setAdapter(danmuAdapter);
        } else {
            danmuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showStatus(int number) {
        if (onlineCountView != null) {
            onlineCountView.setText(number + "");
        }
        onlineCount = number;
    }

    @Override
    public void showInfoItems(List<JsonMap<String, Object>> items) {

        // The first call creates and attaches the adapter; later calls hand the new items to the
        // existing one.
        if (peopleAdapter == null) {
            peopleAdapter = new PeopleListAdapter(activityContext, items);
            peopleListView.setAdapter(peopleAdapter);
        } else {
            peopleAdapter.setData(items);
        }
    }

    @Override
    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. Before the animation is ready it does nothing,
        // and afterwards it opens the rank dialog.
        if (animReady) {
            presenter.showRankDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any pending gift-hide message so it cannot touch the views after destruction.
        animHandler.removeMessages(0);
        finishing = false;
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showCountdown(int viewers, long duration) {
        viewerCount = viewers;
        durationMillis = duration;
    }

    @Override
    public void showEmptyState() {
        // The flag together with isFinishing ensures the summary screen is started once, even if
        // this is called repeatedly.
        if (!finishing && !isFinishing()) {
            finishing = true;
            // Runs first because durationText is one of the extras below.
            computeDuration();
            Intent intent = new Intent(this, LiveFinishActivity.class);
            intent.putExtra("anchorUrl", anchorHeadPic);
            intent.putExtra("anchorName", anchorNickname);
            intent.putExtra("anchorSign", anchorRoomTitle);
            intent.putExtra("anchorSex", anchorSex);
            intent.putExtra("anchorId", accid);
            intent.putExtra("from", 0);
            intent.putExtra("nums", viewerCount);
            intent.putExtra("duration", durationText);
            intent.putExtra("liveStatus", 0);
            intent.putExtra("playUrl", "");
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("shareUrl", shareUrl);

            startActivity(intent);
            finish();
        }
    }


    private void computeDuration() {
        durationText = "";
        // Example: if showCountdown never reported a duration, starting at 10:00:00.000 and ending
        // at 10:05:00.000 gives 300000 ms for formatDuration.
        if (durationMillis <= 0) {
            durationMillis = System.currentTimeMillis() - startTimeMillis;
        }

        durationText = LiveTimeUtils.formatDuration(durationMillis);
    }


    private void switchCamera() {
        // cameraId is reset to 1 on each call, so a successful switch always stores 0 and a failed
        // one stores 1.
        cameraId = 1;
        if (GXLivePushManager.switchCamera()) {
            cameraId = cameraId != 0 ? 0 : 1;
        }
    }

    private void toggleBeauty(View v) {
        // The icon is set to match the state just applied; the flag flips only after the SDK call.
        if (beautyEnabled) {
            //不开启美颜
            GXLivePushManager.beauty(0);
            beautyIcon.setImageResource(R.drawable.img_beauty);
        } else {
            //开启美颜
            GXLivePushManager.beauty(1);
            beautyIcon.setImageResource(R.drawable.img_beauty_open);
        }
        beautyEnabled = !beautyEnabled;
    }


    @Override
    public void hideLoading4() {

    }

    private void showShareDialog() {
        ShareDialog2 dialog = new ShareDialog2(selfActivity, "176");
        dialog.setTitle(shareTitle);
        dialog.setContent(shareContent);
        dialog.setUrl(shareUrl);
        dialog.setImageUrl(coverPicUrl);
        dialog.show();
        dialog.setSubTitle(shareTitle);
        dialog.setShareType(2);
        dialog.setIconUrl(anchorHeadPic);
        dialog.setCallback(null);
        dialog.setLandscape(vertical);
        dialog.setFrom("4");

    }

    private void initShareInfo() {
        String anchorId = accid;
        String nickname = anchorNickname;
        StringBuilder sb = new StringBuilder();
        // The share link is the live page URL with the room key, the anchor accid and the app type
        // id as query parameters.
        sb.append(LiveUrls.getLiveUrl()).append("?id=").append(roomKey)
                .append("&")
                .append("ttaccid=").append(anchorId).append("&")
                .append("apptypeid=").append(AppConfig.appTypeId);
        // Title is a localized prefix followed by the room title; content is the nickname followed
        // by a localized invitation.
        shareTitle = AppUtils.getString4(R.string.live_zhibo_msg) + anchorRoomTitle;
        shareContent = nickname + AppUtils.getString4(
                R.string.live_zhibo_invite);
        shareUrl = sb.toString();
    }


    @Override
    public void showRoomList(List<LiveEvent> events) {
        danmakuController.addComments(events);
    }

    @Override
    public void showMessage(String url, int cnt) {
        // Only URLs ending in ".gif" are shown; any other gift URL is ignored.
        if (url.endsWith(".gif")) {

            SimpleDraweeView iv = giftImageView;
            // The count is stored in the frame's tag and read back in applyFinalImage as the hide
            // delay in milliseconds.
            giftFrame.setTag(cnt);
            ImageLoader.loadFrescoImage(iv, url, frescoListener);
        }
    }

    @Override
    public void showRetry() {
        openAnimView.show();
    }

    /**
     * Fresco controller listener; its final-image callback sizes and starts the gift animation.
     */
    com.facebook.drawee.c.d_2<f_2> frescoListener =
            new com.facebook.drawee.c.c_2<f_2>() {
                @Override
                public void onFinalImageSet(String id,
                                            f_2 imageInfo, Animatable animatable) {
                    applyFinalImage(id, imageInfo, animatable);
                }

                public void applyFinalImage(String id, f_2
                        imageInfo, Animatable animatable) {
                    // The values read into width and height give the gift view its aspect ratio,
                    // adjusted for orientation.
                    int width = imageInfo.a();
                    int height = imageInfo.b();
                    SystemUtils.setViewAspectRatio(giftImageView, width,
                            height, vertical);
                    // With no animatable, as for a still image, the frame stays hidden and no
                    // timer is set.
                    if (animatable != null) {
                        // Cancels the previous gift's pending hide so it cannot hide this one
                        // early.
                        animHandler.removeMessages(0);
                        giftFrame.setVisibility(View.VISIBLE);
                        animatable.start();
                        animatableRef = new WeakReference<>(animatable);

                        // The Integer tag set in showMessage is unboxed as the delay; for example,
                        // a count of 3000 hides the gift after 3 seconds.
                        int duration = (Integer) giftFrame.getTag();
                        animHandler.sendEmptyMessageDelayed(0, duration);
                    }
                }
            };
}

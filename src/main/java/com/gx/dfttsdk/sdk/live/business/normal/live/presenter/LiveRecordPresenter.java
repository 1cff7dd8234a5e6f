/*
 * Runs the anchor side of a live push stream: it sets up the stream pusher, creates or resumes a
 * room, pushes video, and handles chat, gift and like traffic until the live ends. A new live goes
 * checkRoomCover, then uploadCover, createRoom, applyRoomInfo, shareLive and finally beginLive. A
 * resumed live goes loadRoomInfo, applyRoomInfo and beginLive. setUpLive must run before either
 * path reaches beginLive, because configurePush builds the spConfig that beginLive fills with the
 * push URL. Pusher callbacks and chat events arrive as Messages on the host's handler, and
 * handleMessage switches on their what codes. finishLive stops the pusher, releases it, leaves the
 * chat room and unbinds the service, then loads the summary for the finish view.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;
import com.gx.dfttsdk.live.core_framework.util.TimeFormatter;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.online.OnlineUserHelper;
import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.ChatMsgFactory;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.NetworkMonitor;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.NetworkTipManager;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveInfoApi;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LiveRecordActivity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePushConfig;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.business.service.LiveRoomStatusServer;
import com.gx.dfttsdk.sdk.live.business.statics.StaticsReporter;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LivePlayStatus;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.common.base.EventFragment;
import com.gx.dfttsdk.sdk.live.common.base.callback.ActionListener;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.dialog.BeautySettingDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveFinishDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveUserInfoDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.ShareDialog;
import com.gx.dfttsdk.sdk.live.common.live.help.GiftAnimController;
import com.gx.dfttsdk.sdk.live.common.live.help.LiveImManager;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.live.help.danmuku.DanmuControl;
import com.gx.dfttsdk.sdk.live.common.net.LiveNetConfig;
import com.gx.dfttsdk.sdk.live.common.util.FileUploader2;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.ReportTypes;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.widget.cropimage.CropImageView;
import com.gx.dfttsdk.sdk.live.common.widget.cropimage.SelectPicDialog;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.AnimFinishCallBack;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftMessage2;
import com.gx.dfttsdk.sdk.live.common.widget.heartlayout.HeartLayout;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.Snackbar;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.SnackbarManager;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.enums.TextLayoutMode;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener.ActionCallback;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.util.NetworkState;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.gx.dfttsdk.sdk.live.global.LiveGlobalCache;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.Random;

/**
 * 主播推流直播页面的逻辑处理
 */
public class LiveRecordPresenter extends EventFragment<LiveRecordActivity> implements SelectPicDialog.PickResultListener {
    /*美颜滤镜*/
    public static SPManager.FilterType beautyFilter = SPManager.FilterType.BEAUTYG;
    /**
     * Slider value from 0 to 100; setBeautyLevel divides it by 10 before passing it to the filter,
     * so the default 70 becomes filter level 7.
     */
    private int beautyLevel = 70;//美颜等级
    /**
     * Candidate video bitrates in bits per second: 512000, 819200 and 1024000. configurePush
     * always picks index 1 (819200).
     */
    private Integer[] bitrateOptions = {512 * 1000, 800 * 1024, 1000 * 1024,};
    private int fps = 15;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private SPManager.VideoRatio videoRatio;
    private int pushHeight = 0;//推流高度
    private int pushWidth = 0;//推流宽度
    private int previewHeight = 0;//预览帧高度
    private int previewWidth = 0;//预览帧宽度
    /**
     * Starts as the configured bitrate and is later overwritten by the bitrate the pusher reports
     * under code 5310; logPushInfo divides it by 1024, so 819200 is logged as 800k.
     */
    private int videoBitrate;//视频比特率
    private int uploadSpeed = 0;//上传速度
    private int pushFps = 0;//推流帧率
    private int encodeFps = 0;//编码帧率
    private String pushUrl = null;//推流地址
    private String pullUrl = null;//拉流地址
    private String roomId = null;//房间号
    /**
     * Mirrors whether startPushStream succeeded; refreshPushState resyncs it from the pusher after
     * an error code. resumePushStream and onStopPush only restart or stop the stream when it is
     * true.
     */
    private boolean isPushing = false;
    private SPConfig spConfig;//推流参数配置信息
    private HeartLayout heartLayout;//点赞动画
    private Random random = new Random();
    private LivePlayStatus playStatus = LivePlayStatus.NONE;//直播播放状态
    private ArrayList<User> users = new ArrayList<>();
    private boolean welcomeSent = false;
    /**
     * unreadAtBase is the chat list position to scroll to for the first unread @ message. It is
     * fixed when the first such message arrives and reset to 0 when the snackbar is tapped; the
     * other two are counts shown in the snackbars.
     */
    private long unreadAtBase = 0, unreadCount = 0, unreadAtCount = 0;
    /**
     * Cleared by setUpLive and set by beginLive, so a share-before-living event only starts the
     * live when beginLive has not already run.
     */
    private boolean urlLoaded = false;
    /**
     * Elapsed live time; it is seeded from the server timestamps in loadRoomInfo and grows by 1000
     * on each timer event, then is formatted for the timer view and the finish summary.
     */
    private long liveDuration = 0;//直播时长

    private FragmentManager fragmentManager;
    private Handler messageHandler;//信息处理
    private DanmuControl danmuControl;//弹幕
    private StaticsReporter roomController;//统计上报
    private NetworkTipManager liveUiController;//网络提示
    private LiveGlobalCache globalCache;//全局缓存
    private boolean isResumed = false;
    private LiveRoomStatusServer roomStatusServer;
    private DFTTSdkLiveConfig liveConfig = DFTTSdkLiveConfig.getInstance();
    private ArrayList<Type> liveTypes = new ArrayList<>();
    /**
     * disbanded becomes true once releaseLive has disbanded the chat room and blocks every later
     * reconnect; socketConnected is set false by codes 3303 and 400000 and set true again when the
     * chat room reports a connection.
     */
    private boolean disbanded = false, socketConnected = true;
    private Handler chatHandler;
    private ArrayList<LiveChatMsg> chatMessages = new ArrayList<>();
    /**
     * Likes received but not yet animated; showNextHeart consumes one per step, and heartAnimating
     * keeps a second animation loop from starting while one is running.
     */
    private long pendingLikes = 0;
    private boolean heartAnimating = false;

    /**
     * Holds the bindService result so unbindLiveService only unbinds after a successful bind, and
     * bindLiveService binds at most once.
     */
    private boolean serviceBound = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service to hand back a LiveRoomBinder, which holds for
            // LiveRoomStatusServer bound in bindLiveService.
            LiveRoomStatusServer.LiveRoomBinder binder = (LiveRoomStatusServer.LiveRoomBinder) service;
            roomStatusServer = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            roomStatusServer = null;
        }
    };

    private LiveImManager liveHelper;//互动聊天管理类
    private LivePushConfig pushConfig;

    @Override
    protected void onCreate(LiveRecordActivity hostActivity, Bundle savedInstanceState) {
        super.onCreate(hostActivity, savedInstanceState);
        // Loads the like icons; showNextHeart picks among them at random, so an empty list would
        // make random.nextInt throw.
        liveTypes = ReportTypes.getLikeTypes(getHostActivity());//喜欢点赞按钮
        roomController = StaticsReporter.getInstance();
        liveUiController = NetworkTipManager.getInstance();
        globalCache = LiveGlobalCache.getInstance();
    }

    @Override
    public void onResume() {
        // Registration is guarded because onResume can run many times while onDestroy unregisters
        // only once.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        Logger.debug("onResume -- :" + isPushing);
        super.onResume();
        // Danmaku control only exists after setUpLive, so resumes before that skip it.
        if (!UrlUtils.isNull(danmuControl)) {
            danmuControl.restart();
        }
        logPushInfo();
        /*开始监听网络连接状态*/
        final NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
        // Network monitoring runs only while the screen is resumed; onPause stops it.
        networkMonitor.startMonitoring(getHostActivity());
        // Read by showGiftAnimation to decide whether gift animations run or stay paused.
        isResumed = true;
    }

    @Override
    protected void onPause() {
        Logger.debug("onPause -- SPManager.onPause();");
        if (!UrlUtils.isNull(danmuControl)) {
            danmuControl.pause();
        }
        super.onPause();
        final NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
        networkMonitor.stop();
        isResumed = false;
    }

    /**
     * 恢复推流
     */
    public void resumePushStream() {
        // Wakes the camera preview first; only a stream that was already live is pushed again, so
        // a screen still in the setup stage just gets its preview back.
        SPManager.onResume();
        /* 流已推出,恢复推流 */
        if (isPushing) {
            Logger.debug("onResume -- SPManager.startPushStream();");
            SPManager.startPushStream();
        }
    }

    /**
     * 停止推流
     */
    public void onStopPush() {
        // Stops the outgoing stream before pausing the preview; isPushing itself is left as it is,
        // so resumePushStream knows to restart the stream.
        if (isPushing) {
            Logger.debug("onStop --SPManager.stopPushStream();");
            SPManager.stopPushStream();
        }
        SPManager.onPause();
    }

    @Override
    public void onDestroy() {
        // Balances the conditional registration in onResume.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (!UrlUtils.isNull(danmuControl)) {
            danmuControl.release();
        }
        super.onDestroy();
    }

    /**
     * 获取房间信息并继续直播
     */
    public void loadRoomInfo() {
        /*获取推流配置信息*/
        pushConfig = getHostActivity().getPushConfig();
        //填写房间编号
        String roomKey = pushConfig.getRoomKey();
        // Looks up the existing room by the configured room key; a missing room, a room that is no
        // longer live, or a failed request all end in finishLive(true).
        LiveRoomApi.fetchLiveInfo(getHostActivity(), roomKey, new ApiCallback<ServerRoom, Live>() {
            @Override
            public void onSuccess(Live nObj, ServerRoom sObj, Response responseInfo) {
                if (UrlUtils.isNull(nObj)) {
                    finishLive(true);
                } else {
                    // Copies the server's stream and room fields into the host's Live before
                    // beginLive reads its push URL.
                    applyRoomInfo(nObj, nObj.getTitle());
                    LiveType liveType = nObj.getLiveType();
                    if (LiveType.LIVING != liveType) {
                        finishLive(true);
                    } else {
                        // Landscape rooms switch the screen orientation before the stream starts.
                        if (nObj.isLand()) {
                            getHostActivity().resetOrientation();
                        }
                        // Unparsable timestamps become 0. For example ts 5000 and createTime 2000
                        // give liveDuration 3000; a createTime later than ts is clamped to 0.
                        long currentTs = NumberUtils.parseLongOrZero(nObj.getTs());
                        long createTime = NumberUtils.parseLongOrZero(nObj.getCreateTime());
                        liveDuration = Math.max(0, currentTs - createTime);
                        beginLive();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Response responseInfo, Exception exception) {
                finishLive(true);
            }
        });
    }

    /**
     * 初始化推流
     */
    public void setUpLive() {
        /*获取推流配置信息*/
        pushConfig = getHostActivity().getPushConfig();
        // Marks the push URL as not loaded yet, so a later share-before-living event can still
        // start the live.
        urlLoaded = false;
        Live proxyObj = getHostActivity().getLiveWithTitle();
        fragmentManager = getHostActivity().obtainFragmentManager();
        // The initial status decides how the live button, beauty dialog and reconnect logic behave
        // until startPush moves it to LIVING.
        playStatus = proxyObj.getLivePlayStatus();
        heartLayout = getHostActivity().getHeartLayout();
        danmuControl = getHostActivity().getDanmuControl();
        /*绑定推流监听事件*/
        bindPushListeners();
        /*配置*/
        configurePush();
        /*状态信息*/
        SPManager.PushState state = SPManager.getPushState();
        // Push size is read only after configurePush has initialised the pusher, so it reflects
        // the 540p 16:9 setting.
        pushHeight = state.videoHeight;
        pushWidth = state.videoWidth;

        // Registers the same forwarding listeners again: every error and state code is posted to
        // messageHandler as what=code, obj=message.
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int errorCode, String message) {
                Message msg = messageHandler.obtainMessage(errorCode, message);
                msg.sendToTarget();
            }
        });
        SPManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int resultCode, String message) {
                Message msg = messageHandler.obtainMessage(resultCode, message);
                msg.sendToTarget();
            }
        });
        // Lets the host redraw its controls for the current playStatus.
        getHostActivity().refreshStatusView();

        //创建IM
        GXIMManager.createClient(LiveNetConfig.uploadBaseUrl, LiveNetConfig.uploadTimeout);
    }

    private void configurePush() {
        // Builds the whole pusher configuration and ends with SPManager.init. It runs again after
        // a new cover is picked, and each run resets the encoder, bitrate and camera settings from
        // the fields.
        spConfig = SPManager.getConfig();
        spConfig.setSurfaceView(getHostActivity().getPreviewView());//设置预览窗口
        spConfig.setCameraId(cameraId);//默认前置摄像头做推流
        spConfig.setAudioSourceMode(SPManager.AudioSourceMode.AUDIORECORD_MODE);//音频源
        // Starts in hardware encoding; handleMessage code 1101 switches both encoder and decoder
        // to mode 1 and reinitialises when the device refuses mode 0.
        spConfig.setEncoderMode(0);//0：视频硬编码模式，1：视频软编码模式
        spConfig.setDecoderMode(0);//0：视频硬解码模式，1：视频软解码模式
        spConfig.setFps(fps);//设置帧率
        //设置视频参数
        spConfig.setAutoBitrate(true);
        videoBitrate = bitrateOptions[1];
        spConfig.setVideoBitrate(videoBitrate);//设置比特率
        videoRatio = SPManager.VideoRatio.RATIO_16_9;
        spConfig.setVideoResolution(SPManager.VideoResolution.VIDEO_RESOLUTION_540P, videoRatio);
        spConfig.setHasVideo(true);//推视频
        spConfig.setHasAudio(true);//推音频
        spConfig.setAudioPlayMode(0);//音频播放模式

        /*填入APPID,AUTHKEY*/
        spConfig.setAppIdAndAuthKey(liveConfig.getWcsAppId(), liveConfig.getWcsAppkey());
        Logger.debug("WcsAppId>>" + liveConfig.getWcsAppId());
        /*推流参数配置初始化*/
        SPManager.init(getHostActivity(), spConfig);
        //设置美颜
        setBeautyLevel(beautyLevel);
    }

    /*开启推流*/
    private void startPush() {
        /*预览高度宽度*/
        previewHeight = SPManager.getPushState().previewHeight;
        previewWidth = SPManager.getPushState().previewWidth;
        /*开始推流*/
        isPushing = SPManager.startPushStream();
        if (isPushing) {
            updatePlayStatus(LivePlayStatus.LIVING);
        }
        getHostActivity().refreshStatusView();
        //礼物动画
        GiftAnimController.getInstance().createView2(getHostActivity(), getHostActivity().getLivingLayout());
        //获取用户钱包信息
        fetchUserWallet();
    }

    private void updatePlayStatus(LivePlayStatus playStatus) {
        // A null status is ignored; otherwise both the field and the host's Live model are
        // updated, so the host and this class read the same state.
        if (!UrlUtils.isNull(playStatus)) {
            this.playStatus = playStatus;
            getHostActivity().getLiveWithTitle().setLivePlayStatus(playStatus);
        }
    }

    /**
     * 绑定推流监听事件
     */
    private void bindPushListeners() {
        // All pusher callbacks arrive on pusher threads; posting them to the host's handler hands
        // them to the handler's thread, where handleMessage can touch views.
        messageHandler = getHostActivity().getMessageHandler();
        /*推流过程错误监听*/
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int errorCode, String message) {
                Message msg = messageHandler.obtainMessage(errorCode, message);
                msg.sendToTarget();
            }
        });

        /*推流状态信息监听*/
        SPManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int resultCode, String message) {
                Message msg = messageHandler.obtainMessage(resultCode, message);
                msg.sendToTarget();
            }
        });

    }

    /**
     * 设置并开始直播
     */
    public void beginLive() {
        LiveRecordActivity recordActivity = getHostActivity();
        // The host can already be gone when this runs from a network callback or an event.
        if (UrlUtils.isNull(recordActivity)) {
            return;
        }
        urlLoaded = true;
        //获取推流地址和拉流地址
        final Live model = getHostActivity().getLiveWithTitle();
        pushUrl = model.getPushStreamUrl();
        pullUrl = model.getPullStreamUrl();
        roomId = model.getId();
        Logger.debug("mPushUrl>>" + pushUrl);
        // Without a push URL nothing is pushed and the loading view stays up; urlLoaded is already
        // true, so a share event will not retry.
        if (StringUtils.isEmpty(pushUrl)) {
            return;
        }
        /*设置推流地址*/
        spConfig.setRtmpUrl(pushUrl);
        Logger.debug(spConfig);
        Logger.debug("VideoBitrate>>" + spConfig.getVideoBitrate() + "\nMaxRecordFileSize>>" + spConfig.getMaxRecordFileSize());
        /*设置推流配置信息*/
        SPManager.setConfig(spConfig);
        /*开启推流*/
        startPush();
        //绑定房间服务
        bindLiveService();
        // This is the point where a createRoom or loadRoomInfo flow clears the loading view it
        // showed.
        getHostActivity().hideLoading();
        getHostActivity().hideNavigationBar();
    }

    /*在线人数通知*/
    private void bindLiveService() {
        LiveRecordActivity recordActivity = getHostActivity();
        if (UrlUtils.isNull(recordActivity)) {
            return;
        }
        Live live = getHostActivity().getLiveWithTitle();
        /*进行记录在线用户*/
        OnlineUserHelper.fillOnlineUser(live.getRowId(), live.getRowKey(), true);
        if (!serviceBound) {
            /*修正直播时长*/
            liveDuration = Math.max(0, liveDuration);
            /*绑定服务*/
            if (!UrlUtils.isNull(recordActivity)) {
                Intent startIntent = new Intent(recordActivity, LiveRoomStatusServer.class);
                // BIND_AUTO_CREATE starts LiveRoomStatusServer if needed; serviceConnection then
                // stores the service instance.
                serviceBound = recordActivity.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
        //开始聊天室
        liveHelper = LiveImManager.getInstance();
        liveHelper.setUser(UserPrefs.getCurrentUser());
        liveHelper.setLive(live);
        chatHandler = getHostActivity().getDelayHandler();
        liveHelper.enterRoom(chatHandler);
    }

    /**
     * 推流信息处理
     *
     * @param message 推流信息
     */
    public void handleMessage(Message message) {
        // Only returns when the message itself is null; a non-null message with a null obj goes on
        // to the switch, and each case checks obj itself.
        if (UrlUtils.isNull(message) && UrlUtils.isNull(message.obj)) {
            return;
        }
        Logger.info("(handleMessage-" + message.what + ") " + message.obj);
        switch (message.what) {
            // Falls back to mode 1 for both encoder and decoder only when the error text contains
            // the exact mode-0 message; other 1101 texts are ignored.
            case 1101://不支持硬编时切换到软编
                if (!UrlUtils.isNull(message) && !UrlUtils.isNull(message.obj)) {
                    if (StringUtils.contains("encoderMode =0 error mode!", message.obj.toString())) {
                        Logger.debug("不支持硬编，自动切换到软编！");/*硬编码不兼容，切换到软编*/
                        spConfig.setEncoderMode(1);
                        spConfig.setDecoderMode(1);
                        SPManager.init(getHostActivity(), spConfig);
                    }
                }
                break;
            case 2001:
            case 2105:
            case 3302:
            case 3305: {
                /*出现错误时先停止推流*/
                SPManager.stopPushStream();
                if (!UrlUtils.isNull(message) && !UrlUtils.isNull(message.obj)) {
                    String errorResult = "(" + message.what + ") " + message.obj.toString();
                    Logger.debug("SPManager.ERROR_PUSH_INIT_FAILED|ERROR_AUTH_FAILED|ERROR_AUTHORIZING|ERROR_PUSH_DISCONN>>" + errorResult);
                    refreshPushState();
                }
                break;
            }
            case 3303:
                // Marks the chat socket as down only during a live; the next 5301 success then
                // triggers reconnectSocket.
                if (LivePlayStatus.LIVING == playStatus) {
                    socketConnected = false;
                }
                break;
            case 3347: {//推流状态
                SPManager.PushState state = SPManager.getPushState();
                Logger.debug("state.isFlashing>>" + state.isFlashing + "\nstate.isSupportFlash>>" + state.isSupportFlash);
                break;
            }
            case 4301://弱网提示
                // The tip needs both a slow network reading and a running live.
                if (NetworkState.isSlowNetwork(getHostActivity()) && playStatus == LivePlayStatus.LIVING) {
                    liveUiController.showSlowNetworkTip(getHostActivity());
                }
                break;
            case 5301://推流成功
                onStatusText("Pushstream succeed");
                if (NetworkState.is4GNetwork(getHostActivity()) && playStatus == LivePlayStatus.LIVING) {
                    liveUiController.show4GTip(getHostActivity());
                }
                // A successful push also brings the chat room back if it was marked disconnected;
                // reconnectSocket does nothing otherwise.
                reconnectSocket();
                break;
            case 5302://上传速度
                if (!UrlUtils.isNull(message) && !UrlUtils.isNull(message.obj)) {
                    // These stats arrive as strings in obj; Integer.parseInt throws on a value
                    // that is not numeric.
                    uploadSpeed = Integer.parseInt((String) message.obj);
                    logPushInfo();
                }
                break;
            case 5304://推流帧率
                if (!UrlUtils.isNull(message) && !UrlUtils.isNull(message.obj)) {
                    pushFps = Integer.parseInt((String) message.obj);
                    logPushInfo();
                }
                break;
            case 5305://编码帧率
                if (!UrlUtils.isNull(message) && !UrlUtils.isNull(message.obj)) {
                    encodeFps = Integer.parseInt((String) message.obj);
                    logPushInfo();
                }
                break;
            case 5310://视频比特率
                if (!UrlUtils.isNull(message) && !UrlUtils.isNull(message.obj)) {
                    videoBitrate = Integer.parseInt((String) message.obj);
                    logPushInfo();
                }
                break;
            case 100000: {//送礼物消息
                Object giftObj = message.obj;
                if (!UrlUtils.isNull(giftObj) && giftObj instanceof GiftMessage) {
                    GiftMessage gift = (GiftMessage) giftObj;
                    if (!UrlUtils.isNull(gift.getSenderUserInfo())) {
                        handleGiftMessage(gift);
                    }
                }
                break;
            }
            case 100001: {//收到点赞消息
                Object praiseObj = message.obj;
                if (!UrlUtils.isNull(praiseObj) && praiseObj instanceof String) {
                    // Likes add up; if no heart loop is running one starts, otherwise the running
                    // loop drains the larger count.
                    pendingLikes += NumberUtils.parseLong((String) praiseObj);
                    if (!heartAnimating) {
                        showNextHeart();
                    }
                }
                break;
            }
            case 100002: {//收到文本类消息
                Object txtObj = message.obj;
                if (!UrlUtils.isNull(txtObj) && txtObj instanceof GiftMessage) {
                    GiftMessage gift = (GiftMessage) txtObj;
                    // Text arrives as a GiftMessage and is turned into a chat line with type 4;
                    // lines that fail isValid are dropped.
                    LiveChatMsg chatMsg = ChatMsgFactory.createWithGift(getHostActivity(), gift, 4);
                    if (!UrlUtils.isNull(chatMsg) && chatMsg.isValid()) {
                        showChatMessage(false, chatMsg);
                    }
                }
                break;
            }
            case 100003: {//刷新用户计数
                Object userObj = message.obj;
                if (!UrlUtils.isNull(userObj) && userObj instanceof String) {
                    getHostActivity().updateParticipateCount((String) userObj);
                }
                break;
            }
            case 100004: {//用户列表刷新
                Object liveUserObj = message.obj;
                // The cast is unchecked; refreshUserList checks each element's type itself.
                if (!UrlUtils.isNull(liveUserObj) && liveUserObj instanceof ArrayList) {
                    ArrayList<User> liveUsers = (ArrayList<User>) liveUserObj;
                    refreshUserList(liveUsers);
                }
                break;
            }
            case 100005: {//自己发出的消息不再显示
                Object senderObj = message.obj;
                if (!UrlUtils.isNull(senderObj) && senderObj instanceof GiftMessage) {
                    GiftMessage gift = (GiftMessage) senderObj;
                    UserInfo sender = gift.getSenderUserInfo();
                    if (!UrlUtils.isNull(sender)) {
                        String senderId = sender.getUserId();
                        User currentUser = getHostActivity().getLiveUser();
                        // Own messages are skipped when the sender id contains either the anchor's
                        // id or the other platform user id (a substring test), so the anchor does
                        // not see the echo of what it sent.
                        if (!UrlUtils.isNull(currentUser) && !StringUtils.isEmpty(senderId)
                                && (StringUtils.contains(senderId, currentUser.getId())
                                || StringUtils.contains(senderId, currentUser.getOtherPlatformUserId()))) {
                            break;
                        }
                        showChatMessage(false, ChatMsgFactory.createWithGift(getHostActivity(), gift, 5));
                    }
                }
                break;
            }
            case 100006://聊天室连接成功
                socketConnected = true;
                // The welcome line is added at most once per presenter, even after the chat room
                // reconnects.
                if (!welcomeSent) {
                    showChatMessage(true, ChatMsgFactory.create(getHostActivity(), 7));
                    // welcomeSent is never cleared here, so a reconnect does not repeat the
                    // welcome line.
                    welcomeSent = true;
                }
                break;
            case 100007: {
                Object welObj = message.obj;
                if (!UrlUtils.isNull(welObj) && welObj instanceof GiftMessage) {
                    GiftMessage gift = (GiftMessage) welObj;
                    LiveChatMsg chatMsg = ChatMsgFactory.createWithGift(getHostActivity(), gift, 6);
                    // Type 6 lines are shown without the isValid check used for case 100002.
                    showChatMessage(false, chatMsg);
                }
                break;
            }
            case 100102: {//刷新用户钱包币
                Object giftCoinObj = message.obj;
                if (!UrlUtils.isNull(giftCoinObj) && giftCoinObj instanceof String) {
                    String coinValue = (String) giftCoinObj;
                    getHostActivity().updateVirtualCurrency(coinValue);
                }
                break;
            }
            // Being kicked ends the live with finishChat false, so the room status update and the
            // chat room disband in releaseLive are skipped.
            case 200000:
                Logger.warn("MESSAGE_CHAT_KICKED");
                finishLive(false);
                break;
            case 300000:
                Logger.warn("MESSAGE_ROOM_DISBAND");
                // The stream is stopped before finishLive, which stops and releases it again in
                // releaseLive.
                SPManager.stopPushStream();
                finishLive(true);
                break;
            case 400000:
                Logger.warn("MESSAGE_IM_DISCONNECTED");
                // After releaseLive has disbanded the room, a disconnect is expected and is not
                // retried.
                if (!disbanded) {
                    socketConnected = false;
                    reconnectSocket();
                }
                break;
            default:
                break;
        }
    }

    private void reconnectSocket() {
        // Rebuilds the IM client and re-enters the room only when the socket is marked down, the
        // room is not disbanded, a live model exists and the status is LIVING.
        if (!socketConnected && !disbanded) {
            Logger.info("reConnectSocket");
            Live model = getHostActivity().getLiveWithTitle();
            if (!UrlUtils.isNull(model) && LivePlayStatus.LIVING == playStatus) {
                GXIMManager.createClient(LiveNetConfig.uploadBaseUrl, LiveNetConfig.uploadTimeout);
                // Reuses the liveHelper and chatHandler set by bindLiveService, so this must not
                // run before beginLive has bound the service.
                liveHelper.enterRoom(chatHandler);
            }
        }
    }

    /**
     * 刷新推流状态
     */
    protected void refreshPushState() {
        // Reads the pusher's own view of the stream after an error, so later resume and stop calls
        // act on what the pusher reports.
        SPManager.PushState state = SPManager.getPushState();
        SPConfig config = SPManager.getConfig();
        isPushing = state.isPushing;
        cameraId = config.getCameraId();
    }

    /**
     * 解析消息
     *
     * @param giftMessage 消息内容
     */
    private void handleGiftMessage(GiftMessage giftMessage) {
        if (UrlUtils.isNull(giftMessage)) {
            return;
        }
        GiftMessageType type = giftMessage.getMessageType();
        if (UrlUtils.isNull(type)) {
            return;
        }
        // GIF gifts run the gift animation and also post a chat line (type 2); count changes only
        // animate; danmaku goes to the danmaku control; plain and @ texts become chat lines with
        // types 0 and 1.
        switch (type) {
            case GIF_SDK:
            case GIF_QM:
                Logger.debug("ANIM_TYPE_GIF>>" + giftMessage);
                showGiftAnimation(giftMessage);
                LiveChatMsg chatGifMsg = ChatMsgFactory.createWithGift(getHostActivity(), giftMessage, 2);
                showChatMessage(false, chatGifMsg);
                break;
            case LETFIN_TOPOUT_NUM_CHANGE:
                Logger.debug("ANIM_TYPE_LETFIN_TOPOUT_NUM_CHANGE>>" + giftMessage);
                showGiftAnimation(giftMessage);
                break;
            case DANMU:
                Logger.debug("ANIM_TYPE_DANMU>>" + giftMessage);
                danmuControl.addGiftMessage(giftMessage);
                break;
            case TEXT_NORMAL:
                Logger.debug("ANIM_TYPE_TXT>>" + giftMessage);
                LiveChatMsg chatTxtMsg = ChatMsgFactory.createWithGift(getHostActivity(), giftMessage, 0);
                showChatMessage(false, chatTxtMsg);
                break;
            case TEXT_NORMAL_AT:
                Logger.debug("ANIM_TYPE_TXT_AT>>" + giftMessage);
                LiveChatMsg chatAtMsg = ChatMsgFactory.createWithGift(getHostActivity(), giftMessage, 1);
                if (!UrlUtils.isNull(giftMessage)) {
                    UserInfo receiver = giftMessage.getReceiverUserInfo();
                    if (!UrlUtils.isNull(receiver)) {
                        String receiverId = receiver.getUserId();
                        User currentUser = getHostActivity().getLiveUser();
                        // scrollBottom ends up false only when the receiver id contains the
                        // anchor's id or other platform id, so a message aimed at the anchor does
                        // not force a scroll and, if the list is scrolled up, counts as an unread
                        // @.
                        boolean scrollBottom = UrlUtils.isNull(currentUser) || StringUtils.isEmpty(receiverId) || !StringUtils.contains(receiverId, currentUser.getId());
                        scrollBottom = UrlUtils.isNull(currentUser) || scrollBottom && !StringUtils.contains(receiverId, currentUser.getOtherPlatformUserId());
                        showChatMessage(scrollBottom, chatAtMsg);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Messages always go into the pending queue first. They are flushed into the host's list when
     * a scroll is forced or the list is already at the bottom; otherwise they wait and a snackbar
     * counts them.
     */
    private void showChatMessage(boolean scrollBottom, LiveChatMsg msg) {
        if (UrlUtils.isNull(msg)) {
            return;
        }
        Context context = getHostActivity();
        // The host's list size is needed for the @ scroll position below.
        ArrayList<LiveChatMsg> latestMsg = ((LiveRecordActivity) getHostActivity()).getChatMessages();
        chatMessages.add(msg);
        if (scrollBottom || getHostActivity().isChatAtBottom()) {
            /*添加准备中的聊天信息到历史文本*/
            ((LiveRecordActivity) getHostActivity()).appendChatMessages(chatMessages);
            /*清空数据*/
            chatMessages.clear();
        } else {
            int liveChatMsgType = msg.getLiveChatMsgType();
            String unreadText = null, snackTag = "";
            // Only types 0 and 1 raise a snackbar; other types wait silently in the queue until
            // the next flush.
            switch (liveChatMsgType) {
                case 0:
                    unreadCount++;
                    unreadText = StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg_unread), new String[]{"" + unreadCount});
                    snackTag = "UN_READLIVE_CHATMSG";
                    break;
                case 1:
                    unreadAtCount++;
                    if (unreadAtBase <= 0) {
                        // The message was already added to the queue, so with 10 shown messages
                        // and 1 queued the base is 10 + 1 - 2 = 9. It is set only while the base
                        // is 0 or less, so later @ messages keep the first position.
                        unreadAtBase = latestMsg.size() + chatMessages.size() - 2;
                    }
                    unreadText = StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg_unread_at), new String[]{"" + unreadAtCount});
                    snackTag = "UN_READLIVE_CHATMSG_AT";
                    break;
            }
            if (!StringUtils.isEmpty(unreadText)) {
                // Each tag gets its own snackbar with a text that shows the current count; it
                // stays until tapped and then calls onUnreadTagClicked with its tag.
                Snackbar snackbar = Snackbar.create(context).setGravity(Snackbar.Gravity.BOTTOM).setWidth(Snackbar.Width.WRAP_CONTENT).setTag(snackTag).setMargin(0, 0, 0, (int) context.getResources().getDimension(R.dimen.shds_live_living_chat_msg_margin_bottom)).setIcon(R.drawable.shds_live_ic_living_chat_msg_load_more, 110).setBackground(R.drawable.shds_live_shape_rectangle_half_round_solid_live_red).setRadius(15).setText(unreadText).setTextColor(R.color.shds_live_main_white).setTextLayout(TextLayoutMode.SINGLE_LINE_33).setAutoDismiss(true).setActionCallback(new ActionCallback() {
                    @Override
                    public void onClick(Snackbar snackbar) {
                        onUnreadTagClicked(snackbar.getTag());
                    }
                }).setDuration(Snackbar.Duration.LENGTH_INDEFINITE);
                // Shown in the live content layout under a fixed group key that SnackbarManager
                // uses for these chat notices.
                SnackbarManager.show(snackbar, getHostActivity().getLivingContentLayout(), "NOTIFY_CHATMSG_DATA_SETCHANGED");
            }
        }
    }

    private void onUnreadTagClicked(String tag) {
        /*追加聊天信息*/
        ((LiveRecordActivity) getHostActivity()).appendChatMessages(chatMessages);
        if (!StringUtils.isEmpty(tag)) {
            if (StringUtils.contains(tag, "UN_READLIVE_CHATMSG_AT")) {
                // The @ snackbar also jumps to the first unread @ position; the plain unread
                // snackbar just appends.
                getHostActivity().scrollChatToPosition(Math.max(unreadAtBase, 0));
            }
        }
        // The queue and all three counters are reset, so the next unread message starts counting
        // from 1.
        chatMessages.clear();
        unreadCount = 0;
        unreadAtCount = 0;
        unreadAtBase = 0;
    }

    /**
     * 循环显示点赞图标
     */
    private void showNextHeart() {
        // Stops the loop and clears the flag when the backlog is empty, so the next like message
        // can start a new loop.
        if (pendingLikes <= 0) {
            heartAnimating = false;
            return;
        }
        heartAnimating = true;
        //随机取一个图标
        int resId = liveTypes.get(random.nextInt(liveTypes.size())).getResId();
        heartLayout.addHeart(resId);
        pendingLikes--;
        // One heart every 400 ms; a backlog of 3 likes shows hearts at 0, 400 and 800 ms, and the
        // check at 1200 ms stops the loop.
        heartLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNextHeart();
            }
        }, 400);
    }


    /**
     * 显示礼物动画
     *
     * @param giftMessage 礼物消息内容
     */
    private void showGiftAnimation(GiftMessage giftMessage) {
        // Animations follow the screen state: they run while resumed and are held while paused,
        // which is checked again before each gift.
        if (isResumed) {
            GiftAnimController.getInstance().resumeAnimations();
        } else {
            GiftAnimController.getInstance().pauseAnimations();
        }
        GiftAnimController.getInstance().showGift(getHostActivity(), giftMessage, new AnimFinishCallBack() {
            @Override
            public void onFinish(GiftMessage2 giftMessage) {
                Logger.debug("gift>>" + giftMessage);
            }
        });
    }

    private void refreshUserList(ArrayList liveUsers) {
        // The list is rebuilt from scratch on every update; with a null input it is cleared and
        // the host is not told.
        users.clear();
        if (!UrlUtils.isNull(liveUsers)) {
            // At most the first 40 entries are scanned; with 55 users only 40 are examined, and
            // the anchor itself is dropped by the id check, so the host gets at most 40 users.
            int maxSize = NumberUtils.min(new int[]{40, liveUsers.size()});
            for (int i = 0; i < maxSize; i++) {
                Object object = liveUsers.get(i);
                if (!(object instanceof User)) {
                    continue;
                }
                if (UrlUtils.isNull(object)) {
                    continue;
                }
                User user = (User) object;
                // The anchor's own entry is skipped when its id contains the stored current user
                // id.
                if (StringUtils.contains(user.getId(), UserPrefs.getCurrentUserId(getHostActivity()))) {
                    continue;
                }
                users.add(user);
            }
            ((LiveRecordActivity) getHostActivity()).updateParticipantList(users);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        SPManager.switchCamera();
        // Toggles between 1 (front camera) and 0 (back camera) to track what the pusher does, so
        // configurePush reuses the current camera.
        cameraId = cameraId == 1 ? 0 : 1;
    }

    /**
     * 分享平台选择并更新状态，只能选中一个平台
     *
     * @param platform 分享平台
     */
    public void updateShareState(DFTTSdkSharePlatform platform) {
        Live live = getHostActivity().getLiveWithTitle();
        // The chosen platform is toggled and the other four flags are cleared, so at most one of
        // the five is left on, and choosing the same platform again turns it off. Other platform
        // values change nothing but the view is still refreshed.
        switch (platform) {
            case QQ:
                live.setQqShare(!live.isQqShare());
                live.setQqZoneShare(false);
                live.setFriendShare(false);
                live.setWeiboShare(false);
                live.setWeChartShare(false);
                break;
            case QZONE:
                live.setQqZoneShare(!live.isQqZoneShare());
                live.setQqShare(false);
                live.setFriendShare(false);
                live.setWeiboShare(false);
                live.setWeChartShare(false);
                break;
            case WEIBO:
                live.setWeiboShare(!live.isWeiboShare());
                live.setQqShare(false);
                live.setQqZoneShare(false);
                live.setFriendShare(false);
                live.setWeChartShare(false);
                break;
            case WX:
                live.setWeChartShare(!live.isWeChartShare());
                live.setQqShare(false);
                live.setQqZoneShare(false);
                live.setFriendShare(false);
                live.setWeiboShare(false);
                break;
            case WX_TIMELINE:
                live.setFriendShare(!live.isFriendShare());
                live.setQqShare(false);
                live.setQqZoneShare(false);
                live.setWeiboShare(false);
                live.setWeChartShare(false);
                break;
        }
        getHostActivity().refreshShareSelection();
    }

    /**
     * 弹出美颜设置对话框
     */
    public void showBeautyDialog() {
        BeautySettingDialog dialog = new BeautySettingDialog(getHostActivity(), beautyLevel);
        dialog.setListener(new BeautySettingDialog.OnBeautyChangeListener() {
            @Override
            public void onProgressChanged(int progress, float percent) {
                // Applies each slider change at once, so the preview follows the drag.
                setBeautyLevel(progress);
            }

            @Override
            public void onShow() {
                // Before the live starts the create panel is hidden while the dialog is open and
                // shown again when it closes.
                if (playStatus == LivePlayStatus.NONE) {
                    getHostActivity().setCreatePanelVisible(false);
                }
            }

            @Override
            public void onDismiss() {
                if (playStatus == LivePlayStatus.NONE) {
                    getHostActivity().setCreatePanelVisible(true);
                }
                // During a live, closing the dialog clears the beauty button's selected state.
                if (playStatus == LivePlayStatus.LIVING) {
                    getHostActivity().setBeautySelected(false);
                }
            }
        });
        dialog.show();
    }

    /**
     * 调节美颜等级
     *
     * @param level 等级
     */
    public void setBeautyLevel(int level) {
        // beautyFilter is static, so the level it holds is shared by every presenter instance.
        if (!UrlUtils.isNull(beautyFilter)) {
            this.beautyLevel = level;
            // Maps 0 to 100 onto 0 to 10 with rounding: 70 gives 7, 65 gives 6.5 which rounds to
            // 7, and 64 gives 6.
            beautyFilter.setLevel(Math.round(beautyLevel / 10f));
            SPManager.switchFilter(beautyFilter);
        }
    }

    /**
     * 点击直播按钮, 退出直播, 或者完成直播
     */
    public void onLiveButtonClick() {
        // Before the live the host decides whether back exits; during a live, exiting always goes
        // through the confirm dialog; after the finish screen it exits at once.
        switch (playStatus) {
            case NONE:
                if (getHostActivity().shouldFinishOnBack()) {
                    /*退出Push流菜单*/
                    LiveEventPoster.getInstance().postPushFinished();
                    getHostActivity().resetOrientation(true);
                }
                break;
            case LIVING:
                if (getHostActivity().shouldFinishOnBack()) {
                    showFinishDialog();
                }
                break;
            case FINISH:
                /*退出Push流菜单*/
                LiveEventPoster.getInstance().postPushFinished();
                getHostActivity().resetOrientation(true);
                break;
        }
    }


    /**
     * 显示结束直播对话框
     */
    public void showFinishDialog() {
        LiveFinishDialog dialog = new LiveFinishDialog(getHostActivity());
        dialog.setListener(new ActionListener<LiveFinishDialog.FinishAction>() {
            @Override
            public void onAction(int status, LiveFinishDialog.FinishAction target, Object object) {
                // Both choices are reported to statistics, and only FINISH ends the live.
                switch (target) {
                    case FINISH:
                        roomController.reportPushFinishClose();
                        finishLive(true);
                        break;
                    case CONTINUE:
                        roomController.reportPushFinishContinue();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 结束直播，显示结束界面
     */
    public void finishLive(boolean finishChat) {
        // Resources are released first; the finish view is then shown with true at once, and
        // fetchFinishInfo later shows it again with false when its summary request returns.
        releaseLive(finishChat);
        updatePlayStatus(LivePlayStatus.FINISH);
        getHostActivity().refreshStatusView();
        getHostActivity().showFinishView(true);
    }

    /*关闭直播*/
    private void releaseLive(boolean finishChat) {
        // Any exception in the request setup is swallowed, and the finally block still releases
        // the pusher, the chat room and the service.
        try {
            SnackbarManager.dismissAll();
            Live model = getHostActivity().getLiveWithTitle();
            User user = getHostActivity().getLiveUser();
            //更新房间状态为关闭
            if (UrlUtils.isNotNull(model) && finishChat) {
                LiveInfoApi.fetchRoomStatus(getHostActivity(), user.getOtherPlatformToken(), model.getRowId(), new ApiCallback<ServerRoom, Live>() {
                    @Override
                    public void onSuccess(Live nObj, ServerRoom sObj, Response responseInfo) {
                        fetchFinishInfo();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Response responseInfo, Exception exception) {
                        fetchFinishInfo();
                    }
                });
            } else {
                fetchFinishInfo();
            }
        } catch (Exception ex) {

        } finally {
            GiftAnimController.getInstance().release();
            /*结束直播*/
            SPManager.stopPushStream();
            /*释放直播资源*/
            SPManager.release();
            if (finishChat) {
                // Setting disbanded first stops any later disconnect message from trying to
                // reconnect.
                disbanded = true;
                GXIMManager.DisbandRoom();
                GXIMManager.LeaveRoom();
            }
            // Clears the shared record of users who entered, so a new live starts without it.
            ChatMsgFactory.clearEnteredUsers();
            /*解除绑定*/
            unbindLiveService();
        }
    }

    /**
     * 获取直播结束信息
     */
    private void fetchFinishInfo() {
        Logger.debug("getFinishExpandInfo");
        final Live live = getHostActivity().getLiveWithTitle();
        final User user = getHostActivity().getLiveUser();
        final Wallet wallet = getHostActivity().getWallet();
        //开始拉取直播间数据
        LiveInfoApi.fetchRoomExpand(getHostActivity(), user.getOtherPlatformToken(), user.getId(), live.getRowId(), live.getRowKey(), new ApiCallback<ServerRoomExpand, LiveExpandInfo>() {
            @Override
            public void onSuccess(LiveExpandInfo info, ServerRoomExpand serverRoomExpand, Response responseInfo) {
                if (!UrlUtils.isNull(info)) {
                    /*填入直播时长*/
                    live.setDuration(TimeFormatter.formatDuration("" + liveDuration));
                    live.setLiveParticipateNum(info.getLiveParticipateNum());
                    wallet.setVirtualCurrencyAdded(info.getVirtualCurrencyAdded());

                    getHostActivity().showFinishView(false);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Response responseInfo, Exception exception) {
                live.setDuration(TimeFormatter.formatDuration("" + liveDuration));
                live.setLiveParticipateNum("0");
                wallet.setVirtualCurrencyAdded("0");
                getHostActivity().showFinishView(false);
            }
        });
    }

    /**
     * log推流信息
     */
    private void logPushInfo() {
        // Only logs; it runs on resume and whenever a speed, fps or bitrate report arrives.
        String pushInfo = "mPushUrl: " + pushUrl + "\nmPullUrl: " + pullUrl + "\nheight :" + pushHeight + "\nwidth: " + pushWidth
                + "\npreview height:" + previewHeight + "\npreview widht:" + previewWidth + "\nspeed: " + uploadSpeed
                + "KB/S\nbitrate :" + videoBitrate / 1024 + "k\nencode fps:" + encodeFps + "\npush fps:" + pushFps;
        Logger.info(pushInfo + "\nroom id:  " + roomId);
    }

    public void onStatusText(String result) {
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        // The returned instance is not used.
        DFTTSdkLiveConfig.getInstance();
        ShareDialog dialog = new ShareDialog(getHostActivity());
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShare(DFTTSdkSharePlatform platform) {
                Logger.debug("sharePlatform>>" + platform);
                // Each chosen platform is reported to statistics before the in-living share event
                // is posted.
                roomController.reportPushShare(platform);
                shareToPlatform(platform);
            }

            @Override
            public void onCancel() {
                getHostActivity().setBeautySelected(false);
            }
        });
        dialog.show();
    }

    /**
     * 显示观众信息
     */
    public void showUserInfo(User user) {
        User current = getHostActivity().getLiveUser();
        final Live live = getHostActivity().getLiveWithTitle();
        // The dialog gets the anchor's platform token and user id so it can act for the anchor.
        LiveUserInfoDialog dialog = new LiveUserInfoDialog(getHostActivity(), live, UserPrefs.getCurrentUser(), user, current.getOtherPlatformToken(), current.getOtherPlatformUserId());
        dialog.setListener(new LiveUserInfoDialog.UserActionListener() {
            @Override
            public void onAction(View v, String target, User user) {
                if (UrlUtils.isEmpty(target)) {
                    return;
                }
                //操作外层的弹窗
                switch (target) {
                    // Opening a full profile is only forwarded for SDK rooms, which applyRoomInfo
                    // always sets.
                    case "DIALOG_USER_INFO":
                        if (LiveRoomType.SDK == live.getLiveRoomType()) {
                            LiveEventPoster.getInstance().postShowUserInfo(live, user);
                        }
                        break;
                    case "DIALOG_REPORT":
                        Logger.warn("DIALOG_REPORT>>" + user);
                        ReportManager.getInstance().report(getHostActivity(), live, "REPORT_LIVING_ROOM");
                        break;
                    case "DIALOG_ATTENTION":
                        Logger.warn("DIALOG_attention>>" + user);
                        break;
                }
            }
        });
        dialog.show();
    }

    /*接收Event*/
    @Override
    public void onEventMainThread(CustomerEvent event) {
        if (!UrlUtils.isNull(event)) {
            switch (event.eventType) {
                case ACTIVITY_LIVING_CHANGE_LIVING_PUSH_TIME://修改直播时长
                    // Each timer event adds 1000 to the duration and updates the on-screen timer,
                    // so the shown time counts up from the value seeded in loadRoomInfo.
                    liveDuration += 1000;
                    getHostActivity().setLivingTime(TimeFormatter.formatDuration("" + liveDuration));
                    break;
                default:
                    break;
            }
        }
    }

    /*分享*/
    @Override
    public void onEventMainThread(LiveCustomerQuotesEvent quotesEvent) {
        if (!UrlUtils.isNull(quotesEvent)) {
            switch (quotesEvent.eventEnum) {
                case DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_BEFORE_LIVING://直播前分享
                    // The pre-live share event starts the live only if beginLive has not run since
                    // setUpLive, so beginLive is not run twice.
                    if (!urlLoaded) {
                        Logger.debug(LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_BEFORE_LIVING);
                        beginLive();
                    }
                    break;
                case DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_IN_LIVING://直播中分享
                    Logger.debug(LiveQuotesEventEnum.DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_IN_LIVING);
                    break;
            }
        }
    }

    /**
     * 显示裁剪封面对话框
     */
    public void showCropDialog() {
        // The preview is paused while the picker is open; onPickResult later rebuilds the pusher
        // configuration.
        SPManager.onPause();
        SelectPicDialog dialog = SelectPicDialog.newInstance(getHostActivity());
        dialog.setCropMode(CropImageView.CropMode.RATIO_16_9);
        dialog.setCancelable(false);
        // The target file name comes from the current time in milliseconds, so each crop writes a
        // new file.
        String fileName = UrlUtils.getResourcePath(String.valueOf(System.currentTimeMillis()));
        dialog.setListener(this);
        // Type 1 here is the only type onPickResult acts on.
        dialog.configureDefault(1, fileName);
        dialog.show2();
    }

    @Override
    public void onPickResult(Bundle result) {
        // The picker reports success, the request type and the cropped file's URI under these
        // keys; a failed or cancelled pick changes nothing.
        boolean b = result.getBoolean("name_result");
        if (b) {
            int type = result.getInt("name_type");
            Uri cropUri = result.getParcelable("name_uri");
            final String uri = cropUri.getPath();

            switch (type) {
                case 1:
                    Logger.debug("path>>" + uri);
                    if (!StringUtils.isEmpty(uri)) {
                        // A local path is stored as the cover; uploadCover later sees that it does
                        // not start with http and uploads it.
                        getHostActivity().getLiveWithTitle().setThumbUrl(uri);
                        getHostActivity().refreshLiveCover();
                        // Re-runs the full pusher setup and init after the picker paused the
                        // preview.
                        configurePush();
                    }
                    break;
            }
        }
    }

    /**
     * 检测房间是否被占用
     *
     * @param title 直播标题
     */
    public void checkRoomCover(final String title) {
        LiveRoomApi.fetchLiveRoom(getHostActivity(), new ApiCallback<ServerRoom, Live>() {
            @Override
            public void onSuccess(Live nObj, ServerRoom sObj, Response responseInfo) {
                // A null result or a failed request leads on to the cover upload; when a room
                // comes back, only the global cache is cleared and no room is created.
                if (UrlUtils.isNull(nObj)) {
                    //将封面数据处理
                    uploadCover(title);
                } else {
                    globalCache.clear();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Response responseInfo, Exception exception) {
                uploadCover(title);
            }
        });
    }

    /**
     * 处理封面
     */
    public void uploadCover(final String title) {
        final Live live = getHostActivity().getLiveWithTitle();
        if (UrlUtils.isEmpty(live.getThumbUrl())) {
            ToastUtils.show(getHostActivity(), "请添加封面");
        } else {
            /*是否以http或https开头*/
            if (StringUtils.startsWithAny(StringUtils.toLowerCase(live.getThumbUrl()), "http://", "https://")) {
                createRoom(title);
            } else {
                getHostActivity().showLoading();
                FileUploader2.getInstance().upload(getHostActivity(), live.getThumbUrl(), new FileUploader2.UploadCallback() {
                    @Override
                    public void onSuccess(String resultFileName, String resultFileUrl, String uploadPicType) {
                        Logger.debug("resultFileName>>" + resultFileName + "\nresultFileUrl>>" + resultFileUrl + "\nuploadPicType>>" + uploadPicType);
                        getHostActivity().hideLoading();
                        // The uploaded URL replaces the local path on the Live, so createRoom
                        // sends the remote address.
                        live.setThumbUrl(resultFileUrl);
                        createRoom(title);
                    }

                    @Override
                    public void onError(String message) {
                        Logger.debug(message);
                        getHostActivity().hideLoading();
                        ToastUtils.show(getHostActivity(), "上传失败,请重试!!!");
                    }
                });
            }
        }
    }

    public void createRoom(final String title) {
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show(getHostActivity(), "请输入直播标题");
            return;
        }
        final Live currentLive = getHostActivity().getLiveWithTitle();
        if (UrlUtils.isNull(currentLive)) {
            ToastUtils.show(getHostActivity(), "直播失败");
            return;
        }
        if (UrlUtils.isNull(currentLive.getOwner())) {
            ToastUtils.show(getHostActivity(), "直播失败");
            return;
        }

        // The orientation is locked before it is read, so the portrait flag sent to the server
        // matches the screen for the rest of the live.
        getHostActivity().lockCurrentOrientation();
        final boolean portrait = LiveViewUtils.isPortrait(getHostActivity());
        getHostActivity().showLoading();
        //创建直播间
        LiveInfoApi.enterRoom(getHostActivity(), portrait, title, currentLive.getThumbUrl(), pushConfig.getLiveTagId(), new ApiCallback<ServerRoom, Live>() {
            @Override
            public void onSuccess(Live nObj, ServerRoom sObj, Response responseInfo) {
                // A room without both row id and row key cannot be used for online counting or the
                // chat room, so it is treated as a failure.
                if (UrlUtils.isNull(nObj) || StringUtils.isEmpty(nObj.getRowId()) || StringUtils.isEmpty(nObj.getRowKey())) {
                    getHostActivity().hideLoading();
                    ToastUtils.show(getHostActivity(), "直播失败");
                    return;
                }
                // Keeps the cover URL that was sent, so applyRoomInfo copies it back onto the
                // current Live.
                nObj.setThumbUrl(currentLive.getThumbUrl());
                applyRoomInfo(nObj, title);
                shareLive();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Response responseInfo, Exception exception) {
                getHostActivity().hideLoading();
                // Shows the server's message when it has text after trimming, and a generic
                // failure text otherwise.
                ToastUtils.show(getHostActivity(), StringUtils.isEmpty(StringUtils.trim(errorMsg)) ? "直播失败" : errorMsg);
            }
        });
    }

    /*赋值数据*/
    private void applyRoomInfo(Live live, String title) {
        // Merges the server's room into the host's existing Live instead of replacing it, so the
        // title, owner and share flags set on screen are kept.
        Live currentLive = getHostActivity().getLiveWithTitle();
        User currentUser = currentLive.getOwner();
        Type liveTag = new Type();
        liveTag.setId(pushConfig.getLiveTagId());
        currentLive.setLiveTag(liveTag);
        currentLive.setTitle(title);
        currentLive.setLiveType(LiveType.LIVING);
        currentLive.setRowId(live.getRowId());
        currentLive.setRowKey(live.getRowKey());
        // The local id is set to the row id, so beginLive's roomId and the chat room share one
        // key.
        currentLive.setId(currentLive.getRowId());
        currentLive.setPushStreamUrl(live.getPushStreamUrl());
        currentLive.setThumbUrl(live.getThumbUrl());
        currentLive.setLiveCode(live.getLiveCode());
        currentLive.setLiveRoomType(LiveRoomType.SDK);

        Type extra = currentLive.getExtra();
        // By default the owner's own id is used as both the other platform token and user id; a
        // non-blank extra id replaces both.
        String platToken = currentUser.getId();
        String platUserId = currentUser.getId();
        if (!UrlUtils.isNull(extra) && !StringUtils.isEmpty(StringUtils.trim(extra.getId()))) {
            platToken = extra.getId();
            platUserId = extra.getId();
        }
        currentUser.setOtherPlatformToken(platToken);
        currentUser.setOtherPlatformUserId(platUserId);
    }

    /**
     * 分享处理
     */
    public void shareLive() {
        //根据分享标签是否存在,分别请求以下接口
        Live live = getHostActivity().getLiveWithTitle();
        if (!UrlUtils.isNull(live)) {
            DFTTSdkSharePlatform sharePlatform = null;
            // Each later check overwrites the earlier one, so if several flags were on Weibo would
            // win, then WX_TIMELINE, WX, QZONE and QQ; updateShareState leaves at most one on, and
            // with none the platform stays null.
            sharePlatform = live.isQqShare() ? DFTTSdkSharePlatform.QQ : sharePlatform;
            sharePlatform = live.isQqZoneShare() ? DFTTSdkSharePlatform.QZONE : sharePlatform;
            sharePlatform = live.isWeChartShare() ? DFTTSdkSharePlatform.WX : sharePlatform;
            sharePlatform = live.isFriendShare() ? DFTTSdkSharePlatform.WX_TIMELINE : sharePlatform;
            sharePlatform = live.isWeiboShare() ? DFTTSdkSharePlatform.WEIBO : sharePlatform;
            /*加载数据*/
            beginLive();
            /*分享*/
            LiveEventPoster.getInstance().postShareBeforeLiving(live, sharePlatform);
        }
    }


    /**
     * 分享到指定平台
     *
     * @param sharePlatform 平台类型
     */
    public void shareToPlatform(DFTTSdkSharePlatform sharePlatform) {
        /*投递事件*/
        Live live = getHostActivity().getLiveWithTitle();
        // Nothing is posted when no platform was chosen or no live is present.
        if (!UrlUtils.isNull(sharePlatform) && !UrlUtils.isNull(live)) {
            LiveEventPoster.getInstance().postShareInLiving(live, sharePlatform);
        }
    }

    /**
     * 解除绑定在线人数
     */
    public void unbindLiveService() {
        if (serviceBound) {
            // Only unbinds after a successful bind and clears the flag, so calling it twice is
            // harmless.
            getHostActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * 获取用户钱包信息
     */
    private void fetchUserWallet() {
        final Live live = getHostActivity().getLiveWithTitle();
        final User user = getHostActivity().getLiveUser();
        // The anchor's own id is passed for both user arguments, so the request returns the
        // anchor's own profile.
        LiveInfoApi.fetchUserInfo(getHostActivity(), live.getRowKey(), user.getId(), user.getId(), new ApiCallback<ServerUser, User>() {
            @Override
            public void onSuccess(User nObj, ServerUser sObj, Response responseInfo) {
                if (!UrlUtils.isNull(nObj)) {
                    Wallet wallet = nObj.getWallet();
                    // A missing wallet or empty balance shows an empty string; a failed request
                    // leaves the shown balance as it was.
                    String coinValue = !UrlUtils.isNull(wallet) && !StringUtils.isEmpty(wallet.getVirtualCurrency())?wallet.getVirtualCurrency() : "";
                    getHostActivity().updateVirtualCurrency(coinValue);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Response responseInfo, Exception exception) {

            }
        });
    }

    /** The screen is visible again: the preview and a running push come back. */
    public void onStart() {
        // Shares resumePushStream's rule: the preview always resumes, and the stream restarts only
        // when isPushing is true.
        resumePushStream();
    }
}

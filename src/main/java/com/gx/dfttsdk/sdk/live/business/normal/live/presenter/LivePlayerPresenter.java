/*
 * Runs a viewer's side of a live-streaming room, between LivePlayerActivity and the room's REST
 * and IM services. After onPresenterCreated and initDefaultOptions have gathered helpers and
 * views, loadRoomInfo starts a chain of callbacks (room info, enter room, live detail) that ends
 * in startLive, which opens the IM session, starts the VideoPlayer and binds a status service. IM
 * traffic arrives as Handler messages in handleMessage, which routes gifts, texts, likes and
 * online lists into chat, danmaku, heart and gift-animation views, and triggers reconnects or the
 * end of the room. playStatus moves from NONE to LIVING to FINISH and decides what handleBack
 * does; finishLive covers a viewer leaving, while onLiveFinished covers a room that ended or
 * failed to load.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.util.TextFormatter;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.online.OnlineUserHelper;
import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;
import com.gx.dfttsdk.sdk.live.business.normal.gift.send.GiftSender;
import com.gx.dfttsdk.sdk.live.business.normal.gift.ui.LiveGiftFragment;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveInfoApi;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.AudioFocusHelper;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.ChatMsgFactory;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.LiveAccessChecker;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.NetworkMonitor;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.NetworkTipManager;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayerActivity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePullConfig;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoomExpand;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.business.service.LiveRoomStatusServer;
import com.gx.dfttsdk.sdk.live.business.statics.StaticsReporter;
import com.gx.dfttsdk.sdk.live.common.base.EventFragment;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LivePlayStatus;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveExpandInfo;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveInputPanelDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.LivePlayingSettingDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveUserInfoDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.ShareDialog;
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.live.help.GiftAnimController;
import com.gx.dfttsdk.sdk.live.common.live.help.LiveImManager;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.live.help.danmuku.DanmuControl;
import com.gx.dfttsdk.sdk.live.common.net.LiveNetConfig;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.ReportTypes;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.giftlist.GiftMessage2;
import com.gx.dfttsdk.sdk.live.common.widget.heartlayout.HeartLayout;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.LiveSnackbar;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.SnackbarManager;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.enums.SnackbarType;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener.OnActionClickListener;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.listener.CoverImageLoader;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.util.NetworkUtils;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget.VideoPlayer;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.gx.dfttsdk.sdk.live.global.LiveGlobalCache;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.Random;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressWarnings({"unused", "unchecked", "deprecation"})
public class LivePlayerPresenter extends EventFragment<LivePlayerActivity> {
    // Current state of this session, mirrored into the Live object by setPlayStatus; like() only
    // acts while it is LIVING, and handleBack and the player info listener branch on it.
    private LivePlayStatus playStatus = LivePlayStatus.NONE;

    // One list reused for every update: updateOnlineUsers clears and refills it, then hands this
    // same instance to the activity.
    private ArrayList<User> onlineUsers = new ArrayList<>();

    protected DanmakuView danmakuView;
    private VideoPlayer videoPlayer;
    private HeartLayout heartLayout;
    private DanmuControl danmuControl;
    private LivePullConfig pullConfig;
    private LiveImManager liveMessageHelper;
    private LiveGiftFragment giftFragment;

    // Shared cache holding the forced-exit flag; most user actions return early once isForceExit
    // reports true.
    private LiveGlobalCache liveGlobalState;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Integer enterAnimRes;
    private Integer exitAnimRes;
    // The activity's Handler, captured in enterImRoom and handed to the IM helper for the first
    // join and for every reconnect.
    private Handler handler;
    private LivePlayingSettingDialog playingSettingDialog;
    private StaticsReporter liveStatistics;
    // Set after the first startLive that found a pull URL, so the player setup, service bind and
    // switch to LIVING happen once even when startLive runs again.
    boolean roomStarted = false;
    // Keeps the welcome chat line added on the 100006 message to a single appearance per
    // presenter.
    private boolean welcomeShown = false;
    // Position recorded for the first unread @-message while chat is held back; refreshChatMsgs
    // scrolls there and resets it to zero.
    private long firstUnreadAtIndex = 0L;
    // Unread count shown in the plain-text snackbar; refreshChatMsgs resets it, together with the
    // @ count below.
    private long unreadCount = 0L;
    private long unreadAtCount = 0L;
    private GiftSender giftManager = new GiftSender();

    // 点赞
    private ArrayList<Type> heartTypes = new ArrayList<>();
    // Picks a random entry of heartTypes for each heart's colour; heartTypes must be non-empty,
    // since Random.nextInt rejects a bound of zero.
    private Random random = new Random();
    // The input dialog currently referenced; dismissInputPanel closes and clears it before a new
    // one is created, so only one is held at a time.
    private LiveInputPanelDialog inputPanelDialog;
    // Last display mode chosen in the playing-setting dialog; the next dialog opens with it.
    private LivePlayingSettingDialog.DisplayMode playingSettingMode = LivePlayingSettingDialog.DisplayMode.FULL;
    // Gate read by reconnectSocket: reconnection only proceeds while this is false. The 400000
    // message clears it just before reconnecting and the 100006 message sets it back to true.
    private boolean reconnectAllowed = true;
    // Set by the 300000 message; once true, reconnect requests from the 400000 message and
    // reconnectSocket are ignored.
    private boolean roomFinished = false;
    // Chat lines not yet handed to the activity, held while the viewer has scrolled away from the
    // bottom in portrait; addChatMsg or refreshChatMsgs flushes them in arrival order.
    private ArrayList<LiveChatMsg> pendingChatMsgs = new ArrayList<>();
    // Hearts still to draw; local likes and IM like counts add to it and showNextHeart takes one
    // per step.
    private long pendingLikeCount = 0L;
    // True while a showNextHeart chain is scheduled, so a new like only raises the count instead
    // of starting a second chain.
    private boolean likeAnimating = false;
    // Result of bindService; unbindRoomStatusService only unbinds while it is true and then clears
    // it, so several end-of-room paths unbind once.
    private boolean serviceBound = false;

    // Fetches the shared helpers (statistics, network tips, global cache, access checks) and the
    // heart colour list, then initialises the global cache; view fields stay null until
    // initDefaultOptions runs.
    @Override
    protected void onPresenterCreated(LivePlayerActivity activity, Bundle savedInstanceState) {
        super.onPresenterCreated(activity, savedInstanceState);
        heartTypes = ReportTypes.getHeartTypes(getActivity());
        liveStatistics = StaticsReporter.getInstance();
        playerController = NetworkTipManager.getInstance();
        liveGlobalState = LiveGlobalCache.getInstance();
        liveCheckHelper = LiveAccessChecker.getInstance();
        liveGlobalState.init();
    }

    // Registers the event bus if needed, but only onDestroy unregisters it, so events keep
    // arriving while paused. Player, danmaku, network monitor and gift animations are resumed here
    // and paused again in onPause.
    @Override
    public void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
        AudioFocusHelper.setAudioFocus(getActivity(), false);
        if (!UrlUtils.isEmpty(danmuControl)) {
            danmuControl.resume();
        }
        NetworkMonitor.getInstance().register(getActivity());
        GiftAnimController.getInstance().onResume();
    }

    // Mirrors onResume: pauses the player and danmaku, unregisters the network monitor, pauses
    // gift animations and calls setAudioFocus with true instead of false.
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        AudioFocusHelper.setAudioFocus(getActivity(), true);
        if (!UrlUtils.isEmpty(danmuControl)) {
            danmuControl.pause();
        }
        NetworkMonitor.getInstance().unregister();
        GiftAnimController.getInstance().onPause();
    }

    // Releases the player and danmaku and drops the event-bus registration; the status service is
    // not unbound here, that happens in finishLive or releaseRoom.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        if (!UrlUtils.isEmpty(danmuControl)) {
            danmuControl.destroy();
        }
    }

    // Must run before the loading chain: copies the fragment manager, video player, heart layout,
    // danmaku control and danmaku view into fields that later methods use without reading them
    // from the activity again.
    public void initDefaultOptions() {
        fragmentManager = getActivity().getLiveFragmentManager();
        Live live = getActivity().getLive();
        videoPlayer = getActivity().getVideoPlayer();
        heartLayout = getActivity().getHeartLayout();
        danmuControl = getActivity().getDanmuControl();
        danmakuView = getActivity().getDanmakuView();
        Logger.verbose(live);
    }

    // First step of the entry chain. An empty result, an error, or any live type other than LIVING
    // ends the room at once through onLiveFinished(true); a LIVING room is stored on the activity,
    // the loading view is shown and enterRoom follows.
    public void loadRoomInfo() {
        pullConfig = getActivity().getPullConfig();
        LiveRoomApi.getRoomInfo(getActivity(), pullConfig.getRoomKey(), new ApiCallback<ServerRoom, Live>() {
            @Override
            public void onSuccess(Live live, ServerRoom room, Response response) {
                if (UrlUtils.isEmpty(live)) {
                    onLiveFinished(true);
                } else {
                    if (LiveType.LIVING == live.getLiveType()) {
                        // 直播中，获取用户信息，用于连接im服务器
                        live.setLivingTime("0");
                        // Living time starts at "0" and is recomputed from the server time once
                        // enterRoom succeeds.
                        getActivity().setLive(live);
                        showBuffering();
                        getActivity().onLiveInfoLoaded();
                        enterRoom();
                    } else {
                        getActivity().setLive(live);
                        onLiveFinished(true);
                    }
                }
            }

            @Override
            public void onError(String code, String msg, Response response, Exception e) {
                onLiveFinished(true);
            }
        });
    }

    // Second step: asks the room API to admit the current user, using the anchor's user id and the
    // live's channel id and room key. Only a response code of "0" continues; an empty answer, any
    // other code or an error ends the room. It is also re-run from the login-response event in
    // onEventMainThread.
    private void enterRoom() {
        final Live live = getActivity().getLive();
        final User owner = getActivity().getCurrentUser();
        final User liveOwner = getActivity().getAnchor();

        LiveRoomApi.enterRoom(getActivity(), liveOwner.getUserId(), live.getChannelId(),
                live.getRoomKey(), new ApiCallback<ServerRoom, LiveEnterInfo>() {
                    @Override
                    public void onSuccess(LiveEnterInfo liveEnterInfo, ServerRoom room, Response response) {
                        if (UrlUtils.isEmpty(liveEnterInfo)) {
                            onLiveFinished(true);
                        } else {
                            if (StringUtils.equals(liveEnterInfo.getCode(), "0")) {
                                live.setLivingTime(String.valueOf(0) + "");
                                // Avatar URL and nickname that are blank after trimming both fall
                                // back to the current user's id.
                                String userHeaderUrl = StringUtils.isEmpty(StringUtils.trim(liveEnterInfo.getAvatarUrl())) ?
                                        owner.getUserId() : liveEnterInfo.getAvatarUrl();
                                String userName = StringUtils.isEmpty(StringUtils.trim(liveEnterInfo.getNickname())) ?
                                        owner.getUserId() : liveEnterInfo.getNickname();
                                owner.setNickname(userName);
                                owner.setAvatarUrl(userHeaderUrl);
                                // Follow state "0" clears both flags, "1" sets followed only, "2"
                                // sets mutual only and leaves followed unchanged; any other
                                // non-empty value changes nothing, yet the activity is still told
                                // the anchor's followed flag.
                                if (!StringUtils.isEmpty(liveEnterInfo.getFollowState())) {
                                    switch (liveEnterInfo.getFollowState()) {
                                        case "0":
                                            liveOwner.setFollowed(false);
                                            liveOwner.setMutualFollowed(false);
                                            break;
                                        case "1":
                                            liveOwner.setFollowed(true);
                                            break;
                                        case "2":
                                            liveOwner.setMutualFollowed(true);
                                            break;
                                        default:
                                            break;
                                    }
                                    getActivity().setFollowed(liveOwner.isFollowed());
                                }

                                // Living time is server time minus the live's start time, both
                                // parsed by NumberUtils.toLong; server time 1500000 with start
                                // 900000 gives "600000". The push-time event then adds 1000 per
                                // tick.
                                long currentPerson = NumberUtils.toLong(liveEnterInfo.getServerTime())
                                        - NumberUtils.toLong(live.getStartTime());
                                live.setLivingTime(currentPerson + "");
                                // Detail and wallet requests are issued together and neither waits
                                // for the other.
                                loadLiveDetail();
                                loadUserWallet();
                            } else {
                                onLiveFinished(true);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg, Response response, Exception e) {
                        onLiveFinished(true);
                    }
                });
    }

    // Third step, deciding how startLive runs. An empty detail or an error starts with a new IM
    // session; a non-empty detail starts the player without IM and then raises and broadcasts the
    // forced-exit flag, after which most user actions return early.
    private void loadLiveDetail() {
        LiveRoomApi.getLiveDetail(getActivity(), new ApiCallback<ServerRoom, Live>() {
            @Override
            public void onSuccess(Live entity, ServerRoom room, Response response) {
                if (UrlUtils.isEmpty(entity)) {
                    startLive(true);
                } else {
                    startLive(false);
                    liveGlobalState.setForceExit(true);
                    liveGlobalState.notifyForceExit();
                }
            }

            @Override
            public void onError(String code, String msg, Response response, Exception e) {
                startLive(true);
            }
        });
    }

    // Needs the activity and a non-empty pull URL; without a URL nothing starts, but the player
    // info listener is still attached. With isResoverIM true it creates the IM client and joins
    // the IM room before the player starts. roomStarted limits the player start, service bind and
    // LIVING status to the first call that finds a URL.
    @SuppressWarnings("unchecked")
    private void startLive(boolean isResoverIM) {
        LivePlayerActivity activity = getActivity();
        if (UrlUtils.isEmpty(activity)) {
            return;
        }
        // The gift animation controller is initialised on every call, before the URL check.
        GiftAnimController.getInstance().init(getActivity(), getActivity().getGiftContainer());
        Live live = getActivity().getLive();
        Logger.verbose(live);
        if (!UrlUtils.isEmpty(live) && !StringUtils.isEmpty(live.getPullUrl())) {
            OnlineUserHelper.setRoom(live.getChannelId(), live.getRoomId(), false);
            if (isResoverIM) {
                GXIMManager.createClient(LiveNetConfig.IM_HOST, LiveNetConfig.IM_PORT);
                enterImRoom();
            }
            if (!roomStarted) {
                initPlayer();
                if (!serviceBound) {
                    if (UrlUtils.isEmpty(activity)) {
                        return;
                    }
                    // Binds LiveRoomStatusServer with BIND_AUTO_CREATE; roomStatusConnection
                    // stores the service once connected, and serviceBound records whether the bind
                    // was accepted.
                    serviceBound = activity.bindService(new Intent(activity, LiveRoomStatusServer.class), roomStatusConnection, Context.BIND_AUTO_CREATE);
                }
                setPlayStatus(LivePlayStatus.LIVING);
                getActivity().updateLiveStatus();
            }
            roomStarted = true;
        }
        initPlayerInfoListener();
    }

    // Configures the VideoPlayer for live playback with every control hidden and starts it on the
    // pull URL, which also serves as its title; the scale type follows whether the live is
    // portrait. Nothing happens while videoPlayer is null.
    private void initPlayer() {
        Live live = getActivity().getLive();
        if (videoPlayer != null) {
            videoPlayer
                    .setTitle(live.getPullUrl())
                    .setScaleType(live.isPortrait() ? 0 : 3)
                    .setAutoHideControls(true, 1000)
                    .setLiveMode(true)
                    .setHideTitle(true)
                    .setHideControls(true)
                    .setHideCenter(true)
                    .setHideBack(true)
                    .setHideFullscreen(true)
                    .setHideProgress(true)
                    .setHideTime(true)
                    .setHideSeek(true)
                    .setCoverLoader(new CoverImageLoader() {
                        // Empty cover loader, so no cover image is drawn before playback starts.
                        @Override
                        public void loadCover(ImageView view) {

                        }
                    })
                    .setUrl(live.getPullUrl())
                    .start();
        }
    }

    // Prepares the shared LiveImManager with the anchor and live, captures the activity Handler
    // and joins the IM room; every IM response is passed to handleResponse together with that
    // Handler. QM rooms join with the current user's IM id, other room types pass null.
    private void enterImRoom() {
        liveMessageHelper = LiveImManager.getInstance();
        liveMessageHelper.setAnchor(getActivity().getAnchor());
        liveMessageHelper.setLive(getActivity().getLive());
        handler = getActivity().getHandler();
        Live live = getActivity().getLive();
        User owner = getActivity().getCurrentUser();
        GXIMManager.enterRoom(live.getRoomType() == LiveRoomType.QM ? owner.getImId() : null, new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject response) {
                liveMessageHelper.handleResponse(response, handler);
            }
        });
    }

    // Dispatcher for messages arriving on the Handler, keyed by msg.what. Each branch checks the
    // payload's class before casting, so a payload of another class is ignored. Chat lines are
    // built by ChatMsgFactory with a type number that later drives unread counting in addChatMsg
    // and whether replyChatMsg allows a reply.
    public void handleMessage(Message msg) {
        if (!UrlUtils.isEmpty(msg) || !UrlUtils.isEmpty(msg.obj)) {
            DFTTSdkLiveConfig.getInstance();
            Logger.debug("(handleMessage-" + msg.what + ") " + msg.obj);
            switch (msg.what) {
                // A gift or text message that has a sender is routed by its GiftMessageType in
                // dispatchGiftMessage.
                case 100000:
                    Object showChatMessageObj = msg.obj;
                    if (!UrlUtils.isEmpty(showChatMessageObj) && showChatMessageObj instanceof GiftMessage) {
                        GiftMessage giftMessage = ((GiftMessage) showChatMessageObj);
                        if (!UrlUtils.isEmpty(giftMessage.getSender())) {
                            dispatchGiftMessage(giftMessage);
                        }
                    }
                    break;
                // Like count from IM as a string; it is added to the pending hearts and starts the
                // heart chain only if none is running. "5" while idle draws five hearts 400 ms
                // apart.
                case 100001:
                    Object danduDocument = msg.obj;
                    if (!UrlUtils.isEmpty(danduDocument) && danduDocument instanceof String) {
                        pendingLikeCount += NumberUtils.toInt((String) danduDocument);
                        if (!likeAnimating) {
                            showNextHeart();
                        }
                    }
                    break;
                // Footer notice shown as chat type 4; a line the factory marks as not showable
                // returns from handleMessage without adding anything.
                case 100002:
                    Object footerMessageObj = msg.obj;
                    if (!UrlUtils.isEmpty(footerMessageObj) && footerMessageObj instanceof GiftMessage) {
                        GiftMessage giftMessage = ((GiftMessage) footerMessageObj);
                        LiveChatMsg liveChatMsg = ChatMsgFactory.create(getActivity(), giftMessage, 4);
                        if (UrlUtils.isEmpty(liveChatMsg) || !liveChatMsg.isShowable()) {
                            return;
                        }
                        addChatMsg(false, liveChatMsg);
                    }
                    break;
                // The string payload is passed to the activity's follow prompt.
                case 100003:
                    Object userInfo = msg.obj;
                    if (!UrlUtils.isEmpty(userInfo) && userInfo instanceof String) {
                        getActivity().showFollowPrompt((String) userInfo);
                    }
                    break;
                // A list payload replaces the online-user strip through updateOnlineUsers.
                case 100004:
                    Object hornMsg = msg.obj;
                    if (!UrlUtils.isEmpty(hornMsg) && hornMsg instanceof ArrayList) {
                        updateOnlineUsers((ArrayList) hornMsg);
                    }
                    break;
                case 100005:
                    Object giftDocModel = msg.obj;
                    if (!UrlUtils.isEmpty(giftDocModel) && giftDocModel instanceof GiftMessage) {
                        GiftMessage giftMessage = ((GiftMessage) giftDocModel);
                        UserInfo android = giftMessage.getSender();
                        if (!UrlUtils.isEmpty(android)) {
                            String targetUserId = android.getUserId();

                            User owner = getActivity().getAnchor();
                            if (!UrlUtils.isEmpty(owner) && !StringUtils.isEmpty(targetUserId)
                                    && StringUtils.equals(targetUserId, owner.getUserId())
                                    || StringUtils.equals(targetUserId, owner.getImId())) {
                                break;
                            }
                            // Added as chat type 5, a type replyChatMsg refuses to reply to.
                            LiveChatMsg liveChatMsg = ChatMsgFactory.create(getActivity(), giftMessage, 5);
                            addChatMsg(false, liveChatMsg);
                        }
                    }
                    break;
                // Sets reconnectAllowed back to true, which makes reconnectSocket return early,
                // and adds the welcome line (chat type 7) once; isUpdate is true, so it is flushed
                // to the activity even while chat is scrolled away.
                case 100006:
                    reconnectAllowed = true;
                    if (!welcomeShown) {
                        addChatMsg(true, ChatMsgFactory.create(getActivity(), 7));
                        welcomeShown = true;
                    }
                    break;
                // Notice added as chat type 6, another type replyChatMsg skips.
                case 100007:
                    Object warningDocument = msg.obj;
                    if (!UrlUtils.isEmpty(warningDocument) && warningDocument instanceof GiftMessage) {
                        GiftMessage message = ((GiftMessage) warningDocument);
                        LiveChatMsg liveChatMsg = ChatMsgFactory.create(getActivity(), message, 6);
                        addChatMsg(false, liveChatMsg);
                    }
                    break;
                // Calls reconnectSocket, subject to its gates, and hides the loading view, but
                // only when a player exists.
                case 100101:
                    if (!UrlUtils.isEmpty(videoPlayer)) {
                        reconnectSocket();
                        getActivity().hideLoading();
                    }
                    break;
                // The string payload is forwarded as the new balance.
                case 100102:
                    Object owner = msg.obj;
                    if (!UrlUtils.isEmpty(owner) && owner instanceof String) {
                        getActivity().updateBalance((String) owner);
                    }
                    break;
                // Raises and broadcasts the forced-exit flag; the room itself is not left here.
                case 200000:
                    Logger.debug("MESSAGE_CHAT_KICKED");
                    liveGlobalState.setForceExit(true);
                    liveGlobalState.notifyForceExit();
                    break;
                // Reconnect request: ignored once a forced exit is set or the room has finished;
                // otherwise reconnectAllowed is cleared so the following reconnectSocket call
                // passes its gate.
                case 400000:
                    if (liveGlobalState.checkForceExit(false)) {
                        return;
                    }
                    if (roomFinished) {
                        return;
                    }
                    reconnectAllowed = false;
                    reconnectSocket();
                    break;
                // End of the room: roomFinished blocks later reconnects and onLiveFinished(true)
                // releases the room and shows the finish view.
                case 300000:
                    roomFinished = true;
                    onLiveFinished(true);
                    break;
                default:
                    break;
            }
        }
    }

    // Chooses where an incoming message is shown from its GiftMessageType and the screen
    // orientation. Gift types play an animation and add a chat line of type 2; count-change
    // messages only animate; danmaku types always go to the danmaku control. In landscape, plain
    // and @ texts are retyped to DANMU_FREE and shown as danmaku; in portrait they become chat
    // lines of type 0 or 1. Missing or other types are dropped.
    private void dispatchGiftMessage(GiftMessage giftMessage) {
        if (!UrlUtils.isEmpty(giftMessage)) {
            GiftMessageType giftMessageType = giftMessage.getType();
            if (UrlUtils.isEmpty(giftMessageType)) {
                return;
            }
            // Orientation is read for each message, so after a rotation the next messages go to
            // the other view.
            boolean isVL = LiveViewUtils.isPortrait(getActivity());
            switch (giftMessageType) {
                case GIF_SDK:
                case GIF_QM:
                    Logger.verbose("ANIM_TYPE_GIF>>" + giftMessage);
                    playGiftAnim(giftMessage);
                    addChatMsg(false, ChatMsgFactory.create(getActivity(), giftMessage, 2));
                    break;
                case LETFIN_TOPOUT_NUM_CHANGE:
                    Logger.verbose("ANIM_TYPE_LETFIN_TOPOUT_NUM_CHANGE>>" + giftMessage);
                    playGiftAnim(giftMessage);
                    break;
                case TEXT_NORMAL_AT:
                    if (!isVL) {
                        // 横屏
                        giftMessage.setType(GiftMessageType.DANMU_FREE);
                        danmuControl.addDanmu(giftMessage);
                    } else {
                        Logger.verbose("ANIM_TYPE_TXT_AT>>" + giftMessage);
                        // Chat type 1 drives the @ unread counter in addChatMsg; the line is only
                        // added when the message has a receiver.
                        final LiveChatMsg liveChatMsg = ChatMsgFactory.create(getActivity(), giftMessage, 1);
                        final UserInfo at1 = giftMessage.getReceiver();
                        if (!UrlUtils.isEmpty(at1)) {
                            String targetUserId = at1.getUserId();


                            User owner = getActivity().getCurrentUser();
                            Logger.info("receiverUserInfo>>" + at1 + "\nowner>>" + owner);

                            addChatMsg((UrlUtils.isEmpty(owner) || StringUtils.isEmpty(targetUserId)
                                    || !StringUtils.equals(targetUserId, owner.getUserId()))
                                    && !StringUtils.equals(targetUserId, owner.getImId()), liveChatMsg);
                        }
                    }
                    break;
                case DANMU:
                case DANMU_FREE:
                    Logger.verbose("ANIM_TYPE_DANMU_DANMU_FREE>>" + giftMessage);
                    danmuControl.addDanmu(giftMessage);
                    break;
                case TEXT_NORMAL:
                    Logger.verbose("ANIM_TYPE_TXT>>" + giftMessage);
                    if (!isVL) {
                        // 横屏时以弹幕显示
                        giftMessage.setType(GiftMessageType.DANMU_FREE);
                        danmuControl.addDanmu(giftMessage);
                    } else {
                        addChatMsg(false, ChatMsgFactory.create(getActivity(), giftMessage, 0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Queues a chat line and either hands the whole queue to the activity or keeps it pending
    // behind a snackbar. The queue is flushed when isUpdate is true, when the chat list is at its
    // bottom, or in landscape. Otherwise types 0 and 1 raise their unread counters and show a
    // bottom snackbar whose action calls refreshChatMsgs with the snackbar's tag.
    private void addChatMsg(boolean isUpdate, LiveChatMsg liveChatMsg) {
        if (!UrlUtils.isEmpty(liveChatMsg)) {
            Logger.verbose("liveChatMsg>>" + liveChatMsg);

            final Context context = getActivity();
            ArrayList<LiveChatMsg> uichatMsgData = ((LivePlayerActivity) getActivity()).getChatMsgs();
            // Added before the branch, so a flush also carries earlier pending lines, in arrival
            // order.
            pendingChatMsgs.add(liveChatMsg);
            boolean isMinimzed = getActivity().isChatAtBottom();
            boolean isVL = LiveViewUtils.isPortrait(getActivity());
            if (isUpdate || isMinimzed || !isVL) {
                ((LivePlayerActivity) getActivity()).addChatMsgs(pendingChatMsgs);
                // Cleared right after handing over, so each line reaches the activity once.
                pendingChatMsgs.clear();
            } else {
                int chatType = liveChatMsg.getType();
                String actionTag = "";
                String actionTitle = null;

                switch (chatType) {
                    case 0:
                        ++unreadCount;
                        actionTitle = TextFormatter.format(context.getString(R.string.shds_live_living_chat_msg_unread), new String[]{unreadCount + ""});
                        actionTag = "UN_READLIVE_CHATMSG";
                        break;
                    case 1:
                        ++unreadAtCount;
                        // Recorded only while the stored index is zero or below. With 10 lines
                        // already shown and this line as the only pending one it stores 10 + 1 - 2
                        // = 9.
                        if (firstUnreadAtIndex <= 0L) {
                            firstUnreadAtIndex = uichatMsgData.size() + pendingChatMsgs.size() - 2;
                        }
                        actionTitle = TextFormatter.format(context.getString(R.string.shds_live_living_chat_msg_unread_at), new String[]{unreadAtCount + ""});
                        actionTag = "UN_READLIVE_CHATMSG_AT";
                        break;
                    default:
                        break;
                }
                // Types other than 0 and 1 leave the title null, so no snackbar appears and the
                // line waits in the queue for the next flush.
                if (StringUtils.isEmpty(actionTitle)) {
                    return;
                }
                // Indefinite snackbar that closes on its action; its tag tells refreshChatMsgs
                // whether to scroll to the first @ message.
                SnackbarManager.show(LiveSnackbar.with(context)
                                .position(LiveSnackbar.Position.BOTTOM)
                                .widthType(LiveSnackbar.WidthType.WRAP_CONTENT)
                                .tag(actionTag)
                                .margins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.shds_live_living_chat_msg_margin_bottom))
                                .icon(R.drawable.shds_live_ic_living_chat_msg_load_more, 110)
                                .background(R.drawable.shds_live_shape_rectangle_half_round_solid_live_red)
                                .textSize(15)
                                .text(actionTitle)
                                .type(SnackbarType.SINGLE_LINE_33)
                                .textColor(R.color.shds_live_main_white)
                                .dismissOnAction(true)
                                .actionListener(new OnActionClickListener() {
                                    @Override
                                    public void onActionClicked(LiveSnackbar builder) {
                                        refreshChatMsgs(builder.getTag());
                                    }
                                })
                                .duration(LiveSnackbar.Duration.LENGTH_INDEFINITE),
                        getActivity().getSnackbarContainer(),
                        "NOTIFY_CHATMSG_DATA_SETCHANGED");
            }
        }
    }

    /**
     * 更新聊天室数据
     */
    private void refreshChatMsgs(String actionTag) {
        ((LivePlayerActivity) getActivity()).addChatMsgs(pendingChatMsgs);
        // Run from the snackbar action: flushes the pending queue, scrolls to the stored @ index
        // only for the @ snackbar's tag, then resets the queue and all three counters so the next
        // unread burst counts from zero.
        if (!StringUtils.isEmpty(actionTag) &&
                StringUtils.equals(actionTag, "UN_READLIVE_CHATMSG_AT")) {
            // 定位到@消息的第一条消息
            getActivity().scrollChatTo(Math.max(firstUnreadAtIndex, 0L));
        }
        pendingChatMsgs.clear();
        unreadCount = 0L;
        unreadAtCount = 0L;
        firstUnreadAtIndex = 0L;
    }

    /**
     * 播放礼物动画
     */
    private void playGiftAnim(GiftMessage message) {
        // Hands the message to the shared GiftAnimController; the callback only logs the resulting
        // GiftMessage2.
        GiftAnimController.getInstance().showGift(getActivity(), message, (GiftMessage2 channel) -> {
            Logger.verbose("gift>>" + channel);
        });
    }

    // Rebuilds onlineUsers from at most the first 20 entries, skipping non-User entries and the
    // anchor; when the anchor's user id is empty every entry is skipped. 25 users with the anchor
    // among the first 20 yield 19. An empty input clears the list without telling the activity.
    private void updateOnlineUsers(ArrayList onlineUserList) {
        User owner = getActivity().getAnchor();
        onlineUsers.clear();

        if (!UrlUtils.isEmpty(onlineUserList)) {
            int count = NumberUtils.min(new int[]{20, onlineUserList.size()});
            for (int i = 0; i < count; i++) {
                Object oUser = onlineUserList.get(i);
                if (oUser instanceof User && !UrlUtils.isEmpty(oUser)) {
                    User user = ((User) oUser);
                    if (StringUtils.equals(owner.getUserId(), user.getUserId())
                            || StringUtils.isEmpty(owner.getUserId())) {
                        continue;
                    }
                    onlineUsers.add(user);
                }
            }
            ((LivePlayerActivity) getActivity()).setOnlineUsers(onlineUsers);
        }
    }

    // Only while LIVING: queues one heart locally, starting the chain if idle, and reports a
    // single like to IM; the response is ignored, so the heart shows whatever the server answers.
    public void like() {
        if (LivePlayStatus.LIVING == playStatus) {
            ++pendingLikeCount;
            if (!likeAnimating) {
                showNextHeart();
            }
            GXIMManager.clickLike(1, new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject response) {

                }
            });
        }
    }

    // Draws one heart per step and reschedules itself 400 ms later on heartLayout until the count
    // is used up, then clears likeAnimating. Three quick likes give hearts at 0, 400 and 800 ms,
    // and the flag clears at 1200 ms.
    private void showNextHeart() {
        if (pendingLikeCount <= 0) {
            likeAnimating = false;
        } else {
            likeAnimating = true;
            int color = heartTypes.get(random.nextInt(heartTypes.size())).getColor();
            heartLayout.addHeart(color);

            --pendingLikeCount;
            heartLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNextHeart();
                }
            }, 400);
        }
    }

    // Keeps the field and the Live object's status in step; the activity's Live must be non-null.
    private void setPlayStatus(LivePlayStatus playStatus) {
        if (!UrlUtils.isEmpty(playStatus)) {
            this.playStatus = playStatus;
            getActivity().getLive().setPlayStatus(playStatus);
        }
    }

    // ===========================================弹窗方法======================================
    private LiveUserInfoDialog userInfoDialog;

    // Opens a profile dialog for a tapped user, built with the live, the anchor, and the current
    // user's account and IM ids.
    public void showUserInfoDialog(final User user) {
        if (!StringUtils.equals(user.getUserId(), com.gx.dfttsdk.sdk.live.common.util.UserPrefs.getUserId(getActivity()))
                || !StringUtils.isEmpty(com.gx.dfttsdk.sdk.live.common.util.UserPrefs.getUserId(getActivity()))) {
            User owner = getActivity().getCurrentUser();
            final Live live = getActivity().getLive();
            userInfoDialog = new LiveUserInfoDialog(getActivity(), live, getActivity().getAnchor(), user, owner.getAccountId(), owner.getImId());
            userInfoDialog.setOnActionListener(new LiveUserInfoDialog.OnActionListener() {
                // Actions are ignored when the tag is empty or a forced exit is set. The info
                // action posts an event only in SDK rooms; the report action records statistics
                // and files a report on the room; both follow actions only flip the activity's
                // followed flag from the dialog user's state, without calling the follow API.
                @Override
                public void onAction(View view, String tag, User user1) {
                    if (UrlUtils.isEmpty((CharSequence) tag) ||
                            liveGlobalState.isForceExit()) {
                        return;
                    }
                    switch (tag) {
                        case "DIALOG_USER_INFO":
                            if (LiveRoomType.SDK == live.getRoomType()) {
                                LiveEventPoster.getInstance()
                                        .onUserInfoClick(live, user1);
                            }
                            break;
                        case "DIALOG_REPORT":
                            liveStatistics.onReportClick();
                            Logger.verbose("DIALOG_REPORT>>" + user1);
                            ReportManager.getInstance()
                                    .report(getActivity(), live, "REPORT_LIVING_ROOM");
                            break;
                        case "DIALOG_ATTENTION":
                        case "DIALOG_ATTENTION_CANCLE":
                            Logger.info("DIALOG_attention>>" + user1);
                            getActivity().setFollowed(!user1.isFollowed());
                            break;
                        default:
                            break;
                    }
                }
            });
            userInfoDialog.showDialog();
        }
    }

    // Sends a follow request carrying the target's current followed flag; on success the
    // activity's flag is set to its negation and, when isUpdate is true, live info is refreshed.
    // Nothing is sent for an empty user or during a forced exit.
    public void toggleFollow(final User liveUser, final boolean isUpdate) {
        if (UrlUtils.isEmpty(liveUser) || liveGlobalState.isForceExit()) {
            return;
        }
        User owner = getActivity().getCurrentUser();
        Live live = getActivity().getLive();

        Logger.verbose("liveOwner>>" + getActivity().getAnchor() + "\nowner>>" + owner);

        LiveRoomApi.follow(getActivity(), owner.getAccountId(), live.getRoomId(),
                owner.getImId(), liveUser.getUserId(), liveUser.isFollowed(), new ApiCallback<Server, String>() {
                    @Override
                    public void onSuccess(String nothing, Server server, Response response) {
                        getActivity().setFollowed(!liveUser.isFollowed());
                        if (isUpdate) {
                            getActivity().refreshLiveInfo(false);
                        }
                    }
                });
    }

    // Each call builds a new ShareDialog, kept in shareDialog for dismissAll. A chosen platform is
    // always counted in statistics, but the share event is posted only without a forced exit;
    // cancelling just clears the activity's share flag.
    public void showShareDialog() {
        shareDialog = new ShareDialog(getActivity());
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(DFTTSdkSharePlatform channel) {
                liveStatistics.onShareClick(channel);
                if (!liveGlobalState.isForceExit()) {
                    getActivity().setShareShowing(false);
                    share(channel);
                }
            }

            @Override
            public void onCancel() {
                getActivity().setShareShowing(false);
            }
        });
        shareDialog.showDialog();
    }

    // Posts a share event through LiveEventPoster when both the platform and the live are present.
    public void share(DFTTSdkSharePlatform channel) {
        Live live = getActivity().getLive();
        if (!UrlUtils.isEmpty(channel) && !UrlUtils.isEmpty(live)) {
            LiveEventPoster.getInstance().onShare(live, channel);
        }
    }

    // Forwards every event first to the gift sender and, if shown, the gift fragment, then handles
    // two types itself. The push-time tick adds 1000 to the living time, turning "600000" into
    // "601000" before the activity redraws it. A paid gift of a GIF type hides the gift list,
    // provided order and gift message are both present with the right classes.
    @Override
    public void onEventMainThread(CustomerEvent customerEvent) {
        if (UrlUtils.isEmpty(customerEvent)) {
            return;
        }
        if (!UrlUtils.isEmpty(giftManager)) {
            giftManager.onEventMainThread(customerEvent);
        }
        if (!UrlUtils.isEmpty(giftFragment)) {
            giftFragment.onEventMainThread(customerEvent);
        }
        switch (customerEvent.eventType) {
            case ACTIVITY_LIVING_CHANGE_LIVING_PUSH_TIME:
                Live live = getActivity().getLive();
                long currentTime = NumberUtils.toLong(live.getLivingTime());
                live.setLivingTime("" + (currentTime + 1000L));
                getActivity().updateLivingTime();
                break;
            case ACTIVITY_LIVING_GIFT_PAY_SUCCESS:
                Object orderDocument = customerEvent.data;
                Object giftMessageDocument = customerEvent.secondaryData;
                if (!UrlUtils.isEmpty(orderDocument) && orderDocument instanceof Order
                        && !UrlUtils.isEmpty(giftMessageDocument) && giftMessageDocument instanceof GiftMessage) {
                    Order order = (Order) orderDocument;
                    GiftMessage giftMessage = (GiftMessage) giftMessageDocument;
                    Logger.verbose("order>>" + order + "\ngiftMessage>>" + giftMessage);

                    if (GiftMessageType.GIF_QM == giftMessage.getType()
                            || GiftMessageType.GIF_SDK == giftMessage.getType()) {
                        // 礼物赠送成功，隐藏礼物列表
                        getActivity().setGiftListShowing(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Also forwarded to the gift sender and gift fragment first. On a login response it re-runs
    // enterRoom when isUserReady returns false.
    @Override
    public void onEventMainThread(LiveCustomerQuotesEvent quotesEvent) {
        if (UrlUtils.isEmpty(quotesEvent)) {
            return;
        }
        if (!UrlUtils.isEmpty(giftManager)) {
            giftManager.onEventMainThread(quotesEvent);
        }
        if (!UrlUtils.isEmpty(giftFragment)) {
            giftFragment.onEventMainThread(quotesEvent);
        }

        switch (quotesEvent.eventEnum) {
            case DFTT_LIVE_SDK_RESPONSE_USER_LOGIN:
                if (!isUserReady()) {
                    enterRoom();
                }
                break;
            default:
                break;
        }
    }

    // Bound service reference, set in onServiceConnected and reset to null in
    // onServiceDisconnected.
    private LiveRoomStatusServer roomStatusServer;

    // The same connection instance binds in startLive and unbinds in unbindRoomStatusService, as
    // unbindService requires the connection used to bind.
    private ServiceConnection roomStatusConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to LiveRoomBinder to reach the service instance.
            roomStatusServer = ((LiveRoomStatusServer.LiveRoomBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            roomStatusServer = null;
        }

    };

    // Opens a new settings dialog in the last chosen mode; a change is stored for next time and
    // applied to the activity.
    public void showPlayingSettingDialog() {
        playingSettingDialog = new LivePlayingSettingDialog(getActivity(), playingSettingMode);
        playingSettingDialog.setSettingListener(new LivePlayingSettingDialog.SettingListener() {
            @Override
            public void onModeChanged(LivePlayingSettingDialog.DisplayMode mode) {
                playingSettingMode = mode;
                getActivity().setDisplayMode(mode);
            }
        });
        playingSettingDialog.showDialog();
    }

    // Opens the input panel aimed at the sender of a tapped chat line. Only SDK rooms allow it,
    // and types 7, 5 and 6 (the welcome line and the 100005 and 100007 notices built in
    // handleMessage) are skipped, as are lines without a sender name.
    public void replyChatMsg(final LiveChatMsg chatMsg) {
        final Live live = getActivity().getLive();
        if (UrlUtils.isEmpty(chatMsg) || LiveRoomType.SDK != live.getRoomType()) {
            return;
        }

        switch (chatMsg.getType()) {
            case 7:
            case 5:
            case 6:
                return;
        }
        GiftMessage message = chatMsg.getGiftMessage();
        if (UrlUtils.isEmpty(message)) {
            return;
        }
        final UserInfo targetUser = message.getSender();
        if (UrlUtils.isEmpty(targetUser)) {
            return;
        }
        String targetUserName = targetUser.getUserName();
        if (StringUtils.isEmpty(targetUserName)) {
            return;
        }

        // 判断与自己的消息不能定向回复
        User owner = getActivity().getCurrentUser();
        // Lines whose sender id equals the current user's IM id or account id cannot be replied
        // to.
        String targetUserId = targetUser.getUserId();
        if (StringUtils.equals(targetUserId, owner.getImId())
                || StringUtils.equals(targetUserId, owner.getAccountId())) {
            return;
        }

        String replyText = "";
        if (!UrlUtils.isEmpty(live) && LiveRoomType.QM != live.getRoomType()) {
            // The input is prefilled with a reply prompt naming the target, formatted from a
            // string resource.
            replyText = TextFormatter.format(getActivity().getString(R.string.shds_live_living_chat_msg_replay_prom), new String[]{targetUserName});
        }
        getActivity().setInputShowing(true);

        // Any earlier input dialog is dismissed first, so only one is referenced.
        dismissInputPanel();
        inputPanelDialog = new LiveInputPanelDialog(getActivity(), replyText);
        inputPanelDialog.setOnInputListener(new LiveInputPanelDialog.OnInputListener() {
            @Override
            public void onSend(final String text, final boolean isChecked) {
                if (liveGlobalState.isForceExit()) {
                    return;
                }
                Logger.verbose("text>>" + text + "\nisChecked>>" + isChecked);

                if (StringUtils.isEmpty(StringUtils.trim(text))) {
                    ToastUtils.show(getActivity(), "输入内容为空");
                    return;
                }
                // With the danmaku box checked the text goes as paid danmaku and the target is not
                // used; otherwise it is an @ message to the target.
                sendChatMsg(text, isChecked ? GiftMessageType.DANMU : GiftMessageType.TEXT_NORMAL_AT, targetUser);
            }

            @Override
            public void onClose() {
                getActivity().setInputShowing(false);
            }
        });
        inputPanelDialog.showDialog();
    }

    private void dismissInputPanel() {
        if (inputPanelDialog != null) {
            inputPanelDialog.dismiss();
            inputPanelDialog = null;
        }
    }

    // Opens an empty input panel for a general message; the danmaku option is enabled only in SDK
    // rooms, and sends carry no target.
    public void showInputPanel() {
        getActivity().setInputShowing(true);

        dismissInputPanel();
        Live live = getActivity().getLive();
        inputPanelDialog = new LiveInputPanelDialog(getActivity());
        inputPanelDialog.setDanmuEnabled((LiveRoomType.SDK == live.getRoomType()));
        inputPanelDialog.setOnInputListener(new LiveInputPanelDialog.OnInputListener() {
            @Override
            public void onSend(final String text, final boolean isChecked) {
                if (liveGlobalState.isForceExit()) {
                    return;
                }
                Logger.verbose("text>>" + text + "\nisChecked>>" + isChecked);

                if (StringUtils.isEmpty(StringUtils.trim(text))) {
                    ToastUtils.show(getActivity(), "输入内容为空");
                    return;
                }
                sendChatMsg(text, isChecked ? GiftMessageType.DANMU : GiftMessageType.TEXT_NORMAL, null);
            }

            @Override
            public void onClose() {
                getActivity().setInputShowing(false);
            }
        });
        inputPanelDialog.showDialog();
    }

    // Routes non-blank text by type: DANMU goes through GiftSender.sendGift with the current live
    // and user and only logs the outcome, while TEXT_NORMAL and TEXT_NORMAL_AT go straight to IM.
    // Other types are ignored. The type's code is passed on as the second argument of each send.
    public void sendChatMsg(final String text, final GiftMessageType type, UserInfo targetUser) {
        if (UrlUtils.isEmpty(type) ||
                StringUtils.isEmpty(StringUtils.trim(text))) {
            return;
        }
        switch (type) {
            case DANMU:
                giftManager.sendGift(getActivity(), getActivity().getLive(), getActivity().getCurrentUser(), text, type.getCode(), new GiftSender.GiftSendCallback() {
                    @Override
                    public void onSendSuccess(String code, Order order, LiveGift liveGift) {
                        Logger.info("successCode>>" + code + "\norder>>" + order + "\nliveGift>>" + liveGift);
                    }

                    @Override
                    public void onSendError(String code, String msg) {
                        Logger.info("errorCode>>" + code + "\nmsg>>" + msg);
                    }
                });
                break;
            case TEXT_NORMAL:
                sendTextMsg(text, type.getCode());
                break;
            case TEXT_NORMAL_AT:
                sendAtTextMsg(text, type.getCode(), targetUser);
                break;
            default:
                break;
        }
    }

    // Sends plain text to IM from the current user's account id with no target; the second
    // argument, filled by sendChatMsg with the type code, is parsed to an int for sendMessage's
    // first parameter. The IM response is ignored.
    private void sendTextMsg(String text, String roomId) {
        // 普通文本消息
        User owner = getActivity().getCurrentUser();
        GXIMManager.sendMessage(NumberUtils.toInt(roomId), owner.getAccountId(), text, null, null, new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject response) {
            }
        });
    }

    // Same as sendTextMsg plus the target's user id and name; targetUser must be non-null, which
    // replyChatMsg checks before this path can be reached.
    private void sendAtTextMsg(String text, String roomId, UserInfo targetUser) {
        User owner = getActivity().getCurrentUser();
        GXIMManager.sendMessage(NumberUtils.toInt(roomId), owner.getAccountId(), text, targetUser.getUserId(), targetUser.getUserName(), new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject response) {
            }
        });
    }

    // Each call creates a new LiveGiftFragment for the current live and user and replaces whatever
    // is in R.id.fl_fragment, sliding from the bottom in portrait and from the right in landscape.
    // commitAllowingStateLoss lets the commit go through even after the activity has saved its
    // state.
    public void showGiftFragment() {
        boolean isVL = LiveViewUtils.isPortrait(getActivity());
        enterAnimRes = isVL ? R.anim.shdsl_live_footer_appear : R.anim.shdsl_live_right_appear;
        exitAnimRes = isVL ? R.anim.shdsl_live_footer_disappear : R.anim.shdsl_live_right_disappear;

        giftFragment = new LiveGiftFragment();
        giftFragment.setLive(getActivity().getLive());
        giftFragment.setUser(getActivity().getCurrentUser());

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnimRes, exitAnimRes);
        fragmentTransaction.replace(R.id.fl_fragment, giftFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    // Removes the fragment and drops the reference, which also stops event forwarding to it.
    public void hideGiftFragment() {
        if (!UrlUtils.isEmpty(giftFragment)) {
            removeFragment(fragmentManager, giftFragment);
            giftFragment = null;
        }
    }

    // Sorts player info codes into three groups: the first shows loading while LIVING and asks the
    // server whether the room is still live; the second hides buffering and loading and notifies
    // the tip manager on Wi-Fi while LIVING; the third shows loading and checks status while
    // LIVING and notifies the tip manager when connected. Returning true reports every event as
    // handled.
    private void initPlayerInfoListener() {
        if (!UrlUtils.isEmpty(videoPlayer)) {
            videoPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Logger.debug("what>>" + what);
                    switch (what) {
                        case -10000:
                        case -1010:
                        case -1007:
                        case -1004:
                        case -110:
                        case 1:
                        case 100:
                        case 331:
                        case 336:
                            if (playStatus == LivePlayStatus.LIVING) {
                                getActivity().showLoading();
                            }
                            checkLiveStatus();
                            break;
                        case 3:
                        case 333:
                        case 334:
                        case 335:
                        case 702:
                            hideBuffering();
                            if (NetworkUtils.isWifiConnected(getActivity()) && playStatus == LivePlayStatus.LIVING) {
                                playerController.onRenderingStart(getActivity());
                            }
                            getActivity().hideLoading();
                            break;
                        case 332:
                        case 701:
                            if (playStatus == LivePlayStatus.LIVING) {
                                getActivity().showLoading();
                                checkLiveStatus();
                            }
                            if (NetworkUtils.isConnected(getActivity()) && playStatus == LivePlayStatus.LIVING) {
                                playerController.onBufferingStart(getActivity());
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs after every info code, listed or not, so playback events also drive IM
                    // reconnection under reconnectSocket's own gates.
                    reconnectSocket();
                    return true;
                }
            });
        }
    }

    // Rebuilds the IM client and asks LiveImManager to reconnect with the stored Handler. It
    // returns at once on a forced exit, a finished room, or while reconnectAllowed is true, and
    // otherwise acts only when a Live is set and playStatus is LIVING. It relies on enterImRoom
    // having set liveMessageHelper and handler.
    private void reconnectSocket() {
        if (liveGlobalState.checkForceExit(false)
                || roomFinished
                || reconnectAllowed) {
            return;
        }

        Logger.debug("reConnectSocket");
        if (!UrlUtils.isEmpty(getActivity().getLive())
                && LivePlayStatus.LIVING == playStatus) {
            // 重新连接socket
            GXIMManager.createClient(LiveNetConfig.IM_HOST, LiveNetConfig.IM_PORT);
            liveMessageHelper.reconnect(handler);
        }
    }

    // Skipped without a network connection. An answer other than LIVING, an empty answer or an
    // error ends the room through onLiveFinished(true); because playback events call this
    // repeatedly, onLiveFinished can run more than once.
    private void checkLiveStatus() {
        if (NetworkUtils.isConnected(getActivity())) {
            pullConfig = getActivity().getPullConfig();
            LiveRoomApi.getLiveStatus(getActivity(), pullConfig.getRoomKey(), new ApiCallback<ServerRoom, LiveType>() {
                @Override
                public void onSuccess(LiveType entity, ServerRoom room, Response response) {
                    if (UrlUtils.isEmpty(entity)) {
                        onLiveFinished(true);
                        return;
                    }
                    if (LiveType.LIVING != entity) {
                        onLiveFinished(true);
                    }
                }

                @Override
                public void onError(String code, String msg, Response response, Exception e) {
                    onLiveFinished(true);
                }
            });
        }
    }

    // Exit chosen by the viewer: closes the input panel, unbinds the status service, releases gift
    // animations, leaves the IM and server room, marks FINISH, posts the exit event and closes the
    // screen. Unlike onLiveFinished it shows no finish view and fetches no summary.
    public void finishLive() {
        closeInputPanel();
        unbindRoomStatusService();
        GiftAnimController.getInstance().release();
        leaveRoom();
        setPlayStatus(LivePlayStatus.FINISH);

        LiveEventPoster.getInstance().onExit();
        getActivity().hideLoading();
        getActivity().hidePanels();
        getActivity().exitRoom(true);
    }

    // Ends the room while keeping the screen open on the finish view. releaseRoom runs first and
    // issues the summary request; isRemote decides whether the room is also left. Then status
    // becomes FINISH, the activity refreshes its live info with the finish flag and every panel
    // and dialog is dismissed.
    public void onLiveFinished(boolean isRemote) {
        closeInputPanel();
        releaseRoom(isRemote);
        getActivity().showFinishView();
        setPlayStatus(LivePlayStatus.FINISH);
        getActivity().updateLiveStatus();
        getActivity().refreshLiveInfo(true);
        dismissAll();
    }

    // Hides loading and panels, removes the gift fragment and dismisses each dialog that has been
    // created; the dialog fields themselves are kept.
    private void dismissAll() {
        getActivity().hideLoading();
        getActivity().hidePanels();
        hideGiftFragment();
        if (!UrlUtils.isEmpty(inputPanelDialog)) {
            inputPanelDialog.dismiss();
        }
        if (!UrlUtils.isEmpty(userInfoDialog)) {
            userInfoDialog.dismiss();
        }
        if (!UrlUtils.isEmpty(shareDialog)) {
            shareDialog.dismiss();
        }
        if (!UrlUtils.isEmpty(playingSettingDialog)) {
            playingSettingDialog.dismiss();
        }
    }

    // Dismisses the input panel but keeps the reference, unlike dismissInputPanel.
    private void closeInputPanel() {
        if (null != inputPanelDialog) {
            inputPanelDialog.dismiss();
        }
    }

    // Fetches the anchor's expand info for the finish view: on success the viewer count and
    // balance come from the server, on error both become "0", and either way the activity
    // refreshes without the finish flag. It then unbinds the service, releases gift animations
    // and, when isRemote is true, leaves the room. Any exception here is caught and ignored, and
    // the steps after it are skipped.
    @SuppressWarnings("unchecked")
    private void releaseRoom(final boolean isRemote) {
        try {
            SnackbarManager.dismissAll();
            final Live live = getActivity().getLive();
            User owner = getActivity().getAnchor();
            final Wallet wallet = getActivity().getWallet();
            LiveInfoApi.getExpandInfo(getActivity(), owner.getAccountId(), owner.getUserId(),
                    live.getChannelId(), live.getRoomId(), new ApiCallback<ServerRoomExpand, LiveExpandInfo>() {
                        @Override
                        public void onSuccess(LiveExpandInfo liveExpandInfo, ServerRoomExpand room, Response response) {
                            if (!UrlUtils.isEmpty(liveExpandInfo)) {
                                live.setViewerCount(liveExpandInfo.getViewerCount());
                                wallet.setBalance(liveExpandInfo.getBalance());
                                getActivity().refreshLiveInfo(false);
                            }
                        }

                        @Override
                        public void onError(String code, String msg, Response response, Exception e) {
                            live.setViewerCount("0");
                            wallet.setBalance("0");
                            getActivity().refreshLiveInfo(false);
                        }
                    });

            unbindRoomStatusService();
            GiftAnimController.getInstance().release();
            if (isRemote) {
                leaveRoom();
            }
        } catch (Exception ex) {
        }
    }

    // Leaves the IM room and tells the room API, using the anchor's user id and the live's channel
    // and room ids; the response is ignored.
    private void leaveRoom() {
        GXIMManager.LeaveRoom();
        Live live = getActivity().getLive();
        User user = getActivity().getAnchor();
        LiveRoomApi.leaveRoom(getActivity(), user.getUserId(), live.getChannelId(), live.getRoomId(), new ApiCallback<Server, String>() {
            @Override
            public void onSuccess(String nothing, Server server, Response response) {

            }
        });
    }

    // Back handling by status: in NONE it exits at once, in LIVING only after the activity's
    // confirmExit returns true, and in FINISH it just hides buffering, posts the exit event and
    // closes the screen.
    public void handleBack() {
        switch (playStatus) {
            case NONE:
                finishLive();
                break;
            case LIVING:
                if (getActivity().confirmExit()) {
                    finishLive();
                }
                break;
            case FINISH:
                hideBuffering();
                LiveEventPoster.getInstance().onExit();
                getActivity().exitRoom(true);
                break;
            default:
                break;
        }
    }

    // Pairs the activity's buffering flag with its loading view; hideBuffering clears both
    // together.
    private void showBuffering() {
        getActivity().setBuffering(true);
        getActivity().showLoading();
    }

    private void hideBuffering() {
        getActivity().setBuffering(false);
        getActivity().hideLoading();
    }

    // Calls unbindService only while serviceBound is set, so finishLive and releaseRoom can both
    // call it without a second unbind.
    public void unbindRoomStatusService() {
        if (serviceBound) {
            getActivity().unbindService(roomStatusConnection);
            serviceBound = false;
        }
    }

    // Assigned in onPresenterCreated; canOpenRoom, canEnterRoom and isUserReady delegate to it.
    private LiveAccessChecker liveCheckHelper;
    // Receives the render-start and buffering-start notifications from the player info listener.
    private NetworkTipManager playerController;
    // Last share dialog built, kept so dismissAll can close it.
    private ShareDialog shareDialog;

    public boolean canOpenRoom() {
        return liveCheckHelper.canOpenRoom();
    }

    public boolean canEnterRoom() {
        return liveCheckHelper.canEnter(getActivity());
    }

    // The login-response event uses this to decide whether to re-run enterRoom.
    public boolean isUserReady() {
        return liveCheckHelper.isUserReady(getActivity().getCurrentUser());
    }

    // Requests the current user's profile in this room against the anchor's IM id, or its user id
    // when the IM id is empty, and pushes the wallet balance to the activity, using an empty
    // string when no wallet or balance comes back. Errors leave the shown balance unchanged.
    private void loadUserWallet() {
        Live live = getActivity().getLive();
        User owner = getActivity().getCurrentUser();
        User liveOwner1 = getActivity().getAnchor();
        String ownerId = StringUtils.isEmpty(liveOwner1.getImId()) ?
                liveOwner1.getUserId() : liveOwner1.getImId();

        LiveInfoApi.getUserInfo(getActivity(), live.getRoomId(), owner.getImId(), ownerId, new ApiCallback<ServerUser, User>() {
            @Override
            public void onSuccess(User user, ServerUser serverUser, Response response) {
                if (!UrlUtils.isEmpty(user)) {
                    Wallet wallet = user.getWallet();
                    String beautyNum = UrlUtils.isEmpty(wallet)
                            || StringUtils.isEmpty(wallet.getBalance()) ?
                            "" : wallet.getBalance();
                    getActivity().updateBalance(beautyNum);
                }
            }

            @Override
            public void onError(String code, String msg, Response response, Exception e) {

            }
        });
    }

    // ---- what the screen asks of the presenter

    public boolean canCheckIn() {
        // Forwards to canOpenRoom; the screen-facing methods below likewise each forward to one
        // presenter method without adding logic.
        return canOpenRoom();
    }

    public boolean canShowDanmu() {
        return canEnterRoom();
    }

    public void followUser(User user, boolean isUpdate) {
        toggleFollow(user, isUpdate);
    }

    public void onLikeClicked() {
        like();
    }

    public void onExitRequested() {
        handleBack();
    }

    public void showGiftPanel() {
        showGiftFragment();
    }

    public void hideGiftPanel() {
        hideGiftFragment();
    }

    public void showPlayingSettings() {
        showPlayingSettingDialog();
    }

    public void showReplyInput(LiveChatMsg chatMsg) {
        replyChatMsg(chatMsg);
    }

    public void showUserInfo(User user) {
        showUserInfoDialog(user);
    }

    private void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Removes with commitAllowingStateLoss, like showGiftFragment, so removal also goes
        // through after the activity has saved its state.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}

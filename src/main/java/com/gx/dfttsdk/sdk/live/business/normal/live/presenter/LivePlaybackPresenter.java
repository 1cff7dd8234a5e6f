/*
 * Presenter behind the playback screen: loadLive binds the view's video player, then fetches room
 * info by the config's room key. Only a live of type PLAYBACK goes on to the enter-room request,
 * and there only status "2" leads to a one-time player setup. A failed request or any other
 * outcome calls leavePlayback, which sends the leave request, posts a leave event and marks the
 * view as having left. Lifecycle callbacks keep the event bus registration, the player and the
 * shared NetworkMonitor in step with the screen. The monitor's listener writes connectionQuality,
 * which the player info listener reads when buffering starts.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.LiveAccessChecker;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.NetworkMonitor;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.NetworkTipManager;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LivePlayBackActivity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.liveconfig.LivePlayBackConfig;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerRoom;
import com.gx.dfttsdk.sdk.live.common.base.EventFragment;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.sdk.live.common.bean.temp.LiveEnterInfo;
import com.gx.dfttsdk.sdk.live.common.network.ConnectionQuality;
import com.gx.dfttsdk.sdk.live.common.dialog.LiveUserInfoDialog;
import com.gx.dfttsdk.sdk.live.common.dialog.ShareDialog;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.widget.videocache.HttpProxyCacheServer;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.loader.ThumbImageLoader;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.util.NetworkUtils;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget.VideoPlayer;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

import okhttp3.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePlaybackPresenter extends EventFragment<LivePlayBackActivity> {

    /**
     * Last quality reported by the NetworkMonitor listener set in configurePlayer; it starts
     * UNKNOWN, and only POOR brings up the slow-network tip when buffering starts.
     */
    private ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;

    /**
     * Taken from the view by bindVideoPlayer and null until then, so the lifecycle methods check
     * it before use.
     */
    private VideoPlayer videoPlayer;
    private LivePlayBackConfig playbackConfig;

    private NetworkTipManager networkTipManager;
    private NetworkMonitor networkMonitor;
    /**
     * Fetched from LiveAccessChecker.getInstance() by whichever access check runs first, then
     * reused by both checks.
     */
    private LiveAccessChecker accessChecker;

    /**
     * Set by startPlaybackOnce so that a later enterPlayback, such as the one after a login event,
     * does not configure the player or attach its info listener a second time.
     */
    boolean started = false;

    /**
     * Resolved once, when the presenter is constructed; configurePlayer asks it for a proxy URL
     * built from the live's play URL.
     */
    private HttpProxyCacheServer proxyServer = DFTTSdkLive.getInstance().getProxy();

    @Override
    protected void onCreate(LivePlayBackActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        networkTipManager = NetworkTipManager.getInstance();
        networkMonitor = NetworkMonitor.getInstance();
        // The shared monitor starts as soon as the presenter is created; onResume then attaches it
        // to the view and onPause stops it again.
        networkMonitor.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check matters because onResume runs on every return to the screen, and the bus must
        // not hold this presenter twice; onDestroy undoes the registration.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        if (!UrlUtils.isEmpty(networkMonitor)) {
            networkMonitor.startMonitoring(getView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (!UrlUtils.isEmpty(networkMonitor)) {
            networkMonitor.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and releasing the player and the monitor keep events and callbacks from
        // reaching a destroyed view.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (!UrlUtils.isEmpty(networkMonitor)) {
            networkMonitor.release();
        }
    }

    public void bindVideoPlayer() {
        // Must run before loadLiveInfo so that configurePlayer finds the player; loadLive calls
        // the two in that order.
        Live live = getView().getLive();
        videoPlayer = getView().getVideoPlayer();
        Logger.debug(live);
    }

    //进入直播间
    public void loadLiveInfo() {
        // Kept in a field; its room key selects the room whose info is fetched.
        playbackConfig = getView().getPlayBackConfig();
        LiveRoomApi.getLiveInfo(getView(),
                playbackConfig.getRoomKey(),
                new ApiCallback<ServerRoom, Live>() {
                    @Override
                    public void onSuccess(Live live, ServerRoom object, Response rawResponse) {
                        // A null live, a live of any type other than PLAYBACK and a request error
                        // all end in leavePlayback; a non-playback live is still stored on the
                        // view first.
                        if (UrlUtils.isEmpty(live)) {
                            leavePlayback();
                        } else if (LiveType.PLAYBACK == live.getLiveType()) {
                            getView().setLive(live);
                            // Cover and loading view go up before the room is entered and stay
                            // until the player reports rendering.
                            onPlaybackStarted();
                            getView().showLiveInfo();
                            enterPlayback();
                        } else {
                            getView().setLive(live);
                            leavePlayback();
                        }
                    }

                    @Override
                    public void onError(String code, String message, Response rawResponse, Exception e) {
                        leavePlayback();
                    }
                });
    }

    //进入直播间
    private void enterPlayback() {
        // Needs the live, the current user and the anchor already on the view. The anchor's user
        // id, the live id and the room key identify the room. The login event calls this again
        // later.
        final Live live = getView().getLive();
        final User user = getView().getCurrentUser();
        final User owner = getView().getAnchor();
        LiveRoomApi.enterRoom(getView(),
                owner.getUserId(),
                live.getLiveId(),
                live.getRoomKey(),
                new ApiCallback<ServerRoom, LiveEnterInfo>() {
                    @Override
                    public void onSuccess(LiveEnterInfo liveEnterInfo, ServerRoom object, Response rawResponse) {
                        // Only status "2" admits the viewer; a missing result or any other status
                        // leaves the playback.
                        if (UrlUtils.isEmpty(liveEnterInfo) || !(StringUtils.equals(liveEnterInfo.getStatus(), "2"))) {
                            leavePlayback();
                            return;
                        }

                        // A blank or whitespace-only token or user id from the server falls back
                        // to the current user's own id; for example, a token of "  " becomes
                        // user.getUserId().
                        String tooken = StringUtils.isEmpty(StringUtils.trim(liveEnterInfo.getToken()))
                                ? user.getUserId() : liveEnterInfo.getToken();
                        String userId = StringUtils.isEmpty(StringUtils.trim(liveEnterInfo.getUserId()))
                                ? user.getUserId() : liveEnterInfo.getUserId();
                        user.setOtherPlatformUserId(userId);
                        user.setOtherPlatformToken(tooken);
                        // Relation "0" clears both the follow and block flags on the anchor, "1"
                        // sets follow, and "2" sets block and keeps the follow flag. Other values
                        // change nothing, and with no relation at all the follow button is left
                        // untouched.
                        if (!StringUtils.isEmpty(liveEnterInfo.getRelation())) {
                            switch (liveEnterInfo.getRelation()) {
                                case "0":
                                    owner.setAttention(false);
                                    owner.setAddBlack(false);
                                    break;
                                case "1":
                                    owner.setAttention(true);
                                    break;
                                case "2":
                                    owner.setAddBlack(true);
                                    break;
                                default:
                                    break;
                            }
                            // True when the resolved user id matches the anchor's user id or the
                            // anchor's other-platform id. In that case the follow button is
                            // hidden, because the argument is always false in that branch;
                            // otherwise it shows the anchor's follow flag.
                            boolean userIsAnchor = !UrlUtils.isEmpty(owner)
                                    && StringUtils.equals(userId, owner.getUserId())
                                    || StringUtils.equals(userId, owner.getOtherPlatformUserId());
                            if (userIsAnchor) {
                                getView().setAttentionVisible(!userIsAnchor);
                            } else {
                                getView().updateAttention(owner.isAttention());
                            }
                        }
                        // Runs whether or not a relation came back; startPlaybackOnce itself
                        // returns early when there is no stream id.
                        startPlaybackOnce();
                    }

                    @Override
                    public void onError(String code, String message, Response rawResponse, Exception e) {
                        leavePlayback();
                    }
                });
    }

    //开始播放视频
    private void startPlaybackOnce() {
        Live live = getView().getLive();
        Logger.debug(live);
        // Without a live or a stream id nothing is set up and started stays false, so a later call
        // can still start playback.
        if (UrlUtils.isEmpty(live) || StringUtils.isEmpty(live.getStreamId())) {
            return;
        }
        if (!started) {
            configurePlayer();
            setPlayerInfoListener();
        }
        started = true;
    }

    //设置播放器
    private void configurePlayer() {
        if (!UrlUtils.isEmpty(networkMonitor)) {
            // The listener only records the latest quality; the info listener reads it when
            // buffering starts.
            networkMonitor.setQualityListener(new NetworkMonitor.QualityListener() {
                @Override
                public void onQualityChanged(ConnectionQuality quality) {
                    connectionQuality = quality;
                }
            });
        }
        Live live = getView().getLive();
        if (videoPlayer != null) {
            // Scale type 0 is used for a vertical-screen live and 3 otherwise. The player
            // autoplays without looping and plays through the proxy URL. The thumb loader does
            // nothing with the image view it gets.
            videoPlayer
                    .setVideoUrl(live.getPlayUrl())
                    .setScaleType(live.isVerticalScreen() ? 0 : 3)
                    .setShowTopControl(true)
                    .setShowBottomControl(true)
                    .setAutoPlay(true)
                    .setShowProgress(true)
                    .setLooping(false)
                    .setShowCenterControl(true)
                    .setFullScreenOnly(false)
                    .setSupportGesture(true)
                    .setSupportVolume(false)
                    .setSupportBrightness(false)
                    .setShowLoading(true)
                    .setShowThumb(true)
                    .setShowBackButton(false)
                    .setThumbLoader(new ThumbImageLoader() {
                        @Override
                        public void loadThumb(ImageView thumb) {
                        }
                    })
                    .setProxyUrl(proxyServer.getProxyUrl(live.getPlayUrl()))
                    .startPlay();
        }
    }

    //全局消息监听回调
    @Override
    public void onEventMainThread(LiveCustomerQuotesEvent eventMsg) {
        if (UrlUtils.isEmpty(eventMsg)) {
            return;
        }
        // A login response re-enters the room only when checkUserAccess returns false; a true
        // result stops here.
        switch (eventMsg.eventEnum) {
            case DFTT_LIVE_SDK_RESPONSE_USER_LOGIN:
                if (checkUserAccess()) {
                    return;
                }
                enterPlayback();
                break;
            default:
                break;
        }
    }

    public void showUserInfoDialog(final User user) {
        // No dialog opens only when the user's id equals the logged-in id and that id is empty.
        if (StringUtils.equals(user.getUserId(), UserPrefs.getLoginUserId(getView()))
                && StringUtils.isEmpty(UserPrefs.getLoginUserId(getView()))) {
            return;
        }
        User currentUser = getView().getCurrentUser();
        final Live live = getView().getLive();
        // The token and id handed to the dialog are the other-platform values that enterPlayback
        // sets on the current user.
        LiveUserInfoDialog dialog = new LiveUserInfoDialog(getView(),
                getView().getLive(),
                getView().getAnchor(),
                user,
                currentUser.getOtherPlatformToken(),
                currentUser.getOtherPlatformUserId());
        dialog.setOnUserActionListener(new LiveUserInfoDialog.UserActionListener() {
            @Override
            public void onUserAction(View clicked, String action, User user) {
                if (UrlUtils.isEmpty(action)) {
                    return;
                }
                // Follow actions from the dialog only flip the button, based on the shown user's
                // flag; unlike toggleAttention, no request is sent here.
                switch (action) {
                    case "DIALOG_USER_INFO":
                        LiveEventPoster.getInstance().postShowUserInfo(live, user);
                        break;
                    case "DIALOG_REPORT":
                        Logger.debug("DIALOG_REPORT>>" + user);
                        ReportManager.getInstance().report(getView(), live, "REPORT_LIVING_ROOM");
                        break;
                    case "DIALOG_ATTENTION":
                    case "DIALOG_ATTENTION_CANCLE":
                        Logger.info("DIALOG_attention>>" + user);
                        getView().updateAttention(!user.isAttention());
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.showDialog();
    }

    public void toggleAttention(final User user) {
        if (UrlUtils.isEmpty(user)) {
            return;
        }
        final User currentUser = getView().getCurrentUser();
        Live live = getView().getLive();
        // Sends the user's current follow flag along with the current user's other-platform token
        // and id. Only onSuccess is overridden, and it shows the opposite of that flag, so a
        // followed user is then shown as not followed.
        LiveRoomApi.changeAttention(getView(),
                currentUser.getOtherPlatformToken(),
                live.getRoomId(),
                currentUser.getOtherPlatformUserId(),
                user.getUserId(),
                user.isAttention(),
                new ApiCallback<Server, String>() {
                    @Override
                    public void onSuccess(String s, Server server, Response rawResponse) {
                        getView().updateAttention(!user.isAttention());
                    }
                });
    }

    // 分享
    public void showShareDialog() {
        ShareDialog dialog = new ShareDialog(getView());
        // Both a choice and a cancel clear the view's share-dialog flag; only a choice goes on to
        // shareLive.
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShare(DFTTSdkSharePlatform platform) {
                getView().setShareDialogShowing(false);
                shareLive(platform);
            }

            @Override
            public void onCancel() {
                getView().setShareDialogShowing(false);
            }
        });
        dialog.showDialog();
    }

    //分享事件发布
    public void shareLive(DFTTSdkSharePlatform platform) {
        Live live = getView().getLive();
        // Nothing is posted unless both a platform and a live are present.
        if (UrlUtils.isEmpty(platform)) {
            return;
        }
        if (UrlUtils.isEmpty(live)) {
            return;
        }
        LiveEventPoster.getInstance().postSharePlayback(live, platform);
    }

    //设置播放器监听
    private void setPlayerInfoListener() {
        // Called once, from startPlaybackOnce; the listener returns true for every info code it
        // receives.
        if (UrlUtils.isEmpty(videoPlayer)) {
            return;
        }
        videoPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int i, int i1) {
                Logger.debug("what>>" + i + "\nconnectionQuality>>" + connectionQuality);
                switch (i) {
                    // This code clears the loading and error views before showing the error,
                    // whereas the group below only shows the error.
                    case -10000:
                        resetPlaybackViews();
                        getView().showPlayError(true, true);
                        break;
                    case -1010:
                    case -1007:
                    case -1004:
                    case -110:
                    case 1:
                    case 100:
                    case 331:
                        getView().showPlayError(true, true);
                        break;
                    // These codes, like the end of buffering, count as rendering. The cover is
                    // hidden, the loading and error views are reset, and on a mobile network the
                    // 4G tip is shown.
                    case 3://开始渲染
                    case 333:
                    case 334:
                    case 335:
                    case 702://缓冲结束
                        onRenderStarted();
                        if (NetworkUtils.isMobileNetwork(getView())) {
                            networkTipManager.show4GTip(getView());
                        }
                        getView().hideLoadingView();
                        break;
                    case 332:
                        getView().hideLoadingView();
                        getView().showLoadingView();
                        break;
                    case 336:
                        getView().showPlayError(true, true);
                        break;
                    case 701://开始缓冲
                        getView().hideLoadingView();
                        getView().showLoadingView();
                        // The slow-network tip needs a connection and a last reported quality of
                        // POOR; with UNKNOWN or a better quality only the loading view shows.
                        if (NetworkUtils.isNetworkConnected(getView())) {
                            if (ConnectionQuality.POOR == connectionQuality) {
                                networkTipManager.showSlowNetworkTip(getView());
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    //尝试退出
    public void tryLeaveRoom() {
        // Unlike leavePlayback, this path leaves the loading and error views as they are.
        if (getView().needLeaveRoom()) {
            leaveRoom();
        }
    }

    //退出回放室
    public void leavePlayback() {
        // Runs after every failed load or entry and on back; besides leaving, it clears the
        // loading and error views.
        leaveRoom();
        getView().hideLoadingView();
        getView().hideErrorView();
    }

    //开始播放时
    private void onPlaybackStarted() {
        getView().showCover(true);
        getView().showLoadingView();
    }

    //渲染时
    private void onRenderStarted() {
        getView().showCover(false);
        resetPlaybackViews();
    }

    // 重置视图（等待、播放失败）
    private void resetPlaybackViews() {
        getView().hideLoadingView();
        getView().hideErrorView();
    }

    //发送离开直播间消息
    private void leaveRoom() {
        // Uses the anchor's user id with the live and room ids. The request result is ignored: the
        // leave event and the view's left flag are set at once, without waiting for a reply.
        Live live = getView().getLive();
        User user = getView().getAnchor();
        LiveRoomApi.leaveRoom(getView(),
                user.getUserId(),
                live.getLiveId(),
                live.getRoomId(),
                new ApiCallback<Server, String>() {
                    @Override
                    public void onSuccess(String s, Server server, Response rawResponse) {
                    }
                });
        LiveEventPoster.getInstance().postLeaveRoom();
        getView().setRoomLeft(true);
    }

    /**
     * 检查游客接入权限
     */
    public boolean checkVisitorAccess() {
        if (UrlUtils.isEmpty(accessChecker)) {
            accessChecker = LiveAccessChecker.getInstance();
        }
        return accessChecker.checkVisitor();
    }

    /**
     * 检查用户接入权限
     */
    public boolean checkUserAccess() {
        if (UrlUtils.isEmpty(accessChecker)) {
            accessChecker = LiveAccessChecker.getInstance();
        }
        User visitor = getView().getCurrentUser();
        return accessChecker.checkVisitorUser(visitor);
    }

    // ---- what the screen asks of the presenter

    public void loadLive() {
        // Entry point for the screen; the player is bound before the fetch because configurePlayer
        // needs it later.
        bindVideoPlayer();
        loadLiveInfo();
    }

    /** Shows whether the viewer follows the host, as the room told it on entry. */
    public void loadFollowState() {
        getView().updateAttention(isFollowed());
    }

    public boolean isFollowed() {
        User owner = getView().getAnchor();
        // Returns false while the view has no anchor yet.
        return owner != null && owner.isAttention();
    }

    public void follow(User user) {
        // Sends the same request as toggleAttention, including its check for an empty user.
        toggleAttention(user);
    }

    public void share() {
        showShareDialog();
    }

    public void showUserInfo(User user) {
        showUserInfoDialog(user);
    }

    /** Back leaves the playback once nothing else takes it (see canExitPlayback). */
    public void handleBackPressed() {
        // When the view does not allow exiting, nothing happens here; otherwise leavePlayback runs
        // before the activity finishes.
        if (getView().canExitPlayback()) {
            leavePlayback();
            getView().finish();
        }
    }
}

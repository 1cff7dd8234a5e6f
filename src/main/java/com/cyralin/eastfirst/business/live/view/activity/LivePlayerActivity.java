/*
 * Plays either a live stream or a replay of one room, chosen by the status read from the launching
 * Intent, and shows the anchor, the audience, likes and sharing around the video. onCreate parses
 * the room, builds the views, creates the player presenter with that status, then calls
 * loadStream, which starts playback, enters the room, begins audience polling and asks for follow
 * status. The presenter reports back through the LivePlayerView methods here (loading, UI setup,
 * progress, errors). On a play error, live mode asks for the room status before opening
 * LiveFinishActivity, while replay mode moves on through the recording list. Lifecycle callbacks
 * forward to the presenter, video view and like animation, and onDestroy leaves the room only if
 * entering it succeeded.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LivePlayStatusModel;
import com.cyralin.eastfirst.business.live.data.model.LivePlayVisiterNumEntity;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveFollowPresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveLikePresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LivePlayerPresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveRoomPresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveRoomStatusPresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveVisiterListPresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveVisiterNumPresenter;
import com.cyralin.eastfirst.business.live.view.LivePlayerView;
import com.cyralin.eastfirst.business.live.view.dialog.UserInfoDialog;
import com.cyralin.eastfirst.business.live.view.liveplayer.LivePlayLoadingView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LivePlayUserBottomView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LivePlayUserTopView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.view.dialog.LiveShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.cyralin.eastfirst.common.view.SlidingLayout;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.periscopelayout.PeriscopeLayout;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastfirst.utils.rtmp.CloudVideoView;
import com.cyralin.eastfirst.utils.stats.StatisticsUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播/回放播放页
 */
public class LivePlayerActivity extends BaseActivity implements LivePlayerView {

    // 播放地址
    private String playUrl = "";
    /**
     * Handed to slidingLayout as the view whose touches drive sliding.
     */
    private View rootView;
    private CloudVideoView videoView;
    // 加载动画
    private LivePlayLoadingView loadingView;
    // 背景
    private ImageView loadingBackground;
    // 主播信息
    private LivePlayUserTopView userTopView;
    // 底部按钮
    private LivePlayUserBottomView userBottomView;
    // 点赞
    private PeriscopeLayout periscopeLayout;
    /**
     * Sliding is enabled in live mode and disabled in replay mode by setupPlaybackUi.
     */
    private SlidingLayout slidingLayout;
    // 关闭按钮
    private ImageView closeButton;
    private ImageView coverImage;
    // 回放播放进度
    private RelativeLayout progressLayout;
    /**
     * Its max is set to the duration in updateProgress; the player only seeks when the user lets
     * go of it.
     */
    private SeekBar progressBar;
    /**
     * Shows the remaining time as "-MM:SS" during replay.
     */
    private TextView durationText;

    //回放列表地址
    private List<String> recordingUrls;
    // 播放地址index
    private int playIndex = 0;

    // 播放进度
    private int progress;
    // 关注状态
    private int followStatus = 0;

    //直播间
    private String roomId;
    /**
     * Sent with room enter and exit, audience count, play statistics and room status requests, and
     * put into the share URL.
     */
    private String roomKey;
    private String anchorAccid;
    private String anchorHeadpic;
    private String anchorNickname;
    private String coverUrl;

    private String anchorIntroduce;
    //0：正在直播
    private int liveStatus;
    /**
     * Used in the share text and passed to the finish page as "anchorSign".
     */
    private String roomTitle;
    //在线人数
    private int onlineNum;
    /**
     * Stays 0 when the sex string cannot be parsed; forwarded to the finish page.
     */
    private int anchorSex;

    //开播或者结束时间
    private long startTime, endTime;

    /**
     * Holds "0" when no one is logged in; compared with anchorAccid to pick the dialog mode and to
     * skip the follow-status request for the anchor's own viewing.
     */
    private String myAccid;
    /**
     * Built from the Intent once and reused each time the anchor's dialog is opened or the anchor
     * is followed.
     */
    private LiveVisiterInfo.VisiterInfo anchorVisiterInfo;
    /**
     * The user whose dialog or follow is pending; onActivityResult follows this user after login,
     * and anchorInfoCallback updates the dialog only when its reply matches this accid.
     */
    private LiveVisiterInfo.VisiterInfo selectedVisiterInfo;

    /**
     * The share title, content and URL are built once in parseIntent, then used by the share
     * dialog and passed on to the finish page.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    private LivePlayerPresenter playerPresenter;

    /**
     * Fetches the visitor list; it is called only in live mode.
     */
    private LiveVisiterListPresenter accountRequester;
    /**
     * Fetches the audience count in both modes.
     */
    private LiveVisiterNumPresenter anchorRequester;
    /**
     * Enters the room on load and exits it in onDestroy.
     */
    private LiveRoomPresenter roomRequester;
    /**
     * Both follow-status queries and follow requests go through it, and its replies arrive in
     * anchorInfoCallback.
     */
    private LiveFollowPresenter chatRequester;
    /**
     * Sends a like, at most once per activity instance.
     */
    private LiveLikePresenter statusRequester;
    /**
     * Asks for the room status after a live play error.
     */
    private LiveRoomStatusPresenter roomInfoRequester;

    private LivePlayStatusModel playStatusModel;

    /**
     * periscopeStarted limits the like request to the first tap. playing starts false and is
     * flipped on each play-button tap, not by the player.
     */
    private boolean periscopeStarted = false, playing = false;

    /**
     * Both dialogs are created on first use and reused after that.
     */
    private LiveShareDialog shareDialog;
    private UserInfoDialog visiterDialog;

    /**
     * Drives audience polling: each message calls loadAudience, which posts the next message 10 s
     * later.
     */
    private Handler handler;

    /**
     * roomInfoLoaded is set once entering the room returns a room, and onDestroy calls leaveRoom
     * only when it is true.
     */
    private boolean roomInfoLoaded = false, firstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseIntent has to run before initViews, because initViews reads myAccid, anchorAccid
        // and liveStatus and the listeners use the requesters it creates. The handler has to exist
        // before loadStream, because loadAudience posts to it.
        super.onCreate(savedInstanceState);
        ActivityStackManager.add(this, 1);
        // Keeps the screen on for as long as the player is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_liveplay);
        UIUtils.setStatusBar(this);

        parseIntent();

        initViews();

        playerPresenter = new LivePlayerPresenter(this, this, this.liveStatus);
        playerPresenter.init();

        // Every message, whatever its what value, triggers another audience round.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadAudience();
            }
        };
        loadStream();
    }

    /**
     * Expects a LiveRoomInfo.Rooms Serializable under "room"; the requesters and the share fields
     * are set up only when an Intent is present.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            LiveRoomInfo.Rooms roomInfo = (LiveRoomInfo.Rooms) intent.getSerializableExtra("room");
            anchorVisiterInfo = new LiveVisiterInfo.VisiterInfo();
            anchorVisiterInfo.setAccid(roomInfo.getAccid());
            anchorVisiterInfo.setHeadpic(roomInfo.getHeadpic());
            anchorVisiterInfo.setIntroduce(roomInfo.getIntroduce());
            anchorVisiterInfo.setNickname(roomInfo.getNickname());
            anchorVisiterInfo.setRoomid(roomInfo.getRoomid());
            // A non-numeric sex leaves the anchor entry's sex unset, and loading goes on.
            try {
                anchorVisiterInfo.setSex(Integer.parseInt(roomInfo.getSex()));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            anchorNickname = roomInfo.getNickname();
            anchorHeadpic = roomInfo.getHeadpic();
            coverUrl = roomInfo.getCoverpic();
            liveStatus = Integer.parseInt(roomInfo.getLivestatus());
            roomId = roomInfo.getRoomid();
            roomKey = roomInfo.getRoomkey();
            anchorAccid = roomInfo.getAccid();
            anchorIntroduce = roomInfo.getIntroduce();
            roomTitle = roomInfo.getTitle();
            // All three parses share one try, so a bad sex value also leaves startTime and endTime
            // at 0 until the room-info reply fills them.
            try {
                anchorSex = Integer.parseInt(roomInfo.getSex());
                startTime = Long.parseLong(roomInfo.getStarttime());
                endTime = Long.parseLong(roomInfo.getEndtime());
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // Status 0 plays the single RTMP URL. Any other status keeps the recording list and
            // the total viewer count for replay.
            if(liveStatus == 0){
                playUrl = roomInfo.getRtmpurl();
            }else{
                recordingUrls = roomInfo.getRecordingurl();
                onlineNum = roomInfo.getAll();
            }

            LoginHelper loginHelper = LoginHelper.getInstance(this.getApplicationContext());
            myAccid = "0";
            if(loginHelper.isLogin()){
                myAccid = loginHelper.getAccid();
            }
            shareTitle = getResources().getString(R.string.live_publish_share_title);
            // The title format gets the nickname. The content is the nickname followed by the
            // content format filled with the room title.
            shareTitle = String.format(shareTitle, anchorNickname);
            shareContent = getResources().getString(R.string.live_publish_share);
            shareContent = anchorNickname + String.format(shareContent, roomTitle);
            // The anchor accid, room key and app type id are added as query parameters.
            shareUrl = "https://live.example/newsliveplay/share/index.html?accid="
                    + anchorAccid + "&roomkey=" + roomKey + "&apptypeid=" + AppConfig.APP_TYPE_ID;

            accountRequester = new LiveVisiterListPresenter();
            anchorRequester = new LiveVisiterNumPresenter();
            roomRequester = new LiveRoomPresenter();
            chatRequester = new LiveFollowPresenter(anchorInfoCallback);
            statusRequester = new LiveLikePresenter();
            roomInfoRequester = new LiveRoomStatusPresenter();
            playStatusModel = new LivePlayStatusModel();
        }
    }

    private void initViews(){
        rootView = findViewById(R.id.root);
        videoView = (CloudVideoView) findViewById(R.id.video_view);
        loadingView = (LivePlayLoadingView) findViewById(R.id.loadingImageView);
        loadingView.setOnReLoadClickListener(reloadClickListener);
        loadingBackground = (ImageView) findViewById(R.id.loadingBackground);

        userTopView = (LivePlayUserTopView) findViewById(R.id.rl_usertop);
        userTopView.setOnUserClickListener(userClickListener);
        userTopView.setOnAnchorLayoutClickListener(anchorClickListener);
        // The anchor watching their own room is shown as already followed, and loadStream skips
        // the follow-status request for them.
        if(myAccid.equals(anchorAccid)){
            userTopView.setFollowStatus(1);
        }

        userBottomView = (LivePlayUserBottomView) findViewById(R.id.rl_userbottom);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);

        slidingLayout = (SlidingLayout) findViewById(R.id.slidingLayout);
        slidingLayout.setTouchView(rootView);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        coverImage = (ImageView) findViewById(R.id.iv_cover);

        closeButton.setOnClickListener(finishClickListener);

        userTopView.setAnchorIcon(anchorHeadpic);
        userTopView.setAnchorName(anchorNickname);

        // In live mode, the top bar is seeded with one entry for the current viewer. That entry
        // stays empty when no one is logged in or no center info exists, and the first non-empty
        // visitor list replaces it.
        if(liveStatus == 0){
            LiveVisiterInfo.VisiterInfo info = new LiveVisiterInfo.VisiterInfo();
            LoginHelper loginHelper = LoginHelper.getInstance(this);
            if(loginHelper.isLogin()){
                LiveCenterInfo userCenterInfo = loginHelper.getLiveCenterInfo();
                if(userCenterInfo != null){
                    LiveUserInfo userinfo = userCenterInfo.getUserinfo();
                    info.setAccid(userinfo.getAccid());
                    info.setHeadpic(userinfo.getHeadpic());
                    info.setIntroduce(userinfo.getIntroduce());
                    info.setNickname(userinfo.getNickname());
                    info.setRoomid(roomId);
                    // A bad follow status skips the sex parse too, since both share this try.
                    try {
                        info.setFollowstatus(Integer.parseInt(userinfo.getFollowstatus()));
                        info.setSex(Integer.parseInt(userinfo.getSex()));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            List<LiveVisiterInfo.VisiterInfo> tempVisiter = new ArrayList<>();
            tempVisiter.add(0, info);
            userTopView.setUsersData(tempVisiter);
        }

        userBottomView.setOnClickListener(bottomClickListener);

        progressLayout = (RelativeLayout) findViewById(R.id.ll_progress);
        progressBar = (SeekBar) findViewById(R.id.sb_progress);
        durationText = (TextView) findViewById(R.id.tv_duration);
        progressBar.setOnSeekBarChangeListener(progressChangeListener);
    }

    private void loadStream(){
        // Without a network, only the error view is shown: no playback, no room entry and no
        // polling start.
        if(!NetworkUtils.isNetworkAvailable(UIUtils.getContext())){
            UIUtils.showToast(UIUtils.getString(R.string.net_not_connect));
            loadingView.showError();
            return;
        }
        // Only status 2 takes recordingUrls[playIndex]. Any other non-zero status keeps playUrl as
        // parseIntent left it.
        if(liveStatus == 2){
            if(recordingUrls != null && recordingUrls.size() > 0){
                playUrl = recordingUrls.get(playIndex);
            }
        }
        startPlayback();
        loadRoomInfo();
        // Starts the audience poll chain; loadAudience reschedules itself every 10 s.
        loadAudience();
        //获取当前用户和当前主播的关系
        if(!myAccid.equals(anchorAccid)){
            requestFollowStatus(anchorAccid);
        }
    }

    /**
     * Shows the cover behind the loading animation, then starts the player 500 ms later on a
     * separate Handler. The runnable reads playUrl when it runs, so a URL changed within those 500
     * ms is the one played.
     */
    private void startPlayback(){
        ImageLoader.loadImage(getApplicationContext(), loadingBackground, coverUrl);
        showLoading();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerPresenter != null) {
                    playerPresenter.startPlay(LivePlayerActivity.this, videoView, playUrl);
                }
            }
        }, 500L);
    }

    private void startPeriscope(){
        periscopeLayout.startPeriscope();
    }

    private void loadRoomInfo(){
        // The reply goes to roomInfoCallback, which marks the room as entered.
        roomRequester.enterRoom(roomId, anchorAccid, roomKey, roomInfoCallback);
    }

    /**
     * Called from the play toggle with status 0 after switching to playing and 1 after pausing,
     * passing the progress position and the room's length in seconds.
     */
    private void reportStatistics(int status, int totalTime, int currentTime){
        playStatusModel.statistics(roomKey, status, totalTime, currentTime);
    }

    private void leaveRoom(){
        roomRequester.exitRoom(roomId, anchorAccid, roomKey);
    }

    /**
     * Live mode also refreshes the visitor list, while both modes refresh the count. The delayed
     * message keeps polling until onDestroy clears the handler.
     */
    private void loadAudience(){
        if(liveStatus == 0){
            accountRequester.requestVisiters(roomId, visiterCallback);
        }
        anchorRequester.requestVisiterNum(roomId, anchorAccid, roomKey, visiterNumCallback);
        handler.sendEmptyMessageDelayed(500, 10000L);
    }

    /**
     * The reply is handled in anchorInfoCallback, which matches it by accid against the anchor and
     * the selected user.
     */
    private void requestFollowStatus(String accid){
        chatRequester.requestAnchorInfo(accid);
    }

    private void sendPeriscope(){
        // The animation plays on every tap, but the like request goes out only on the first.
        periscopeLayout.periscope();

        if(!periscopeStarted){
            statusRequester.like(roomId);
            periscopeStarted = true;
        }
    }

    /**
     * The dialog is built and configured on the first call and then only shown again after that.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new LiveShareDialog(this, "176");
            shareDialog.setTitle(shareTitle);
            shareDialog.setSummary(shareContent);
            shareDialog.setContent(shareContent);
            shareDialog.setImageUrl(anchorHeadpic);
            shareDialog.createView();
            shareDialog.setUrl(shareUrl);
            shareDialog.setShareType(2);
            shareDialog.setExtraTitle(null);
            shareDialog.setExtraContent(null);
            shareDialog.setShowExtraItems(false);
        }
        shareDialog.showDialog();
    }

    private void showVisiterDialog(LiveVisiterInfo.VisiterInfo visiterInfo){
        if (visiterDialog == null) {
            UserInfoDialog.Builder builder = new UserInfoDialog.Builder(this);
            builder.setFollowListener(visiterClickListener);
            builder.setHomepageListener(visiterInfoClickListener);
            visiterDialog = builder.create();
        }
        // Mode 2 is used for the viewer's own profile and mode 1 for anyone else.
        if(visiterInfo.getAccid().equals(myAccid)){
            visiterDialog.show(visiterInfo, 2);
        }else{
            visiterDialog.show(visiterInfo, 1);
        }
        // Records the selection before the request so the follow-status reply can be matched to
        // this dialog.
        this.selectedVisiterInfo = visiterInfo;

        //请求当前选中用户的状态
        requestFollowStatus(visiterInfo.getAccid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, video view and animation, then drops every pending poll message so
        // loadAudience no longer runs.
        if (playerPresenter != null) {
            playerPresenter.release();
        }

        if (videoView != null) {
            videoView.onDestroy();
        }

        if (periscopeLayout != null) {
            periscopeLayout.onDestroy();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(roomInfoCallback != null){
            roomInfoCallback = null;
        }

        // Exits the room only if entering it got a room back.
        if(roomInfoLoaded){
            leaveRoom();
        }
        ActivityStackManager.remove(this);
    }

    @Override
    public void onPause() {
        // Only the video view gets the pause; the presenter is stopped in onStop.
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback here, and onResume restarts it with the current playUrl.
        if (playerPresenter != null) {
            playerPresenter.stop();
        }

        if (periscopeLayout != null) {
            periscopeLayout.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerPresenter != null) {
            // Also runs right after onCreate, so the presenter receives resume as well as the
            // delayed startPlay.
            playerPresenter.resume(this, videoView, playUrl);
        }
        if (videoView != null) {
            videoView.onResume();
        }
        if (periscopeLayout != null) {
            periscopeLayout.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginHelper loginHelper = LoginHelper.getInstance(this);
        if(loginHelper.isLogin()){
            this.chatRequester.follow(1, this.selectedVisiterInfo.getAccid());
            // The anchor's follow state is updated in the top bar and the field; the dialog is
            // updated if it is open.
            if(selectedVisiterInfo.getAccid().equals(anchorAccid)){
                userTopView.setFollowStatus(1);
                followStatus = 1;
            }
            if(visiterDialog != null && visiterDialog.isShowing()){
                visiterDialog.updateFollowState(1);
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    @Override
    public void showUserTop() {
        userTopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCover() {
        loadingBackground.setVisibility(View.GONE);
    }

    @Override
    public void setupPlaybackUi() {
        if(liveStatus == 0){
            //直播隐藏进度条
            progressLayout.setVisibility(View.GONE);
            slidingLayout.setbAllowSlide(true);
        }else{
            progressLayout.setVisibility(View.VISIBLE);
            durationText.setText("00:00");
            userBottomView.showReplayMode();
            slidingLayout.setbAllowSlide(false);
        }
        userBottomView.setVisibility(View.VISIBLE);
        startPeriscope();
    }

    @Override
    public void onPlayError(int state) {
        if (!NetworkUtils.isNetworkAvailable(this)){
            if (liveStatus != 0) {
                switch (state) {
                    case 0:
                        playerPresenter.retryPlay(this, videoView, this.playUrl);
                        break;
                    default:
                        break;
                }
            }
            loadingView.showError();
            return;
        }
        // In live mode, the server is asked whether the room has ended, and its times are
        // refreshed for the finish page's duration.
        if(liveStatus == 0){//正常直播
            HttpCallback roomInfoCallback = new HttpCallback<LiveRoomInfo>() {
                @Override
                public void onSuccess(int code, LiveRoomInfo liveRoomInfo) {
                    LiveRoomInfo.Rooms roomInfo = liveRoomInfo.getRoomInfo();
                    try{
                        // The parsed status is discarded, but a non-numeric value still throws and
                        // skips the time update.
                        Integer.parseInt(roomInfo.getLivestatus());
                        //开始时间
                        startTime = Long.parseLong(roomInfo.getStarttime());
                        //结束时间为空时
                        if((roomInfo.getEndtime() != null) && (!roomInfo.getEndtime().equals(""))){
                            endTime = Long.parseLong(roomInfo.getEndtime());
                        }else{
                            long time = System.currentTimeMillis();
                            if(time < startTime){
                                endTime = startTime + 60000L;
                            }else {
                                endTime = time;
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // Only states 0 and 1 lead to the finish page; other states leave the page as
                    // it is.
                    switch (state) {
                        case 0:
                            openFinishPage();
                            break;
                        case 1:
                            openFinishPage();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    openFinishPage();
                }
            };
            roomInfoRequester.requestRoomStatus(roomKey, roomInfoCallback);
        }else{
            playIndex++;
            if(recordingUrls != null && playIndex <= recordingUrls.size() - 1){
                playUrl = recordingUrls.get(playIndex);
                startPlayback();
            }else{
                if(recordingUrls != null && recordingUrls.size() > 0){
                    // Resets to the first recording so the finish page gets a URL from the start
                    // of the replay.
                    playUrl = recordingUrls.get(0);
                }
                openFinishPage();
            }
        }
    }

    @Override
    public void updateProgress(int pos, int duration) {
        progress = pos;
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
        if(durationText != null){
            // When the position passes the duration, the text and the bar's max are left
            // unchanged.
            if(duration < pos) return;
            durationText.setText(String.format("-%02d:%02d", (duration - pos) / 60, (duration - pos) % 60));
        }
        if(progressBar != null){
            progressBar.setMax(duration);
        }

    }

    @Override
    public void setPlayButtonStatus(boolean playing) {
        userBottomView.setPlayBtnStatus(playing);
    }

    private void openFinishPage(){
        // The times are in milliseconds. For example, 3,725,000 ms becomes 3725 s, shown as
        // 01:02:05. Equal or reversed times give 00:00:00.
        int durationSec;
        String durationStr;
        if(endTime > startTime){
            durationSec = (int)(endTime - startTime) / 1000;
            int hour = durationSec / 3600;
            int minutes = (durationSec % 3600) / 60;
            int second = durationSec % 60;
            durationStr = String.format("%02d:%02d:%02d",hour, minutes, second);
        }else{
            durationStr = "00:00:00";
        }

        Intent intent = new Intent();
        intent.setClass(this, LiveFinishActivity.class);
        // from is 2 for a replay and 1 for every other status.
        int from = 2;
        if(liveStatus != 2){
            from = 1;
        }
        intent.putExtra("from", from);
        intent.putExtra("anchorUrl", anchorHeadpic);
        intent.putExtra("anchorName", anchorNickname);
        intent.putExtra("anchorSign", roomTitle);
        intent.putExtra("anchorId", anchorAccid);
        intent.putExtra("anchorSex", anchorSex);
        intent.putExtra("nums", onlineNum);
        intent.putExtra("duration", durationStr);
        intent.putExtra("playUrl", playUrl);
        // The "liveStatus" key carries the follow state, not the play status.
        intent.putExtra("liveStatus", followStatus);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareUrl", shareUrl);
        startActivity(intent);
        // The player page closes once the finish page is launched.
        this.finish();
    }

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!NetworkUtils.isNetworkAvailable(UIUtils.getContext())){
                UIUtils.showToast(UIUtils.getString(R.string.net_not_connect));
                loadingView.showError();
            }else{
                loadingView.hideError();
                //尚无播放进度时重新加载
                if(progress == 0){
                    loadStream();
                }else{
                    if(progressBar != null){
                        progressBar.setProgress(progress);
                    }
                    if(playerPresenter != null){
                        playerPresenter.seekTo(progress);
                    }
                }
            }
        }
    };

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private OnViewClickListener bottomClickListener = new OnViewClickListener() {
        // data must be an Integer. Code 1 opens sharing, 2 sends a like and 3 toggles playback.
        @Override
        public void onClick(View view, Object data) {
            switch ((int) data) {
                case 1:
                    showShareDialog();
                    break;
                case 2:
                    sendPeriscope();
                    break;
                case 3:
                    playerPresenter.togglePlay(LivePlayerActivity.this, videoView, playUrl);
                    // The local flag decides which statistics status is sent, 0 for playing and 1
                    // for paused.
                    playing = !playing;
                    int currentSec = (int)(endTime - startTime) / 1000;
                    if(playing){
                        reportStatistics(0, progress, currentSec);
                    }else{
                        reportStatistics(1, progress, currentSec);
                    }
                    break;
            }
        }
    };

    private OnViewClickListener  visiterClickListener = new OnViewClickListener() {
        // A follow from the user dialog. When logged in, it follows at once and sets the UI to
        // followed without waiting for a reply. Otherwise, it opens login with request 200 and
        // onActivityResult finishes the follow.
        @Override
        public void onClick(View view, Object data) {
            StatisticsUtils.onEvent("187", null);
            if(data instanceof LiveVisiterInfo.VisiterInfo){
                selectedVisiterInfo = (LiveVisiterInfo.VisiterInfo)data;
                LoginHelper loginHelper = LoginHelper.getInstance(LivePlayerActivity.this.getApplicationContext());
                if(loginHelper.isLogin()){
                    chatRequester.follow(1, selectedVisiterInfo.getAccid());
                    if(visiterDialog != null && visiterDialog.isShowing()){
                        visiterDialog.updateFollowState(1);
                    }
                    if(selectedVisiterInfo.getAccid().equals(anchorAccid)){
                        userTopView.setFollowStatus(1);
                        followStatus = 1;
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LivePlayerActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        }
    };

    private OnViewClickListener  visiterInfoClickListener = new OnViewClickListener() {
        // Opens LiveAnchorInfoActivity for the user shown in the dialog.
        @Override
        public void onClick(View view, Object data) {
            if(data instanceof LiveVisiterInfo.VisiterInfo){
                LiveVisiterInfo.VisiterInfo visiterInfo = (LiveVisiterInfo.VisiterInfo)data;
                Intent intent = new Intent(LivePlayerActivity.this, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", visiterInfo.getAccid());

                startActivity(intent);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            playerPresenter.onStartSeek();

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int position = seekBar.getProgress();
            playerPresenter.seekTo(position);
        }
    };

    private OnViewClickListener anchorClickListener = new OnViewClickListener() {
        // Code 0 opens the anchor's dialog with the last known follow state. Code 1 follows the
        // anchor, marking the top bar as followed before the request returns, or sends the user to
        // login first.
        @Override
        public void onClick(View view, Object data) {
            switch ((int)data){
                case 0 :
                    anchorVisiterInfo.setFollowstatus(followStatus);
                    showVisiterDialog(anchorVisiterInfo);
                    break;
                case 1 :
                    selectedVisiterInfo = anchorVisiterInfo;
                    LoginHelper loginHelper = LoginHelper.getInstance(LivePlayerActivity.this.getApplicationContext());
                    if(loginHelper.isLogin()){
                        userTopView.setFollowStatus(1);
                        chatRequester.follow(1, anchorAccid);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(LivePlayerActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 200);
                    }
                    break;
            }
        }
    };

    private OnViewClickListener  userClickListener = new OnViewClickListener() {
        @Override
        public void onClick(View view, Object data) {
            if(data instanceof LiveVisiterInfo.VisiterInfo){
                LiveVisiterInfo.VisiterInfo visiterInfo = (LiveVisiterInfo.VisiterInfo)data;
                if(!visiterInfo.isTempVisiter()) {
                    showVisiterDialog(visiterInfo);
                }
            }
        }
    };

    HttpCallback visiterCallback = new HttpCallback<LiveVisiterInfo>(){
        @Override
        public void onSuccess(int state, LiveVisiterInfo liveVisiterInfo) {
            if(liveVisiterInfo != null){
                firstLoad = false;
                List<LiveVisiterInfo.VisiterInfo> visiters = liveVisiterInfo.getData();
                if(visiters != null && visiters.size() != 0 && userTopView != null){
                    userTopView.setUsersData(visiters);
                }
            }
        }

        @Override
        public void onFailure(int state, String error) {
        }
    };

    HttpCallback visiterNumCallback = new HttpCallback<LivePlayVisiterNumEntity>() {
        @Override
        public void onSuccess(int state, LivePlayVisiterNumEntity visiterNumEntity) {
            if(visiterNumEntity != null){
                if(liveStatus == 0) {
                    onlineNum = visiterNumEntity.getActual();
                }else{
                    onlineNum = visiterNumEntity.getAll();
                }
                // 计入当前观看者
                onlineNum = onlineNum + 1;
                userTopView.setOnLineNum(onlineNum);
            }
        }

        @Override
        public void onFailure(int errCode, String error) {
        }
    };

    private HttpCallback<LiveRoomInfo> roomInfoCallback = new HttpCallback<LiveRoomInfo>() {
        @Override
        public void onSuccess(int status, LiveRoomInfo liveRoomInfo) {
            if(liveRoomInfo != null){
                LiveRoomInfo.Rooms roomInfo = liveRoomInfo.getLiveroom();
                if(roomInfo != null){
                    roomInfoLoaded = true;
                    int liveStatus = 0;
                    try{
                        liveStatus = Integer.parseInt(roomInfo.getLivestatus());
                        //开始时间
                        startTime = Long.parseLong(roomInfo.getStarttime());
                        //获取结束时间
                        endTime = Long.parseLong(roomInfo.getEndtime());
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if(liveStatus == 2 && LivePlayerActivity.this.liveStatus == 0){
                        openFinishPage();
                    }
                }
            }
        }

        @Override
        public void onFailure(int status, String message) {
        }
    };

    private HttpCallback anchorInfoCallback = new HttpCallback() {
        @Override
        public void onSuccess(int state, Object object) {
            if (object != null && object instanceof LiveAnchorInfo) {
                LiveAnchorInfo anchorInfo = (LiveAnchorInfo) object;
                LiveUserInfo userInfo = anchorInfo.getUserinfo();
                if (userInfo != null) {
                    String status = userInfo.getFollowstatus();
                    try{
                        int followStatus = Integer.parseInt(status);
                        if(userInfo.getAccid().equals(anchorAccid)){
                            LivePlayerActivity.this.followStatus = followStatus;
                            userTopView.setFollowStatus(followStatus);
                        }
                        if(selectedVisiterInfo != null && selectedVisiterInfo.getAccid().equals(userInfo.getAccid())){
                            if(visiterDialog != null && visiterDialog.isShowing()){
                                visiterDialog.updateFollowState(followStatus);
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int i, String s) {

        }
    };
}

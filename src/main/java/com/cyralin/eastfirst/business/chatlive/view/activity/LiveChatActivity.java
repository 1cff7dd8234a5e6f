/*
 * Runs a live-room screen. It reads the room passed in by start() and picks live mode (playMode 0)
 * or replay mode (playMode 1) from the room's livestatus and recording URLs; with neither, it
 * jumps straight to the finish page. onCreate then builds the share text and link, sizes a 16:9
 * video area and adds the chat controller. It then adds the player at once, or first shows a
 * data-usage tip whose click adds it. The presenter reports back through the RoomCallback methods,
 * which mostly forward to chatView and, in live mode, open LiveFinishActivity once the room stops
 * being live.
 */
package com.cyralin.eastfirst.business.chatlive.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.business.chatlive.view.ChatRoomView;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.presenter.ChatPresenter;
import com.cyralin.eastfirst.business.chatlive.view.controller.LiveChatController;
import com.cyralin.eastfirst.business.chatlive.view.controller.LivePlayController;
import com.cyralin.eastfirst.business.chatlive.view.controller.LiveVideoPlayController;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.helper.LiveTimeUtils;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.VideoFlowOptimiView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.LiveUrls;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class LiveChatActivity extends BaseActivity implements ChatRoomView.RoomCallback {

    private LinearLayout contentLayout;
    private FrameLayout videoFullContainer;
    private LinearLayout videoContainer;
    private LinearLayout chatControllerContainer;
    private View statusBar;
    /**
     * Either player field may stay null: only the one matching playMode is created, and only after
     * the tip is dismissed when a tip is shown, so every use below checks for null.
     */
    private LivePlayController liveView;
    private LiveVideoPlayController replayView;
    private LiveChatController chatView;
    private ChatPresenter presenter;
    /**
     * Read from the "live_object_info" extra in hideLoading4 and used afterwards without null
     * checks, so the activity must be launched with that extra, as start() does.
     */
    private LiveRoomInfo.Rooms roomInfo;
    /**
     * Viewer count sent to the finish page as "nums"; it starts as roomInfo.getAll() and is
     * replaced by onLiveEnded.
     */
    private int totalCount;
    /**
     * 0 selects the live player and 1 the replay player; the finish page receives these as
     * liveStatus 1 and 2.
     */
    private int playMode = 0;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Stays empty until a duration is known; openFinishPage's live branch only computes one from
     * start and end times while it is still empty, so a value set earlier by onFollowStatusChanged
     * is kept.
     */
    private String duration = "";
    /**
     * Guards openFinishPage so that the several callbacks able to trigger it start
     * LiveFinishActivity at most once.
     */
    private boolean finishPageOpened;

    //1为直播 2为回放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_live);
        AppUtils.setupPlainStatusBar(this);
        presenter = new ChatPresenter(this);
        // Order matters: hideLoading4 must fill roomInfo, totalCount and playMode before initViews
        // binds the chat view and showVideoFlowTip chooses a player, and the presenter enters the
        // room last.
        hideLoading4();
        initViews();
        showVideoFlowTip();
        presenter.enterRoom(roomInfo);
        presenter.reportClickLog(this);
    }

    private void hideLoading4() {
        roomInfo = (LiveRoomInfo.Rooms) getIntent().getSerializableExtra("live_object_info");
        totalCount = roomInfo.getAll();
        initShareInfo();
        // livestatus "0" means live; otherwise a non-empty recording URL list means replay. With
        // neither, the finish page opens while playMode is still 0, so its duration comes from the
        // room's start and end times.
        if ("0".equals(roomInfo.getLivestatus())) {
            playMode = 0;
        } else if (roomInfo.getRecordingurl() != null && roomInfo.getRecordingurl().size() != 0) {
            playMode = 1;
        } else {
            openFinishPage();
        }
    }

    /**
     * Builds the three share strings handed to the chat view here and to the finish page later;
     * with an empty nickname the content is the invite text alone.
     */
    private void initShareInfo() {
        //标题字符串
        shareTitle = getString(R.string.zhixun_live_share_title_pre) + roomInfo.getTitle();
        //内容字符串
        if (TextUtils.isEmpty(roomInfo.getNickname())) {
            shareContent = getString(R.string.live_zhibo_invite);
        } else {
            shareContent = roomInfo.getNickname() + getString(R.string.live_zhibo_invite);
        }
        //分享的链接
        StringBuilder urlBuffer = new StringBuilder();
        String userid = "0";
        if (SystemInfoUtils.isUserLoggedIn()) {
            userid = SystemInfoUtils.getUserId();
        }
        // Example: for room key abc, a logged-out user and app type id 5, the link is the live
        // news URL followed by ?id=abc&ttaccid=0&apptypeid=5&fr=app.
        urlBuffer.append(LiveUrls.getLiveNewsUrl()).append("?id=").append(roomInfo.getRoomkey()).append("&")
                .append("ttaccid=").append(userid).append("&")
                .append("apptypeid=").append(AppConfig.appTypeId).append("&fr=app");
        shareUrl = urlBuffer.toString().trim();
    }

    private void initViews() {
        statusBar = findViewById(R.id.statusBar);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        videoFullContainer = (FrameLayout) findViewById(R.id.layout_video_full_container);
        videoContainer = (LinearLayout) findViewById(R.id.video_container);
        chatControllerContainer = (LinearLayout) findViewById(R.id.liveChatControllerViewContainer);
        // 设置状态栏
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
        // On API 19 and up the placeholder is shown in black at the status-bar height; on older
        // versions it is taken out of the layout with GONE.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            statusBar.setBackgroundColor(AppUtils.getColor2(R.color.black));
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }
        // 设置视频容器高度
        ViewGroup.LayoutParams layoutParamsContainer = videoContainer.getLayoutParams();
        layoutParamsContainer.width = ScreenUtils.getScreenWidth(activityContext);
        // Integer arithmetic keeps roughly 16:9: a 1080-pixel width gives 1080 * 9 / 16 = 607.
        layoutParamsContainer.height = layoutParamsContainer.width * 9 / 16;
        videoContainer.setLayoutParams(layoutParamsContainer);

        // The chat controller is created before any player, and every callback below assumes
        // chatView is non-null.
        chatView = new LiveChatController(this);
        chatView.bindRoom(roomInfo, shareTitle, shareContent, shareUrl, presenter);
        chatControllerContainer.addView(chatView);
    }

    private void showVideoFlowTip() {
        // When the network type is 2 and more than 40 minutes (40 * 60 * 1000 = 2,400,000 ms) have
        // passed since VideoPlayManager.lastPlayTime, the player is held back behind a tip view;
        // in every other case it is added at once.
        if (NetworkUtils.getNetworkType(this) == 2) {//设置为流量
            if (System.currentTimeMillis() - VideoPlayManager.lastPlayTime > 40 * 60 * 1000) {//距离上次播放超过40分钟
                final VideoFlowOptimiView flowView = new VideoFlowOptimiView(this);
                flowView.setZhiBoFlag(playMode == 0);
                // A missing or non-numeric interval falls back to 0 instead of aborting the
                // screen.
                long intervalTime = 0;
                try {
                    intervalTime = Long.parseLong(roomInfo.getIntervaltime());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                flowView.setFlowText(TimeFormatUtils.formatInterval(intervalTime), "");
                videoContainer.addView(flowView, -1, -1);
                flowView.setVideoFlowClickListerer(new VideoFlowOptimiView.VideoFlowClickListener() {
                    @Override
                    public void onClickVideoFlow(View v) {
                        // Resetting the shared last-play time means a later check within 40
                        // minutes adds the player directly; the tip is then swapped for the
                        // player.
                        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
                        videoContainer.removeView(flowView);
                        addPlayerView();
                    }
                });
            } else {
                addPlayerView();
            }
        } else {
            addPlayerView();
        }
    }

    /**
     * Creates only the player matching playMode, leaving the other field null.
     */
    private void addPlayerView() {
        if (playMode == 0) {
            liveView = new LivePlayController(this);
            liveView.setLiveRoomInfo(roomInfo);
            videoContainer.addView(liveView);
        } else {
            replayView = new LiveVideoPlayController(this);
            replayView.setRoom(roomInfo);
            videoContainer.addView(replayView);
        }
    }

    private void openFinishPage() {
        if (finishPageOpened) {
            return;
        }
        finishPageOpened = true;

        // Replay uses the player's own duration when positive. Live keeps any duration already
        // set, else uses endtime minus starttime; for example, starttime 1000 and endtime 4600
        // give 3600 for formatDuration. Parse failures or a non-positive difference leave duration
        // empty.
        if (playMode == 1) {
            if (replayView != null) {
                int ret = replayView.getDuration();
                if (ret > 0) {
                    duration = LiveTimeUtils.formatDuration(ret);
                }
            }
        } else {
            if (TextUtils.isEmpty(duration)) {
                try {
                    long startTime = Long.parseLong(roomInfo.getStarttime());
                    long endTime = Long.parseLong(roomInfo.getEndtime());
                    long ret = endTime - startTime;
                    if (ret > 0) {
                        duration = LiveTimeUtils.formatDuration(ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = new Intent(this, LiveFinishActivity.class);
        intent.putExtra("anchorUrl", roomInfo.getHeadpic());
        intent.putExtra("anchorName", roomInfo.getNickname());
        intent.putExtra("anchorSign", roomInfo.getTitle());
        intent.putExtra("anchorSex", roomInfo.getSex());
        intent.putExtra("anchorId", roomInfo.getAccid());
        intent.putExtra("from", 0);
        intent.putExtra("nums", totalCount);
        intent.putExtra("duration", duration);
        // Converts playMode 0/1 to the 1/2 values sent as liveStatus.
        intent.putExtra("liveStatus", playMode == 0 ? 1 : 2);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareUrl", shareUrl);
        startActivity(intent);
        // Finishing here removes the room screen from the back stack, so backing out of the finish
        // page does not return to it.
        finish();
    }

    /**
     * Does nothing for a null context or room, or when ClickUtils.isClickAllowed() returns false.
     * The room travels as the "live_object_info" extra that hideLoading4 reads back.
     */
    public static void start(Context context, LiveRoomInfo.Rooms info, LogParamsInfo logInfo) {
        if (context == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(context, LiveChatActivity.class);
        intent.putExtra("live_object_info", info);
        intent.putExtra("logInfo", logInfo);
        context.startActivity(intent);
    }


    /**
     * The callbacks below pass presenter results to chatView: history goes to the front via
     * prependMessages and admins to the end via appendMessages.
     */
    @Override
    public void onHistoryLoaded(List<ChatMessageInfo> messages) {
        chatView.prependMessages(messages);
    }


    @Override
    public void onAdminsLoaded(List<ChatMessageInfo> admins) {
        chatView.appendMessages(admins);
    }

    @Override
    public void onBarrageLoaded(List<ChatMessageInfo> messages) {
        chatView.addMessages(messages);
    }

    @Override
    public void showEmptyState() {
        chatView.showMessagePage();
    }

    @Override
    public void onMessageDeleted(String uid, String name) {
        chatView.addSystemMessage(uid, name);
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        chatView.onFollowResult(connected);
    }

    @Override
    public void onForbiddenLoaded(List<String> forbidden) {
        chatView.setTags(forbidden);
    }

    @Override
    public void onFollowUpdated(boolean result) {
        chatView.setMessageEnabled(result);
    }

    @Override
    public void showError2(String msg) {
        chatView.setIntroText(msg);
    }

    @Override
    public void onLiveEnded(int nums) {
        // Stores the new count for the finish page and passes it to the active player's seekTo.
        this.totalCount = nums;
        if (playMode == 0) {
            if (liveView != null) {
                liveView.seekTo(this.totalCount);
            }
        } else {
            if (replayView != null) {
                replayView.seekTo(this.totalCount);
            }
        }
    }

    @Override
    public void onRoomUserCount(int result, String livestatus) {
        chatView.setFollowVisible(result);
        // In live mode, any livestatus other than "0" ends the session by opening the finish page;
        // in replay mode the status is ignored.
        if (playMode == 0) {
            if (!"0".equals(livestatus)) {
                openFinishPage();
            }
        }
    }

    @Override
    public void onRoomInfoLoaded(LiveRoomInfo.Rooms info) {
        // The chat view gets the refreshed room, but roomInfo is not replaced, so the finish page
        // still uses the original room's fields. The livestatus rule matches onRoomUserCount.
        chatView.updateRoom(info);
        if (playMode == 0) {
            if (!"0".equals(info.getLivestatus())) {
                openFinishPage();
            }
        }
    }

    @Override
    public void onFollowStatusChanged(int result) {
        // A positive result becomes the duration before openFinishPage runs. In live mode that
        // value is kept; in replay mode a positive player duration replaces it.
        if (result > 0)
            duration = LiveTimeUtils.formatDuration(result);
        openFinishPage();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        // 横屏时按返回键切回竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the content layout and tells the chat view. The active player then gets
        // newConfig and videoFullContainer to switch its layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentLayout.setVisibility(View.VISIBLE);
            chatView.setLandPreen(false);
        } else {
            contentLayout.setVisibility(View.GONE);
            chatView.setLandPreen(true);
        }
        if (playMode == 0) {
            if (liveView != null) {
                liveView.switchLayout(newConfig, videoFullContainer);
            }
        } else {
            if (replayView != null) {
                replayView.switchLayout(newConfig, videoFullContainer);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 1 triggers the reconnect and the sendGift call
        // with the current user id, the anchor's accid and 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.presenter.reconnect();
            this.presenter.sendGift(SystemInfoUtils.getUserId(),
                    roomInfo.getAccid(),
                    1);
        }
    }

    /**
     * Reconnects the presenter and calls showCommentDialog with null; reached through notify code
     * 193.
     */
    private void clearChat() {
        presenter.reconnect();
        chatView.showCommentDialog(null);
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
        // Code 180 maps Boolean data true/false to follow visibility 1/0 and ignores other data
        // types. Code -7 reloads chat data, 193 runs clearChat, and other codes are ignored.
        int type = msgEntity.getCode();
        if (type == 180) {
            Object obj = msgEntity.getData();
            if (obj instanceof Boolean) {
                boolean result = (boolean) obj;
                if (result) {
                    chatView.setFollowVisible(1);
                } else {
                    chatView.setFollowVisible(0);
                }
            }
        } else if (type == -7) {
            chatView.loadData();
        } else if (type == 193) {
            clearChat();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the live player or resumes the replay player, whichever exists.
        if (playMode == 0) {
            if (liveView != null) {
                liveView.start();
            }
        } else {
            if (replayView != null) {
                replayView.resume();
            }
        }
        chatView.resumePeriscope();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playMode == 0) {
            if (liveView != null) {
                liveView.pause();
            }
        } else {
            if (replayView != null) {
                replayView.pause();
            }
        }
        chatView.startPeriscope();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped or released first, then the presenter is shut down with
        // retryConnect, destroy and pause in that order, and the chat view last.
        if (playMode == 0) {
            if (liveView != null) {
                liveView.stop();
            }
        } else {
            if (replayView != null) {
                replayView.release();
            }
        }
        presenter.retryConnect();
        presenter.destroy();
        presenter.pause();
        chatView.destroy();
    }
}

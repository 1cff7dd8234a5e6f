/*
 * Runs the anchor side of a live room. It reads room settings from preferences and the launching
 * intent, enters the IM room with a retry loop, and sends every IM callback and push-state report
 * through one Handler whose message codes choose the view update. A long run of non-positive
 * push-state values first triggers a warning and later ends the live, or the end waits for the
 * next onResume while pushing is paused. Ending goes through disbandRoom, which leaves the IM
 * room, stops pushing and calls the server stop endpoints, followed by finishView. Gift banners
 * are rows keyed by "uid_shopId", reused through a detach cache and expired by a 3-second timer,
 * while push notifications are switched off at construction and restored in onDestroy.
 */
package com.cyralin.eastfirst.business.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridelix.StreamPusher.sdk.SPManager;
import com.gx.dfttsdk.sdk.live.api.GXIMDataListener;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.GXLivePushManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.google.gson.Gson;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.business.eastlive.data.LiveEvent;
import com.cyralin.eastfirst.business.eastlive.data.model.FansContentBean;
import com.cyralin.eastfirst.business.eastlive.view.adapter.FansListAdapter;
import com.gx.dfttsdk.sdk.live.common.widget.MagicTextView;
import com.cyralin.eastfirst.business.eastlive.view.widget.CommentInputDialog;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.helper.LiveTimeUtils;
import com.cyralin.eastfirst.business.live.view.dialog.ExitLiveDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.JPushHelper;
import com.cyralin.eastfirst.common.view.widget.LivePlayInfoSetExplainDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.PushManager;
import com.toutiao.yangtse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Response;

import aym.util.json.JsonMap;
import aym.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 直播间相关接口实现类
 */
public class LiveRoomPresenter2 implements LiveContract.LiveContractPresenter {
    /**
     * Handler message codes; the rest are declared next to the handler. Every code must differ
     * from the others because handleMessage switches on the value.
     */
    private final int MESSAGE = 2;
    private final int ROOM_USER_NUM = 4;
    private final int ROOM_USER_LIST = 5;

    private final int RECONNECT = 7;
    private final int PRMISSION = 8;

    /**
     * True from onResume until pausePush. onPushState reads it to choose between disbanding at
     * once and only setting timedOut.
     */
    private boolean resumed;
    /**
     * Set by onPause. The delayed task posted by resumeAfterDelay checks it before hiding the
     * loading view.
     */
    private boolean paused = false;

    private Activity activity;
    private LiveContract.LiveContractView view;

    /**
     * Holds the notify toggle as it was at construction, so restoreNotify turns back on only what
     * initNotifyToggle turned off.
     */
    private boolean pushNotifyOn;
    /**
     * Counts RECONNECT messages since the last CONNECTED. Attempts 1 through 9 retry entering the
     * room, and the tenth calls onConnectFailed.
     */
    private int reconnectAttempts = 0;
    /**
     * Holds gift row views that have detached from the window, for reuse by obtainGiftView. It is
     * created in loadRoomData, so that method must run before any gift is shown.
     */
    private List<View> recycledGiftViews;
    private ExitLiveDialog rankDialog;
    /**
     * The latest "cnt" from a room user count message. It is passed to the exit dialog.
     */
    private int audienceCount;
    private long lastActivityTime;
    /**
     * roomId, roomKey and roomToken come from setRoomInfo and are used by disbandRoom, loadFans
     * and modifyIntroduce.
     */
    private String roomId;
    private String roomKey;
    private String roomToken;
    private CommentInputDialog commentDialog;
    private boolean commentEnabled;
    private boolean presentEnabled;
    /**
     * Blocks a second comment while one waits for its response. It is cleared by that response, by
     * a send exception, or by CONNECTED.
     */
    private boolean sendingComment;
    private String userAccid;
    /**
     * Set by CONNECTED and cleared by onDisconnected. onCommentClick opens the input dialog only
     * while it is true.
     */
    private boolean connected = false;

    /**
     * The intent's "from" extra, 0 when absent. onResume compares it with 1 and with R.id.iv_sina.
     */
    private int fromSource = 0;
    private boolean firstResume = true;
    /**
     * Room introduction text. It starts from the "roomExplain" extra and is updated by both the
     * confirm and the dismiss path of the explain dialog.
     */
    private String explainText;
    /**
     * True only when the intent's "vertical" extra is 0. A missing extra defaults to 1, which
     * gives false. It sets popup sizes and the explain dialog layout, and decides whether an empty
     * gift container is hidden.
     */
    private boolean isHorizontal;
    /**
     * False until the first showDelayedHint call, so the retry hint is posted only from the second
     * call onward.
     */
    private boolean firstShow;
    /**
     * onDisconnected starts a reconnect only while this is true. disbandRoom and onDestroy clear
     * it so that leaving the room does not start the retry loop.
     */
    private boolean connectionActive;
    private LivePlayInfoSetExplainDialog explainDialog;
    /**
     * Runs the 3-second gift expiry task. It is created by bindGiftContainer and cancelled in
     * onDestroy.
     */
    private Timer giftTimer;
    private LinearLayout giftContainer;
    private TranslateAnimation giftInAnim;
    private TranslateAnimation giftOutAnim;
    private ScaleBounceAnimator scaleHelper;
    /**
     * The four fields below hold the latest gift message. handleGift writes them, then showGift
     * and sendGiftNotice read them right after, so they reflect only the most recent gift.
     */
    private String giftItemImage;
    private String giftItemInfo;
    private String senderAvatar;
    private String senderName;

    /**
     * Creates the timer used for the paused-push timeout and sets connectionActive so disconnects
     * trigger reconnects. It also turns off push notifications until onDestroy.
     */
    public LiveRoomPresenter2(Activity activity, LiveContract.LiveContractView liveContractView) {
        this.activity = activity;
        this.view = liveContractView;
        timer = new Timer();
        warned = false;
        connectionActive = true;
        initNotifyToggle();
    }

    /**
     * When no anchor info is stored, userAccid stays null and removeSelfFromList removes nothing.
     * Both display flags default to false, so comments and gifts stay hidden unless the
     * preferences enable them.
     */
    public void loadRoomData() {
        lastActivityTime = System.currentTimeMillis();
        LiveCenterInfo liveCenterInfo = AccountManager.getInstance(activity).getAnchorInfo();
        if (liveCenterInfo != null)
            userAccid = liveCenterInfo.getUserinfo().getAccid();
        presentEnabled = NewsPreferences.getBoolean(AppUtils.getContext(), "live_present", false);
        commentEnabled = NewsPreferences.getBoolean(AppUtils.getContext(), "live_comment", false);

        recycledGiftViews = new ArrayList<>();
        Intent intent = activity.getIntent();
        if (intent != null) {
            fromSource = intent.getIntExtra("from", 0);
            explainText = intent.getStringExtra("roomExplain");
            // For example, "vertical"=0 gives horizontal, while 1 or a missing extra gives
            // vertical.
            isHorizontal = intent.getIntExtra("vertical", 1) == 0;
        }
    }


    /**
     * Sends to the view the flags that loadRoomData read, so it must be called after loadRoomData.
     */
    public void refreshOptions() {
        view.setButtonsEnabled(commentEnabled, presentEnabled);
    }

    /**
     * Enters the room first, then forwards each push SDK state report to onPushState.
     */
    public void startPushListening() {
        enterRoomWithRetry();
        GXLivePushManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int code, String msg) {
                LiveRoomPresenter2.this.onPushState(code, msg);
            }
        });
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Enters the IM room and arms a 5-second RECONNECT watchdog. Any response cancels the
     * watchdog. A response with code 200 posts CONNECTED and registers the IM listener, while any
     * other code schedules RECONNECT after 3 seconds. If no response arrives within 5 seconds, the
     * watchdog fires, and each RECONNECT recreates the client and calls this method again until
     * the attempt limit is reached.
     */
    private void enterRoomWithRetry() {
        GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject jsonObject) {
                handler.removeMessages(RECONNECT);
                if (jsonObject.optInt("code") == 200) {
                    handler.sendEmptyMessage(CONNECTED);
                    // Runs again after every successful entry, including re-entries after a
                    // reconnect.
                    registerImListener();
                } else {
                    handler.sendEmptyMessageDelayed(RECONNECT, 3000);
                }
            }
        });
        handler.sendEmptyMessageDelayed(RECONNECT, 5000);
    }

    /**
     * Start time of the current run of non-positive values, with 0 meaning no run has started.
     * warned records that TIMEOUT was sent for this run.
     */
    private long zeroUserSince;
    private boolean warned;
    private Timer timer;

    /**
     * Trace: a report of 0 at t0 sets zeroUserSince to t0. Another 0 at t0+12s is past 10 seconds,
     * so TIMEOUT is sent once and warned becomes true. A later report of 3 sends TIMEOUT_NONZERO
     * and restarts the run. If zeros continue past t0+600s, the 10-minute branch, which is checked
     * first, sends ZERO_DISBAND when resumed and otherwise sets timedOut. msg must be a decimal
     * integer string for Integer.valueOf. View work goes out as handler messages rather than
     * running here.
     */
    private void onPushState(int code, String msg) {
        // 状态5301携带的数值长时间不大于0时先提示，超过10分钟结束直播
        if (code == 5301) {
            if (zeroUserSince == 0) zeroUserSince = System.currentTimeMillis();
            if (Integer.valueOf(msg) > 0) {
                if (warned) handler.sendMessage(Message.obtain(handler, TIMEOUT_NONZERO));
                warned = false;
                zeroUserSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - zeroUserSince > 1000 * 60 * 10) {//10m
                if (resumed) {
                    handler.sendMessage(Message.obtain(handler, ZERO_DISBAND));
                } else {
                    timedOut = true;
                }
            } else if (System.currentTimeMillis() - zeroUserSince > 1000 * 10) {//10s
                if (!warned) handler.sendMessage(Message.obtain(handler, TIMEOUT));
                warned = true;
            }
        }
    }

    /**
     * Forwards seven events to the handler: disconnect, chat message, like, kick, user count, user
     * list and user entry. The other callbacks do nothing. Posting to the handler moves the
     * handling onto the looper of the thread that created the presenter.
     */
    private void registerImListener() {
        GXIMManager.initEvent(new GXIMDataListener() {
            @Override
            public void onAddAdmin(JSONObject jsonObject) {
            }

            @Override
            public void onAddBlack(JSONObject jsonObject) {
            }

            @Override
            public void onCancelForbidden(JSONObject jsonObject) {
            }

            @Override
            public void onClickLike(JSONObject jsonObject) {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                // Skipped after disbandRoom or onDestroy, so a deliberate exit does not start
                // reconnecting.
                if (connectionActive) {
                    connected = false;
                    Message message = Message.obtain();
                    message.what = CONNECTING;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onDisconnectedOther() {
            }

            @Override
            public void onForbidden(JSONObject jsonObject) {
            }

            //弹幕消息监听
            @Override
            public void onMessage(JSONObject jsonObject) {
                Message message = Message.obtain();
                message.what = MESSAGE;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            @Override
            public void onLikeData(JSONObject jsonObject) {
                Message message = Message.obtain();
                message.what = LIKE;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            @Override
            public void onDeleteMsg(JSONObject jsonObject) {
            }

            @Override
            public void onKicked(JSONObject jsonObject) {
                // A kick is sent as PRMISSION, which disbands the room and finishes the view.
                Message message = Message.obtain();
                message.what = PRMISSION;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            @Override
            public void onRemoveAdmin(JSONObject jsonObject) {
            }

            @Override
            public void onRemoveBlack(JSONObject jsonObject) {
            }

            //观众数监听
            @Override
            public void onRoomUserNum(JSONObject jsonObject) {
                Message message = Message.obtain();
                message.what = ROOM_USER_NUM;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            //主播重返直播间监听
            @Override
            public void onRoomHostComeback(JSONObject jsonObject) {
            }

            @Override
            public void onRoomHostIncome(JSONObject jsonObject) {
            }

            //主播离开监听
            @Override
            public void onRoomHostLeave(JSONObject jsonObject) {
            }

            //观众列表监听
            @Override
            public void onRoomUserList(JSONObject jsonObject) {
                lastActivityTime = System.currentTimeMillis();
                Message message = Message.obtain();
                message.what = ROOM_USER_LIST;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }

            //观众进入
            @Override
            public void onRoomUserEnter(JSONObject msg) {
                // Null payloads are dropped here, because handleEnterRoom would parse them.
                if (msg != null) {
                    Message message = Message.obtain();
                    message.what = ROOM_USER_ENTER;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }

            //观众离开
            @Override
            public void onRoomUserLeave(JSONObject jsonObject) {
            }

            @Override
            public void onRoomDisband(JSONObject jsonObject) {
            }

        });
    }

    /**
     * 更新弹幕消息的类型
     */
    private final int CONNECTING = 9;
    /**
     * More handler codes. Together with those at the top of the class, every value is unique.
     */
    private final int CONNECTED = 0;
    private final int LIKE = 3;
    private final int ZERO_DISBAND = 12;
    private final int TIMEOUT = 10;
    private final int TIMEOUT_NONZERO = 11;
    private final int ROOM_USER_ENTER = 13;
    /**
     * Set when the zero-value run reaches 10 minutes while not resumed, or by RoomTimeoutTask 10
     * minutes after pausePush. onResume checks it through showPushError.
     */
    private boolean timedOut;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructed the presenter. Every IM and push-state reaction passes through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECTED:
                    // A successful entry resets the retry count and unblocks commenting, in case a
                    // send was left pending across the disconnect.
                    reconnectAttempts = 0;
                    connected = true;
                    sendingComment = false;
                    onConnected2();
                    break;

                // Trace: with reconnectAttempts at 9, this increments it to 10. The check 10 < 10
                // fails, so onConnectFailed runs instead of another entry.
                case RECONNECT:
                    reconnectAttempts++;
                    GXIMManager.createClient(ApiUrls.plainHttpHostUrl, AppConfig.eastLiveCode);
                    if (reconnectAttempts < 10) {
                        enterRoomWithRetry();
                    } else {
                        onConnectFailed();
                    }
                    break;

                case MESSAGE:
                    handleChatMessage(msg);
                    break;

                case ROOM_USER_ENTER:
                    JSONObject obj = (JSONObject) msg.obj;
                    handleEnterRoom(obj);
                    break;

                case TIMEOUT:
                    view.refreshView();
                    break;

                case TIMEOUT_NONZERO:
                    view.clearContent();
                    break;

                // An over-long zero-value run and a kick end the live the same way.
                case ZERO_DISBAND:
                case PRMISSION:
                    disbandRoom();
                    finishView();
                    break;

                case ROOM_USER_NUM:
                    handleRoomStats(msg);
                    break;

                case ROOM_USER_LIST:
                    handleUserList(msg);
                    break;

                // Shows the connecting notice only when no retry has happened yet, then retries
                // immediately.
                case CONNECTING:
                    onConnecting();
                    handler.sendEmptyMessage(RECONNECT);
                    break;
            }
        }
    };

    /**
     * Shows the notice only while reconnectAttempts is 0, so the notice appears once per
     * disconnect and not on each retry.
     */
    public void onConnecting() {
        if (reconnectAttempts == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("notice", AppUtils.getString4(R.string.live_danmu_connect_loading));
            map.put("type", "1");
            view.showExtras(map);
        }
    }

    private void onConnected2() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", AppUtils.getString4(R.string.live_danmu_connect_success));
        map.put("type", "1");
        view.showExtras(map);
    }

    /**
     * Disbands at once but waits 2 seconds before finishView, so the failure notice stays visible.
     */
    private void onConnectFailed() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", AppUtils.getString4(R.string.live_danmu_connect_fail));
        map.put("type", "1");
        view.showExtras(map);
        disbandRoom();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishView();
            }
        }, 2000);
    }

    /**
     * 观众数量处理
     */
    private void handleRoomStats(Message message) {
        JSONObject jsonObject = (JSONObject) message.obj;
        JSONObject obj2 = jsonObject.optJSONObject("body");
        String cnt = obj2.optString("cnt");
        String all = obj2.optString("all");
        String timespan = obj2.optString("livespan");
        audienceCount = LiveTimeUtils.parseIntMin1(cnt);
        view.showStatus(audienceCount);
        int all2 = LiveTimeUtils.parseIntMin1(all);
        int timespan2 = LiveTimeUtils.parseIntMin1(timespan, false);
        view.showCountdown(all2, timespan2);
    }

    /**
     * A null list leaves the view unchanged. An empty list is still passed on, so the view
     * receives empty lists too.
     */
    private void handleUserList(Message message) {
        JSONObject jsonObject = (JSONObject) message.obj;
        List<JsonMap<String, Object>> list = JsonUtil.getJsonMapList(String.valueOf(jsonObject), "body", "userList");
        if (list != null) {
            if (list.size() > 0) {
                removeSelfFromList(list);
            }
            view.showInfoItems(list);
        }
    }

    /**
     * Removes only the first entry whose "uid" equals the anchor's accid. The loop breaks right
     * after the removal because the list has shifted and count no longer matches its size. Nothing
     * is removed when userAccid is empty.
     */
    private void removeSelfFromList(List<JsonMap<String, Object>> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String uid = list.get(i).getString("uid");
            if (!TextUtils.isEmpty(userAccid) && userAccid.equals(uid)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Clears connectionActive first, so the disconnect that follows does not start reconnecting.
     * Leaving the IM room and stopping the stream wait for the disband response, but run directly
     * if the disband call itself throws. The socket-room disband ignores its result, and stopLive
     * runs last. Each call repeats every request.
     */
    public void disbandRoom() {
        connectionActive = false;
        try {
            GXIMManager.DisbandRoom(new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject jsonObject) {
                    GXIMManager.LeaveRoom(); // 退出IM房间
                    GXLivePushManager.stopPushStream(); // 停止推流
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            GXIMManager.LeaveRoom();
            GXLivePushManager.stopPushStream();
        }
        try {
            GXLiveManager.disbandSocketRoom(roomId, roomKey, new StringCallback() {
                @Override
                public void onError(Response call, Exception e) {
                }

                @Override
                public void onResponse(String result) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopLive();
    }

    /**
     * Asks the server to end the live. Success and errors are both ignored.
     */
    public void stopLive() {
        GXLiveManager.stopLive(new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
            }

            @Override
            public void onResponse(String result) {
            }
        });
    }

    /**
     * Every exit path ends here, and the view decides how the screen closes.
     */
    public void finishView() {
        view.showEmptyState();
    }

    /**
     * Opens the input dialog only after CONNECTED. Otherwise it shows a still-connecting toast.
     */
    public void onCommentClick() {
        if (connected) {
            view.hideLoading4();
            showCommentDialog();
        } else {
            AppUtils.showToast(AppUtils.getString4(R.string.live_danmu_connect_load));
        }
    }

    /**
     * The first call only sets firstShow. Each later call posts showRetry 100 ms later.
     */
    public void showDelayedHint() {
        if (firstShow) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            }, 100);
        }
        firstShow = true;
    }

    /**
     * The dialog is created once and reused, and a second open while it is showing is ignored.
     * Confirm stores the text, sends it and closes the dialog. Dismiss stores the text as well, so
     * an unsent edit reappears the next time the dialog opens.
     */
    public void showExplainDialog() {
        if (explainDialog == null) {
            explainDialog = new LivePlayInfoSetExplainDialog(activity);
        }
        if (explainDialog.isDialogShowing()) {
            return;
        }
        explainDialog.builder().setCancleable(true).setCanceledOnTouchOutside(true).setDialogClickListener(new LivePlayInfoSetExplainDialog.DialogClickListener() {
            @Override
            public void onDialogClickListener(int id, String text) {
                explainText = text;
                modifyIntroduce(text);
                explainDialog.disMiss();
            }
        }).setDialogDismissListener(new LivePlayInfoSetExplainDialog.DialogDismissListener() {
            @Override
            public void onDialogDismissListener(String text) {
                explainText = text;
            }
        }).setOnclickListener().setDescribe(explainText, isHorizontal).show();
    }

    /**
     * Must be called before disbandRoom, loadFans or modifyIntroduce so that they receive the room
     * identifiers.
     */
    public void setRoomInfo(String roomId, String roomKey, String roomToken) {
        this.roomId = roomId;
        this.roomKey = roomKey;
        this.roomToken = roomToken;
    }

    /**
     * Sends the text as IM message type 5. Only a 200 response goes on to save the introduction on
     * the server, using the field explainText, which was set to the same text before this call.
     * Any other code shows a toast and leaves the server copy unchanged.
     */
    private void modifyIntroduce(String explainText) {
        GXIMManager.sendMessage(5, null, explainText, "", "", new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject jsonObject) {
                if (jsonObject.optInt("code") != 200) {
                    AppUtils.showToast(AppUtils.getString4(R.string.live_room_explain));
                } else {
                    GXLiveManager.modifyRoomIntroduce(roomId, roomKey, roomToken, LiveRoomPresenter2.this.explainText, null);
                }
            }
        });
    }

    public void onIdle() {
    }

    /**
     * 聊天消息处理
     */
    private void handleChatMessage(Message msg) {
        JSONObject jsonObject = (JSONObject) msg.obj;
        JsonMap<String, Object> jsonMap = JsonUtil.getJsonMap(String.valueOf(jsonObject), "body");
        Map<String, String> map = new HashMap<>();
        String content = jsonMap.getString("msg");
        String userName = jsonMap.getString("nn");
        String level = jsonMap.getString("lv");
        int type = jsonMap.getInt("type");
        if (type == 1) {//礼物消息
            if (presentEnabled) {
                JsonMap<String, Object> msgJson = jsonMap.getJsonMap("msg");
                String giftUrl = msgJson.getString("item_gif_img");
                int duration = msgJson.getInt("item_gif_duration");
                view.showMessage(giftUrl, duration);
                handleGift(jsonMap);
            }
        } else if (type == 2) {//评论消息
            if (commentEnabled) {
                JsonMap<String, Object> jsonMsg = jsonMap.getJsonMap("msg");
                String desc = jsonMsg.getString("content");
                String preUrl = jsonMap.getString("headpic");

                // The view's room list takes a list, so the single comment is wrapped in a list.
                List<LiveEvent> list = new ArrayList<>();
                list.add(new LiveEvent(0, 3, "Comment",
                        preUrl, desc));

                Collections.shuffle(list);
                view.showRoomList(list);
            }
        } else if (type == 3) {
            if (presentEnabled) {
                handleGift(jsonMap);
            }
        } else if (type == 4) {//公告
            map.put("type", String.valueOf(type));
            map.put("content", content);
            map.put("username", userName);
            map.put("level", level);
            view.showExtras(map);
        }
    }

    /**
     * 观众进入处理
     */
    private void handleEnterRoom(JSONObject jsonObject) {
        JsonMap<String, Object> jsonMap = JsonUtil.getJsonMap(String.valueOf(jsonObject), "body");
        Map<String, String> map = new HashMap<>();
        String userName = jsonMap.getString("nn");
        String level = jsonMap.getString("lv");
        map.put("type", String.valueOf(6));
        map.put("username", userName);
        map.put("level", level);
        view.showExtras(map);
    }

    /**
     * Ignores gifts with an empty uid or shop_id. The row key joins the two, for example uid "42"
     * and shop "7" give "42_7", so a repeated gift of the same item from the same user updates its
     * existing row. A missing "continuitynum" counts as 1.
     */
    private void handleGift(JsonMap<String, Object> jsonMap) {
        JsonMap<String, Object> body = jsonMap.getJsonMap("msg");
        String uid = jsonMap.getString("uid");
        String shopId = body.getString("shop_id");
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(shopId)) {
            giftItemImage = body.getString("item_img");
            giftItemInfo = body.getString("item_info");
            senderAvatar = jsonMap.getString("headpic");
            senderName = jsonMap.getString("nn");
            showGift(String.format("%s_%s", uid, shopId), body.getIntOrDefault("continuitynum", 1));
            sendGiftNotice(jsonMap.getString("lv"));
        }
    }

    /**
     * Reads giftItemInfo and senderName set by handleGift, so it must run after handleGift for the
     * same message.
     */
    private void sendGiftNotice(String level) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("content", giftItemInfo);
        map.put("username", senderName);
        map.put("level", level);
        view.showExtras(map);
    }

    @Override
    public void onStart() {
    }

    /**
     * With from=1, the first resume only posts the delayed hide, and later resumes also hide the
     * loading view at once. After marking itself resumed, it cancels any pending pause timeout
     * and, when timedOut is already set, ends the live.
     */
    @Override
    public void onResume() {
        if (fromSource == 1) {
            if (!firstResume) {
                view.hideLoading();
            }
            resumeAfterDelay();
        } else if (fromSource == R.id.iv_sina) {
            view.hideLoading();
        }
        firstResume = false;
        try {
            GXLivePushManager.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resumed = true;
        if (timeoutTask != null) timeoutTask.cancel();
        showPushError();
    }

    @Override
    public void onPause() {
        // Makes the delayed hide posted by resumeAfterDelay do nothing.
        paused = true;
        try {
            GXLivePushManager.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the stream and starts the 10-minute timer. If onResume does not come within that time,
     * timedOut is set and the next resume ends the live.
     */
    public void pausePush() {
        resumed = false;
        startTimeout();
        GXLivePushManager.stopPushStream();
    }

    /**
     * 退出页面
     */
    @Override
    public void onDestroy() {
        if (rankDialog != null && rankDialog.isShowing()) {
            rankDialog.dismiss();
            rankDialog = null;
        }
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
            commentDialog = null;
        }
        GXLivePushManager.setOnStateListener(null);
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            if (timeoutTask != null) timeoutTask.cancel();
            timer.cancel();
            timer = null;
        }
        timedOut = false;
        connectionActive = false;
        giftTimer.cancel();
        restoreNotify();
    }

    /**
     * 定时延时处理
     */
    private void resumeAfterDelay() {
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    view.hideLoading();
                }
            }
        }, 1000);
    }

    /**
     * 提示推流失败
     */
    private void showPushError() {
        if (timedOut) {
            disbandRoom();
            AppUtils.showToast(activity.getString(R.string.push_live_error));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishView();
                }
            }, 3000);
        }
    }

    private RoomTimeoutTask timeoutTask;

    /**
     * Replaces any pending timeout with a new 10-minute one. It does nothing after onDestroy has
     * set timer to null.
     */
    private void startTimeout() {
        if (timer != null) {
            if (timeoutTask != null) timeoutTask.cancel();
            timeoutTask = new RoomTimeoutTask();
            timer.schedule(timeoutTask, 1000 * 60 * 10);//10m
        }
    }

    /**
     * Runs on the Timer thread and only sets the flag. The ending itself waits for onResume.
     */
    class RoomTimeoutTask extends TimerTask {
        @Override
        public void run() {
            timedOut = true;
        }
    }

    CommentInputDialog.CommentListener commentListener = new CommentInputDialog.CommentListener() {
        @Override
        public void onShow() {
        }

        @Override
        public void onSend(String comment, int type) {
            // Rejects a new comment while the previous one still waits for its response.
            if (sendingComment) {
                AppUtils.showToast(AppUtils.getString4(R.string.live_send_comment));
            } else {
                // The flag is set before the dialog closes, so a second onSend arriving meanwhile
                // is rejected.
                sendingComment = true;
                dismissCommentDialog();
                sendComment(comment);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * The dialog is created when missing. dismissCommentDialog sets it to null, so each opening
     * after a send builds a fresh dialog.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(activity, R.style.live_comment_dialog, true);
            commentDialog.setListener(commentListener);
        }
        commentDialog.show();
    }

    /**
     * Sends the comment as IM message type 4. Any non-200 code shows a failure toast. Success,
     * failure and a thrown exception all clear sendingComment.
     */
    private void sendComment(String comment) {
        try {
            GXIMManager.sendMessage(4, null, comment, "", "", new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        AppUtils.showToast(AppUtils.getString4(R.string.live_send_comment_fail));
                    }
                    sendingComment = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendingComment = false;
        }
    }

    /**
     * Runs on the UI thread, so it can be called from any callback. It also hides the keyboard
     * that the input left open.
     */
    private void dismissCommentDialog() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.dismiss();
                    commentDialog = null;
                }
                ScreenUtils.hideKeyboard(activity);
            }
        });
    }

    /**
     * Passes the last known audience count to the exit dialog's warning.
     */
    public void showRankDialog() {
        if (rankDialog == null) {
            rankDialog = new ExitLiveDialog(activity);
            rankDialog.setListener(rankListener);
        }
        rankDialog.showViewerWarning(audienceCount);
    }

    private ExitLiveDialog.ExitListener rankListener = new ExitLiveDialog.ExitListener() {
        @Override
        public void onConfirm() {
            try {
                disbandRoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finishView();
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Set by showFansPopup and filled by the loadFans callback, so loadFans should follow the
     * popup.
     */
    private ListView fanListView;

    /**
     * Trace: on a 1080x1920 screen in vertical mode the popup is 720 wide (2/3 of 1080) and 960
     * tall (half of 1920). In horizontal mode on 1920x1080 it is 960 wide and 720 tall. Touching
     * the popup content dismisses it, and the touch is not consumed.
     */
    public void showFansPopup(final ListView rankButton, String roomId) {
        int measuredHeight = ScreenUtils.getScreenHeight(activity);
        int measuredWidth = ScreenUtils.getScreenWidth(activity);
        int height;
        int width;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.popup_fans, null);
        fanListView = (ListView) view.findViewById(R.id.list_fan);
        if (isHorizontal) {
            width = measuredWidth / 2;
            height = measuredHeight * 2 / 3;
        } else {
            width = measuredWidth * 2 / 3;
            height = measuredHeight / 2;
        }
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(view, width, height, true);
        // 需要设置一下此参数，点击外边可消失
        pop.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        pop.showAtLocation(rankButton, Gravity.CENTER, 0, 0);
        pop.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                return false;
            }
        });
        loadFans(roomId);
    }

    /**
     * Requests the contribution rank with arguments 1 and 10, then puts the parsed entries into
     * fanListView. Request errors and parse errors are both ignored, which leaves the list empty.
     */
    public void loadFans(String roomId) {
        GXLiveManager.getRoomContributionRank(roomId, 1, 10, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                try {
                    FansContentBean fansContentBean = new Gson().fromJson(s, FansContentBean.class);
                    List<FansContentBean.DataBean> dataBeans = fansContentBean.getData();
                    FansListAdapter adapter = new FansListAdapter(activity, dataBeans);
                    fanListView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run before any gift is shown, because it supplies the container, the in and out
     * animations, the bounce helper and the expiry timer.
     */
    public void bindGiftContainer(LinearLayout giftContainer) {
        this.giftContainer = giftContainer;
        giftInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.gift_in);
        giftOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.gift_out);
        scaleHelper = new ScaleBounceAnimator();
        startGiftCycle();
    }

    /**
     * The key is stored as the row's tag. Each row's user photo is tagged with the time of its
     * last update, and the expiry cycle reads that time. Trace: when two rows exist with times
     * 1000 and 2500, firstSince > secondSince is false, so row 0, the older one, is animated out
     * before the new row is added.
     */
    private void showGift(String count, int continuitynum) {
        giftContainer.setVisibility(View.VISIBLE);
        View view = giftContainer.findViewWithTag(count);
        if (view == null) {
            if (giftContainer.getChildCount() == 2) {
                long firstSince = (Long) ((CircleImageView) giftContainer.getChildAt(0)
                        .findViewById(R.id.iv_user_photo)).getTag();
                long secondSince = (Long) ((CircleImageView) giftContainer.getChildAt(1)
                        .findViewById(R.id.iv_user_photo)).getTag();
                if (firstSince > secondSince) {
                    removeGiftAt(1);
                } else {
                    removeGiftAt(0);
                }
            }
            view = obtainGiftView();
            view.setTag(count);
            final CircleImageView userPhoto = (CircleImageView) view.findViewById(R.id.iv_user_photo);
            CircleImageView giftPhoto = (CircleImageView) view.findViewById(R.id.ivgift);
            final MagicTextView giftNum = (MagicTextView) view.findViewById(R.id.giftNum);
            giftNum.setText(String.format("x%d", continuitynum));
            userPhoto.setTag(System.currentTimeMillis());
            TextView userName = (TextView) view.findViewById(R.id.name);
            TextView giftDesc = (TextView) view.findViewById(R.id.content);

            userName.setText(senderName);
            giftDesc.setText(giftItemInfo);
            ImageLoader.loadImageCircle(activity, giftPhoto, giftItemImage);
            ImageLoader.loadImageWithSize(activity, userPhoto, senderAvatar, R.drawable.image_user_default);
            giftContainer.addView(view);
            giftContainer.invalidate();
            // giftInAnim is shared by all rows, so this replaces its listener each time. When the
            // animation ends, the count text bounces.
            view.startAnimation(giftInAnim);
            giftInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scaleHelper.bounce(giftNum);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Updates the existing row in place and refreshes its timestamp, so its 3-second
            // expiry starts again, then bounces the count.
            CircleImageView userPhoto = (CircleImageView) view.findViewById(R.id.iv_user_photo);

            final MagicTextView giftNum = (MagicTextView) view.findViewById(R.id.giftNum);
            CircleImageView giftPhoto = (CircleImageView) view.findViewById(R.id.ivgift);

            giftNum.setText("x" + continuitynum);
            userPhoto.setTag(System.currentTimeMillis());
            TextView userName = (TextView) view.findViewById(R.id.name);
            TextView giftDesc = (TextView) view.findViewById(R.id.content);

            userName.setText(senderName);
            giftDesc.setText(giftItemInfo);

            ImageLoader.loadImageCircle(activity, giftPhoto, giftItemImage);
            ImageLoader.loadImageWithSize(activity, userPhoto, senderAvatar, R.drawable.image_user_default);
            scaleHelper.bounce(giftNum);
        }
    }

    /**
     * Reuses a detached gift view when one is cached, otherwise inflates a new one. The detach
     * listener is attached to each new gift view, so that view is added to the cache when it
     * detaches.
     */
    @TargetApi(12)
    private View obtainGiftView() {
        View child;
        if (recycledGiftViews.size() > 0) {// 有空闲的View,直接的命中缓存
            child = recycledGiftViews.get(0);
            recycledGiftViews.remove(child);
        } else {// 没有空闲的View,新建一个
            child = (LayoutInflater.from(activity)).inflate(R.layout.item_gift, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the gap between rows is 9 px.
            layoutParams.topMargin = 9;
            child.setLayoutParams(layoutParams);
            child.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Fires when removeViewAt detaches the row, which returns it to the cache.
                    recycledGiftViews.add(v);
                }
            });
        }
        return child;
    }

    // 移除礼物
    private void removeGiftAt(final int index) {
        final View giftView = giftContainer.getChildAt(index);
        giftOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftContainer.removeViewAt(index);
                if (isHorizontal && giftContainer.getChildCount() == 0) {
                    giftContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                giftView.startAnimation(giftOutAnim);
            }
        });
    }

    /**
     * Plays one scale bounce at a time. Any running bounce has its listeners removed and is ended
     * before a new one starts. Both axes go from 1.3 to 1 over 200 ms with overshoot.
     */
    public static class ScaleBounceAnimator {
        private Animator runningAnimator = null;

        @TargetApi(11)
        public void bounce(View v) {
            ObjectAnimator scaleX;
            ObjectAnimator scaleY;
            if (runningAnimator != null) {
                runningAnimator.removeAllListeners();
                runningAnimator.end();
                runningAnimator.cancel();
            }
            scaleX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.3f, 1f});
            scaleY = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.3f, 1f});
            AnimatorSet animatorSet = new AnimatorSet();
            runningAnimator = animatorSet;
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();

        }
    }

    /**
     * Every 3 s, at most one row whose last update is 3 s or older is animated out. The task runs
     * on the Timer thread and posts the row check and removal to the UI thread.
     */
    private void startGiftCycle() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int count = giftContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            CircleImageView userPhoto = (CircleImageView) giftContainer.getChildAt(i)
                                    .findViewById(R.id.iv_user_photo);
                            long curSince = System.currentTimeMillis();
                            if (userPhoto.getTag() != null && curSince - (Long) userPhoto.getTag() >= 3000) {
                                removeGiftAt(i);
                                break;
                            }
                        }
                    }
                });
            }
        };
        // The first check runs immediately and then every 3000 ms until onDestroy cancels the
        // timer.
        giftTimer = new Timer();
        giftTimer.schedule(timerTask, 0, 3000);
    }

    // 暂停推送通知
    private void initNotifyToggle() {
        pushNotifyOn = NewsPreferences.getBoolean(AppUtils.getContext(), "notify_toggle", true);
        if (pushNotifyOn) {
            NewsPreferences.putBoolean2(AppUtils.getContext(), "notify_toggle", false);
            JPushHelper.getInstance(activity).setCloseTagAndAlias();
            ReportHelper.reportInstallStatus(0);
        }
    }

    // 恢复极光推送
    private void restoreNotify() {
        // Acts only if initNotifyToggle switched notifications off. It stores true again, resumes
        // push and reports status 1.
        if (pushNotifyOn) {
            NewsPreferences.putBoolean2(AppUtils.getContext(), "notify_toggle", true);
            PushManager.resumePush2(AppUtils.getContext());
            ReportHelper.reportInstallStatus(1);
        }
    }
}

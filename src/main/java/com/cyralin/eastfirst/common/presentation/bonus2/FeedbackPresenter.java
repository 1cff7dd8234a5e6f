/*
 * Drives a feedback chat screen: it submits a user's question, loads older messages page by page
 * and polls the server for new ones, handing results to a ChatView. All three requests build the
 * same account and device parameters and differ only in endpoint, in which message col they send
 * as a cursor, and in which Retrofit callback handles the reply. Polling is a loop: startPolling
 * queues message 0 on the handler, handleMessage counts the tick and calls pollNewMessages, and
 * pollCallback shows the reply and queues the next tick intervalMs later. On the first reply with
 * stat "0", pollCallback instead fetches bonus data and then polls again. The adapter's message
 * list supplies the cursors, and the shared lock guards reading each reply body.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ChatMessage;
import com.cyralin.eastfirst.common.domain.model.GetNewChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.SendChatMessageResponse;
import com.cyralin.eastfirst.common.presentation.adapter.FeedbackChatAdapter;
import com.cyralin.eastfirst.common.view.ChatView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈的相关业务逻辑
 */
public class FeedbackPresenter {

    /**
     * Used only to show the toast when polling passes maxRetryTime; a null context skips the toast
     * but polling still stops.
     */
    Context context;
    private ChatView view;
    private FeedbackChatAdapter adapter;
    /**
     * Delay between poll ticks in ms; the constructor overrides this default from preferences.
     */
    private long intervalMs = 10000L;
    /**
     * Upper bound on poll ticks. With the defaults, 14400 ticks at 10 s each allow 144,000 s of
     * polling before it stops.
     */
    private int maxRetryTime = 14400;
    /**
     * Counts every poll tick since construction, whether or not the request succeeds; nothing here
     * resets it, so the limit covers the presenter's whole life.
     */
    private int retryCount;

    public FeedbackPresenter(Context context, ChatView view, FeedbackChatAdapter adapter) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
        // The stored round time is in seconds, so the default of 10 becomes 10000 ms; the limit on
        // the next line is a raw tick count with no conversion.
        intervalMs = NewsPreferences.getInt(AppUtils.getContext(), "feedback_get_round_time", 10) * 1000;
        maxRetryTime = NewsPreferences.getInt(AppUtils.getContext(), "feedback_get_time_max", 14400);
    }

    /**
     * 返回第一条聊天记录的col
     */
    private String getFirstMessageCol() {
        // Cursor for loading older messages: the col of the oldest shown message, or empty when
        // there is no adapter or no message; unlike getLastMessageCol it passes a null col through
        // unchanged.
        String col = "";
        if (adapter != null) {
            List<ChatMessage> messages = adapter.getMessages();
            if (messages != null && messages.size() > 0) {
                col = messages.get(0).getCol();
            }
        }
        return col;
    }

    /**
     * 返回最后一条聊天记录的col
     */
    private String getLastMessageCol() {
        // Cursor for polling: the col of the newest shown message, with a missing adapter, an
        // empty list or a null col all mapped to an empty string.
        if (adapter != null) {
            List<ChatMessage> messages = adapter.getMessages();
            if (messages != null && messages.size() > 0) {
                String col = messages.get(messages.size() - 1).getCol();
                return col != null ? col : "";
            }
        }
        return "";
    }

    /**
     * Submits a question with an optional picture URL; sendCallback handles the reply and only
     * toggles the loading indicator, so the message is not added to the list here.
     */
    public void sendFeedback(String question_content, String picurl) {
        String url = ApiUrls.newsSubQuestionUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);

        String phone_id = null;
        String nick_id = null;
        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        // phone_id stays null for guests, so the request then carries no account id.
        if (accountManager.isOnLine()) {
            phone_id = accountManager.getAccid();
        }

        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(AppUtils.getContext());
        // Guests, and signed-in users without a nickname, are sent under the default feedback
        // name.
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            nick_id = AppUtils.getString(R.string.feedback_default_name);
        } else {
            LoginInfo currentLoginInfo = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(AppUtils.getContext());
            if (currentLoginInfo == null || TextUtils.isEmpty(currentLoginInfo.getNickname())) {
                nick_id = AppUtils.getString(R.string.feedback_default_name);
            } else {
                nick_id = loginInfo.getNickname();
            }
        }

        BonusInteractor.getInstance().refresh();

        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String clientTag = AppState.clientTag;
        String type = TabDefaults.defaultType;
        String from = TabDefaults.defaultFrom;

        String qid = AppState.qid;
        String phone_type = AppConfig.phoneType;
        String token = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String imeiImpl = AppConfig.imeiImpl;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());

        // The call is asynchronous; the method returns at once and sendCallback later receives the
        // reply or the failure.
        apiService.submitQuestion(url, phone_id, type, from, imei, qid,
                phone_type, token, version, imeiImpl, androidId, question_content, clientTag, null, picurl, nick_id, DeviceUtils.getDeviceModel())
                .enqueue(sendCallback);
    }

    /**
     * Requests messages older than the first shown one; fetchCallback appends whatever comes back
     * to the view.
     */
    public void loadHistoryMessages() {
        String url = ApiUrls.newsAnswerUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);

        String phone_id = null;
        String nick_id = null;
        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        if (accountManager.isOnLine()) {
            phone_id = accountManager.getAccid();
        }
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(AppUtils.getContext());
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            nick_id = AppUtils.getString(R.string.feedback_default_name);
        } else {
            LoginInfo currentLoginInfo = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(AppUtils.getContext());
            if (currentLoginInfo == null || TextUtils.isEmpty(currentLoginInfo.getNickname())) {
                nick_id = AppUtils.getString(R.string.feedback_default_name);
            } else {
                nick_id = loginInfo.getNickname();
            }
        }

        BonusInteractor.getInstance().refresh();

        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String clientTag = AppState.clientTag;
        String type = TabDefaults.defaultType;
        String from = TabDefaults.defaultFrom;
        String qid = AppState.qid;
        String phone_type = AppConfig.phoneType;
        String token = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String imeiImpl = AppConfig.imeiImpl;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        // An empty col is still sent as the cursor when nothing is shown yet.
        String col = getFirstMessageCol();
        String old = "10";
        apiService.fetchOlderMessages(url, col, old, phone_id, type, from, imei, qid,
                phone_type, token, version, imeiImpl, androidId, clientTag, null, nick_id, DeviceUtils.getDeviceModel())
                .enqueue(fetchCallback);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter; only what 0 is used, as the poll tick.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    retryCount++;
                    // Once the count passes the limit the method returns without polling, so the
                    // loop ends; later ticks, even ones queued by startPolling, stop the same way
                    // because retryCount is not reset.
                    if (retryCount > maxRetryTime) {
                        if (context != null) {
                            MToast.makeText(context, context.getString(R.string.error_request_too_much), 1000).show();
                        }
                        return;
                    }
                    pollNewMessages();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Shared by fetchCallback and pollCallback around reading reply bodies.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Asks for messages newer than the last shown one; pollCallback then shows them and schedules
     * the next tick, so each call drives one round of the poll loop.
     */
    public void pollNewMessages() {
        String url = ApiUrls.newsAnswerNewUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);

        String phone_id = null;
        String nick_id = null;
        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        if (accountManager.isOnLine()) {
            phone_id = accountManager.getAccid();
        }
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(AppUtils.getContext());
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            nick_id = AppUtils.getString(R.string.feedback_default_name);
        } else {
            LoginInfo currentLoginInfo = AccountManager.getInstance(AppUtils.getContext()).getCurrentLoginInfo(AppUtils.getContext());
            if (currentLoginInfo == null || TextUtils.isEmpty(currentLoginInfo.getNickname())) {
                nick_id = AppUtils.getString(R.string.feedback_default_name);
            } else {
                nick_id = loginInfo.getNickname();
            }
        }

        BonusInteractor.getInstance().refresh();

        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String clientTag = AppState.clientTag;
        String type = TabDefaults.defaultType;
        String from = TabDefaults.defaultFrom;

        String qid = AppState.qid;
        String phone_type = AppConfig.phoneType;
        String token = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String imeiImpl = AppConfig.imeiImpl;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());

        // An empty col is sent when no messages are shown yet.
        String col = getLastMessageCol();
        apiService.fetchChatHistory(url, phone_id, type, from, imei, qid,
                phone_type, token, version, imeiImpl, androidId, col, clientTag, null, nick_id, DeviceUtils.getDeviceModel())
                .enqueue(pollCallback);

    }

    /**
     * Clearing queued ticks first keeps repeated calls from stacking them; the first poll runs
     * after intervalMs, not at once.
     */
    public void startPolling() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, intervalMs);
    }

    /**
     * After this handler is null, so startPolling must not be called again; any later callback
     * that reaches the handler throws inside its try block, where the exception is printed and no
     * tick is queued.
     */
    public void stopPolling() {
        handler.removeMessages(0);
        handler = null;
    }

    /**
     * A non-null body calls showLoading(true); an empty body or a network failure calls
     * showLoading(false).
     */
    private Callback<SendChatMessageResponse> sendCallback = new Callback<SendChatMessageResponse>() {
        @Override
        public void onResponse(Call<SendChatMessageResponse> call, Response<SendChatMessageResponse> response) {
            try {
                SendChatMessageResponse responseBody = response.body();
                if (responseBody != null) {
                    view.showLoading(true);
                } else {
                    view.showLoading(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<SendChatMessageResponse> call, Throwable t) {
            try {
                view.showLoading(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * data stays null when the body or its list is null or empty; appendMessages gets true on any
     * HTTP response and false only on a network failure.
     */
    private Callback<GetNewChatMessageResponse> fetchCallback = new Callback<GetNewChatMessageResponse>() {
        @Override
        public void onResponse(Call<GetNewChatMessageResponse> call, Response<GetNewChatMessageResponse> response) {
            try {
                lock.lock();
                GetNewChatMessageResponse responseBody = response.body();
                List<ChatMessage> data = null;
                if (responseBody != null) {
                    List<ChatMessage> dataList = responseBody.getData();
                    if (dataList != null && dataList.size() > 0) {
                        data = dataList;
                    }
                }
                // Released before calling the view, so view code does not run while the lock is
                // held.
                lock.unlock();
                view.appendMessages(data, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetNewChatMessageResponse> call, Throwable t) {
            try {
                view.appendMessages(null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * On a normal reply it shows data, which is null when nothing is new, and queues the next
     * tick, so polling continues whether or not messages arrived.
     */
    private Callback<GetNewChatMessageResponse> pollCallback = new Callback<GetNewChatMessageResponse>() {
        @Override
        public void onResponse(Call<GetNewChatMessageResponse> call, Response<GetNewChatMessageResponse> response) {
            try {
                lock.lock();
                GetNewChatMessageResponse responseBody = response.body();
                List<ChatMessage> data = null;
                if (responseBody != null) {
                    String stat = responseBody.getStat();
                    // stat为"0"时先请求一次数据，完成后重新拉取消息
                    if ("0".equals(stat) && requestCount < 1) {
                        BonusInteractor.getInstance().fetchBonus(new SimpleSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                // Once the bonus fetch completes, a new poll is sent straight away
                                // instead of waiting intervalMs.
                                pollNewMessages();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the loop resumes on its normal schedule with an empty
                                // update.
                                try {
                                    view.showMessages(null);
                                    handler.removeMessages(0);
                                    handler.sendEmptyMessageDelayed(0, intervalMs);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        requestCount++;
                        // Returns without showing data or queuing a tick; the loop continues only
                        // through the subscriber above.
                        return;
                    } else {
                        List<ChatMessage> dataList = responseBody.getData();
                        if (dataList != null && dataList.size() > 0) {
                            data = dataList;
                        }
                    }
                }
                lock.unlock();
                view.showMessages(data);
                // Clearing first avoids stacking a second tick if startPolling queued one
                // meanwhile.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, intervalMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetNewChatMessageResponse> call, Throwable t) {
            try {
                // A network failure keeps polling: the view gets null and the next tick is queued
                // as usual.
                view.showMessages(null);
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, intervalMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Counts how often the stat "0" path has run; as a field it is read by the callbacks at call
     * time even though it is declared after them.
     */
    private int requestCount = 0;

}

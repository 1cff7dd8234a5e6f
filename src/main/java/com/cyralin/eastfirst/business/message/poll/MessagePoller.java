/*
 * Singleton that, while an account is online, fetches the reply and like counts on the main looper
 * right away and then every 30 minutes. A response with at least one entry has its first entry's
 * two numbers stored in NewsPreferences under keys built from the account id. Code 152 is then
 * posted through NotifyHub so listeners can reread them. reset is the way in: it drops any pending
 * poll and then either restarts polling or, when offline, only posts 152.
 */
package com.cyralin.eastfirst.business.message.poll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.commentary.bean.NumberInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 轮询评论回复数、点赞数（消息中心红点），存为 accid + "_comment_unread_number" / "_zan_unread_number"
 */
public class MessagePoller {

    /**
     * 1800000 ms, i.e. 30 minutes between scheduled fetches.
     */
    private static final long POLL_INTERVAL = 1800000;

    private static MessagePoller instance;

    /**
     * Main-looper handler, so pollTask runs on the main thread whichever thread calls reset.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private MessagePoller() {
    }

    public static synchronized MessagePoller getInstance() {
        if (instance == null) {
            instance = new MessagePoller();
        }
        return instance;
    }

    /**
     * For accid "123" this gives "123_comment_unread_number". MessageActivity zeroes the same key
     * when the comment tab is opened.
     */
    public static String commentKey(String accid) {
        return accid + "_comment_unread_number";
    }

    public static String zanKey(String accid) {
        return accid + "_zan_unread_number";
    }

    /**
     * 登录、退出或启动后重新开始轮询；未登录时停止
     */
    public void reset() {
        // Removing first keeps a single chain alive, so calling reset twice while online does not
        // double the polling.
        handler.removeCallbacks(pollTask);
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            handler.post(pollTask);
        } else {
            // Offline, the stored counts are left as they are, but code 152 is still posted.
            NotifyHub.getInstance().postCode(152);
        }
    }

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            fetchNumbers();
            // Rescheduled right after the request is enqueued, so a failed or slow fetch never
            // stops the chain.
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private void fetchNumbers() {
        final Context context = AppUtils.getContext();
        // Read once per fetch and captured by the callback, so the counts are stored under the id
        // that was queried.
        final String accid = AccountManager.getInstance(context).getAccid2();
        RetrofitFactory.createApi(ApiService.class).fetchNumberInfo(ApiUrls.interactiveNumsUrl, accid)
                .enqueue(new Callback<NumberInfo>() {
                    @Override
                    public void onResponse(Call<NumberInfo> call, Response<NumberInfo> response) {
                        NumberInfo info = response.body();
                        // A missing body or an empty list leaves the stored counts untouched and
                        // posts nothing.
                        if (info == null || info.getData() == null || info.getData().isEmpty()) {
                            return;
                        }
                        NumberInfo.Data data = info.getData().get(0);
                        NewsPreferences.putInt(context, commentKey(accid), data.getPinglun_nums());
                        NewsPreferences.putInt(context, zanKey(accid), data.getZan_nums());
                        NotifyHub.getInstance().postCode(152);
                    }

                    // Failures are ignored; the next scheduled fetch tries again.
                    @Override
                    public void onFailure(Call<NumberInfo> call, Throwable t) {
                    }
                });
    }
}

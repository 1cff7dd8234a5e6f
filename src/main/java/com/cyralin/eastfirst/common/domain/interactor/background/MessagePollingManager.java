/*
 * Singleton on top of MessageManager, whose inherited messages, unreadCount, reload and save
 * helpers it uses, that refreshes system messages from the server on a main-thread Handler. The
 * constructor fetches at once when no messages are cached; otherwise it schedules a refresh if
 * polling is enabled. refreshTask starts a SystemMessageFetcher request, and requestPending blocks
 * overlapping requests until MessageRequestCallback clears it. The fetched list comes back through
 * replaceMessages.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.http.request.EmptyActionListener;
import com.cyralin.eastfirst.common.cache.db.MessageStore;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;

import java.util.List;

public final class MessagePollingManager extends MessageManager {

    private static MessagePollingManager instance = null;
    private Handler handler;
    private Context context;
    /**
     * Set when a request starts and cleared by every MessageRequestCallback outcome.
     */
    public boolean requestPending = false;
    /**
     * 1,800,000 ms is 30 minutes, used both as the wait after the last refresh and as the repeat
     * delay.
     */
    private static int refreshIntervalMs = 1800000;
    /**
     * Static and false by default, so PollingSwitch must turn it on before the first getInstance
     * for the constructor to schedule refreshes.
     */
    private static boolean pollingEnabled = false;

    private MessagePollingManager(Context context) {
        super(context);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        if (messages == null || messages.size() == 0) {
            refreshNow();
        } else {
            if (pollingEnabled) {
                scheduleRefresh();
            }
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Not synchronized; only the first caller's context is kept.
     */
    public static MessagePollingManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessagePollingManager(context);
        }
        return instance;
    }

    /**
     * Reloads and sorts on every call, so callers always get the current store contents.
     */
    public List<MessageInfo> getMessages() {
        reload();
        sortMessages();
        return messages;
    }

    /**
     * Marks every stored message as read, zeroes the unread count, saves, and posts count code 53.
     * An empty or null store changes nothing.
     */
    public void loadLocalMessages() {
        messages = MessageStore.getInstance(context).getMessages();
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).setReaded(true);
            }
            unreadCount = 0;
            saveMessages(messages);
            setNotifyCount(53);
        }
    }

    public void addMessage(MessageInfo info) {
        saveMessage(info);
        reload();
        setNotifyCount(51);
    }

    /**
     * Passes the fetched list to the inherited deleteMessages, then reloads and posts count code
     * 54.
     */
    public void replaceMessages(List<MessageInfo> newList) {
        deleteMessages(newList);
        reload();
        setNotifyCount(54);
    }

    public void scheduleRefresh() {
        // If the last refresh was 10 minutes ago, interval is 600,000 and the task runs after
        // 1,200,000 ms. If no refresh was ever recorded, last is 0 and the task runs at once.
        long last = NewsPreferences.getLong(context, "message_refresh_time", 0);
        long cur = System.currentTimeMillis();
        long interval = cur - last;
        if (interval >= refreshIntervalMs) {
            handler.post(refreshTask);
        } else {
            // wait for the rest of the refresh interval
            handler.postDelayed(refreshTask, refreshIntervalMs - interval);
        }
    }

    public void refreshNow() {
        // Removing queued runs first stops refreshNow from leaving a second delayed task behind.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // While a request is pending the run does nothing, including not posting the next run.
            if (!requestPending) {
                SystemMessageFetcher fetcher = new SystemMessageFetcher();
                fetcher.fetchSystemMessages(context, new MessageRequestCallback(context, null));
                if (pollingEnabled) {
                    handler.postDelayed(this, refreshIntervalMs);
                }
                requestPending = true;
            }
        }
    };

    /**
     * Every outcome clears requestPending so the next refresh can send; onCode and onCancel also
     * post count code -100.
     */
    class MessageRequestCallback extends EmptyActionListener {

        public MessageRequestCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onFinish2() {
            requestPending = false;
            return true;
        }

        @Override
        public boolean onCode(int status) {
            requestPending = false;
            setNotifyCount(-100);
            return true;
        }

        @Override
        public boolean onCancel() {
            requestPending = false;
            setNotifyCount(-100);
            return true;
        }
    }

    /**
     * Only sets the static flag; it takes effect on the next constructor run or refreshTask run.
     */
    public static class PollingSwitch {

        public static void setPollingEnabled(boolean enabled) {
            MessagePollingManager.pollingEnabled = enabled;
        }
    }
}

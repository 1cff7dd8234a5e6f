/*
 * Message center with three tabs sharing one ListView: comment replies, likes, and system
 * messages. Unread counts arrive as intent extras, appear in the tab labels, and decide which tab
 * opens first. Selecting the comment or like tab swaps in its adapter and reloads page 1 from the
 * server. If that tab had unread items, its count is zeroed on screen, in the preference key
 * MessagePoller writes, and by a request to the server. The system tab wraps
 * MessagePollingManager's locally loaded messages in a new MessageAdapter, and the scroll listener
 * passes it the visible range.
 */
package com.cyralin.eastfirst.business.message.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.MessagePollingManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.presentation.adapter.CommentOrZanAdapter;
import com.cyralin.eastfirst.common.presentation.adapter.MessageAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中心：评论回复、点赞、系统通知
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These ids are also indexes into tabs and counts, so their order must match the views built
     * in onCreate and the names in updateTabText.
     */
    static final int TAB_COMMENT = 0;
    static final int TAB_ZAN = 1;
    static final int TAB_SYSTEM = 2;

    private TextView[] tabs;
    private ListView listView;
    private TextView emptyText;
    /**
     * Backing lists owned here. loadCommentOrZan replaces their content in place, so the adapters
     * built on them keep working.
     */
    private List<CommentOrZanInfo.Data> comments = new ArrayList<>();
    private List<CommentOrZanInfo.Data> zans = new ArrayList<>();
    private CommentOrZanAdapter commentAdapter;
    private CommentOrZanAdapter zanAdapter;
    private MessageAdapter messageAdapter;
    /**
     * Unread counts per tab, indexed by the TAB_ constants.
     */
    private int[] counts = new int[3];
    /**
     * Starts at -1 so the first selectTab call is never skipped as a repeat.
     */
    private int currentTab = -1;
    private String accid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        counts[TAB_COMMENT] = getIntent().getIntExtra("comment_number", 0);
        counts[TAB_ZAN] = getIntent().getIntExtra("zan_number", 0);
        counts[TAB_SYSTEM] = getIntent().getIntExtra("message_number", 0);
        // Read once and used for list requests, clear requests and preference keys for the whole
        // life of the screen.
        accid = AccountManager.getInstance(this).getAccid2();

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.message_center_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Array order follows TAB_COMMENT, TAB_ZAN, TAB_SYSTEM, so onClick can turn the clicked
        // view's index into a tab id.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_comment), (TextView) findViewById(R.id.tv_tab_zan),
                (TextView) findViewById(R.id.tv_tab_system)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        listView = (ListView) findViewById(R.id.lv_message);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        // The empty view shows whenever the current adapter has no rows, for example before a list
        // request returns.
        listView.setEmptyView(emptyText);

        commentAdapter = new CommentOrZanAdapter(this, comments);
        // The comment and like lists use the same adapter class and differ only in this flag.
        commentAdapter.setShowReply(true);
        zanAdapter = new CommentOrZanAdapter(this, zans);
        zanAdapter.setShowReply(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 只统计屏幕内的系统消息
                if (messageAdapter != null) {
                    // Passes the visible range as 1-based positions. With firstVisibleItem 3 and
                    // visibleItemCount 5 it sets 4 and 8.
                    messageAdapter.setMinDelay(firstVisibleItem + 1);
                    messageAdapter.setMaxDelay(firstVisibleItem + visibleItemCount);
                }
            }
        });

        // 有未读的标签优先打开
        int tab = TAB_COMMENT;
        // Comments win when they have unread items, then likes, then system. With nothing unread
        // the comment tab opens. Counts 0, 2, 5 open the like tab.
        if (counts[TAB_COMMENT] <= 0) {
            if (counts[TAB_ZAN] > 0) {
                tab = TAB_ZAN;
            } else if (counts[TAB_SYSTEM] > 0) {
                tab = TAB_SYSTEM;
            }
        }
        selectTab(tab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                // Tapping the tab already shown does nothing, since selectTab ignores a repeat.
                selectTab(i);
            }
        }
    }

    void selectTab(int tab) {
        // A repeat selection neither reloads the list nor clears anything.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
            // Every label is redrawn because the selection state and counts can both have changed.
            updateTabText(i);
        }
        switch (tab) {
            case TAB_COMMENT:
                listView.setAdapter(commentAdapter);
                // The list is reloaded on every visit to the tab. The unread clear runs right
                // after the request is sent, without waiting for it.
                loadCommentOrZan(ApiUrls.pinglunListUrl, comments, commentAdapter);
                clearUnread(TAB_COMMENT, ApiUrls.cleanPinglunNotifyUrl, MessagePoller.commentKey(accid));
                break;
            case TAB_ZAN:
                listView.setAdapter(zanAdapter);
                loadCommentOrZan(ApiUrls.zanListUrl, zans, zanAdapter);
                clearUnread(TAB_ZAN, ApiUrls.cleanZanNotifyUrl, MessagePoller.zanKey(accid));
                break;
            default:
                // Local messages are reloaded, and the manager's list gets a new adapter on every
                // visit to this tab.
                MessagePollingManager manager = MessagePollingManager.getInstance(this);
                manager.loadLocalMessages();
                List<MessageInfo> messages = manager.getMessages();
                messageAdapter = new MessageAdapter(this, messages);
                messageAdapter.setPolling(true);
                listView.setAdapter(messageAdapter);
                // Only the on-screen count is cleared for system messages; no preference is
                // written and no request is sent.
                counts[TAB_SYSTEM] = 0;
                updateTabText(TAB_SYSTEM);
                break;
        }
    }

    private void updateTabText(int tab) {
        int[] names = {R.string.message_tab_comment, R.string.message_tab_zan, R.string.message_tab_system};
        String name = getString(names[tab]);
        // Above 0 the label is formatted by message_tab_count from the name and the count; at 0 or
        // below it is the bare name.
        tabs[tab].setText(counts[tab] > 0 ? getString(R.string.message_tab_count, name, counts[tab]) : name);
    }

    private void loadCommentOrZan(String url, final List<CommentOrZanInfo.Data> items, final BaseAdapter adapter) {
        // Always asks for page "1"; this screen loads no further pages.
        RetrofitFactory.createApi(ApiService.class).fetchCommentOrZan(url, accid, "1")
                .enqueue(new Callback<CommentOrZanInfo>() {
                    @Override
                    public void onResponse(Call<CommentOrZanInfo> call, Response<CommentOrZanInfo> response) {
                        CommentOrZanInfo info = response.body();
                        // A null body or data list keeps the previous rows, and a successful
                        // response replaces them all. Failures are ignored.
                        if (info != null && info.getData() != null) {
                            items.clear();
                            items.addAll(info.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentOrZanInfo> call, Throwable t) {
                    }
                });
    }

    /**
     * 打开评论或点赞列表后清零其未读数（本地与服务端）
     */
    private void clearUnread(int tab, String url, String key) {
        // A tab with no unread items sends no clear request.
        if (counts[tab] <= 0) {
            return;
        }
        counts[tab] = 0;
        updateTabText(tab);
        // Zeroes the same key MessagePoller writes, then posts code 152 so listeners reread the
        // stored counts.
        NewsPreferences.putInt(this, key, 0);
        NotifyHub.getInstance().postCode(152);
        // The server-side clear is fired without handling its response or failure.
        RetrofitFactory.createApi(ApiService.class).fetchAccountSimpleStatus(url, accid)
                .enqueue(new Callback<SimpleHttpResposeEntity>() {
                    @Override
                    public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
                    }

                    @Override
                    public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (messageAdapter != null) {
            // messageAdapter exists only if the system tab was opened at least once.
            messageAdapter.cancelAll();
        }
        super.onDestroy();
    }
}

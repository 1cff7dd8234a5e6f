/*
 * Shows a live room's chat in a vertical RecyclerView, together with an empty-state layout, a
 * back-to-bottom button and a popup menu whose actions are forwarded to the ChatPresenter.
 * bindRoom must run first, because it inflates the layout and creates the adapter, layout manager
 * and popup that every other method uses. The messages list is handed to ChatMessageAdapter by
 * reference, so each edit here is followed by a notify call. History paging keeps a synthetic
 * loading-header entry at index 0 whose load state mirrors pageState. Scrolling to the top
 * requests older messages, prependMessages inserts them below the header, and trimMessages keeps
 * at most 50 messages plus that header.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.callback.MessageCallback;
import com.cyralin.eastfirst.business.chatlive.presenter.ChatPresenter;
import com.cyralin.eastfirst.business.chatlive.view.adapter.ChatMessageAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class LiveReadChatView extends LinearLayout implements View.OnClickListener {

    /**
     * These are the paging states for older history. NORMAL allows a new request, LOADING blocks
     * repeats while one is pending, and END means the last page came back short.
     */
    private final static int PAGE_NORMAL = 0;
    private final static int PAGE_LOADING = 1;
    private final static int PAGE_END = 2;

    private Context context;
    private RecyclerView recyclerView;
    private ImageView backToBottomButton;
    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter adapter;
    private LiveRoomInfo.Rooms room;
    /**
     * This is the same list object the adapter renders. Once paging has started, index 0 holds the
     * loading header, so real messages then begin at index 1.
     */
    private List<ChatMessageInfo> messages = new ArrayList<>();
    private ChatPresenter chatRoomController;
    private ImageView noCommentsImage;
    private TextView noCommentsText;
    private LinearLayout noCommentsLayout;
    private int pageState = PAGE_NORMAL;
    private MessageMenuPopup popupMenu;
    private MessageCallback replyListener;
    /**
     * Maps popup menu actions onto presenter calls and the reply listener. The room-based calls
     * read room, so they assume bindRoom has already run.
     */
    private MessageMenuPopup.MessageMenuListener menuListener = new MessageMenuPopup.MessageMenuListener() {

        @Override
        public void onReply(ChatMessageInfo message) {
            //回复消息
            if (replyListener != null) {
                // The reply goes to whatever was registered through setOnReplyListener. If none is
                // set, the tap does nothing.
                replyListener.onMessageReceived(message);
            }
        }

        @Override
        public void onCopy(ChatMessageInfo message) {
            //复制评论
            chatRoomController.copyToClipboard(context, message.getMsg());
        }

        @Override
        public void onGag(ChatMessageInfo message) {
            //禁言用户
            chatRoomController.sendGift(SystemInfoUtils.getUserId(), message.getUid(), room.getRoomid());
        }

        @Override
        public void onUngag(ChatMessageInfo message) {
            //解禁用户
            chatRoomController.sendNotice(SystemInfoUtils.getUserId(), message.getUid(), room.getRoomid());
        }

        @Override
        public void onDelete(ChatMessageInfo message) {
            //删除评论
            chatRoomController.sendMessage(room.getRoomid(), message.getKey());
        }

    };

    public LiveReadChatView(Context context) {
        this(context, null);
    }

    public LiveReadChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveReadChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Call this before any other public method, since views, adapter and popup do not exist until
     * initViews runs. applyTheme and initScrollListener then depend on the views it finds.
     */
    public void bindRoom(LiveRoomInfo.Rooms room, ChatPresenter controller) {
        this.room = room;
        this.chatRoomController = controller;
        initViews();
        // AppState.flagM is read only here, so a later change to that flag does not restyle this
        // view.
        applyTheme();
        initScrollListener();
    }

    private void initViews() {
        inflate(context, R.layout.live_read_and_chat_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.live_read_and_chat_view_rc);
        noCommentsLayout = (LinearLayout) findViewById(R.id.ll_nocmmments);
        noCommentsImage = (ImageView) findViewById(R.id.iv_nocmmments);
        noCommentsText = (TextView) findViewById(R.id.tv_nocmmments);

        popupMenu = new MessageMenuPopup(context);
        popupMenu.setListener(menuListener);
        // The adapter receives the popup and the same messages list object. That is why this class
        // edits messages in place and then notifies, rather than handing over a new list.
        adapter = new ChatMessageAdapter(context, messages, popupMenu);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        backToBottomButton = (ImageView) findViewById(R.id.iv_back_bottom);
        backToBottomButton.setOnClickListener(this);
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A history request fires only on an upward scroll that reaches the top while
                // pageState is NORMAL. Switching to LOADING first stops later scroll events from
                // firing again until prependMessages sets the state back.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && pageState == PAGE_NORMAL) {
                    pageState = PAGE_LOADING;
                    setLoadState2(PAGE_LOADING);
                    adapter.notifyDataSetChanged();
                    // setLoadState2 has just placed the header at index 0, so a size above 1 means
                    // at least one real message exists. Index 1 is then the oldest message, and
                    // its timestamp anchors the request. With only the header present, no request
                    // is sent and pageState stays LOADING.
                    if (messages.size() > 1) {
                        chatRoomController.loadHistory(String.valueOf(messages.get(1).getTs()));
                    }
                }

                // Counts the items from the last visible row to the end. With 40 items and row 36
                // last visible, 40 - 36 = 4, so the button shows. At the bottom, row 39 gives 1
                // and the button is hidden.
                int lastVisibleItem = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem >= 3) {
                    backToBottomButton.setVisibility(VISIBLE);
                } else {
                    backToBottomButton.setVisibility(GONE);
                }
            }
        });
    }

    private void applyTheme() {
        if (AppState.flagM) {
            backToBottomButton.setImageResource(R.drawable.back_to_bottom_night);
            backToBottomButton.setAlpha(0.7f);
            noCommentsImage.setImageResource(R.drawable.live_no_comments_night);
            noCommentsText.setTextColor(getResources().getColor(R.color.color_3));
        } else {
            backToBottomButton.setImageResource(R.drawable.back_to_bottom);
            backToBottomButton.setAlpha(1f);
            noCommentsImage.setImageResource(R.drawable.live_no_comments);
            noCommentsText.setTextColor(getResources().getColor(R.color.color_6));
        }
    }

    /**
     * Linear scan for the synthetic header. It returns null until the first history request has
     * inserted one.
     */
    private ChatMessageInfo findLoadingHeader() {
        for (ChatMessageInfo message : messages) {
            if (message.isLoadingHeader()) {
                return message;
            }
        }
        return null;
    }

    /**
     * Adds the header at index 0 only when none exists; otherwise it just updates the existing
     * header's state.
     */
    private void setLoadState2(int state) {
        ChatMessageInfo header = findLoadingHeader();
        if (header == null) {
            header = new ChatMessageInfo();
            header.setLoadingHeader(true);
            header.setLoadState(state);
            messages.add(0, header);
        } else {
            header.setLoadState(state);
        }
    }

    private void trimMessages() {
        // 列表超过50条时，只保留最新的50条（保留加载头）
        if (messages.size() > 50) {
            // With the header plus 55 messages, size 56 gives diff 6 and start 1, so indices 1 to
            // 5 go and 51 entries remain. Without a header, 55 messages give diff 5 and indices 0
            // to 4 go. If diff does not exceed start, as with the header plus 50, nothing is
            // removed.
            int diff = messages.size() - 50;
            int start = findLoadingHeader() == null ? 0 : 1;
            if (diff > start) {
                // The range is copied because subList is a view backed by messages itself. Older
                // entries sit at the front, so the newest ones are kept.
                List<ChatMessageInfo> remove = new ArrayList<>(messages.subList(start, diff));
                messages.removeAll(remove);
                // Dropping old messages means there is history above again, so an exhausted END
                // state is reopened for paging.
                if (pageState == PAGE_END) {
                    pageState = PAGE_NORMAL;
                }
            }
        }
    }

    public void sendMessage(String roomId, String uid, String message, String prefix) {
        chatRoomController.sendDanmaku(roomId, uid, message, prefix);
    }

    public void setOnReplyListener(MessageCallback listener) {
        this.replyListener = listener;
    }

    public void dismissMenu() {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    /**
     * Unlike addNewMessages, a null or empty batch here switches to the empty-state layout instead
     * of being ignored.
     */
    public void appendMessages(List<ChatMessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(messages);
            trimMessages();
            // The jump happens after trimming so that the target index matches the trimmed size.
            layoutManager.scrollToPositionWithOffset(this.messages.size() - 1, 0);
            adapter.notifyDataSetChanged();
            noCommentsLayout.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        } else {
            noCommentsLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    public void prependMessages(List<ChatMessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            // Older messages go right after the header, at index 1. If no header exists the batch
            // is not inserted, although setLoadState2 below still adds a header.
            if (findLoadingHeader() != null) {
                this.messages.addAll(1, messages);
            }
            // A batch smaller than 50 is taken as the last page, which ends paging. A full batch
            // leaves paging open for the next scroll to the top.
            if (messages.size() < 50) {
                pageState = PAGE_END;
                setLoadState2(PAGE_END);
            } else {
                pageState = PAGE_NORMAL;
                setLoadState2(PAGE_NORMAL);
            }
            // The inserted items occupy positions 1 to n, where n is the batch size rather than
            // the list size. Scrolling to n puts the newest prepended message at the top; for
            // example, 20 older messages land at 1 to 20 and position 20 is shown.
            layoutManager.scrollToPositionWithOffset(messages.size(), 0);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty reply also ends paging, and only the header row is redrawn.
            pageState = PAGE_END;
            setLoadState2(PAGE_END);
            if (findLoadingHeader() != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Handles incoming live messages. A null or empty batch changes nothing; otherwise the list is
     * shown, trimmed and scrolled to its newest entry.
     */
    public void addNewMessages(List<ChatMessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            noCommentsLayout.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            this.messages.addAll(messages);
            trimMessages();
            layoutManager.scrollToPositionWithOffset(this.messages.size() - 1, 0);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeMessage(String msgKey, String uid) {
        // A message key takes priority, and the user id is used only when the key is empty. If
        // both are empty, nothing happens.
        if (!TextUtils.isEmpty(msgKey)) {
            for (ChatMessageInfo message : messages) {
                if (msgKey.equals(message.getKey())) {
                    messages.remove(message);
                    adapter.notifyDataSetChanged();
                    // The break is required, because removing from messages inside its own
                    // for-each would make the next iteration throw
                    // ConcurrentModificationException. Only the first entry with this key is
                    // removed.
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(uid)) {
            // Every message from this user is collected first and removed afterwards, for the same
            // iteration reason.
            List<ChatMessageInfo> remove = new ArrayList<>();
            for (ChatMessageInfo message : messages) {
                if (uid.equals(message.getUid())) {
                    remove.add(message);
                }
            }
            messages.removeAll(remove);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes straight through to the adapter, which exists only after bindRoom.
     */
    public void setBlockedUserIds(List<String> blockedUserIds) {
        adapter.setUserIds(blockedUserIds);
    }

    public void setShowHeader(boolean showHeader) {
        adapter.setAdminFlag(showHeader);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Trimming happens before the jump so that the scroll target is computed on the final
            // list size.
            case R.id.iv_back_bottom:
                ClickLogger.reportClick("", null);
                trimMessages();
                layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}

/*
 * Shows chat messages in a RecyclerView, working directly on the list object the caller passes in.
 * Entries flagged isLoadingHeader become a load-more row. Others become a chat row that uses the
 * right-hand bubble when the author's uid equals the current account's accid, and the left one
 * otherwise. Long-pressing a bubble opens the MessageMenuPopup with the admin flag and whether the
 * author is in the list given to setUserIds. Day or night colours are applied once, when each
 * holder is created.
 */
package com.cyralin.eastfirst.business.chatlive.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.util.TimeUtil;
import com.cyralin.eastfirst.business.chatlive.view.widget.MessageMenuPopup;
import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

import org.apache.http.util.TextUtils;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final fields with constant values, which lets them serve as case labels in
     * onCreateViewHolder.
     */
    private final int viewTypeMessage = 0;
    private final int viewTypeHeader = 1;

    private Context context;
    private List<ChatMessageInfo> messages;
    /**
     * Set by setUserIds; while null, containsUserId returns false for every uid.
     */
    private List<String> userIds;
    /**
     * Passed to the menu popup on long press; false until setAdminFlag is called.
     */
    private boolean adminFlag;
    private MessageMenuPopup menuHelper;

    public ChatMessageAdapter(Context context, List<ChatMessageInfo> messages, MessageMenuPopup menuListener) {
        this.context = context;
        this.messages = messages;
        this.menuHelper = menuListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than these two yields null, but getItemViewType only produces
        // viewTypeMessage and viewTypeHeader.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case viewTypeMessage:
                View chatView = LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false);
                holder = new MessageViewHolder(chatView);
                break;
            case viewTypeHeader:
                View headerView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_header, parent, false);
                holder = new LoadMoreViewHolder(headerView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChatMessageInfo message = messages.get(position);
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder chatHolder = (MessageViewHolder) holder;
            // Both sides are set on every bind because holders are recycled: a row that last
            // showed a right-side message must hide those views. A null or empty uid always lands
            // on the left.
            if (!TextUtils.isEmpty(message.getUid()) && message.getUid().equals(AccountManager.getInstance(context).getAccid2())) {
                chatHolder.leftAvatar.setVisibility(View.GONE);
                chatHolder.leftBubble.setVisibility(View.GONE);
                chatHolder.rightAvatar.setVisibility(View.VISIBLE);
                chatHolder.rightBubble.setVisibility(View.VISIBLE);
                chatHolder.rightTime.setText(TimeUtil.formatTime(message.getTs()));
                chatHolder.rightName.setText(message.getNickName());
                EmojiTextHelper.showEmojiCached(chatHolder.rightMessage, message.getMsg(), AppUtils.getContext());
                // adm equal to 1 shows the admin tag; any other value hides it.
                if (message.getAdm() == 1) {
                    chatHolder.rightAdminTag.setVisibility(View.VISIBLE);
                } else {
                    chatHolder.rightAdminTag.setVisibility(View.GONE);
                }
                ImageLoader.loadImageWithSize(context, chatHolder.rightAvatar, message.getHeadpic(), R.drawable.headicon_default);
            } else {
                chatHolder.leftAvatar.setVisibility(View.VISIBLE);
                chatHolder.leftBubble.setVisibility(View.VISIBLE);
                chatHolder.rightAvatar.setVisibility(View.GONE);
                chatHolder.rightBubble.setVisibility(View.GONE);
                chatHolder.leftTime.setText(TimeUtil.formatTime(message.getTs()));
                chatHolder.leftName.setText(message.getNickName());
                EmojiTextHelper.showEmojiCached(chatHolder.leftMessage, message.getMsg(), AppUtils.getContext());
                if (message.getAdm() == 1) {
                    chatHolder.leftAdminTag.setVisibility(View.VISIBLE);
                } else {
                    chatHolder.leftAdminTag.setVisibility(View.GONE);
                }
                ImageLoader.loadImageWithSize(context, chatHolder.leftAvatar, message.getHeadpic(), R.drawable.headicon_default);
            }
            // Tags and listeners go on both bubbles, so whichever one is visible responds to a
            // long press. A fresh listener on each bind holds the message bound at this position
            // rather than the row's previous one.
            chatHolder.rightBubble.setTag(position);
            chatHolder.leftBubble.setTag(position);
            chatHolder.rightBubble.setOnLongClickListener(new MessageLongClickListener(message));
            chatHolder.leftBubble.setOnLongClickListener(new MessageLongClickListener(message));
        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // State 1 shows the spinner with the load-more text, and state 2 hides it with the
            // no-more text. Any other state leaves the row as the layout or a previous bind left
            // it.
            if (message.getLoadState() == 1) {
                loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
                loadMoreHolder.hintText.setText(context.getString(R.string.load_more_comments));
            }
            if (message.getLoadState() == 2) {
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.hintText.setText(context.getString(R.string.no_more_comment));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks about positions below getItemCount, so the list is non-null
        // whenever this runs.
        return messages.get(position).isLoadingHeader() ? viewTypeHeader : viewTypeMessage;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    public void setAdminFlag(boolean adminFlag) {
        this.adminFlag = adminFlag;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    private boolean containsUserId(String uid) {
        return userIds == null ? false : userIds.contains(uid);
    }

    /**
     * Keeps the message captured at bind time, so the popup acts on that message.
     */
    private class MessageLongClickListener implements View.OnLongClickListener {

        private ChatMessageInfo message;

        MessageLongClickListener(ChatMessageInfo message) {
            this.message = message;
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on the logged-in user's own message is consumed without a menu. This
            // check uses SystemInfoUtils.getUserId, while the side choice in onBindViewHolder uses
            // the account's accid.
            if (SystemInfoUtils.isUserLoggedIn() && !TextUtils.isEmpty(SystemInfoUtils.getUserId()) && SystemInfoUtils.getUserId().equals(message.getUid())) {
                return true;
            }
            // Both bubble ids open the same popup anchored at the pressed view. Returning true in
            // every case marks the long press as handled.
            switch (v.getId()) {
                case R.id.rl_left:
                    menuHelper.showAt(v, adminFlag, containsUserId(message.getUid()), message);
                    break;
                case R.id.ll_right:
                    menuHelper.showAt(v, adminFlag, containsUserId(message.getUid()), message);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Colours are fixed in the constructor from AppState.isNightMode, so an existing holder keeps
     * its theme until RecyclerView creates a new one. At night the avatars are dimmed to 0.7 alpha
     * and restored to 1.0 by day.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView leftAvatar;
        private ImageView rightAvatar;
        private RelativeLayout leftBubble;
        private LinearLayout rightBubble;
        private TextView leftName;
        private TextView rightName;
        private TextView leftMessage;
        private TextView rightMessage;
        private TextView leftTime;
        private TextView rightTime;
        private TextView leftAdminTag;
        private TextView rightAdminTag;

        MessageViewHolder(View itemView) {
            super(itemView);
            leftAvatar = (ImageView) itemView.findViewById(R.id.iv_profile_left);
            rightAvatar = (ImageView) itemView.findViewById(R.id.iv_profile_right);
            leftBubble = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            rightBubble = (LinearLayout) itemView.findViewById(R.id.ll_right);
            leftName = (TextView) itemView.findViewById(R.id.tv_name_left);
            leftMessage = (TextView) itemView.findViewById(R.id.tv_msg_left);
            rightName = (TextView) itemView.findViewById(R.id.tv_name_right);
            rightMessage = (TextView) itemView.findViewById(R.id.tv_msg_right);
            leftTime = (TextView) itemView.findViewById(R.id.tv_time_left);
            rightTime = (TextView) itemView.findViewById(R.id.tv_time_right);
            leftAdminTag = (TextView) itemView.findViewById(R.id.tv_admin_left);
            rightAdminTag = (TextView) itemView.findViewById(R.id.tv_admin_right);

            Resources resources = context.getResources();

            if (AppState.isNightMode) {
                leftName.setTextColor(resources.getColor(R.color.text_night_color_two));
                leftTime.setTextColor(resources.getColor(R.color.color_6));
                rightTime.setTextColor(resources.getColor(R.color.color_6));
                leftMessage.setTextColor(resources.getColor(R.color.color_6));
                leftBubble.setBackgroundResource(R.drawable.live_chat_text_bg_left_night);
                rightBubble.setBackgroundResource(R.drawable.live_chat_text_bg_right_night);
                rightName.setTextColor(resources.getColor(R.color.color_00));
                rightMessage.setTextColor(resources.getColor(R.color.color_00));
                leftAdminTag.setTextColor(resources.getColor(R.color.color_00));
                rightAdminTag.setTextColor(resources.getColor(R.color.color_00));
                ViewHelper.setAlpha(rightAvatar, 0.7f);
                ViewHelper.setAlpha(leftAvatar, 0.7f);
            } else {
                leftName.setTextColor(resources.getColor(R.color.color_7));
                leftTime.setTextColor(resources.getColor(R.color.color_10));
                rightTime.setTextColor(resources.getColor(R.color.color_10));
                leftMessage.setTextColor(resources.getColor(R.color.color_1));
                leftBubble.setBackgroundResource(R.drawable.live_chat_text_bg_left);
                rightBubble.setBackgroundResource(R.drawable.live_chat_text_bg_right);
                rightName.setTextColor(resources.getColor(R.color.color_406599));
                rightMessage.setTextColor(resources.getColor(R.color.color_406599));
                leftAdminTag.setTextColor(resources.getColor(R.color.main_red_day));
                rightAdminTag.setTextColor(resources.getColor(R.color.main_red_day));
                ViewHelper.setAlpha(rightAvatar, 1.0f);
                ViewHelper.setAlpha(leftAvatar, 1.0f);
            }
        }
    }

    /**
     * Same theming rule as the message holder: the hint colour and row background are chosen once,
     * at creation.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView hintText;
        private ProgressBar progressBar;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.tv_hint);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            Resources resources = context.getResources();
            if (AppState.isNightMode) {
                hintText.setTextColor(resources.getColor(R.color.color_5));
                itemView.setBackgroundColor(resources.getColor(R.color.color_212121));
            } else {
                hintText.setTextColor(resources.getColor(R.color.day_refresh_header_text));
                itemView.setBackgroundColor(resources.getColor(R.color.color_f9f9f9));
            }
        }
    }

}

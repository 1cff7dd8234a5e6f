/*
 * Binds a list of CommentInfo replies, shown under one parent comment, into item_comment_detail
 * rows for a ListView. getView goes through getCommentView, which reuses recycled rows via a
 * ViewHolder kept in the view tag and fills avatar, name, time, like count and content. It then
 * recomputes the liked flag, attaches fresh click listeners for the row's comment and applies the
 * day or night palette last. bindContent may prefix a clickable @ name before handing the text to
 * EmojiTextHelper.showEmojiCached. Likes change the CommentInfo in place and are reported through
 * an optional zanListener; replies go to the shared CommentInputController with newsKey and the
 * parent comment.
 */
package com.cyralin.eastfirst.business.commentary.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentSender;
import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickBlockUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class CommentDetailAdapter extends BaseAdapter {

    /**
     * Used for inflation, toasts, account lookups and starting the profile and report activities.
     */
    protected Context context;
    /**
     * Held by reference; getCount accepts null, while getItem and getView index it directly, so
     * positions must be valid.
     */
    protected List<CommentInfo> comments;
    /**
     * Passed to every CommentSender built in getCommentView and to the report screen.
     */
    protected TopNewsInfo topNews;

    protected String newsKey;
    protected CommentInputController inputBar;
    /**
     * Parent comment being replied under; handed to the input bar on reply clicks.
     */
    protected CommentInfo comment;

    /**
     * Optional; told about a like after it has been applied locally.
     */
    private OnItemClickListener zanListener;

    public CommentDetailAdapter(Context context, List<CommentInfo> comments,
                                CommentInfo comment, TopNewsInfo topNews, String newsKey, CommentInputController inputBar) {
        this.context = context;
        this.comments = comments;
        this.topNews = topNews;
        this.comment = comment;
        this.newsKey = newsKey;
        this.inputBar = inputBar;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCommentView(position, convertView, comments.get(position));
    }

    protected View getCommentView(int position, View convertView, CommentInfo commentInfo) {
        ViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, null);
            viewHolder.divider = convertView.findViewById(R.id.line);
            viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.usernameText = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.reportText = (TextView) convertView.findViewById(R.id.tv_report);
            viewHolder.zanCountText = (TextView) convertView.findViewById(R.id.tv_zan_number);
            viewHolder.replyText = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.loadImageWithSizeCenter(context, viewHolder.avatarView,
                commentInfo.getUserpic(), R.drawable.headicon_default);
        viewHolder.usernameText.setText(commentInfo.getUsername());
        viewHolder.timeText.setText(TimeFormatter.formatPublishTime(commentInfo.getCts()));
        // Plain text is set first; bindContent then decorates or replaces it.
        viewHolder.contentText.setText(commentInfo.getContent());

        bindContent(commentInfo, viewHolder.contentText);
        // A count of 0 shows an empty label rather than "0".
        if (commentInfo.getDing() == 0) {
            viewHolder.zanCountText.setText("");
        } else {
            viewHolder.zanCountText.setText(commentInfo.getDing() + "");
        }

        // currentId stays empty when offline, so a non-empty user id never matches; the reply
        // label is hidden only on the logged-in user's own comments.
        String currentId = "";
        if (!TextUtils.isEmpty(commentInfo.getUserid())) {
            if (AccountManager.getInstance(context).isOnLine()) {
                currentId = AccountManager.getInstance(context).getAccid2();
            }
            if (commentInfo.getUserid().equals(currentId)) {
                viewHolder.replyText.setVisibility(View.GONE);
            } else {
                viewHolder.replyText.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.replyText.setVisibility(View.VISIBLE);
        }


        // The liked flag is recomputed from the sender's interval check on every bind, with not
        // expired meaning liked; a flag set by a like click survives a rebind only if this check
        // agrees.
        CommentSender commentSender = new CommentSender(context, topNews, "0", null, null);
        if (!commentSender.isIntervalExpired(commentInfo)) {
            commentInfo.setToped(true);
        } else {
            commentInfo.setToped(false);
        }

        // Listeners are rebuilt on each bind so a recycled row acts on the comment it now shows.
        viewHolder.zanIcon.setOnClickListener(new ZanClickListener(commentInfo, viewHolder));
        viewHolder.avatarView.setOnClickListener(new UserClickListener(commentInfo));
        viewHolder.usernameText.setOnClickListener(new UserClickListener(commentInfo));
        viewHolder.reportText.setOnClickListener(new ReportClickListener(commentInfo));
        convertView.setOnClickListener(new ReplyClickListener(commentInfo));
        // Runs after the liked flag is set, because the icon and the count colour depend on it.
        applyTheme(commentInfo, viewHolder);
        return convertView;
    }

    /**
     * Without an at list, the content with line breaks removed goes straight to emoji rendering;
     * otherwise only the first at entry is used, cast to CommentAtInfo.
     */
    protected void bindContent(CommentInfo commentInfo, TextView contentText) {
        if (commentInfo.getAt() == null || commentInfo.getAt().size() == 0) {
            EmojiTextHelper.showEmojiCached(contentText, StringUtils.removeLineBreaks(commentInfo.getContent()), AppUtils.getContext());
            return;
        }

        CommentAtInfo atInfo = (CommentAtInfo) commentInfo.getAt().get(0);
        if (atInfo != null) {
            // Shown as "name:content" with the name clickable. append turns the view's text into
            // an editable buffer, and passing the view's own text lets showEmojiCached add emoji
            // spans to that buffer so the name span is kept, unless a cached spannable for this
            // text is shown instead.
            if (atInfo.isShowAtPerson()) {
                contentText.setText("");
                SpannableString spannableString = new SpannableString(atInfo.getUsername());
                spannableString.setSpan(new AtUserSpan(atInfo), 0, atInfo.getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.append(spannableString);
                contentText.append(":" + StringUtils.removeLineBreaks(commentInfo.getContent()));
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                EmojiTextHelper.showEmojiCached(contentText, contentText.getText().toString(), AppUtils.getContext());
            } else {
                // Flat form with no clickable part, e.g. content "ok", name "u" and quoted text
                // "hi" give "ok//@u:hi".
                EmojiTextHelper.showEmojiCached(contentText, commentInfo.getContent() + "//@" + atInfo.getUsername() + ":" + StringUtils.removeLineBreaks(atInfo.getContent()), AppUtils.getContext());
            }
        } else {
            // A null first at entry leaves the content empty.
            contentText.setText("");
        }
    }

    /**
     * Both branches recolour every view so a recycled row never keeps the other theme; the avatar
     * is dimmed to 0.7 alpha at night.
     */
    protected void applyTheme(CommentInfo commentInfo, ViewHolder viewHolder) {
        if (AppState.nightMode) {
            viewHolder.divider.setBackgroundColor(Color.parseColor("#2a2a2a"));
            viewHolder.background.setBackgroundColor(Color.parseColor("#151515"));
            ViewHelper.setAlpha(viewHolder.avatarView, 0.7F);
            viewHolder.usernameText.setTextColor(Color.parseColor("#6a6a6a"));
            viewHolder.contentText.setTextColor(Color.parseColor("#777777"));
            viewHolder.timeText.setTextColor(Color.parseColor("#555555"));
            viewHolder.replyText.setTextColor(Color.parseColor("#555555"));
            viewHolder.reportText.setTextColor(Color.parseColor("#555555"));
            // The liked state picks the filled icon and an accent count colour.
            if (commentInfo.isToped()) {
                viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
                viewHolder.zanCountText.setTextColor(Color.parseColor("#994c4c"));
            } else {
                viewHolder.zanIcon.setImageResource(R.drawable.user_comment_zan_night);
                viewHolder.zanCountText.setTextColor(Color.parseColor("#555555"));
            }
        } else {
            viewHolder.divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
            viewHolder.background.setBackgroundColor(Color.parseColor("#ffffff"));
            ViewHelper.setAlpha(viewHolder.avatarView, 1F);
            viewHolder.usernameText.setTextColor(Color.parseColor("#4a6a8a"));
            viewHolder.contentText.setTextColor(Color.parseColor("#222222"));
            viewHolder.timeText.setTextColor(Color.parseColor("#999999"));
            viewHolder.replyText.setTextColor(Color.parseColor("#999999"));
            viewHolder.reportText.setTextColor(Color.parseColor("#999999"));
            if (commentInfo.isToped()) {
                viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
                viewHolder.zanCountText.setTextColor(Color.parseColor("#f44b50"));
            } else {
                viewHolder.zanIcon.setImageResource(R.drawable.user_comment_zan_day);
                viewHolder.zanCountText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Always draws the liked icon, since it runs only after a like is applied, and refreshes the
     * count text in the current palette.
     */
    private void bindZanCount(CommentInfo commentInfo, ViewHolder viewHolder) {
        if (AppState.nightMode) {
            viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
            viewHolder.zanCountText.setText(commentInfo.getDing() + "");
            viewHolder.zanCountText.setTextColor(Color.parseColor("#994c4c"));
        } else {
            viewHolder.zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            viewHolder.zanCountText.setText(commentInfo.getDing() + "");
            viewHolder.zanCountText.setTextColor(Color.parseColor("#f44b50"));
        }
    }

    /**
     * Child views of one row, found once at inflation and kept in the row's tag.
     */
    public static class ViewHolder {
        public View divider;
        public RelativeLayout background;
        public ImageView avatarView;
        public ImageView zanIcon;
        public TextView usernameText;
        public TextView contentText;
        public TextView timeText;
        public TextView zanCountText;
        public TextView reportText;
        public TextView replyText;
    }

    /**
     * holder is the one current at bind time; because listeners are rebuilt on every bind, it
     * still matches commentInfo when clicked.
     */
    public class ZanClickListener implements View.OnClickListener {

        private CommentInfo commentInfo;
        private ViewHolder holder;

        public ZanClickListener(CommentInfo commentInfo, ViewHolder holder) {
            this.commentInfo = commentInfo;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The checks run in order: blocked aid, already liked, not logged in. Each returns
            // with no change, and the last two show a toast.
            if (ClickBlockUtils.isNewsLinkBlocked(commentInfo.getAid())) {
                return;
            }

            if (commentInfo.isToped()) {
                MToast.showToast(context, R.string.you_have_toped, 0);
                return;
            }

            if (!AccountManager.getInstance(context).isOnLine()) {
                MToast.showToast(context, R.string.zan_after_login, 0);
                return;
            }

            // Count and flag are changed locally and the row is redrawn before the listener is
            // told, so the UI does not wait on it.
            commentInfo.setDing(commentInfo.getDing() + 1);
            commentInfo.setToped(true);
            bindZanCount(commentInfo, holder);
            if (zanListener != null) {
                zanListener.onClick(v, commentInfo);
            }
        }
    }

    public class ReportClickListener implements View.OnClickListener {

        private CommentInfo commentInfo;

        public ReportClickListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onClick(View v) {
            ClickLogger.reportClick("", "");

            Intent intent = new Intent(context, FeedBackErrorActivity.class);
            Bundle bundle = new Bundle();

            // Extras for the report screen: the article, "type" as the literal string "null",
            // index "0", a from-comment flag and the comment's rowkey.
            bundle.putSerializable("newsInfo", topNews);
            bundle.putString("type", "null");
            bundle.putString("index", "0");

            bundle.putBoolean("from_comment", true);
            bundle.putString("comment_rowkey", commentInfo.getRowkey());

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public class ReplyClickListener implements View.OnClickListener {

        private CommentInfo commentInfo;

        public ReplyClickListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        /**
         * Same own-comment rule as the reply label: the logged-in user's own comment is not
         * replied to, and offline users never match.
         */
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(commentInfo.getUserid())) {
                String currentId = "";
                if (AccountManager.getInstance(context).isOnLine()) {
                    currentId = AccountManager.getInstance(context).getAccid2();
                }
                if (commentInfo.getUserid().equals(currentId)) {
                    return;
                }
            }
            // Nothing happens without an input bar.
            if (inputBar != null) {
                // The tapped comment becomes the quoted target; its existing at list and the
                // parent comment are passed along with it.
                CommentAtInfo atInfo = new CommentAtInfo();
                atInfo.setContent(commentInfo.getContent());
                atInfo.setRowkey(commentInfo.getRowkey());
                atInfo.setUserid(commentInfo.getUserid());
                atInfo.setUsername(commentInfo.getUsername());
                atInfo.setUserpic(commentInfo.getUserpic());
                inputBar.setReplyInfo(newsKey, true, commentInfo.getAt(), atInfo, 1, commentInfo.getUsername(), comment);
                inputBar.onCommentClick();
            }
        }
    }

    public class UserClickListener implements View.OnClickListener {

        private CommentInfo commentInfo;

        public UserClickListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onClick(View v) {
            // Copies the commenter's id, name and picture into LoginInfo fields for the profile
            // screen.
            LoginInfo user = new LoginInfo();
            user.setAccid(commentInfo.getUserid());
            user.setNickname(commentInfo.getUsername());
            user.setFigureurl(commentInfo.getUserpic());
            openUserCentre(user);
        }
    }

    /**
     * Opens the profile screen with the user stored under "loginInfo".
     */
    private void openUserCentre(LoginInfo userInfo) {
        Intent intent = new Intent(context, PersonageCentreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginInfo", userInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passing null stops like callbacks.
     */
    public void setZanListener(OnItemClickListener zanListener) {
        this.zanListener = zanListener;
    }

    /**
     * Clickable @ name inside a comment; a tap opens the quoted user's profile.
     */
    private class AtUserSpan extends ClickableSpan {

        private CommentAtInfo atInfo;

        AtUserSpan(CommentAtInfo atInfo) {
            this.atInfo = atInfo;
        }

        @Override
        public void onClick(View widget) {
            // Clears the highlight colour so the tapped name is not left tinted.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }

            LoginInfo user = new LoginInfo();
            user.setAccid(atInfo.getUserid());
            user.setNickname(atInfo.getUsername());
            user.setFigureurl(atInfo.getUserpic());
            openUserCentre(user);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is picked at draw time from AppState.nightMode, and underline and shadow
            // are removed.
            super.updateDrawState(ds);
            if (AppState.nightMode) {
                ds.setColor(context.getResources().getColor(R.color.main_blue_night));
            } else {
                ds.setColor(context.getResources().getColor(R.color.color_576b93));
            }
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }
}

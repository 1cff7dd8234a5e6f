/*
 * Binds at most three reply comments into list rows. Each row shows a clickable username prefix,
 * then the reply text, then the first "@" entry appended after "//@". getView measures the text
 * once per comment and stores the line count on the CommentInfo, so later bindings reuse it. Rows
 * longer than six lines are clipped and show a "more" view until the comment is marked expanded.
 * Clicks on the username, the text and the "more" view go to listeners set through the three
 * setters; any of them may be left null.
 */
package com.cyralin.eastfirst.business.commentary.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.business.commentary.view.widget.CustomEllipseEndTextView;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 类描述：评论区回帖列表
 */
public class CommentReplyAdapter extends BaseAdapter {
    private Context context;
    private List<CommentInfo> comments;
    private OnUserClickListener userClickListener;
    private OnCommentClickListener commentClickListener;
    private OnMoreClickListener moreClickListener;

    public CommentReplyAdapter(Context context, List<CommentInfo> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // Caps the rows at three: a list of five gives 3, a list of two gives 2, and a null list
        // gives 0.
        return comments == null ? 0 : comments.size() > 3 ? 3 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here; callers rely on getCount keeping positions below
        // both three and the list size.
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentReplyViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so any layout parameters on the layout's root are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
            viewHolder = new CommentReplyViewHolder();
            viewHolder.contentView = (CustomEllipseEndTextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentReplyViewHolder) convertView.getTag();
        }

        // Colors and the arrow drawable are set on every bind because a recycled row may still
        // carry the other mode's colors.
        if (AppState.nightMode) {//夜间
            viewHolder.contentView.setTextColor(ResourceCache.getCachedColor(R.color.color_6a6a6a));
            viewHolder.moreView.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
            viewHolder.moreView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceCache.getCachedDrawable(R.drawable.comment_arrow_night), null);
        } else {//日间
            viewHolder.contentView.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            viewHolder.moreView.setTextColor(ResourceCache.getCachedColor(R.color.color_576b93));
            viewHolder.moreView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceCache.getCachedDrawable(R.drawable.comment_arrow), null);
        }

        final CommentInfo comment = comments.get(position);
        SpannableString ss = new SpannableString(comment.getUsername() + ": ");
        // The span ends before the ": " suffix, so only the name itself reacts to taps.
        ss.setSpan(new UsernameSpan(comment), 0, comment.getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.contentView.setText(ss);

        String temp = comment.getContent();
        if (comment.getAt() == null || comment.getAt().size() == 0) {
            temp = comment.getContent();
        } else {
            // At most one "@" entry is used: a list of three entries gives 1.
            int atCount = comment.getAt().size() > 1 ? 1 : comment.getAt().size();

            for (int i = 0; i < atCount; i++) {
                CommentAtInfo info = comment.getAt().get(i);
                if (info != null) {
                    // For example, content "ok" with an entry of user "A" and content "hi" gives
                    // "ok//@A:hi".
                    temp = temp + "//@" + info.getUsername() + ":" + info.getContent();
                }
            }
        }

        String text = StringUtils.removeLineBreaks(temp);
        viewHolder.contentView.append(text);
        // The emoji pass receives the whole text, including the username prefix added above.
        EmojiTextHelper.showEmojiCached(viewHolder.contentView, viewHolder.contentView.getText().toString(), AppUtils.getContext());

        // A value of 0 means the comment has not been measured yet. After the first measurement
        // the stored count is reused even if the available width later changes.
        int line = comment.getCommnetTextLine();
        if (line == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Available width is the screen width minus 95dp. For example, 1080px at density 3
            // gives 1080 - 285 = 795px.
            int width = ScreenUtils.getScreenWidth(context) - (int) (dm.density * 95);
            int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // An AT_MOST width with an unspecified height lets the view lay out every line, so
            // getLineCount reflects the full text before any limit is applied.
            viewHolder.contentView.measure(w, h);
            line = viewHolder.contentView.getLineCount();
            comment.setCommnetTextLine(line);
        }

        // The expanded flag lives on the CommentInfo, so it survives view recycling and rebinding.
        if (comment.isExpand()) {
            viewHolder.moreView.setVisibility(View.GONE);
            viewHolder.contentView.setMaxLines(line);
        } else {
            // A comment measured at 8 lines is clipped to 6 and shows "more". One of exactly 6
            // lines is shown whole with no "more".
            if (line > 6) {
                viewHolder.contentView.setMaxLines(6);
                viewHolder.moreView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentView.setMaxLines(line);
                viewHolder.moreView.setVisibility(View.GONE);
            }
        }

        if (viewHolder.contentView.getText() != null) {
            EmojiTextHelper.showEmojiCached(viewHolder.contentView, viewHolder.contentView.getText().toString(), AppUtils.getContext());
        }

        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    ClickLogger.reportClick("", null);
                    commentClickListener.onCommentClick(comment);
                }
            }
        });
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the listener runs, so a listener that refreshes the list
                // sees the comment as expanded. The flag is set even with no listener, but the row
                // only changes on its next bind.
                comment.setExpand(true);
                if (moreClickListener != null) {
                    ClickLogger.reportClick("", null);
                    moreClickListener.onMoreClick();
                }
            }
        });
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it, taps on the
        // username would not reach UsernameSpan.onClick.
        viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    class CommentReplyViewHolder {
        CustomEllipseEndTextView contentView;
        TextView moreView;
    }

    /**
     * Each span keeps the comment it was built for, so a tap reports that comment even after the
     * row is recycled.
     */
    private class UsernameSpan extends ClickableSpan {
        private CommentInfo comment;

        UsernameSpan(CommentInfo comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View widget) {
            if (userClickListener != null) {
                userClickListener.onUserClick(comment);
            }

            // A transparent highlight color stops the view from painting a selection block over
            // the tapped name.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(ResourceCache.getCachedColor(R.color.transparent));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color is chosen at draw time from the current mode, replacing the default link
            // color. The underline and shadow are removed below.
            if (AppState.nightMode) {//夜间
                ds.setColor(ResourceCache.getCachedColor(R.color.main_blue_night));
            } else {
                ds.setColor(ResourceCache.getCachedColor(R.color.color_576b93));
            }
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * The listener fields are read when a click happens, so a listener set after binding still
     * receives clicks on rows already shown.
     */
    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public interface OnUserClickListener {
        void onUserClick(CommentInfo info);
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentInfo info);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}

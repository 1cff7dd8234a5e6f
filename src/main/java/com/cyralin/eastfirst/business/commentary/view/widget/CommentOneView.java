/*
 * Shows a single comment's text in a CustomEllipseEndTextView inflated from item_comment_one.
 * setCommentContent builds the text first, then stores the comment and calls updateTextColor,
 * which picks a colour from AppState.flagM and the comment's isblack value. The colour therefore
 * matches a comment only once that comment has been bound.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

public class CommentOneView extends LinearLayout {
    private CustomEllipseEndTextView contentView;
    private Context context;
    private CommentInfo comment;

    public CommentOneView(Context context) {
        super(context);
        initView(context);
    }

    public CommentOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.item_comment_one, this);
        contentView = (CustomEllipseEndTextView) findViewById(R.id.tv_comment);
        contentView.setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * With no comment bound, the plain colour for the current mode is used. isblack == 1 selects
     * the blue colour when flagM is set and the red one otherwise.
     */
    public void updateTextColor() {
        if (AppState.flagM) {
            if (comment != null && comment.getIsblack() == 1) {
                contentView.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
            } else {
                contentView.setTextColor(ResourceCache.getCachedColor(R.color.color_6a6a6a));
            }
        } else {
            if (comment != null && comment.getIsblack() == 1) {
                contentView.setTextColor(ResourceCache.getCachedColor(R.color.main_red_day));
            } else {
                contentView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
            }
        }

    }

    /**
     * END ellipsizing is applied together with the line limit, so callers pass only the line
     * count.
     */
    public void setMaxLines(int maxLines) {
        contentView.setMaxLines(maxLines);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * DensityUtils converts the sp value to pixels, and the size is set with COMPLEX_UNIT_PX so
     * the platform does not scale it again.
     */
    public void setTextSize(int spSize) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, spSize));
    }

    public CustomEllipseEndTextView getTextView() {
        return contentView;
    }

    public void setCommentContent(CommentInfo comment) {
        String content;
        if (comment.getIsblack() == 1) {
            content = "该评论已被删除";
            contentView.setText(content);
        } else {
            if (comment.getAt() == null || comment.getAt().size() == 0) {
                content = comment.getContent();
            } else {
                content = comment.getContent();
                int size = comment.getAt().size() > 3 ? 3 : comment.getAt().size();
                for (int i = 0; i < size; i++) {
                    CommentAtInfo atInfo = (CommentAtInfo) comment.getAt().get(i);
                    if (atInfo != null) {
                        content += "//@" + atInfo.getUsername() + ":" + atInfo.getContent();
                    }
                }
            }
            content = StringUtils.trimSafe(content);
            EmojiTextHelper.showEmojiCached(contentView, content, AppUtils.getContext());
        }

        // Stored only after the text is set, and before updateTextColor, so the colour uses this
        // comment's isblack value.
        this.comment = comment;
        updateTextColor();
    }
}

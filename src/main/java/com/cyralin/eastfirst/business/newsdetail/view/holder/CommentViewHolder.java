/*
 * Builds or reuses one comment row of an article's detail list. The first call for a row inflates
 * the layout, caches its child views in a holder and stores that holder as the view's tag. Later
 * calls with a recycled convertView take the holder back from the tag. Each bind then sets the
 * name and time colors for the current night-mode flag and fills the row from the item's
 * CommentInfo.
 */
package com.cyralin.eastfirst.business.newsdetail.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentOneView;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.toutiao.yangtse.R;

/**
 * View holder for a comment row of the list under an article: avatar, name, time, text and likes.
 */
public class CommentViewHolder {
    private ImageView avatarImage;
    private TextView usernameText;
    private TextView timeText;
    private TextView zanText;
    private CommentOneView commentView;

    public static View getCommentView(Context context, int position, NewsDetailListInfo newsDetailListInfo, NewsDetailAdapter adapter, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment, parent, false);
            holder = new CommentViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.usernameText = (TextView) convertView.findViewById(R.id.tv_username);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.zanText = (TextView) convertView.findViewById(R.id.tv_zan_number);
            holder.commentView = (CommentOneView) convertView.findViewById(R.id.commentOneView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Colors are set on every bind because a recycled row may have been colored while the
        // other mode was on.
        if (AppState.isNightMode) {
            holder.usernameText.setTextColor(ResourceCache.getColor(R.color.color_6a6a6a));
            holder.timeText.setTextColor(ResourceCache.getColor(R.color.color_3));
        } else {
            holder.usernameText.setTextColor(ResourceCache.getColor(R.color.color_4));
            holder.timeText.setTextColor(ResourceCache.getColor(R.color.color_7));
        }

        Object o = newsDetailListInfo.getExtraObj();
        // If the extra object is not a CommentInfo, the views keep whatever the recycled row
        // already showed.
        if (o instanceof CommentInfo) {
            CommentInfo comment = (CommentInfo) o;
            ImageLoader.loadImage(context, holder.avatarImage, comment.getUserpic(), R.drawable.image_user_default);
            holder.usernameText.setText(comment.getUsername());
            holder.timeText.setText(TimeFormatter.formatTime(comment.getCts()));
            holder.commentView.setCommentContent(comment);
            // Zero likes leaves the count blank; for example, a ding of 7 shows "7".
            holder.zanText.setText(comment.getDing() == 0 ? "" : comment.getDing() + "");
        }
        return convertView;
    }
}

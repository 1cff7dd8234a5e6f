/*
 * A like and a dislike button for a picture news item, kept mutually exclusive. The state lives
 * only in this view, is shown through each button's selected state and text color, and resets when
 * a different item is bound.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 图片新闻的喜欢/不喜欢，两者只能选其一
 */
public class PicLikeAndDisLikeView extends LinearLayout implements View.OnClickListener {

    private TextView likeView;
    private TextView dislikeView;
    private NewsEntity news;
    private boolean liked;
    private boolean disliked;

    public PicLikeAndDisLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_pic_like_dislike, this, true);
        likeView = (TextView) findViewById(R.id.pic_like);
        dislikeView = (TextView) findViewById(R.id.pic_dislike);
        likeView.setOnClickListener(this);
        dislikeView.setOnClickListener(this);
    }

    public void bindNews(NewsEntity news) {
        // Compared by reference: binding the same item again keeps its choice, while any other
        // item starts neutral.
        if (this.news != news) {
            this.news = news;
            liked = false;
            disliked = false;
        }
        updateState();
    }

    @Override
    public void onClick(View v) {
        // A tap toggles its own button and clears the other. Example: after a like, tapping
        // dislike gives liked false and disliked true; tapping dislike again leaves both false.
        if (v == likeView) {
            liked = !liked;
            disliked = false;
        } else {
            disliked = !disliked;
            liked = false;
        }
        updateState();
    }

    private void updateState() {
        likeView.setSelected(liked);
        dislikeView.setSelected(disliked);
        likeView.setTextColor(AppUtils.getColor(liked ? R.color.main_red_day : R.color.day_source));
        dislikeView.setTextColor(AppUtils.getColor(disliked ? R.color.main_red_day : R.color.day_source));
    }
}

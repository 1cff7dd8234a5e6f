/*
 * Shows a like and a dislike button for one news item, with their counts, and allows one vote per
 * item within a time window. bindData takes the item and hides the whole panel unless at least one
 * of its two vote flags is 0. It then parses the counts and reads per-URL timestamps from
 * LikePreferences under "like#" and "dislike#" keys to choose each button's selected look. Clicks
 * go through onClick to doLike or doStep, which refuse while either timestamp is still inside
 * voteWindowMillis. Otherwise they store a new timestamp, remove the opposite one, raise the local
 * count and notify the listener. Colors follow AppState.flagM, and refreshState repaints from the
 * cached selection flags.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.storage.LikePreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.NewsStatHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.login.NewsReporter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class NewsDetailLikeStepView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private View likeStepRoot;

    private LinearLayout likeLayout;

    private ImageView likeIcon;

    private TextView likeText;

    private LinearLayout stepLayout;

    private ImageView stepIcon;

    private TextView stepText;

    private View centerLine;

    private TopNewsInfo newsInfo;

    private LikeStepListener listener;

    private int likeCount;

    private int stepCount;

    /**
     * Cached vote state from the last bind or click; refreshState repaints from these flags rather
     * than reading preferences again.
     */
    private boolean liked, stepped;

    /**
     * Length of the vote window in milliseconds, read once during init; a stored timestamp older
     * than this no longer counts as a vote.
     */
    private long voteWindowMillis;

    /**
     * Suffix of both preference keys, so votes are tracked per article URL; it is set only in
     * bindData.
     */
    private String newsUrl;

    public NewsDetailLikeStepView(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailLikeStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_news_detail_llike_step, this, true);

        likeStepRoot = findViewById(R.id.like_setp_root);

        centerLine = findViewById(R.id.vi_center_line);

        likeLayout = (LinearLayout) findViewById(R.id.lin_like);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        likeText = (TextView) findViewById(R.id.tv_like);

        stepLayout = (LinearLayout) findViewById(R.id.lin_step);
        stepIcon = (ImageView) findViewById(R.id.iv_step);
        stepText = (TextView) findViewById(R.id.tv_step);

        likeLayout.setOnClickListener(this);
        stepLayout.setOnClickListener(this);

        // Starts hidden until bindData decides the item allows voting; refreshState depends on
        // this to do nothing for an unbound or hidden panel.
        likeStepRoot.setVisibility(View.GONE);

        updateTheme();

        voteWindowMillis = NewsStatHelper.getSelectOnceTime(this.context);
    }

    private void updateTheme() {
        if (AppState.flagM) {
            likeStepRoot.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_151515));
            likeText.setTextColor(AppUtils.getColor2(R.color.color_6));
            stepText.setTextColor(AppUtils.getColor2(R.color.color_6));
        } else {
            likeStepRoot.setBackgroundColor(ResourceCache.getCachedColor(R.color.bg_news));
            likeText.setTextColor(AppUtils.getColor2(R.color.color_1));
            stepText.setTextColor(AppUtils.getColor2(R.color.color_1));
        }
    }

    public void refreshState() {
        // A hidden panel is not repainted at all; the next bindData sets the button states again.
        if (likeStepRoot.getVisibility() == GONE) {
            return;
        }

        updateTheme();
        updateLikeState(liked);
        updateStepState(stepped);
    }

    public void bindData(TopNewsInfo newsInfo) {
        this.newsInfo = newsInfo;

        // Each flag hides its own button when nonzero, so when both are nonzero nothing could show
        // and the panel stays gone; a null item is hidden the same way.
        if (newsInfo == null || (newsInfo.getNoupvote() != 0 && newsInfo.getNodownvote() != 0)) {
            likeStepRoot.setVisibility(GONE);
            return;
        }
        likeStepRoot.setVisibility(VISIBLE);

        newsUrl = newsInfo.getUrl();

        likeCount = StringUtils.safeParseInt(newsInfo.getPraisecnt());
        stepCount = StringUtils.safeParseInt(newsInfo.getTramplecnt());
        setLikeText(likeText, likeCount);
        setStepText(stepText, stepCount);

        setCountVisibility(likeLayout, newsInfo.getNoupvote());
        setCountVisibility(stepLayout, newsInfo.getNodownvote());
        // The centre divider only makes sense between two buttons, so it appears only when both
        // flags are 0.
        if (newsInfo.getNoupvote() == 0 && newsInfo.getNodownvote() == 0) {
            centerLine.setVisibility(VISIBLE);
        } else {
            centerLine.setVisibility(GONE);
        }

        /**
         * 如果赞和踩的人数拉取下来是0的情况则清除历史记录
         */
        resetEmptyRecords();

        // Must run after resetEmptyRecords: a server count of 0 deletes the local record first.
        // For example, praisecnt "0" with a like stored a minute ago removes the record, so liked
        // is false.
        liked = hasLikedRecently();
        stepped = hasSteppedRecently();

        updateLikeState(liked);
        updateStepState(stepped);
    }

    private void setLikeText(TextView likeText, int likeCount) {
        // A count of 0 or below shows the label string instead of a number; for example, 0 shows
        // the video_like text and 12 shows formatCount(12).
        if (likeCount > 0) {
            likeText.setText(NewsStatHelper.formatCount(likeCount));
        } else {
            likeText.setText(AppUtils.getString4(R.string.video_like));
        }
    }

    private void setStepText(TextView stepText, int stepCount) {
        if (stepCount > 0) {
            stepText.setText(NewsStatHelper.formatCount(stepCount));
        } else {
            stepText.setText(AppUtils.getString4(R.string.video_step));
        }
    }

    /**
     * 处理赞和踩的显示，双0显示
     */
    private void setCountVisibility(View textView, int countValue) {
        // The view passed is a whole button layout; a flag of 0 shows it, and any other value
        // hides it.
        if (countValue == 0) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    private boolean hasLikedRecently() {
        long currentTime = System.currentTimeMillis();
        String key = "like#" + newsUrl;
        long lastTime = LikePreferences.getLong(context, key, 0L);
        // A stored time of 0 is the default for a missing key and means no vote was recorded.
        if (lastTime == 0) {
            return false;
        }
        // True while the elapsed time is below the window; with a one-day window, a vote made an
        // hour ago still counts and one made two days ago does not.
        return currentTime - lastTime < voteWindowMillis;
    }

    private boolean hasSteppedRecently() {
        long currentTime = System.currentTimeMillis();
        String key = "dislike#" + newsUrl;
        long lastTime = LikePreferences.getLong(context, key, 0L);
        if (lastTime == 0) {
            return false;
        }
        return currentTime - lastTime < voteWindowMillis;
    }

    /**
     * Picks one of four icon, background and text-color sets from the night flag and the selected
     * state. Its text color overrides the one updateTheme set, so it must run after updateTheme.
     */
    private void updateLikeState(boolean liked) {
        if (AppState.flagM) {
            if (liked) {
                likeIcon.setImageResource(R.drawable.news_detail_likealready_night);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_night);
                likeText.setTextColor(AppUtils.getColor2(R.color.make_money_black_night));
            } else {
                likeIcon.setImageResource(R.drawable.news_detail_like_night);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_night);
                likeText.setTextColor(AppUtils.getColor2(R.color.color_3));
            }
        } else {
            if (liked) {
                likeIcon.setImageResource(R.drawable.news_detail_likealready_day);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_day);
                likeText.setTextColor(AppUtils.getColor2(R.color.make_money_black));
            } else {
                likeIcon.setImageResource(R.drawable.news_detail_like_day);
                likeLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_day);
                likeText.setTextColor(AppUtils.getColor2(R.color.color_7));
            }
        }
    }

    /**
     * Same four-way choice as updateLikeState, reusing the like button's background drawables with
     * the dislike icons.
     */
    private void updateStepState(boolean stepped) {
        if (AppState.flagM) {
            if (stepped) {
                stepIcon.setImageResource(R.drawable.news_detail_setpalready_night);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_night);
                stepText.setTextColor(AppUtils.getColor2(R.color.make_money_black_night));
            } else {
                stepIcon.setImageResource(R.drawable.news_detail_setp_night);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_night);
                stepText.setTextColor(AppUtils.getColor2(R.color.color_3));
            }
        } else {
            if (stepped) {
                stepIcon.setImageResource(R.drawable.news_detail_setpalready_day);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_already_day);
                stepText.setTextColor(AppUtils.getColor2(R.color.make_money_black));
            } else {
                stepIcon.setImageResource(R.drawable.news_detail_setp_day);
                stepLayout.setBackgroundResource(R.drawable.sharp_news_detail_like_day);
                stepText.setTextColor(AppUtils.getColor2(R.color.color_7));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_like:
                doLike();
                break;
            case R.id.lin_step:
                doStep();
                break;
        }
    }

    private void doLike() {
        // Either recent vote blocks both buttons, so switching from like to dislike is refused
        // until the window has passed.
        if (checkAlreadyVoted()) {
            return;
        }

        new NewsReporter().reportTopNewsClick(context, newsInfo, null);
        String key = "like#" + newsUrl;
        LikePreferences.putLong2(context, key, System.currentTimeMillis());

        // checkAlreadyVoted has already ruled out a recent dislike, so this only drops an expired
        // record and leaves the like as the single stored vote.
        clearStepRecord();

        updateLikeState(true);
        updateStepState(false);
        // Only the local count is raised; the server value is not read again, and the listener
        // receives this incremented number.
        incrementLikeCount();

        liked = true;
        stepped = false;

        if (listener != null) {
            listener.onLike(likeCount);
        }
    }

    private void incrementLikeCount() {
        AppUtils.showToast("+1");
        likeCount += 1;
        setLikeText(likeText, likeCount);
    }

    private void doStep() {
        if (checkAlreadyVoted()) {
            return;
        }

        // The dislike path reports through a different NewsReporter method than the like path.
        new NewsReporter().reportTopNewsDetail(context, newsInfo, null);
        String key = "dislike#" + newsUrl;
        LikePreferences.putLong2(context, key, System.currentTimeMillis());

        // Mirror of doLike: drops any expired like record so only the new dislike remains stored.
        clearLikeRecord();

        updateStepState(true);
        updateLikeState(false);
        incrementStepCount();

        liked = false;
        stepped = true;

        if (listener != null) {
            listener.onStep(stepCount);
        }
    }

    private void incrementStepCount() {
        AppUtils.showToast("+1");
        stepCount += 1;
        setStepText(stepText, stepCount);
    }

    private boolean checkAlreadyVoted() {
        boolean alreadyVoted = false;
        // Likes are checked first, so if both timestamps were somehow recent, the like message is
        // the one shown.
        if (hasLikedRecently()) {
            alreadyVoted = true;
            AppUtils.showToast(AppUtils.getString4(R.string.news_detail_like_already));
        } else if (hasSteppedRecently()) {
            alreadyVoted = true;
            AppUtils.showToast(AppUtils.getString4(R.string.news_detail_dislike_already));
        }
        return alreadyVoted;
    }

    /**
     * Called from bindData after the counts are parsed, so a count of 0 from the server wipes that
     * side's local vote.
     */
    private void resetEmptyRecords() {
        if (likeCount == 0) {
            clearLikeRecord();
        }
        if (stepCount == 0) {
            clearStepRecord();
        }
    }

    private void clearLikeRecord() {
        String key = "like#" + newsUrl;
        LikePreferences.remove2(context, key);
    }

    private void clearStepRecord() {
        String key = "dislike#" + newsUrl;
        LikePreferences.remove2(context, key);
    }


    public void setLikeAndDisLikeListener(LikeStepListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks fire after a successful vote, with the locally incremented count.
     */
    public interface LikeStepListener {
        void onLike(int likeCount);

        void onStep(int stepCount);
    }
}

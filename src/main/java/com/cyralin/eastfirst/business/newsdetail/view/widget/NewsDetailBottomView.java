/*
 * Builds the bottom bar of a news detail page: a write-comment entry with a mic icon, a comment
 * count badge, and save and share buttons. setBottomVisible swaps this bar for an alternate layout
 * that shows a picture count. Theme state lives in themeFlag, saved and canSave, and refreshTheme
 * reapplies it. applyTheme ends by redrawing the comment background and the save icon. A single
 * OnClickListener routes clicks by view id to three separately registered listener interfaces.
 * onInterceptTouchEvent claims a long rightward swipe and reports it through TouchFinishListener
 * instead of passing a click to a child.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentSwitchAnimator;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

public class NewsDetailBottomView extends LinearLayout {

    private Context context;
    private ImageView writePostIcon;
    private ImageView shareIcon;
    private ImageView saveIcon;
    private TextView writePostText;
    private RelativeLayout commentNumberLayout;
    private RelativeLayout picLayout;
    private TextView picCountText;
    private RelativeLayout saveLayout;
    private RelativeLayout shareLayout;
    private TextView saveText;
    private RelativeLayout bottomLayout;
    private RelativeLayout writePostLayout;
    private ImageView commentIcon;
    private TextView commentCountBadge;
    /**
     * Comment-count text on the comment icon. Its colours and background are set by the night
     * branch of applyTheme, and CommentSwitchAnimator animates it.
     */
    private TextView textCommentNum;//正文评论图标中的字符
    private ImageView micIcon;


    /**
     * 右下角评论数量，字符
     */
    private TextView commentNumText;
    /**
     * Display width read once in initView. It is not updated on rotation.
     */
    private int screenWidth;
    /**
     * Raw X of the last ACTION_DOWN, kept so ACTION_UP can measure the swipe distance.
     */
    private int downX;
    private TouchFinishListener touchFinishListener;
    // true代表有评论，false代表没有评论(评论数量是0)
    private boolean hasComments = false;
    /**
     * Last enableNight value passed to applyTheme. It starts false, so the first refreshTheme
     * takes the non-night branch.
     */
    private boolean themeFlag;
    /**
     * 正文底部评论样式动画控制
     */
    private CommentSwitchAnimator commentBarController;
    private View commentHolder;
    /**
     * saved and canSave hold the last arguments to updateSaveIcon, so applyTheme can redraw the
     * save icon after a theme change.
     */
    private boolean saved;
    private boolean canSave;

    public NewsDetailBottomView(Context context) {
        this(context, null);
    }

    public NewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view with attachToRoot true, so every findViewById below searches the
        // inflated children.
        mInflater.inflate(R.layout.view_news_detail_image_news_bottom, this, true);

        writePostIcon = (ImageView) findViewById(R.id.iv_write_post);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        writePostText = (TextView) findViewById(R.id.tv_write_post);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        // bottomLayout, commentNumberLayout, saveLayout, shareLayout and saveText all share
        // clickListener, which tells them apart by id.
        bottomLayout.setOnClickListener(clickListener);
        writePostLayout = (RelativeLayout) findViewById(R.id.layout_write_post);
        textCommentNum = (TextView) findViewById(R.id.tv_comment_num_zhengwen);
        commentNumText = (TextView) findViewById(R.id.tv_commentNum);
        commentCountBadge = (TextView) findViewById(R.id.tv_right_top_num);
        commentHolder = findViewById(R.id.layout_comment_with_number_holder);
        commentNumberLayout = (RelativeLayout) findViewById(R.id.layout_comment_number);
        commentNumberLayout.setOnClickListener(clickListener);
        saveLayout = (RelativeLayout) findViewById(R.id.layout_save);
        saveLayout.setOnClickListener(clickListener);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(clickListener);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        picLayout = (RelativeLayout) findViewById(R.id.rl_can_pic);
        picCountText = (TextView) findViewById(R.id.tv_pic_pon);

        saveText = (TextView) findViewById(R.id.tv_baocun);
        saveText.setOnClickListener(clickListener);
        micIcon = (ImageView) findViewById(R.id.voice_rec_small_mic_bottom);
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Runs before commentBarController is created. Theme application here must therefore not
        // depend on the animator.
        refreshTheme();
        commentBarController = new CommentSwitchAnimator(commentHolder, textCommentNum);
        // Puts the comment holder and text into the animator's starting state once both views
        // exist.
        commentBarController.resetState();
    }

    /**
     * 设置底部评论分享布局和看组图布局显示隐藏
     *
     * @param bottomVisible true底部评论分享显示 false看组图显示
     */
    public void setBottomVisible(boolean bottomVisible) {

        // The two layouts are mutually exclusive: one is always VISIBLE and the other GONE.
        if (bottomVisible) {
            bottomLayout.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);

        }
    }

    public boolean isBottomVisible() {
        return bottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置多图圈图片数量
     *
     * @param count
     * @param content
     */
    public void setPicCount(int count, String content) {
        // Colours the first 1, 2 or 3 characters of content red to match the digit count of count.
        // For example, count 45 colours two characters and count 7 colours one. Counts of 1000 or
        // more still colour only three. content must be at least that long, because setSpan
        // rejects an end beyond the text length.
        if (picCountText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);

            if (count >= 100) {
                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (count >= 10 && count < 100) {
                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            picCountText.setText(builder);
        }

    }

    public void applyTheme(boolean enableNight) {
        themeFlag = enableNight;
        // enableNight chooses between a day/night pair that follows AppState.isNightMode and a
        // fixed dark style. The fixed style is used whatever the global night mode is.
        if (enableNight) {
            if (AppState.isNightMode) {
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.layout_bg_night_color));
                writePostLayout.setBackgroundResource(R.drawable.bg_comment_edit_night);
                writePostText.setTextColor(getResources().getColor(R.color.sub_catalog_detail_night));
                micIcon.setImageResource(R.drawable.voice_rec_small_mic_night);
                ViewHelper.setAlpha(micIcon, 0.6f);
                shareIcon.setImageResource(R.drawable.news_detail_share_night);
                textCommentNum.setTextColor(getResources().getColor(R.color.common_text_red_night));
                textCommentNum.setBackgroundResource(R.drawable.news_detail_comment_number_zhengwen_night);
                // Night badge is a round rectangle of the night red with radius argument 5. The
                // day branch leaves the badge background untouched.
                DrawableUtils.setViewBackground(commentCountBadge, DrawableUtils.createRoundDrawable(
                        context.getResources().getColor(R.color.common_text_red_night), 5));
            } else {
                bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.bottom_comment_bar_background));
                writePostLayout.setBackgroundResource(R.drawable.bg_comment_edit_day);
                writePostText.setTextColor(getResources().getColor(R.color.color_8));
                micIcon.setImageResource(R.drawable.voice_rec_small_mic_day);
                shareIcon.setImageResource(R.drawable.news_detail_share_day);
                textCommentNum.setTextColor(getResources().getColor(R.color.common_text_red_day));
                textCommentNum.setBackgroundResource(R.drawable.news_detail_comment_number_zhengwen);
            }
        } else {
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.layout_bg_night_color));
            writePostLayout.setBackgroundResource(R.drawable.bg_image_news_comment_edit);
            writePostText.setTextColor(getResources().getColor(R.color.font_login_gray));
            micIcon.setImageResource(R.drawable.image_news_mic);
            shareIcon.setImageResource(R.drawable.news_detail_share_night);
            DrawableUtils.setViewBackground(commentCountBadge, DrawableUtils.createRoundDrawable(
                    context.getResources().getColor(R.color.common_text_red_night), 5));
        }
        updateCommentBackground();
        // The theme flag is passed as canSave. When enableNight is false and nothing is saved, the
        // icon falls to the final save_night drawable.
        updateSaveIcon(saved, enableNight);
    }

    public void refreshTheme() {
        applyTheme(themeFlag);
    }

    /**
     * Applies one alpha to the icons, the write-post text and its layout, the picture layout and
     * text, and the save text. saveIcon and the count badge are not included.
     */
    private void setBottomBarAlpha(float alpha) {
        ViewHelper.setAlpha(writePostIcon, alpha);
        ViewHelper.setAlpha(shareIcon, alpha);
        ViewHelper.setAlpha(micIcon, alpha);
        ViewHelper.setAlpha(commentIcon, alpha);
        ViewHelper.setAlpha(writePostText, alpha);
        ViewHelper.setAlpha(writePostLayout, alpha);
        ViewHelper.setAlpha(picLayout, alpha);
        ViewHelper.setAlpha(picCountText, alpha);
        ViewHelper.setAlpha(saveText, alpha);
    }

    public void updateSaveIcon(boolean saved, boolean canSave) {
        this.saved = saved;
        this.canSave = canSave;
        // saved takes priority over canSave. The night variant is chosen from AppState.isNightMode
        // at call time, so a later mode change needs another call or a refreshTheme.
        if (saved) {
            if (AppState.isNightMode) {
                saveIcon.setImageResource(R.drawable.news_detail_saved_night);
            } else {
                saveIcon.setImageResource(R.drawable.news_detail_saved_day);
            }
        } else {
            if (canSave) {
                if (AppState.isNightMode) {
                    saveIcon.setImageResource(R.drawable.news_detail_save_night);
                } else {
                    saveIcon.setImageResource(R.drawable.news_detail_save_day);
                }
            } else {
                saveIcon.setImageResource(R.drawable.news_detail_save_night);
            }
        }
    }

    public void setCommentEnabled(boolean enable) {

    }


    public void setCommentNum(String commentCount) {
        try {
            // A null or non-numeric string throws NumberFormatException. The catch below then
            // leaves the badge and hasComments unchanged.
            int count = Integer.parseInt(commentCount);

            // Zero hides the badge entirely instead of showing "0".
            if (count == 0) {
                hasComments = false;
                commentCountBadge.setText("");
                commentCountBadge.setVisibility(View.GONE);
                updateCommentBackground();
            } else {

                String count1 = "";
                // Below 10000 the number is shown as is, and this includes negative values. At or
                // above 10000 the count is cut down to whole ten-thousands with the 万 suffix:
                // 25300 gives "2万" and 9999 gives "9999".
                if (count < 10000) {
                    count1 = "" + count;
                } else {
                    count1 = (int) (count / 10000) + "万";
                }

                hasComments = true;
                commentCountBadge.setText(count1);
                commentCountBadge.setVisibility(View.VISIBLE);
                updateCommentBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets commentNumText's background to the same drawable whatever themeFlag holds.
     */
    private void updateCommentBackground() {
        if (themeFlag) {
        }
        commentNumText.setBackgroundResource(R.drawable.news_detail_comment_number_night);
    }

    public void setCommentBarNightMode(boolean night) {
        // commentBarController is assigned in initView, so this check only matters if the animator
        // is ever cleared.
        if (commentBarController != null) {
            commentBarController.animateTo(night);
        }
    }

    public void setOnMicClickListener(View.OnClickListener listener) {
        if (micIcon != null) {
            micIcon.setOnClickListener(listener);
        }
    }

    private CommentBottomView.OnBottomButtonClickListener bottomCommentClickListener;

    public void setOnButtomCommentClickListener(CommentBottomView.OnBottomButtonClickListener listener) {
        this.bottomCommentClickListener = listener;
    }

    /**
     * Each clickable child carries its own id. Children with their own listeners consume their
     * clicks, so layout_bottom only receives clicks that land outside them.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Tapping the save text and tapping the save layout reach different listeners:
                // SaveClickListener here, and the bottom-button listener below.
                case R.id.tv_baocun://单击保存
                    if (saveListener != null) {
                        saveListener.onSaveClick();
                    }
                    break;

                case R.id.layout_save:
                    if (bottomCommentClickListener != null) {
                        bottomCommentClickListener.onSaveClick();
                    }
                    break;

                case R.id.layout_share:
                    if (bottomCommentClickListener != null) {
                        bottomCommentClickListener.onShareClick();
                    }
                    break;

                case R.id.layout_comment_number:
                    if (bottomCommentClickListener != null) {
                        bottomCommentClickListener.onCommentClick();
                    }
                    break;

                case R.id.layout_bottom:
                    if (commentListener != null) {
                        commentListener.onCommentClick();
                    }
                    break;

                default:
                    break;
            }

        }

    };


    public void setSaveImageListener(SaveClickListener saveListener) {
        this.saveListener = saveListener;

    }

    private SaveClickListener saveListener;

    public interface SaveClickListener {
        public void onSaveClick();
    }

    public TextView getmTvWritePost() {
        return writePostText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 底部N item评论bar，拦截滑动，当点击时分发给子view click事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only DOWN and UP matter. MOVE events pass through, so children keep receiving the
        // gesture until the finger lifts.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) ev.getRawX();
                int slide = upX - downX;
                // Only a rightward movement counts, because slide is up minus down. At a width of
                // 1080 px the threshold is 360 px. Returning true on UP makes the framework send
                // children ACTION_CANCEL, so the swipe does not also register as a click. Without
                // a listener the gesture passes through normally.
                if (slide > screenWidth / 3 && touchFinishListener != null) {
                    touchFinishListener.onBottomTouchFinish();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setBottomBarOnTouchFinshListener(TouchFinishListener listener) {
        this.touchFinishListener = listener;
    }

    public interface TouchFinishListener {
        public void onBottomTouchFinish();
    }

    private CommentClickListener commentListener;

    public void setCommentListener(CommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface CommentClickListener {
        public void onCommentClick();
    }

}

/*
 * Inflates the article's bottom bar and wires its comment-count, save and share regions to one
 * shared click listener, which forwards each tap to an OnBottomButtonClickListener when one is
 * set. applyTheme picks day or night colours and drawables from AppState.flagM and then redraws
 * the save icon through setSaved using the stored saved flag, so a theme change keeps the saved
 * look. setCommentNum turns a count string into the badge text. setCommentNumberShown hands off to
 * a CommentSwitchAnimator that swaps the comment holder and the article comment count. The mic
 * icon takes its own listener through setOnMicClickListener.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeManager;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

/**
 * 评论区域底部的自定义view
 */
public class CommentBottomView extends LinearLayout {
    private Context context;
    private TextView mTvCommentNum; //评论数
    private TextView mTvWritePost;  //写评论
    private TextView rightTopNum;   //评论切换区域上的评论数
    private RelativeLayout mRlWritePost; //写评论的布局
    private ImageView mIvWritePost;     //写评论的图标
    private ImageView mIvSave,mIvShare;
    private RelativeLayout mRlSave,mRlShare,mRlBottom;
    private View mViewLine;
    private TextView articleCommentNum;
    private ImageView micIcon;
    private CommentSwitchAnimator commentSwitchAnimator;
    private View commentHolder;
    /**
     * Last value passed to setSaved; applyTheme reads it back so re-theming shows the same saved
     * or unsaved icon.
     */
    private boolean saved;
    /**
     * Set by setCommentNum: false for a parsed count of zero, true for any other parsed count.
     */
    private boolean hasComments;

    private OnBottomButtonClickListener buttonClickListener;

    /**
     * One listener shared by the three action regions and dispatched by view id; a tap is dropped
     * when no buttonClickListener has been set.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_share:
                    if (buttonClickListener!=null){
                        buttonClickListener.onShareClick();
                    }
                    break;
                case R.id.layout_save:
                    if (buttonClickListener!=null){
                        buttonClickListener.onSaveClick();
                    }
                    break;
                case R.id.layout_comment_number:
                    if (buttonClickListener!=null){
                        buttonClickListener.onCommentClick();
                    }
                    break;
            }
        }
    };
    private RelativeLayout mRlCommentNum;

    public CommentBottomView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in initView, so the layout and every child field exist before any
     * public method runs.
     */
    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.news_detail_comment_bottom, this, true);
        mIvWritePost = (ImageView) findViewById(R.id.iv_write_post);
        mIvSave = (ImageView) findViewById(R.id.iv_save);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mTvWritePost = (TextView) findViewById(R.id.tv_write_post);
        mRlBottom= (RelativeLayout) findViewById(R.id.layout_bottom);
        mRlWritePost = (RelativeLayout) findViewById(R.id.layout_write_post);
        mViewLine = findViewById(R.id.line);

        articleCommentNum = (TextView)findViewById(R.id.tv_comment_num_zhengwen);
        mTvCommentNum = (TextView) findViewById(R.id.tv_commentNum);
        rightTopNum = (TextView) findViewById(R.id.tv_right_top_num);
        commentHolder = findViewById(R.id.layout_comment_with_number_holder);

        mRlCommentNum = (RelativeLayout) findViewById(R.id.layout_comment_number);
        mRlCommentNum.setOnClickListener(clickListener);
        mRlSave = (RelativeLayout) findViewById(R.id.layout_save);
        mRlSave.setOnClickListener(clickListener);
        mRlShare= (RelativeLayout) findViewById(R.id.layout_share);
        mRlShare.setOnClickListener(clickListener);
        micIcon = (ImageView)findViewById(R.id.voice_rec_small_mic_bottom);
        // Must come after all the lookups above, because applyTheme dereferences micIcon,
        // rightTopNum, mViewLine and the other child fields without null checks.
        applyTheme();
        if (!VoiceRecognizeManager.isSupported()) {
            // The mic is hidden (INVISIBLE keeps its space) when the recognizer is unsupported; it
            // stays visible otherwise.
            micIcon.setVisibility(View.INVISIBLE);
        }
        // resetState puts the animator in state 1: the holder is untouched and the article comment
        // count is VISIBLE but at alpha 0, ready to fade in.
        commentSwitchAnimator = new CommentSwitchAnimator(commentHolder, articleCommentNum);
        commentSwitchAnimator.resetState();
    }

    /**
     * Both branches set the same views, so switching modes back and forth fully replaces the
     * previous look. rightTopNum gets a round drawable built in code with the matching red and a
     * radius argument of 5.
     */
    public void applyTheme() {
        if (AppState.flagM) {
            mViewLine.setBackgroundColor(Color.parseColor("#212121"));
            mRlBottom.setBackgroundColor(Color.parseColor("#151515"));
            mRlWritePost.setBackgroundResource(R.drawable.bg_comment_edit_night);
            mTvWritePost.setTextColor(Color.parseColor("#555555"));
            mIvWritePost.setImageResource(R.drawable.news_detail_comment_night);
            mIvShare.setImageResource(R.drawable.news_detail_share_night);
            micIcon.setImageResource(R.drawable.voice_rec_small_mic_night);

            articleCommentNum.setTextColor(getResources().getColor(R.color.common_text_red_night));
            articleCommentNum.setBackgroundResource(R.drawable.news_detail_comment_number_zhengwen_night);
            DrawableUtils.setViewBackground(rightTopNum, DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color.common_text_red_night),5));
        } else {
            mViewLine.setBackgroundColor(Color.parseColor("#c7c7c7"));
            mRlBottom.setBackgroundColor(Color.parseColor("#f6f6f6"));
            mRlWritePost.setBackgroundResource(R.drawable.bg_comment_edit_day);
            mTvWritePost.setTextColor(Color.parseColor("#AAAAAA"));
            mIvWritePost.setImageResource(R.drawable.news_detail_comment_day);
            mIvShare.setImageResource(R.drawable.news_detail_share_day);
            micIcon.setImageResource(R.drawable.voice_rec_small_mic_day);

            articleCommentNum.setTextColor(getResources().getColor(R.color.common_text_red_day));
            articleCommentNum.setBackgroundResource(R.drawable.news_detail_comment_number_zhengwen);
            DrawableUtils.setViewBackground(rightTopNum, DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color.common_text_red_day),5));
        }
        // The comment-count background and the save icon also depend on AppState.flagM, so they
        // are redrawn here as well.
        applyCommentNumberBackground();
        setSaved(saved);
    }


    /**
     * GONE takes the three regions out of layout; no method in this class makes them visible
     * again.
     */
    public void hideActionButtons(){
        mRlCommentNum.setVisibility(View.GONE);
        mRlSave.setVisibility(View.GONE);
        mRlShare.setVisibility(View.GONE);
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
        if (saved) {
            if (AppState.flagM) {
                mIvSave.setImageResource(R.drawable.news_detail_saved_night);
            } else {
                mIvSave.setImageResource(R.drawable.news_detail_saved_day);
            }
        } else {
            if (AppState.flagM) {
                mIvSave.setImageResource(R.drawable.news_detail_save_night);
            } else {
                mIvSave.setImageResource(R.drawable.news_detail_save_day);
            }
        }
    }

    /**
     * Null or non-numeric input makes parseInt throw; the exception is caught and printed, and the
     * badge and hasComments keep their old state. Zero clears and hides the badge. From 10000 up
     * the count is shown in whole units of 万 by integer division, e.g. 25300 gives 25300/10000 =
     * 2, shown as "2万". Below 10000 the number is shown as is.
     */
    public void setCommentNum(String commentNum) {
        try {
            int commentNumInt = Integer.parseInt(commentNum);
            if (commentNumInt == 0) {
                hasComments = false;
                rightTopNum.setText("");
                rightTopNum.setVisibility(View.GONE);
                applyCommentNumberBackground();
            } else {
                String text;
                if (commentNumInt >= 10000) {
                    text = commentNumInt/10000 + "万";
                } else {
                    text = commentNumInt + "";
                }
                hasComments = true;
                rightTopNum.setText(text);
                rightTopNum.setVisibility(View.VISIBLE);
                applyCommentNumberBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyCommentNumberBackground() {
        if (AppState.flagM) {
            mTvCommentNum.setBackgroundResource(R.drawable.news_detail_comment_number_night);
        } else {
            mTvCommentNum.setBackgroundResource(R.drawable.news_detail_comment_number);
        }
    }

    /**
     * true animates toward the article comment count and false back toward the holder. Nothing
     * happens if the animator is null.
     */
    public void setCommentNumberShown(boolean show) {
        if (commentSwitchAnimator != null) {
            commentSwitchAnimator.animateTo(show);
        }
    }

    public TextView getmTvWritePost() {
        return mTvWritePost;
    }

    /**
     * Replacing the field only changes which TextView applyTheme colours; the inflated TextView
     * stays in the layout.
     */
    public void setmTvWritePost(TextView mTvWritePost) {
        this.mTvWritePost = mTvWritePost;
    }
    /**
     * Mic taps go to this listener and not through OnBottomButtonClickListener. When the
     * recognizer is unsupported the icon is INVISIBLE, and an invisible view receives no touches.
     */
    public void setOnMicClickListener(View.OnClickListener listener){
        if(micIcon!=null){
            micIcon.setOnClickListener(listener);
        }
    }



    public void  setOnButtonClickListener(OnBottomButtonClickListener listener){
            this.buttonClickListener=listener;
    }

    public interface OnBottomButtonClickListener {
        void onShareClick();
        void onSaveClick();
        void onCommentClick();
    }
}

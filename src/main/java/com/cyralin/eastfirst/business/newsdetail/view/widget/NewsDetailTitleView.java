/*
 * Builds the title bar of the news detail page: back, a close or new-content button with a
 * push-count badge, a font config icon, a comment count and a page-load progress bar. One shared
 * click listener forwards taps to TitleBarListener, and the close button and badge also start the
 * main activity. currentTag records which mode the close button is in. It is set by
 * updatePushState or showCloseButton and read on click, so only new-content mode reports the click
 * and calls onCloseClick. Night mode and the page CSS theme are applied by separate methods.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class NewsDetailTitleView extends LinearLayout {
    private Context context;
    private RelativeLayout root;
    protected LinearLayout functionArea;
    private View bottomDivider;

    private TextView commentNumText;
    private TextView closeText;
    private ImageView backIcon;
    private TextView backText;
    private ImageView configIcon;
    private TextView pushText;
    private ProgressBar htmlProgressBar;
    private View titleBar;

    private static final String CLOSE_TAG = "close_tag";
    private static final String NEW_CONTENT_TAG = "new_conent_tag";

    /**
     * Null until updatePushState or showCloseButton runs; while null, close clicks only open the
     * main activity.
     */
    private String currentTag;


    private TitleBarListener listener;

    public interface TitleBarListener {
        public void onBackClick();

        public void onCloseClick();

        public void onConfigClick();

        public void onCommentClick();
    }

    public NewsDetailTitleView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(
                R.layout.view_new_detail_title, this, true);
        root = (RelativeLayout) findViewById(R.id.root);
        backIcon = (ImageView) findViewById(R.id.back);
        backText = (TextView) findViewById(R.id.tv_titlebar_back);
        closeText = (TextView) findViewById(R.id.tv_titlebar_close);
        // The close button, push badge and comment count start hidden and are revealed by later
        // calls.
        closeText.setVisibility(View.GONE);
        pushText = (TextView) findViewById(R.id.tv_push_table);
        pushText.setVisibility(View.GONE);
        bottomDivider = findViewById(R.id.v_titleBarWidget_bottomDivider);
        commentNumText = (TextView) findViewById(R.id.tv_titlebar_commentNum);
        commentNumText.setVisibility(View.GONE);
        configIcon = (ImageView) findViewById(R.id.iv_titlebar_config);
        functionArea = (LinearLayout) findViewById(R.id.functionAreaLayout);
        htmlProgressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        titleBar = findViewById(R.id.title_bar);

        backIcon.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);
        configIcon.setOnClickListener(clickListener);
        commentNumText.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);
        pushText.setOnClickListener(clickListener);
    }

    /**
     * 根据推送类型制定关闭按钮
     */
    public void updatePushState(String from, int pushType, boolean isFynote) {
        if (isFynote) {
            // The badge shows the string stored under "push_num", or "0" when nothing is stored.
            String pushNum = NewsPreferences.getString(context, "push_num", "0");
            closeText.setVisibility(View.VISIBLE);
            pushText.setVisibility(View.VISIBLE);
            closeText.setText(AppUtils.getString4(R.string.news_detail_new_table));
            pushText.setText(pushNum);
            currentTag = NEW_CONTENT_TAG;
        } else {
            pushText.setVisibility(View.GONE);
            // Close mode needs more than two activities on the stack and either a source other
            // than "from_push_dialog" or pushType 0. For example, from "from_push_dialog" with
            // pushType 1 and three activities, neither branch runs, so the previous visibility and
            // tag are kept.
            if (ActivityStack2.getInstance().getActivityCount() > 2) {
                if (!"from_push_dialog".equals(from) || pushType == 0) {
                    closeText.setVisibility(View.VISIBLE);
                    closeText.setText(AppUtils.getString4(R.string.titleBar_close));
                    currentTag = CLOSE_TAG;
                }
            } else {
                closeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forces close mode whatever updatePushState chose, hiding the badge.
     */
    public void showCloseButton() {
        pushText.setVisibility(View.GONE);
        closeText.setVisibility(View.VISIBLE);
        closeText.setText(AppUtils.getString4(R.string.titleBar_close));
        currentTag = CLOSE_TAG;
    }

    public void setTitleVisible(boolean show) {
        if (show) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    public void updateNightMode() {
        if (AppState.flagM) {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num_night);
            configIcon.setImageResource(R.drawable.font_title_night);
            backIcon.setImageResource(R.drawable.back_title_night);
            backText.setTextColor(AppUtils.getColor2(R.color.text_color6));
            closeText.setTextColor(AppUtils.getColor2(R.color.text_color6));
            // The badge gets a rounded red background of radius 10, rebuilt on each call in the
            // red matching the mode.
            DrawableUtils.setViewBackground(pushText, DrawableUtils
                    .createRoundDrawable(AppUtils.getColor2(R.color.common_text_red_night), 10));
            bottomDivider.setBackgroundResource(R.color.rimline_color_nigeht);
        } else {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num);
            configIcon.setImageResource(R.drawable.font_title_day);
            backIcon.setImageResource(R.drawable.back_news_deile_title_bay);
            backText.setTextColor(AppUtils.getColor2(R.color.text_color5));
            closeText.setTextColor(AppUtils.getColor2(R.color.text_color5));
            DrawableUtils.setViewBackground(pushText, DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.common_text_red_day), 10));
            bottomDivider.setBackgroundResource(R.color.get_rewards);
        }
    }

    /**
     * A single instance serves all six clickable views and tells them apart by id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                case R.id.tv_titlebar_back:
                    if (listener != null) {
                        listener.onBackClick();
                    }
                    break;
                case R.id.tv_titlebar_close:
                case R.id.tv_push_table:
                    // Both the close text and the badge always open the main activity; the
                    // listener hears of it only in new-content mode.
                    NavigationHelper.startMainActivity(context);
                    if (NEW_CONTENT_TAG.equals(currentTag) && listener != null) {
                        ClickLogger.reportClick("", null);
                        listener.onCloseClick();
                    }
                    break;
                case R.id.iv_titlebar_config:
                    if (listener != null) {
                        listener.onConfigClick();
                    }
                    break;
                case R.id.tv_titlebar_commentNum:
                    if (listener != null) {
                        listener.onCommentClick();
                    }
                    break;
            }
        }
    };

    /**
     * A cssValue of 0 selects the night title bar and progress drawable, and any other value
     * selects day; this does not read AppState.flagM.
     */
    public void applyTheme(int cssValue) {
        if (cssValue == 0) {
            titleBar.setBackgroundResource(R.color.news_detail_titlebar_night);
            htmlProgressBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.progressbar_drawable_night));
        } else {
            titleBar.setBackgroundColor(AppUtils.getColor2(R.color.bg_news_day));
            htmlProgressBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.progressbar_drawable));
        }
    }

    public void setLoadingProgressBarVisibility(int visibility) {
        htmlProgressBar.setVisibility(View.GONE);
    }

    /**
     * The value is passed straight to the ProgressBar.
     */
    public void setLoadingProgressBarProgress(int progress) {
        htmlProgressBar.setProgress(progress);
    }

    public void setCommentNumText(String text) {
        // The first call reveals the comment count, which init left hidden.
        commentNumText.setVisibility(VISIBLE);
        commentNumText.setText(text);
    }

    public void setNewsDetailTitleViewListener(TitleBarListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows the title bar of a search detail page. It inflates its layout into itself, keeps
 * references to the back icon, back text, close text, config icon, progress bar and divider, and
 * routes their clicks through one shared click listener. Back and config clicks are passed on to
 * the TitleBarListener set by the host, while a close click finishes activities through
 * NavigationHelper. The host drives everything else: applyTheme after a day or night switch,
 * setProgress while a page loads, and one of the two close-visibility methods.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

/**
 * Either constructor runs init, so the child view fields are set as soon as construction returns.
 */
public class SearchDetailTitleView extends LinearLayout {

    private Context context;

    private RelativeLayout rootLayout;
    private View titleBar;
    //返回按钮
    private ImageView backButton;
    //返回文字按钮
    private TextView backText;
    //关闭
    private TextView closeText;
    //返回评论
    private TextView commentNumText;
    //分享、收藏、举报 功能区域
    protected LinearLayout functionArea;
    private ImageView configImage;

    private ProgressBar progressBar;
    private View bottomDivider;
    private TitleBarListener listener;

    public SearchDetailTitleView(Context context) {
        super(context);
        init(context);
    }

    public SearchDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attachToRoot true places the layout's views under this view, which is why the
     * findViewById calls below can find them.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_search_detail_title, this, true);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        backButton = (ImageView) this.findViewById(R.id.back);
        backText = (TextView) this.findViewById(R.id.tv_titlebar_back);
        closeText = (TextView) this.findViewById(R.id.tv_titlebar_close);
        // The close text starts hidden and only appears once setCloseVisible(true) is called or
        // updateCloseVisibility sees enough activities.
        closeText.setVisibility(View.GONE);
        bottomDivider = findViewById(R.id.v_titleBarWidget_bottomDivider);

        commentNumText = (TextView) findViewById(R.id.tv_titlebar_commentNum);
        commentNumText.setVisibility(View.GONE);
        configImage = (ImageView) findViewById(R.id.iv_titlebar_config);

        functionArea = (LinearLayout) findViewById(R.id.functionAreaLayout);

        progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        // A maximum of 100 matches the threshold in setProgress, where 100 means loading has
        // finished.
        progressBar.setMax(100);

        titleBar = findViewById(R.id.title_bar);

        backButton.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);

        configImage.setOnClickListener(clickListener);
        commentNumText.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);

        functionArea.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(VISIBLE);

    }

    /**
     * Sets close visibility directly from the flag; updateCloseVisibility derives it from the
     * activity stack instead, and whichever runs last decides.
     */
    public void setCloseVisible(boolean isGoNews){
        if(isGoNews){
            closeText.setVisibility(VISIBLE);
        }else{
            closeText.setVisibility(GONE);
        }
    }

    public void updateCloseVisibility(){
        // Close is shown only when more than two activities are stacked. With 3 it becomes
        // visible, and with 2 it is hidden.
        if(ActivityStack2.getInstance().getActivityCount() > 2){
            closeText.setVisibility(VISIBLE);
        }else{
            closeText.setVisibility(GONE);
        }
    }


    public void applyTheme() {
        // A true flagM selects the night drawables and colours; otherwise every element gets its
        // day resource, so each call fully restyles the same set of views.
        if (AppState.flagM) {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num_night);
            configImage.setImageResource(R.drawable.font_title_night);
            backButton.setImageResource(R.drawable.back_title_night);
            backText.setTextColor(AppUtils.getColor2(R.color.text_color6));
            closeText.setTextColor(AppUtils.getColor2(R.color.text_color6));
            bottomDivider.setBackgroundResource(R.color.rimline_color_nigeht);

            titleBar.setBackgroundResource(R.color.news_detail_titlebar_night);
            progressBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.progressbar_drawable_night));
        } else {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num);
            configImage.setImageResource(R.drawable.font_title_day);
            backButton.setImageResource(R.drawable.back_news_deile_title_bay);
            backText.setTextColor(AppUtils.getColor2(R.color.text_color5));
            closeText.setTextColor(AppUtils.getColor2(R.color.text_color5));
            bottomDivider.setBackgroundResource(R.color.get_rewards);

            titleBar.setBackgroundColor(AppUtils.getColor2(R.color.bg_news_day));
            progressBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.progressbar_drawable));
        }
    }

    /**
     * Values under 100 show the bar at that value, for example 45 shows a bar at 45. Any value of
     * 100 or more, such as 120, pins the bar to 100 and hides it.
     */
    public void setProgress(int value) {
        if (value < 100) {
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }

            progressBar.setProgress(value);
        } else {
            progressBar.setProgress(100);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * With no listener set, back and config clicks do nothing, because onClick checks for null
     * before calling.
     */
    public void setNewsDetailTitleViewListener(TitleBarListener listener) {
        this.listener = listener;

    }

    /**
     * This field initializer runs before the constructor body calls init, so the listener already
     * exists when init attaches it to the views.
     */
    private View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The back icon and the back text share one case, so both trigger the same
                // onBackClick.
                case R.id.back:
                case R.id.tv_titlebar_back:
                    if (listener != null) {
                        listener.onBackClick();
                    }
                    break;
                case R.id.tv_titlebar_close:
                    // 搜索结果页点击X关闭之前的页面
                    NavigationHelper.finishActivitiesExceptMain();
                    break;
                case R.id.iv_titlebar_config:
                    if (listener != null) {
                        listener.onConfigClick();
                    }
                    break;

            }
        }
    };

    public interface TitleBarListener {

        void onBackClick();

        void onConfigClick();
    }
}

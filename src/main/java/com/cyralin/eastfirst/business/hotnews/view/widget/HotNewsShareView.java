/*
 * Share bar view that inflates its own layout, wires the content tip, share icon and share text to
 * one click handler, and forwards clicks to a ShareListener. configure stores the listener, shows
 * the tip only for the first item when a tip is requested, and applies day or night colours.
 * Clicking the icon or the text reports a share. Clicking the tip hides it and then reports a
 * content click.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

/**
 * 分享消息View
 */
public class HotNewsShareView extends LinearLayout implements View.OnClickListener {

    private ShareListener listener;

    private Context context;
    private View shareLayout;
    /**
     * 分享内容
     */
    private TextView contentView;
    /**
     * 分享logo
     */
    private ImageView shareIcon;
    /**
     * 分享文案
     */
    private TextView shareText;

    public HotNewsShareView(Context context) {
        this(context, null);
    }

    public HotNewsShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so init runs once whichever
     * constructor is used.
     */
    public HotNewsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * 初始化布局
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;

        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below find them.
        inflate(context, R.layout.view_hot_news_share, this);

        shareLayout = findViewById(R.id.ll_share);
        contentView = (TextView) findViewById(R.id.tv_share_content);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        shareText = (TextView) findViewById(R.id.tv_share);

        contentView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);
    }

    /**
     * 配置View
     *
     * @param position     索引
     * @param showShareTip 分享提示状态
     * @param listener     分享回调
     */
    public void configure(int position, ShareListener listener, boolean showShareTip) {
        this.listener = listener;

        // Example: position 0 with showShareTip true shows the tip and lets the listener see it.
        // Position 0 with false, or position 3 with true, sets it INVISIBLE, which keeps its space
        // so the bar's layout does not shift.
        if (position == 0 && showShareTip) {
            contentView.setVisibility(VISIBLE);
            if (this.listener != null) {
                this.listener.onShowContent(contentView);
            }
        } else {
            contentView.setVisibility(INVISIBLE);
        }

        updateTheme();
    }

    /**
     * 隐藏分享内容提示
     */
    private void hideContent() {
        // Only a visible tip is changed, so repeated taps do nothing further.
        if (contentView.getVisibility() == VISIBLE) {
            contentView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 同步主题
     */
    private void updateTheme() {
        // The global night-mode flag is read at call time, so a theme change reaches this view
        // only on the next configure. Only the share text colour and icon alpha differ between
        // modes; the tip colour is the same in both.
        if (AppState.isNightMode) {
            contentView.setTextColor(UiUtils.getColor(R.color.hot_news_share));
            shareText.setTextColor(UiUtils.getColor(R.color.color_3));

            ViewHelper.setAlpha(shareIcon, 0.7f);
        } else {
            contentView.setTextColor(UiUtils.getColor(R.color.hot_news_share));
            shareText.setTextColor(UiUtils.getColor(R.color.color_5));

            ViewHelper.setAlpha(shareIcon, 1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Icon and text fall through to the same branch, so both act as one share button. With
            // a null listener, clicks only hide the tip.
            case R.id.iv_share: //分享
            case R.id.tv_share:
                if (listener != null) {
                    listener.onShareClick();
                }
                break;
            case R.id.tv_share_content: //隐藏内容分享提示
                hideContent();
                if (listener != null) {
                    listener.onContentClick();
                }
                break;
        }
    }

    public interface ShareListener {
        /**
         * 分享点击
         */
        void onShareClick();

        /**
         * 显示内容tip
         *
         * @param contentView tip
         */
        void onShowContent(View contentView);

        /**
         * 内容点击事件
         */
        void onContentClick();
    }
}

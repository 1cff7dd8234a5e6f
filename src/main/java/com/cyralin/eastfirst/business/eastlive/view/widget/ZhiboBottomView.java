/*
 * Inflates a bottom bar of image buttons and routes all their clicks through one shared listener
 * that switches on view id. Danmu, gift and share clicks go to a ButtonClickListener. The top and
 * info buttons go to an AnimClickListener, and a top click first plays a short animation on an
 * overlay image. Gift visibility comes from a stored preference read at construction. Danmu button
 * visibility is set only in updateButtons, so until that runs both danmu buttons keep whatever
 * visibility the layout gives them.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class ZhiboBottomView extends LinearLayout {
    private ImageView danmuButton;
    private ImageView topAnimView;
    private ImageView danmuLandButton;
    private ImageView giftButton;
    private ImageView shareButton;
    private ImageView topButton;
    private ImageView infoExplainButton;
    private Animation topAnimation;
    private ButtonClickListener buttonListener;
    private AnimClickListener animListener;
    private Context context;

    /**
     * Cleared on the first top-button click, so that click is reported once per view instance and
     * later clicks skip the report.
     */
    private boolean firstTopClick = true;

    /**
     * Ids not listed fall through with no action, and a missing listener makes the matching click
     * do nothing beyond any report.
     */
    private OnClickListener clickListener =  new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both danmu buttons share one callback, so the listener cannot tell which one was
                // tapped.
                case R.id.iv_danmu:
                case R.id.iv_danmu_land:
                    // 点击弹幕按钮
                    if (buttonListener != null) {
                        buttonListener.onDanmuClicked();
                    }
                    break;
                case R.id.iv_gift:
                    // 点击礼物按钮
                    if (buttonListener != null) {
                        buttonListener.onGiftClicked();
                    }
                    break;
                case R.id.iv_share:
                    // 点击分享按钮
                    if (buttonListener != null) {
                        buttonListener.onShareClicked();
                    }
                    break;
                // The first-click report runs even without an animListener. The animation plays
                // only when one is set, and it starts before onTopClicked is called.
                case R.id.iv_top:
                    if (firstTopClick) {
                        firstTopClick = false;
                        ClickLogger.reportClick("", null);
                    }
                    if (animListener != null) {
                        // 贴顶按钮执行动画
                        playTopAnimation();

                        animListener.onTopClicked();
                    }
                    break;
                case R.id.iv_info_explain:
                    // Reported on every info click, not only the first, whether or not a listener
                    // is set.
                    ClickLogger.reportClick("", null);

                    if (animListener != null) {
                        animListener.onInfoClicked();
                    }
                    break;
            }
        }
    };

    public ZhiboBottomView(Context context) {
        this(context, null);
    }

    public ZhiboBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views are looked up right after inflation, and later methods use these fields without
        // null checks. A layout missing any of the six clickable ids makes initViews throw when it
        // sets listeners.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zhibo_bottom_view, this, true);

        danmuButton = (ImageView) findViewById(R.id.iv_danmu);
        danmuLandButton = (ImageView) findViewById(R.id.iv_danmu_land);
        giftButton = (ImageView) findViewById(R.id.iv_gift);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        topButton = (ImageView) findViewById(R.id.iv_top);
        topAnimView = (ImageView) findViewById(R.id.iv_top_anim);
        infoExplainButton = (ImageView) findViewById(R.id.iv_info_explain);

        danmuButton.setOnClickListener(clickListener);
        danmuLandButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        topButton.setOnClickListener(clickListener);
        infoExplainButton.setOnClickListener(clickListener);
        //礼物按钮
        if (NewsPreferences.getBoolean(AppUtils.getContext(), "live_present", false)) {
            //开关打开显示
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.GONE);
        }

    }

    /**
     * isEnableGift also gates the danmu buttons, which show only when it is true and the
     * live_comment preference is on. For example, with both true and isLiving true, only the land
     * button shows; with isLiving false, only the other shows. Any false gate hides both.
     */
    public void updateButtons(boolean isLiving, boolean isEnableGift) {
        boolean isEnableComment = isEnableGift && NewsPreferences.getBoolean(AppUtils.getContext(), "live_comment", false);
        // 是否开启弹幕功能
        if (isEnableComment) {
            if (isLiving) {
                // 直播
                danmuLandButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.GONE);
            } else {
                // 回看
                danmuLandButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.VISIBLE);
            }
        } else {
            danmuButton.setVisibility(View.GONE);
            danmuLandButton.setVisibility(View.GONE);

        }

    }

    /**
     * 贴顶动画
     */
    private void playTopAnimation() {
        // The real button hides while an overlay copy animates, and the end callback swaps them
        // back.
        topButton.setVisibility(View.INVISIBLE);
        topAnimView.setVisibility(View.VISIBLE);
        // The animation is loaded lazily once and reused, and its end listener is attached only at
        // creation, so every replay restores the same two views.
        if (topAnimation == null) {
            topAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_top);
            topAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topAnimView.setVisibility(View.GONE);
                    topButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        topAnimView.startAnimation(topAnimation);

    }

    public void setOnButtonClickListener(ZhiboBottomView.ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public interface ButtonClickListener {

        void onDanmuClicked();

        void onGiftClicked();

        void onShareClicked();
    }

    public interface AnimClickListener {

        void onTopClicked();

        void onInfoClicked();
    }

    public void setOnButtonAnimClickListener(AnimClickListener listener) {
        this.animListener = listener;
    }

    /**
     * Both touch overrides only defer to LinearLayout and add no behavior.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

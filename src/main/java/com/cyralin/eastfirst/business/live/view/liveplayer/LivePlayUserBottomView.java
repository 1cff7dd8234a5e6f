/*
 * Bottom control bar for watching a stream: it turns taps on three buttons into calls of one
 * OnItemClickListener, with code 1 for share, 2 for like and 3 for play. A like tap also hides the
 * like button while a loaded animation plays on an overlay image, and the button comes back when
 * the animation ends. Callers set the play icon with setPlayBtnStatus and reveal the play button
 * with showReplayMode.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 看直播页面
 * 底部控制视图
 */
public class LivePlayUserBottomView extends RelativeLayout {

    private ImageView shareButton;

    private ImageView topButton;

    private ImageView playButton;

    private ImageView topAnimView;

    private OnItemClickListener clickListener;

    private Animation topAnimation;

    /**
     * Stays true until the first like tap, so only that first tap is reported to ClickLogger.
     */
    private boolean firstClick = true;

    public LivePlayUserBottomView(Context context) {
        super(context);
        inflate(context, R.layout.layout_liveplay_userbottom, this);

        initViews();
    }

    public LivePlayUserBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_liveplay_userbottom, this);
        initViews();
    }

    /**
     * true shows the pause icon, as while playing; false shows the play icon.
     */
    public void setPlayBtnStatus(boolean play)
    {
        if(play)
        {
            playButton.setImageResource(R.drawable.liveplay_pause);
        }else
        {
            playButton.setImageResource(R.drawable.liveplay_play);
        }
    }

    /**
     * This overload takes the project's OnItemClickListener, not View.OnClickListener, so it only
     * stores the listener used by the three buttons.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        shareButton = (ImageView) findViewById(R.id.iv_share);
        topButton = (ImageView) findViewById(R.id.iv_top);
        playButton = (ImageView) findViewById(R.id.iv_play);
        topAnimView = (ImageView) findViewById(R.id.iv_top_anim);

        topButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The report happens even with no listener set, but the animation and the callback
                // below both need one.
                if (firstClick) {
                    firstClick = false;
                    ClickLogger.reportClick("", null);
                }
                if (clickListener != null) {
                    showTopAnimation();
                    clickListener.onClick(arg0, 2);
                }
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickListener != null) {
                    clickListener.onClick(arg0, 1);
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickListener != null) {
                    clickListener.onClick(arg0, 3);
                }

            }
        });
    }

    //显示点赞动画
    private void showTopAnimation() {
        // INVISIBLE keeps the like button's space in the layout while the overlay plays.
        topButton.setVisibility(View.INVISIBLE);
        topAnimView.setVisibility(VISIBLE);
        // The animation and its end listener are created once and reused, and each later tap
        // restarts the animation on the overlay.
        if (topAnimation == null) {
            topAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_top);
            topAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topAnimView.setVisibility(GONE);
                    topButton.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        topAnimView.startAnimation(topAnimation);
    }

    /**
     * 回放时显示播放/暂停按钮
     */
    public void showReplayMode() {
        // This only shows the button; nothing in this class hides it again.
        playButton.setVisibility(VISIBLE);
    }
}

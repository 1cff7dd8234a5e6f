/*
 * Bottom action bar on the live page: it maps taps on the share, like and info buttons to codes 1,
 * 2 and 3 of one OnItemClickListener. A like tap swaps the like button for an overlay image that
 * plays a loaded animation, and the button returns when the animation ends.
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
 * 底部操作视图
 */
public class LiveUserBottomView extends RelativeLayout {

	private ImageView shareButton;

	private ImageView topButton;

	private ImageView infoButton;

	private ImageView topAnimView;

	private OnItemClickListener clickListener;

	private Animation topAnimation;

	/**
	 * Limits the like-tap report to the first tap on this view instance.
	 */
	private boolean firstClick = true;

	public LiveUserBottomView(Context context) {
		super(context);
		inflate(context, R.layout.layout_live_userbottom, this);

		initViews();
	}

	public LiveUserBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_live_userbottom, this);
		initViews();
	}

	/**
	 * Overloads View.setOnClickListener with a different listener type and only stores the
	 * listener used by the three buttons.
	 */
	public void setOnClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		shareButton = (ImageView) findViewById(R.id.iv_share1);
		topButton = (ImageView) findViewById(R.id.iv_top);
		topAnimView = (ImageView) findViewById(R.id.iv_top_anim);
		infoButton = (ImageView) findViewById(R.id.iv_info_explain);//创建信息按钮

		topButton.setOnClickListener(new OnClickListener() {//点赞按钮

			@Override
			public void onClick(View v) {
				if (firstClick) {
					firstClick = false;
					ClickLogger.reportClick("", null);
				}
				if (clickListener != null) {
					showTopAnimation();
					clickListener.onClick(v, 2);
				}
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {//分享按钮

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v, 1);
				}
			}
		});
		//点击监听器对象
		infoButton.setOnClickListener(new OnClickListener() {//创建信息按钮的监听

			@Override
			public void onClick(View v) {
				// Unlike the like button, the info button reports on every tap, and does so before
				// the listener check.
				ClickLogger.reportClick("", null);
				if (clickListener != null) {
					clickListener.onClick(v, 3);
				}

			}
		});
	}

	//显示点赞动画
	private void showTopAnimation() {//图片点赞动画
		// INVISIBLE rather than GONE keeps the layout from shifting while the overlay plays.
		topButton.setVisibility(View.INVISIBLE);
		topAnimView.setVisibility(VISIBLE);
		// The animation is loaded once and reused, and its end callback hides the overlay and
		// restores the like button after each run.
		if (topAnimation == null) {
			topAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_top);//动画效果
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
}

/*
 * Builds the advertisement block shown in a news detail page from a NewsEntity. fillAd picks one
 * of two layouts: a single large image when getBigpic() is "1", otherwise a row of three small
 * images. It sizes the image views from the screen width, loads the images, and applies day or
 * night colours and alpha from AppState.isNightMode. The entity is kept so updataNightView can
 * redraw the same ad after a theme change.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoadUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class AdView extends LinearLayout {
	private Context mContext;
	/**
	 * Inflated on the first successful fill and reused by later fills, so every later findViewById
	 * looks inside whichever layout was inflated first.
	 */
	private View mAdView;
	/**
	 * Stored by fillAd and reused by updataNightView.
	 */
	private NewsEntity mNewsEntity;

	public AdView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 填充广告
	 */
	public void fillAd(NewsEntity newsEntity) {
		this.mNewsEntity = newsEntity;
		TextView tv_topic, tv_source, tv_label;
		ImageView imageView, logo;
		// "1" selects the big-image layout backed by getLbimg(); any other value, including null,
		// selects the three-image layout backed by getMiniimg().
		if ("1".equals(newsEntity.getBigpic())) {
			List<Image> list = newsEntity.getLbimg();
			// With no big image the method returns before inflating or changing anything, so the
			// view stays as it was.
			if (list == null || list.size() == 0)
				return;
			// Matches the parent on both axes, unlike the three-image layout, which wraps its
			// content in height.
			if (mAdView == null) {
				mAdView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_newsdetail_ad_bigimg, null);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				addView(mAdView, params);
			}
			LinearLayout adItem = (LinearLayout) mAdView
					.findViewById(R.id.ll_item);
			LinearLayout root_content = (LinearLayout) mAdView
					.findViewById(R.id.root_content);
			tv_topic = (TextView) mAdView.findViewById(R.id.txt_toptitle);
			imageView = (ImageView) mAdView.findViewById(R.id.img_topnews);
			tv_source = (TextView) mAdView.findViewById(R.id.tv_source);
			tv_label = (TextView) mAdView.findViewById(R.id.tv_ad_label);
			logo = (ImageView) mAdView.findViewById(R.id.iv_ad_logo);

			float density = getContext().getResources().getDisplayMetrics().density;
			// The cast requires this view to have been created with an Activity as its context;
			// any other Context throws ClassCastException here.
			int screen_width = ((Activity) getContext()).getWindowManager()
					.getDefaultDisplay().getWidth(); // 屏幕宽度
			Image bigImgArr = list.get(0);
			int ih = bigImgArr.getImgheight();
			int iw = bigImgArr.getImgwidth();
			float hwPercentage = 0.5f;
			// Keeps the image's height-to-width ratio, falling back to 0.5 when either size is
			// missing or non-positive; e.g. a 600x300 image gives 0.5.
			if (ih > 0 && iw > 0) {
				hwPercentage = ih / (float) iw;
			}
			RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			// Fills the screen minus 30dp; e.g. a 1080px screen at density 3 gives 990px wide and,
			// at ratio 0.5, 495px high.
			rparams.width = screen_width - (int) (30 * density);
			rparams.height = (int) (hwPercentage * rparams.width);

			String url = mNewsEntity.getLbimg().get(0).getSrc();
			AppUtils.setChannelButtonStyle(tv_label, 1, true);

			// Night mode dims the image to 70% alpha and loads it even when the url is empty,
			// leaving the night placeholder in view.
			if (AppState.isNightMode) {
				ViewHelper.setAlpha(imageView, 0.7f);
				ImageLoadUtils
						.loadImage(getContext(), imageView, url,
								R.drawable.mo_top_news_night);
				tv_label.setTextColor(Color.GRAY);

				tv_label.setBackgroundColor(0x66000000);
				tv_topic.setTextColor(0xff999999);// 999999
			} else {
				// In day mode an empty url skips loading, so the image view keeps its previous
				// content and alpha.
				if (!TextUtils.isEmpty(url)) {
					ViewHelper.setAlpha(imageView, 1f);
					ImageLoadUtils.loadImage(getContext(), imageView, url, R.drawable.mo_top_news);
				}
				tv_label.setTextColor(Color.WHITE);
				tv_label.setBackgroundColor(0x66000000);
				tv_topic.setTextColor(0xff999999);// 999999
			}
			tv_topic.setText(mNewsEntity.getTopic());
			// Text size is applied in raw pixels, converted from the app-wide
			// AppUtils.currentTextSize; only the big-image layout does this.
			tv_topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPixelSize(
					mContext, AppUtils.currentTextSize));
			tv_source.setText(mNewsEntity.getSource());
			if (AppState.isNightMode) {
				tv_source.setTextColor(getContext().getResources().getColor(
						R.color.night_source));
			} else {
				tv_source.setTextColor(getContext().getResources().getColor(
						R.color.color_7));
			}
		} else {
			List<Image> list = newsEntity.getMiniimg();
			// The three-image layout indexes entries 0 to 2 below, so fewer than three images
			// returns without changes.
			if (list == null || list.size() < 3)
				return;
			if (mAdView == null) {
				mAdView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_newsdetail_ad, null);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				addView(mAdView, params);
			}
			LinearLayout ll_item = (LinearLayout) mAdView
					.findViewById(R.id.ll_item);
			tv_topic = (TextView) mAdView.findViewById(R.id.tv_topic);
			tv_source = (TextView) mAdView.findViewById(R.id.tv_source);
			tv_label = (TextView) mAdView.findViewById(R.id.tv_ad_label);
			RelativeLayout rl_iv1 = (RelativeLayout) mAdView
					.findViewById(R.id.rl_iv_one);
			RelativeLayout rl_iv2 = (RelativeLayout) mAdView
					.findViewById(R.id.rl_iv_two);
			RelativeLayout rl_iv3 = (RelativeLayout) mAdView
					.findViewById(R.id.rl_iv_three);
			ImageView iv1 = (ImageView) mAdView.findViewById(R.id.iv1);
			ImageView iv2 = (ImageView) mAdView.findViewById(R.id.iv2);
			ImageView iv3 = (ImageView) mAdView.findViewById(R.id.iv3);
			logo = (ImageView) mAdView.findViewById(R.id.iv_ad_logo);
			float density = getContext().getResources().getDisplayMetrics().density;
			int screen_width = ((Activity) getContext()).getWindowManager()
					.getDefaultDisplay().getWidth(); // 屏幕宽度
			int rparams2_width = 0;
			int rparams2_height = 0;
			Image miniImg = list.get(0);
			if (miniImg.getImgwidth() > 0 && miniImg.getImgheight() > 0) {
				miniImg.getImgwidth();
				miniImg.getImgheight();
				// Each cell takes a third of the screen after 42dp of margins, at a 3:2 ratio;
				// e.g. 1080px at density 3 gives (1080-126)/3 = 318 wide and 212 high.
				rparams2_width = (screen_width - (int) ((10 + 11 + 5 + 10 + 6) * density)) / 3;
				rparams2_height = rparams2_width * 2 / 3;
			} else {
				rparams2_width = (screen_width - (int) ((10 + 11 + 5 + 10 + 6) * density)) / 3;
				rparams2_height = rparams2_width * 2 / 3;
			}
			LinearLayout.LayoutParams rparams1 = (LinearLayout.LayoutParams) rl_iv1
					.getLayoutParams();
			// The first cell repeats the same formula inline instead of reusing rparams2_width, so
			// the three cells end up the same size.
			rparams1.width = (screen_width - (int) ((10 + 11 + 5 + 10 + 6) * density)) / 3;
			rparams1.height = rparams1.width * 2 / 3;
			rl_iv1.setLayoutParams(rparams1);

			LinearLayout.LayoutParams rparams2 = (LinearLayout.LayoutParams) rl_iv2
					.getLayoutParams();
			rparams2.width = rparams2_width;
			rparams2.height = rparams2_height;
			rl_iv2.setLayoutParams(rparams2);

			LinearLayout.LayoutParams rparams3 = (LinearLayout.LayoutParams) rl_iv3
					.getLayoutParams();
			rparams3.width = rparams2_width;
			rparams3.height = rparams2_height;
			rl_iv3.setLayoutParams(rparams3);

			AppUtils.setChannelButtonStyle(tv_label, 1, true);

			if (AppState.isNightMode) {
				rl_iv1.setBackgroundResource(R.drawable.imageview_frame_shape_night);
				rl_iv2.setBackgroundResource(R.drawable.imageview_frame_shape_night);
				rl_iv3.setBackgroundResource(R.drawable.imageview_frame_shape_night);
				ViewHelper.setAlpha(iv1, 0.7f);
				ViewHelper.setAlpha(iv2, 0.7f);
				ViewHelper.setAlpha(iv3, 0.7f);
				ImageLoadUtils.loadImage(getContext(), iv1, newsEntity.getMiniimg().get(0)
						.getSrc(), R.drawable.detail_backgroud_night);
				ImageLoadUtils.loadImage(getContext(), iv2, newsEntity.getMiniimg().get(1)
						.getSrc(), R.drawable.detail_backgroud_night);
				ImageLoadUtils.loadImage(getContext(), iv3, newsEntity.getMiniimg().get(2)
						.getSrc(), R.drawable.detail_backgroud_night);
                AppUtils.setChannelButtonStyle(tv_label, 1, false);
				tv_label.setTextColor(Color.GRAY);
                tv_label.setBackgroundColor(0x66000000);
			} else {
				rl_iv1.setBackgroundResource(R.drawable.imageview_frame_shape_day);
				rl_iv2.setBackgroundResource(R.drawable.imageview_frame_shape_day);
				rl_iv3.setBackgroundResource(R.drawable.imageview_frame_shape_day);
				ViewHelper.setAlpha(iv1, 1f);
				ViewHelper.setAlpha(iv2, 1f);
				ViewHelper.setAlpha(iv3, 1f);
				ImageLoadUtils.loadImage(getContext(), iv1, newsEntity.getMiniimg().get(0)
						.getSrc(), R.drawable.detail_backgroud);
				ImageLoadUtils.loadImage(getContext(), iv2, newsEntity.getMiniimg().get(1)
						.getSrc(), R.drawable.detail_backgroud);
				ImageLoadUtils.loadImage(getContext(), iv3, newsEntity.getMiniimg().get(2)
						.getSrc(), R.drawable.detail_backgroud);
                AppUtils.setChannelButtonStyle(tv_label, 1, false);

                tv_label.setTextColor(Color.WHITE);
				tv_label.setBackgroundColor(0x66000000);

			}

		}
		// Shared tail for both layouts; its text colours replace the ones set inside the branches,
		// so the final topic colour comes from these resources.
		tv_topic.setText(mNewsEntity.getTopic());
		tv_source.setText(mNewsEntity.getSource());
		// setTextSize(float) uses scaled sp units, so the label is 7sp.
		tv_label.setTextSize(7);

		if (AppState.isNightMode) {
			tv_source.setTextColor(getContext().getResources().getColor(
					R.color.night_source));
			tv_topic.setTextColor(getContext().getResources().getColor(
					R.color.night_tv_topic));
		} else {
			tv_source.setTextColor(getContext().getResources().getColor(
					R.color.color_7));
			tv_topic.setTextColor(getContext().getResources().getColor(
					R.color.news_source_day));
		}
		// INVISIBLE rather than GONE, so the label keeps its space and the layout does not shift.
		if ("1".equals(mNewsEntity.getIsshowadvlabel())) {
			tv_label.setVisibility(View.VISIBLE);
		} else {
			tv_label.setVisibility(View.INVISIBLE);
		}
		NewsAdHelper.loadLogo(logo, newsEntity);
	}

	/**
	 * Needs fillAd to have run first, since it refills from the stored entity; it redraws
	 * everything, not just the colours.
	 */
	public void updataNightView() {
		fillAd(mNewsEntity);
	}

}

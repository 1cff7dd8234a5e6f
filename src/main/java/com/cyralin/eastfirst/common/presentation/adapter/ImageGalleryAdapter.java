package com.cyralin.eastfirst.common.presentation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.f.b.k;
import com.bumptech.glide.f.d_2;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ImageSaver;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.view.widget.photoview.PhotoView;
import com.cyralin.eastfirst.common.view.widget.photoview.PhotoViewAttacher;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.AQueryProvider;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {

	Context context;
	List<Image> images;
	LayoutInflater inflater;

	View.OnClickListener clickListener;

	AQuery query;

	public ImageGalleryAdapter(Context context, List<Image> images) {
		this.images = images;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One AQuery is built from the application context and reused for every page; its id(...)
		// call points it at each page's view before loading.
		query = AQueryProvider.create(AppUtils.getContext());

	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Overwritten on every instantiateItem, so it only refers to the most recently built page;
	 * callbacks below use the local loadingView copy instead.
	 */
	GalleryViewHolder holder;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Image image = images.get(position);
		holder = new GalleryViewHolder();

		View view = inflater.inflate(R.layout.item_imggallery, null);
		holder.photoView = (PhotoView) view.findViewById(R.id.img);
		holder.photoView
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View view, float x, float y) {
						Log.e("tag", "photo tap========>");
						// clickListener is read when the tap happens, so it can be set after pages
						// are built.
						clickListener.onClick(view);
					}
				});
		holder.photoView
				.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

					@Override
					public void onViewTap(View view, float x, float y) {
						Log.e("tag", "");
						clickListener.onClick(view);

					}
				});



		holder.loadingView = (ImageView)view.findViewById(R.id.loading);
		holder.loadingView.setVisibility(View.VISIBLE);
        startRotateAnimation(holder.loadingView);

		String src;
		// A null or empty original source falls back to src; with original "" and src "a.jpg",
		// "a.jpg" is loaded.
		if(TextUtils.isEmpty(image.getOriginal_src())){
			src = image.getSrc();
		}else{
			src = image.getOriginal_src();
		}

		// The cast requires the context to be an Activity; the display width in pixels is the
		// target width for file loads.
		int width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();


		// Final local copy so each callback stops this page's spinner rather than whatever the
		// shared holder points to later.
		final ImageView loadingView = holder.loadingView;
		if(src.startsWith("file://")){
			String path = src.substring(7);
			Log.e("tag", path);
			File f = new File(path);
			if(f.exists()){
				query.id(holder.photoView).progress(holder.loadingView)
						.image(f, width);
			}else{
				stopLoading(loadingView);
			}

		}else{
			// Both callbacks of the anonymous listener hide this page's spinner, one when loading
			// fails and one when the image is ready.
			ImageLoader.loadImageWithListener(context, holder.photoView, src, new d_2() {

				@Override
				public boolean onException(Exception e, Object model, k target, boolean isFirstResource) {
					stopLoading(loadingView);
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, k target, boolean isFromMemoryCache, boolean isFirstResource) {
					stopLoading(loadingView);
					return false;
				}
			});
		}


		// Each page gets its own long-press handler, and the image it saves is always
		// image.getSrc(), even when the page shows the original source.
		holder.photoView.setOnLongClickListener(new SaveImageLongClickListener(context, image.getSrc()));
		// The page fills the container in both directions.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public static class GalleryViewHolder {
		public PhotoView photoView;
		public ImageView loadingView;
	}

	/**
	 * Holds only the last started animation: each new page overwrites it, so cancelAnimation
	 * reaches just that one.
	 */
	private Animation animation;

	/**
	 * The field is cleared after cancelling, so a second call does nothing.
	 */
	public void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
	}

	/**
	 * A null icon is skipped; the linear interpolator keeps the rotation at constant speed with no
	 * easing.
	 */
	private void startRotateAnimation(ImageView icon){
        if (icon != null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_refresh_rotate_news_icon);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            icon.startAnimation(animation); }
	}

	/**
	 * clearAnimation stops the rotation, and GONE removes the icon from the layout so the photo
	 * shows through.
	 */
	private void stopLoading(ImageView icon){
		icon.clearAnimation();
		icon.setVisibility(View.GONE);
	}

	/**
	 * Builds its bottom dialog on the first long press and reuses it on later presses until either
	 * button dismisses it and clears the field, after which the next press builds a fresh one.
	 */
	private class SaveImageLongClickListener implements View.OnLongClickListener {

		private Dialog dialog;
		private Context context;
		private String imageUrl;

		private SaveImageLongClickListener(Context context, String imageUrl){
			this.context = context;
			this.imageUrl = imageUrl;
		}

		@Override
		public boolean onLongClick(View v) {
			// The cast requires an Activity, captured for the ImageSaver used by the save button.
			final Activity activity = (Activity) context;
			if(dialog == null){
				dialog = new Dialog(context, R.style.WeslyDialog);
				View saveView = LayoutInflater.from(context).inflate(R.layout.pupwindow_pictrue_longclick_save, null);
				dialog.setContentView(saveView);

				LinearLayout ll_bg = (LinearLayout) saveView.findViewById(R.id.ll_bg);

				TextView cancle = (TextView) saveView.findViewById(R.id.tv_cancle);
				TextView pictrue_save = (TextView) saveView.findViewById(R.id.tv_pictrue_save);
				View view_line =  saveView.findViewById(R.id.view_line);
				// Colors follow AppState.nightMode only when the dialog is built; a reused dialog
				// keeps the colors it was built with.
				if (AppState.nightMode) {
					ll_bg.setBackgroundResource(R.color.news_detail_titlebar_night);
					view_line.setBackgroundResource(R.color.common_line_night);
					cancle.setTextColor(AppUtils.getResColor(R.color.common_text_black_night));
					pictrue_save.setTextColor(AppUtils.getResColor(R.color.common_text_black_night));
				} else {
					ll_bg.setBackgroundResource(R.color.tab_text_color_selected_day);
					view_line.setBackgroundResource(R.color.channel_btn_bg_bound);
					cancle.setTextColor(AppUtils.getResColor(R.color.font_list_item_title_day));
					pictrue_save.setTextColor(AppUtils.getResColor(R.color.font_list_item_title_day));
				}

				// Reports the click, dismisses, and clears the field so the next long press
				// rebuilds the dialog.
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickLogger.reportClick("", "");
						if (dialog != null){
							dialog.dismiss();
							dialog = null;
						}
					}
				});
				// Dismisses the dialog before saving, then hands imageUrl to a new ImageSaver tied
				// to the activity.
				pictrue_save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickLogger.reportClick("", "");
						if (dialog != null){
							dialog.dismiss();
							dialog = null;
						}
						ImageSaver imageSaver = new ImageSaver(activity);
						imageSaver.saveImage(imageUrl);
					}
				});
			}
			// Window settings are applied on every show: bottom gravity, full width and wrapped
			// height, and a touch outside cancels it.
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Returning true consumes the long press.
			return true;
		}
	}



}

/*
 * Binds news entities into list rows for an image feed. Each row shows a topic, a sized cover
 * image, view, praise and trample counts, and share and favorite buttons, styled for day or night
 * from AppState.isNightMode. getView recycles rows through ViewHolder, then runs bindTopic,
 * bindCounts, bindActions and bindImage, and sets the favorite icon from FavoritesManager. Praise
 * and trample clicks read and update the ReportManager in cache. Sharing runs prepareShare, which
 * builds currentUrl, then shareNews, which may show a one-time login tip before ShareDialog2.
 * Tapping a row marks its URL as read, raises its view count and opens BeautyWebActivity.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.common.net.report.ReportManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Extends NewsListAdapter2 and reads the inherited items list directly for counting, lookups and
 * view-count updates.
 */
public class BeautyAdapter extends NewsListAdapter2 {

	/**
	 * Used for inflation, resources, screen width, dialogs and starting activities.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Holder of the row bound most recently; getView overwrites it on every call, so click
	 * listeners receive the row's views as arguments instead of reading this field later.
	 */
	private ViewHolder holder;
	/**
	 * Records which URLs were praised or trampled under the keys zan_url_cache and cai_url_cache,
	 * and posts vote reports; both row styling and the click handlers query it.
	 */
	private ReportManager cache;
	/**
	 * Share link built by prepareShare and read later by showShareDialog, so prepareShare must run
	 * before a share dialog is shown; the login-tip cancel path also reads whatever value was left
	 * here.
	 */
	private String currentUrl;
	/**
	 * Assigned only while the account is online, so when offline the last online value, or null if
	 * there was none, goes into the share link.
	 */
	private String accountId;

	public BeautyAdapter(Activity activity, TitleInfo titleinfo, List<NewsEntity> list) {
		super(activity, titleinfo,list);
		this.activity = activity;
		cache = new ReportManager();
	}

	@Override
	public int getCount() {
		// Gives 0 both for a null list and for an empty one.
		return items != null && items.size() != 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to size minus 1 yield null, which getView checks for after preparing
		// the row.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final NewsEntity entity = (NewsEntity) getItem(position);
		// A row is inflated only when the list offers no recycled view; the holder is stored as
		// the tag so later passes skip the findViewById lookups.
		if (convertView == null) {
			inflater = LayoutInflater.from(activity);
			// With a null parent the root element's layout_ attributes are not resolved against a
			// parent layout.
			convertView = inflater.inflate(R.layout.layout_beauty_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.caiLayout = (LinearLayout) convertView.findViewById(R.id.ll_cai);
			holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.rl_bottom);
			holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.beautyImage = (ImageView) convertView.findViewById(R.id.iv_beauty);
			holder.seeIcon = (ImageView) convertView.findViewById(R.id.iv_kan);
			holder.picnumsText = (TextView) convertView.findViewById(R.id.tv_picnums);
			holder.seeCount = (TextView) convertView.findViewById(R.id.tv_kan_times);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_zan_times);
			holder.trampleCount = (TextView) convertView.findViewById(R.id.tv_cai_times);
			holder.beautyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_beauty);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.trampleIcon = (ImageView) convertView.findViewById(R.id.iv_cai);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.iv_favorite);
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (entity == null) {
			 return null;
		}

		// The share button is hidden whenever AppConfig.appTypeId is not the empty string; nothing
		// here makes it visible again, so a recycled row keeps its earlier visibility.
		if(!"".equals(AppConfig.appTypeId)){
			holder.shareIcon.setVisibility(View.GONE);
		}
		
		//标题
		bindTopic(entity,holder);
		
		//次数
		bindCounts(entity,holder);
		
		// Listeners are set again on every pass so a recycled row acts on the entity it now shows,
		// not the one it held before.
		bindActions(entity, holder.praiseIcon, holder.trampleIcon, holder.praiseCount, holder.trampleCount, 
				holder.shareIcon, holder.favoriteIcon, holder.zanLayout, holder.caiLayout);
		
		//图片
		bindImage(entity,holder);
		
		//收藏状态
		TopNewsInfo topNewsInfo = toTopNewsInfo(entity);
		// Favorite state is looked up through a fresh TopNewsInfo built for this entity on each
		// bind.
		boolean isFavorite = FavoritesManager.getInstance().isFavorite(topNewsInfo);
		setFavoriteIcon(holder.favoriteIcon, isFavorite);
		// position and entity are captured for this bind, so the listener opens the item currently
		// shown in the row.
		convertView.setOnClickListener(new ItemClickListener(position, entity));
		
		return convertView;
	}
	
	/**
	 * 绑定图片
	 * @param entity
	 * @param holder
	 */
	private void bindImage(NewsEntity entity,ViewHolder holder){
		holder.picnumsText.setText(entity.getPicnums()+"");
		ViewGroup.LayoutParams params = holder.beautyImage.getLayoutParams();
		float scale = activity.getResources().getDisplayMetrics().density; 
		// The image spans the screen width less 24 dp; for example a 1080 px screen at density 3
		// gives 1080 - 72 = 1008 px.
		params.width = activity.getWindowManager().getDefaultDisplay().getWidth() - (int)(scale * 24.0f);
		// Height keeps the first image's aspect ratio; with no images the height from the layout
		// or an earlier bind stays.
		if(entity.getLbimg().size()!=0){
			int basicWidth = entity.getLbimg().get(0).getImgwidth() ;
			// A zero width is replaced with 1 so the division below cannot throw
			// ArithmeticException.
			if(basicWidth==0) basicWidth=1;
			// Example: a first image 600 wide and 900 high at a width of 1008 gives 900 * 1008 /
			// 600 = 1512 px; integer division drops any fraction.
			params.height = entity.getLbimg().get(0).getImgheight() * params.width / basicWidth;
		}
		holder.beautyImage.setLayoutParams(params);
		
		String url = null;
		// Only the first image in lbimg is displayed.
		if(entity.getLbimg().size()!=0){
			url = entity.getLbimg().get(0).getSrc();
		}
		if(AppState.isNightMode){
			holder.picnumsText.setTextColor(AppUtils.getColor2(R.color.beauty_item_picnums_text_night));
			holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_night);
			holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
			if(!TextUtils.isEmpty(url)){
				// Night mode dims the image to 70 percent opacity; the day branch sets full
				// opacity again so a recycled row does not keep the dimmed alpha. With an empty
				// URL no load starts.
				ViewHelper.setAlpha(holder.beautyImage, 0.7f);
				ImageLoader.loadImage(activity,holder.beautyImage,url);
			}
		}else{
			holder.picnumsText.setTextColor(AppUtils.getColor2(R.color.beauty_item_picnums_text));
			holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_day);
			holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
			holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
			holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
			if(!TextUtils.isEmpty(url)){
				ViewHelper.setAlpha(holder.beautyImage, 1.0f);
				ImageLoader.loadImage(activity,holder.beautyImage,url);
			}
		}
	}
	private void bindTopic(NewsEntity entity,ViewHolder holder){
		// Font size comes from the text_size preference, falling back to AppUtils.textSizeNormal.
		holder.topicText.setTextSize(NewsPreferences.getInt(AppUtils.getContext(), "text_size", AppUtils.textSizeNormal));
		holder.topicText.setText(entity.getTopic());
		// news_ids_cache holds the URLs of opened items joined by commas, as written by
		// ItemClickListener.
		String idsNewsCache = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "");
		String url = entity.getUrl();
		// Read items get the selected colour. The test is a substring search over the whole joined
		// string, and an empty URL or an empty cache always takes the unread branch.
		if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(idsNewsCache) && idsNewsCache.contains(url)) {
			if (AppState.isNightMode) {
				holder.topicText.setTextColor(activity.getResources().getColor(R.color.item_selected_night));
			} else {
				holder.topicText.setTextColor(activity.getResources().getColor(R.color.item_selected));
			}
		} else {
			if (AppState.isNightMode) {
				holder.topicText.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
			} else {
				holder.topicText.setTextColor(activity.getResources().getColor(R.color.news_source_day));
			}
		}
	}
	private void bindCounts(NewsEntity entity,ViewHolder holder){
		// Integer.parseInt throws NumberFormatException when a count is not a decimal integer
		// string, so urlpv, praisecnt and tramplecnt must hold numeric text.
		String viewCount = formatCount(Integer
				.parseInt(entity.getUrlpv()));

		String praiseCount = formatCount(Integer
				.parseInt(entity.getPraisecnt()));

		String trampleCount = formatCount(Integer
				.parseInt(entity.getTramplecnt()));

		holder.seeCount.setText(viewCount);
		holder.praiseCount.setText(praiseCount);
		holder.trampleCount.setText(trampleCount);
		

		// Vote state is keyed by URL, so any entity whose URL was voted on before shows as voted.
		boolean isPraised = cache.containsValue(entity.getUrl(),
				"zan_url_cache");
		boolean isTrampled = cache.containsValue(entity.getUrl(),
				"cai_url_cache");

		// Every view touched here is set in both branches, so theme switches and recycled rows do
		// not keep old colours or icons.
		if (AppState.isNightMode) {
			holder.seeCount.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text_night));
			holder.praiseCount.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text_night));
			holder.trampleCount.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text_night));
			holder.seeIcon.setImageResource(R.drawable.beauty_item_see_night);
			holder.shareIcon.setImageResource(R.drawable.beauty_item_share_night);
			if (isPraised) {
				holder.praiseIcon
						.setImageResource(R.drawable.beauty_item_parised_night);
				holder.praiseCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_night));
			} else {
				holder.praiseIcon
						.setImageResource(R.drawable.beauty_item_parise_night);
				holder.praiseCount.setTextColor(AppUtils.getColor2(R.color.news_source));
			}
			if (isTrampled) {
				holder.trampleIcon
						.setImageResource(R.drawable.beauty_item_trampled_night);
				holder.trampleCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_night));
			} else {
				holder.trampleIcon
						.setImageResource(R.drawable.beauty_item_trample_night);
				holder.trampleCount.setTextColor(AppUtils.getColor2(R.color.news_source));
			}
		} else {
			holder.seeCount.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text));
			holder.praiseCount.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text));
			holder.trampleCount.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text));
			holder.seeIcon.setImageResource(R.drawable.beauty_item_see);
			holder.shareIcon.setImageResource(R.drawable.beauty_item_share);
			if (isPraised) {
				holder.praiseIcon
						.setImageResource(R.drawable.beauty_item_parised);
				holder.praiseCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_day));
			} else {
				holder.praiseIcon
						.setImageResource(R.drawable.beauty_item_parise);
				holder.praiseCount.setTextColor(AppUtils.getColor2(R.color.news_source));
			}
			if (isTrampled) {
				holder.trampleIcon
						.setImageResource(R.drawable.beauty_item_trampled);
				holder.trampleCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_day));
			} else {
				holder.trampleIcon
						.setImageResource(R.drawable.beauty_item_trample);
				holder.trampleCount.setTextColor(AppUtils.getColor2(R.color.news_source));
			}
		}
	}
	private String formatCount(int number) {
		// Counts of 10000 or more are shown in whole ten-thousands with a localized suffix,
		// truncating: 25000 gives 2 and 19999 gives 1, while 9999 stays 9999.
		if (number >= 10000) {
			return String.valueOf(number / 10000) + AppUtils.getString4(R.string.beauty_item_ten_thousand);
		}
		return String.valueOf(number);
	}

	/**
	 * The views arrive as final parameters so each anonymous listener keeps the views of the row
	 * it was bound to.
	 */
	private void bindActions(final NewsEntity entity, final ImageView praiseIcon,
			final ImageView trampleIcon, final TextView praiseCount,
			final TextView trampleCount, final ImageView shareIcon,
			final ImageView favIcon,LinearLayout zanLayout,LinearLayout caiLayout) {
		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State is read again at click time because it may have changed since the row was
				// bound.
				boolean isPraised = cache.containsValue(entity.getUrl(),
						"zan_url_cache");
				boolean isTrampled = cache.containsValue(entity.getUrl(),
						"cai_url_cache");

				// An earlier praise or trample blocks any new vote, so each URL takes at most one
				// vote of either kind.
				if (isPraised) {
					AppUtils.showToast(AppUtils.getString4(R.string.you_have_prarised));
				} else if (isTrampled) {
					AppUtils.showToast(AppUtils.getString4(R.string.you_have_trampled));
				} else {
					// The URL is recorded before the count is raised and the report posted, so a
					// second tap finds it already voted.
					cache.appendValue(entity.getUrl(), "zan_url_cache");
					entity.setPraisecnt(""
							+ (Integer.parseInt(entity.getPraisecnt()) + 1));

					// The raised count is shown as a plain number, not through formatCount, until
					// the row is bound again.
					praiseCount.setText(String.valueOf(entity.getPraisecnt()));
					if (AppState.isNightMode) {
						praiseCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_night));
						praiseIcon
								.setImageResource(R.drawable.beauty_item_parised_night);
					} else {
						praiseCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_day));
						praiseIcon
								.setImageResource(R.drawable.beauty_item_parised);
					}

					// The report is keyed by the entity's rowkey, while the local vote record is
					// keyed by its URL.
					cache.postReport(ApiUrls.praiseUrl, entity.getRowkey());
				}
			}
		});
		
		caiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isPraised = cache.containsValue(entity.getUrl(),
						"zan_url_cache");
				boolean isTrampled = cache.containsValue(entity.getUrl(),
						"cai_url_cache");

				if (isPraised) {
					AppUtils.showToast(AppUtils.getString4(R.string.you_have_prarised));
				} else if (isTrampled) {
					AppUtils.showToast(AppUtils.getString4(R.string.you_have_trampled));
				} else {
					// Same steps as the praise handler, using cai_url_cache, the trample count and
					// the trample icon.
					cache.appendValue(entity.getUrl(), "cai_url_cache");
					entity.setTramplecnt(""
							+ (Integer.parseInt(entity.getTramplecnt()) + 1));

					trampleCount.setText(String.valueOf(entity.getTramplecnt()));
					if (AppState.isNightMode) {
						trampleCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_night));
						trampleIcon
								.setImageResource(R.drawable.beauty_item_trampled_night);
					} else {
						trampleCount.setTextColor(AppUtils.getColor2(R.color.common_text_red_day));
						trampleIcon
								.setImageResource(R.drawable.beauty_item_trampled);
					}

					cache.postReport(ApiUrls.trampleUrl, entity.getRowkey());

				}
			}
		});
		favIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite(entity, favIcon);
			}
		});

		shareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's favorite icon is passed along so the share dialog's collection action
				// can update it.
				prepareShare(entity, favIcon);
			}
		});
	}

	protected void prepareShare(NewsEntity info, ImageView favoriteView) {

		String url = info.getUrl();
		currentUrl = url;
		AccountManager accountManager = AccountManager.getInstance(activity);
		LoginInfo loginInfo = accountManager.getCurrentLoginInfo(activity);
		if (accountManager.isOnLine()) {
			accountId = loginInfo.getAccid();
		}
		// Any query string is cut from the item URL before the account and app type parameters are
		// appended; for example a URL ending in ?a=1 keeps only the part before the question mark.
		if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("?")) {
			currentUrl = currentUrl.substring(0, currentUrl.indexOf("?"));
		}
		currentUrl = currentUrl + "?ttaccid=" + accountId
				+ "&apptypeid="
				+ AppConfig.appTypeId
				+ "#" + (String) null;
		shareNews(info, favoriteView);
	}

	private void shareNews(NewsEntity entity,
			ImageView favoriteView) {
		// When the login tip is shown nothing more happens here; the share dialog then opens only
		// from the tip's cancel callback, and choosing login opens LoginActivity instead.
		if (shouldShowLogin(entity, favoriteView)) {

		} else {
			 showShareDialog(entity, favoriteView);
		}
	}
	private boolean shouldShowLogin(NewsEntity entity,
			ImageView favoriteView) {
		boolean needShowLogin = false;
		AccountManager accountManager = AccountManager.getInstance(activity);
		// Online accounts never see the tip and go straight to the share dialog.
		if (!accountManager.isOnLine()) {
			needShowLogin = showLoginTip(entity, favoriteView);
		}
		return needShowLogin;
	}
	private void showShareDialog(NewsEntity entity,
			ImageView favoriteView) {
		TopNewsInfo info = toTopNewsInfo(entity);
		// 设置收藏按钮的状态后再显示分享弹框
		boolean isFavorite = FavoritesManager.getInstance().isFavorite(info);
		ShareDialog2 mShareDialog; 
		mShareDialog = new ShareDialog2(activity,
				"5");
		mShareDialog.setAppName(this.activity.getString(R.string.app_name));
		mShareDialog.setTitle(entity.getTopic());
		mShareDialog.setText(entity.getTopic());
		mShareDialog.setImageUrl(entity.getLbimg().size()!=0 ? entity.getLbimg().get(0).getSrc() : null);
		mShareDialog.init();
		mShareDialog.setShareUrl(currentUrl);
		mShareDialog.setMode(0);
		mShareDialog.setNewsUrl(entity.getUrl());
		mShareDialog.setNewsType("meinv");
		mShareDialog.setNewsType("meinv");
		mShareDialog.setCollected(isFavorite);
		// The dialog's collection item routes back to toggleFavorite with this row's favorite
		// icon.
		mShareDialog.setOnItemClickListener(new CollectionClickListener(entity, favoriteView));
		mShareDialog.show("4");
	}
	private boolean showLoginTip(NewsEntity entity,
			ImageView favoriteView) {
		boolean show = false;
		FirstRunPreference spf = FirstRunPreference
				.getInstance(activity.getApplicationContext());
		// The tip appears only while the isShared flag is set, and the flag is cleared first, so
		// it shows at most once until something sets it again.
		if (spf.isShared()) {
			spf.setShared(false);
			show = true;
			ShareLoginTipDialog mShareLoginTipDialog = new ShareLoginTipDialog(activity);
			mShareLoginTipDialog
					.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
						@Override
						public void OnLogin() {
							openLogin();
						}

						@Override
						public void OnCancel() {
							showShareDialog(entity, favoriteView);
						}
					});
			mShareLoginTipDialog.show();
		}
		return show;
	}
	private void openLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		// Request code 1 sends the login result to the hosting activity's onActivityResult.
		activity.startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	private void toggleFavorite(final NewsEntity entity,
			final ImageView favIcon) {
		boolean isNetConnect = DeviceUtils.isNetworkAvailable(AppUtils.getContext());
		// Without a network nothing changes and only a toast is shown.
		if (!isNetConnect) {
			AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
		} else {
			TopNewsInfo info = toTopNewsInfo(entity);
			boolean isFavorite = FavoritesManager.getInstance().isFavorite(info);
			if (!isFavorite) {
				// The static ShareDialog3.collected flag is set to the requested state before the
				// asynchronous save reports back.
				ShareDialog3.collected=true;
				ClickLogger.reportClick("", null);
				// Mode 0 makes the callback show the favorited icon and the success message; mode
				// 1 shows the plain icon and the cancel message.
				FavoritesManager.getInstance().saveFavorite(info,
						new FavoriteCallback(0, favIcon));

			} else {
				ShareDialog3.collected=false;
				ClickLogger.reportClick("", null);
				FavoritesManager.getInstance().removeFavorite(info,
						new FavoriteCallback(1, favIcon));
			}
		}
	}

	/**
	 * Picks one of four icons from favorite state and theme.
	 */
	private void setFavoriteIcon(ImageView favIcon, boolean isFavorite) {
		if (isFavorite) {
			if (AppState.isNightMode) {
				favIcon.setImageResource(R.drawable.beauty_item_favorited_night);
			} else {
				favIcon.setImageResource(R.drawable.beauty_item_favorited);
			}
		} else {
			if (AppState.isNightMode) {
				favIcon.setImageResource(R.drawable.beauty_item_favorite_night);
			} else {
				favIcon.setImageResource(R.drawable.beauty_item_favorite);
			}
		}

	}

	/**
	 * Copies the fields used for favorites into a new TopNewsInfo and stamps it with the current
	 * time at minute resolution, building a new SimpleDateFormat on each call.
	 */
	private TopNewsInfo toTopNewsInfo(NewsEntity info) {
		TopNewsInfo topNewsInfo = new TopNewsInfo();
		topNewsInfo.setType(info.getType());
		topNewsInfo.setUrl(info.getUrl());
		topNewsInfo.setRowkey(info.getRowkey());
		topNewsInfo.setLbimg(info.getLbimg());
		long longDateTime = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = dateFormat.format(new Date(longDateTime));
		topNewsInfo.setDate(date);
		topNewsInfo.setTopic(info.getTopic());
		return topNewsInfo;
	}

	/**
	 * Subscriber for a favorite save or removal that, on completion, updates the row's favorite
	 * icon and shows a toast.
	 */
	class FavoriteCallback extends BaseSubscriber {

		// 0: added to favorites, 1: removed from favorites
		private int mode;
		private ImageView icon;

		public FavoriteCallback(int mode, ImageView icon) {
			this.mode = mode;
			this.icon = icon;
		}

		public boolean handleResult(Boolean isSuccess) {
			// Passes the Boolean result to setSuccess and always reports it as handled.
			setSuccess(isSuccess);
			return true;
		}

		@Override
		public void onCompleted() {
			String words;
			String favorites_success = activity.getResources().getString(R.string.favorites_success);
			String favorites_cancel_success = activity.getResources().getString(R.string.favorites_cancel_success);
			// The message and the icon follow the requested mode set at construction, not the
			// Boolean result.
			if (mode == 0) {
				words = favorites_success;
			} else {
				words = favorites_cancel_success;
			}
			setFavoriteIcon(icon, mode == 0);
			MToast.showToast(AppUtils.getContext(), words, Toast.LENGTH_SHORT);
		}

		@Override
		public void onError(Throwable e) {
			
		}


		@Override
		public boolean handleNext(Object t) {
			// Each emitted item is cast to Boolean, so the source must emit Boolean values.
			return handleResult((Boolean) t);
		}

	}
	
	class CollectionClickListener implements com.cyralin.eastfirst.common.view.OnItemClickListener {
		private NewsEntity entity;
		private ImageView icon;

		public CollectionClickListener(NewsEntity entity, ImageView icon) {
			this.entity = entity;
			this.icon = icon;
		}

		@Override
		public void onClick(View view, Object item) {
			// Only ll_collection is handled; clicks on other ids do nothing.
			switch (view.getId()) {
			case R.id.ll_collection:
				toggleFavorite(entity, icon);
				break;
			}
		}
	}

	class ItemClickListener implements View.OnClickListener {
		NewsEntity entity;
		int position;

		public ItemClickListener(int position, NewsEntity entity) {
			this.entity = entity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// ClickUtils.isClickAllowed gates the handler, so a tap it rejects has no effect.
			if (ClickUtils.isClickAllowed()) {

				String idsNewsCache = DayPreferences.getString(
						AppUtils.getContext(), "news_ids_cache", "");
				String url = entity.getUrl();
				// The first URL is stored alone; later URLs are appended after a comma only when
				// not already contained, so u1 then u2 gives u1,u2.
				if (TextUtils.isEmpty(idsNewsCache)) {
					DayPreferences.putString3(AppUtils.getContext(),
							"news_ids_cache", url);
				} else {
					if (!idsNewsCache.contains(url)) {
						String NewsCache = idsNewsCache + ","
								+ url;
						DayPreferences.putString3(
								AppUtils.getContext(),
								"news_ids_cache",
								NewsCache);
					}
				}
				// Raises the view count stored in the entity; the delayed refresh below redraws
				// the count and the read colour.
				increaseViewCount(position);
				// notifyDataSetChanged runs 300 ms later on the main handler, after this method
				// has already started the web activity.
				AppUtils.getMainHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						BeautyAdapter.this.notifyDataSetChanged();

					}
				}, 300);
				Intent intent = new Intent(AppUtils.getContext(),
						BeautyWebActivity.class);
				Bundle mBundle = new Bundle();
				String deviceToken = SystemUtils.getDeviceToken(activity);
				// The bundle carries the device token under ver and the entity index as text under
				// idx, alongside the item's details.
				mBundle.putString("ver", deviceToken);
				mBundle.putString("idx", entity.getIndex() + "");
				String imei = SystemUtils.getImei(ContextHolder
						.getInstance().getContext());
				mBundle.putString("imei", imei);
				mBundle.putString("url", entity.getUrl());
				mBundle.putString("topic", entity.getTopic());
				mBundle.putString("date", entity.getDate());
				mBundle.putString("type", entity.getType());
				mBundle.putString("recommendtype", entity.getRecommendtype());
				// imageurl is null when the entity has no images.
				mBundle.putString("imageurl", entity.getLbimg().size()!=0 ? entity.getLbimg().get(0).getSrc() : null);
				intent.putExtra("topnewsinfo", mBundle);
				// ActivityStack is cleared before BeautyWebActivity starts with the bundle under
				// the topnewsinfo extra.
				ActivityStack.clear();
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		}

	}
	
	/**
	 * Caches a row's child views, found once in getView, so recycled rows bind without repeated
	 * lookups.
	 */
	class ViewHolder {
		public ImageView beautyImage;
		public TextView topicText;
		public ImageView seeIcon;
		public TextView seeCount;
		public TextView praiseCount;
		public TextView trampleCount;
		public RelativeLayout beautyLayout;
		public ImageView praiseIcon;
		public ImageView trampleIcon;
		public ImageView shareIcon;
		public ImageView favoriteIcon;
		public LinearLayout bottomLayout;
		public LinearLayout zanLayout;
		public LinearLayout caiLayout;
		public TextView picnumsText;
		public LinearLayout itemLayout;
		public View topLine;
		public View bottomLine;
		public View divider;
	}
	public void increaseViewCount(int position) {

		// Positions past the end are ignored; the count is stored back as text, so 41 becomes 42.
		if (items != null && items.size() > position) {
			NewsEntity entity = items.get(position);
			entity.setUrlpv(""
					+ (Integer.parseInt(entity.getUrlpv()) + 1));
		}
	}

}

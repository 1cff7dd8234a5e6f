/*
 * Shows news that was cached for offline reading, grouped by channel, and opens the screen that
 * starts a new offline download. onCreate applies the day or night theme, reads the channel list
 * from the intent and drops the first picture channel. refreshNewsList then rebuilds the display
 * list on a pool thread from FileCache and posts the visibility and adapter update back to the UI
 * thread. A listener on the OffLineDownLoadManager singleton and a local "news_delete" broadcast
 * receiver both trigger that rebuild. The download icon bounces while the manager reports a
 * download in progress. Each registration made in onCreate is undone in onDestroy.
 */
package com.cyralin.eastfirst.business.offdownload.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelSyncHelper;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.adapter.OfflineNewsAdapter;
import com.cyralin.eastfirst.business.offdownload.data.NewsImageInfo;
import com.cyralin.eastfirst.business.offdownload.data.NewsInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.ActivityStack3;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.FileCache;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线阅读
 */
@SuppressLint("NewApi")
public class OffLineReadActivity extends BaseActivity{

	private LinearLayout backLayout;
    private ImageView backIcon;
	private ImageView downloadIcon;
	private ImageView emptyIcon;
    private TextView hintText;

	private ListView listView;
	private ArrayList<TitleInfo> channelList;
	/**
	 * Backing list shared with the adapter. buildNewsList refills it in place on a pool thread
	 * while the adapter reads it on the UI thread, so it is never replaced and the adapter's
	 * reference stays valid.
	 */
	private ArrayList<OffLineNewsInfo> newsList = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as the hint hide, run on the UI thread.
     */
    Handler handler = new Handler();
    private RelativeLayout hintLayout;
	private RelativeLayout downloadLayout;

	private TranslateAnimation downloadAnimation;
	private OfflineNewsAdapter adapter;
	private NewsDeleteReceiver deleteReceiver;
	private LocalBroadcastManager broadcastManager;

    /**
     * Hides the completion hint. showDownloadHint posts it with a delay, and onDestroy removes it
     * so it cannot run after the activity is gone.
     */
    Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Shared by the back row and the download row; it dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.ll_back:
					OffLineReadActivity.this.onBackPressed();
					break;
				case R.id.layout_download:
					// Opens the download screen only when ClickUtils.canClick() allows it. The
					// channel list passed on comes from filterChannels and is null when
					// channelList is null or empty.
					if (ClickUtils.canClick()) {
						ClickLogger.log("", null);

						Intent intent = new Intent(OffLineReadActivity.this, OffLineDownloadActivity.class);
						intent.putExtra("userChannelList", filterChannels(channelList));
						startActivity(intent);
					}
					break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be set before setContentView, so the inflated layout resolves the day
		// or night style attributes.
		if (AppState.isNightMode) {
			this.setTheme(R.style.night_offline_read);
		} else {
			this.setTheme(R.style.day_offline_read);
		}

		setContentView(R.layout.activity_offline_read);

		AppUtils.setupStatusBar(this);

        ActivityStack3.push(this);

		initViews();
        initData();

		// The manager is a singleton, so this listener is removed in onDestroy; otherwise the
		// manager would keep calling into a destroyed activity.
		OffLineDownLoadManager.getInstance().addListener(downloadListener);

		registerDeleteReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause stops the bouncing icon, so it is restarted here if a download is still running.
		// The adapter refresh picks up changes made while another screen was in front.
		if (OffLineDownLoadManager.getInstance().isDownloading()){
			startDownloadAnimation();
		}

		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
    }

	@SuppressLint("NewApi")
    @Override
    protected void onNotifyMessage(NotifyMsgEntity entity) {
		super.onNotifyMessage(entity);
		// recreate() runs onCreate again, which re-reads AppState.isNightMode and applies the
		// matching theme. The SDK check keeps the call to API 11 and later, where recreate exists.
		if (entity.getCode() == 17 && Build.VERSION.SDK_INT >= 11) {
			recreate();
		}
    }

    /**
	 * 初始化视图
	 */
	private void initViews() {

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		downloadIcon = (ImageView) findViewById(R.id.iv_download);
		emptyIcon = (ImageView) findViewById(R.id.iv_read_empty);
        hintText = (TextView) findViewById(R.id.tv_hint);
		listView = (ListView) findViewById(R.id.listview);
        hintLayout = (RelativeLayout) findViewById(R.id.layout_hint);
		downloadLayout = (RelativeLayout) findViewById(R.id.layout_download);
		// The adapter is given newsList itself, so later rebuilds only need notifyDataSetChanged
		// rather than a new adapter.
		adapter = new OfflineNewsAdapter(OffLineReadActivity.this, newsList);
		listView.setAdapter(adapter);

		backLayout.setOnClickListener(clickListener);
		downloadLayout.setOnClickListener(clickListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// Expects the caller to pass "userChannelList" as a serializable ArrayList<TitleInfo>. The
		// loop removes at most one picture channel. The break right after remove is needed,
		// because continuing a for-each over an ArrayList after removing from it throws
		// ConcurrentModificationException.
		channelList = (ArrayList<TitleInfo>) intent.getSerializableExtra("userChannelList");
        for (TitleInfo titleInfo : channelList) {
            if (ChannelSyncHelper.isPictureChannel(titleInfo)) {
                channelList.remove(titleInfo);
                break;
            }
        }
		refreshNewsList();
	}

	/**
	 * 刷新新闻列表
	 */
	private void refreshNewsList() {
		// Reading the cache and converting items happens on the pool thread; only view changes are
		// posted back to the UI thread. An empty result shows the empty icon and hides the list.
		if (channelList != null){
			ExecutorHolder.getPoolManager().execute(new Runnable() {
				@Override
				public void run() {
					// 构建离线阅读页新闻列表
					buildNewsList();

					AppUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (newsList.size() == 0) {
                                emptyIcon.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
                                emptyIcon.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);

								// The adapter is notified only in the non-empty branch, because in
								// the empty branch the list view is hidden.
								adapter.notifyDataSetChanged();
							}
						}
					});

				}
			});
		}
	}

	/**
	 * 构建新闻列表
	 */
	private synchronized void buildNewsList(){
		// The method is synchronized so that two rebuilds, for example a finished download and a
		// delete broadcast arriving together, cannot interleave their clear and add calls on
		// newsList. The list is cleared first, so each rebuild reflects only what is currently in
		// the cache.
		newsList.clear();
		for (TitleInfo titleInfo : channelList) {
			// The channel type is used as both the name and the key argument. A null or empty
			// result means the channel contributes nothing.
			ArrayList<Object> items = (ArrayList<Object>) FileCache.loadObject(this, titleInfo.getType(), titleInfo.getType());
			ArrayList<OffLineNewsInfo> singleChannelNewsList = new ArrayList<>();

			if (items != null && items.size() > 0){

				// The cached format is judged by the first item only, and each item is still
				// checked on its own. Inside this branch, legacy com.oa.eastfirst NewsInfo items
				// are copied field by field with their image lists rebuilt. Any other item is cast
				// to this package's NewsInfo, and its image lists are reused as they are.
				if (items.get(0) instanceof NewsInfo){
					for(int i = 0; i < items.size(); i++) {
						OffLineNewsInfo offLineNewsInfo = new OffLineNewsInfo();
						if (items.get(i) instanceof com.oa.eastfirst.domain.bean.NewsInfo){
							com.oa.eastfirst.domain.bean.NewsInfo newsInfo = (com.oa.eastfirst.domain.bean.NewsInfo) items.get(i);

							offLineNewsInfo.setAdv_id(newsInfo.getAdv_id());
							offLineNewsInfo.setBigpic(newsInfo.getBigpic());
							offLineNewsInfo.setDate(newsInfo.getDate());
							offLineNewsInfo.setHotnews(newsInfo.getHotnews());
							offLineNewsInfo.setIsJian(newsInfo.getIsJian());
							offLineNewsInfo.setIsadv(newsInfo.getIsadv());
							offLineNewsInfo.setIsnxw(newsInfo.getIsnxw());
							offLineNewsInfo.setIspicnews(newsInfo.getIspicnews());
							offLineNewsInfo.setIsrecom(newsInfo.getIsrecom());
							offLineNewsInfo.setIsvideo(newsInfo.getIsvideo());
							offLineNewsInfo.setIswkd(newsInfo.getIswkd());
							offLineNewsInfo.setMiniimg_size(newsInfo.getMiniimg_size());
							offLineNewsInfo.setPicnums(newsInfo.getPicnums());
							offLineNewsInfo.setPraisecnt(newsInfo.getPraisecnt());
							offLineNewsInfo.setRecommendtype(newsInfo.getRecommendtype());
							offLineNewsInfo.setRowkey(newsInfo.getRowkey());
							offLineNewsInfo.setSource(newsInfo.getSource());
							offLineNewsInfo.setSubtype(newsInfo.getSubtype());
							offLineNewsInfo.setTopic(newsInfo.getTopic());
							offLineNewsInfo.setTramplecnt(newsInfo.getTramplecnt());
							offLineNewsInfo.setType(newsInfo.getType());
							offLineNewsInfo.setUrl(newsInfo.getUrl());
							offLineNewsInfo.setUrlfrom(newsInfo.getUrlfrom());
							offLineNewsInfo.setUrlpv(newsInfo.getUrlpv());
							offLineNewsInfo.setPreload(newsInfo.getPreload());

							// Each legacy image entry is rebuilt as a NewsImageInfo that keeps
							// src, height and width, since OffLineNewsInfo holds lists of this
							// package's image type.
							List<NewsImageInfo> lbimgImages = new ArrayList<>();
							for (int j = 0; j < newsInfo.getLbimg().size(); j++){
								NewsImageInfo newsImageInfo = new NewsImageInfo();
								newsImageInfo.setSrc(newsInfo.getLbimg().get(j).getSrc());
								newsImageInfo.setImgheight(newsInfo.getLbimg().get(j).getImgheight());
								newsImageInfo.setImgwidth(newsInfo.getLbimg().get(j).getImgwidth());
								lbimgImages.add(newsImageInfo);
							}
							offLineNewsInfo.setLbimg(lbimgImages);

							List<NewsImageInfo> miniimgImages = new ArrayList<>();
							for (int j = 0; j < newsInfo.getMiniimg().size(); j++){
								NewsImageInfo newsImageInfo = new NewsImageInfo();
								newsImageInfo.setSrc(newsInfo.getMiniimg().get(j).getSrc());
								newsImageInfo.setImgheight(newsInfo.getMiniimg().get(j).getImgheight());
								newsImageInfo.setImgwidth(newsInfo.getMiniimg().get(j).getImgwidth());
								miniimgImages.add(newsImageInfo);
							}
							offLineNewsInfo.setMiniimg(miniimgImages);

							offLineNewsInfo.setTagName(newsInfo.getTagName());
							offLineNewsInfo.setTag(newsInfo.getTag());
							offLineNewsInfo.setTagType(newsInfo.getTagType());
							offLineNewsInfo.setTime(newsInfo.getTime());
							offLineNewsInfo.setNewsNumber(newsInfo.getNewsNumber());
						}else {
							NewsInfo newsInfo = (NewsInfo) items.get(i);

							offLineNewsInfo.setAdv_id(newsInfo.getAdv_id());
							offLineNewsInfo.setBigpic(newsInfo.getBigpic());
							offLineNewsInfo.setDate(newsInfo.getDate());
							offLineNewsInfo.setHotnews(newsInfo.getHotnews());
							offLineNewsInfo.setIsJian(newsInfo.getIsJian());
							offLineNewsInfo.setIsadv(newsInfo.getIsadv());
							offLineNewsInfo.setIsnxw(newsInfo.getIsnxw());
							offLineNewsInfo.setIspicnews(newsInfo.getIspicnews());
							offLineNewsInfo.setIsrecom(newsInfo.getIsrecom());
							offLineNewsInfo.setIsvideo(newsInfo.getIsvideo());
							offLineNewsInfo.setIswkd(newsInfo.getIswkd());
							offLineNewsInfo.setMiniimg_size(newsInfo.getMiniimg_size());
							offLineNewsInfo.setPicnums(newsInfo.getPicnums());
							offLineNewsInfo.setPraisecnt(newsInfo.getPraisecnt());
							offLineNewsInfo.setRecommendtype(newsInfo.getRecommendtype());
							offLineNewsInfo.setRowkey(newsInfo.getRowkey());
							offLineNewsInfo.setSource(newsInfo.getSource());
							offLineNewsInfo.setSubtype(newsInfo.getSubtype());
							offLineNewsInfo.setTopic(newsInfo.getTopic());
							offLineNewsInfo.setTramplecnt(newsInfo.getTramplecnt());
							offLineNewsInfo.setType(newsInfo.getType());
							offLineNewsInfo.setUrl(newsInfo.getUrl());
							offLineNewsInfo.setUrlfrom(newsInfo.getUrlfrom());
							offLineNewsInfo.setUrlpv(newsInfo.getUrlpv());
							offLineNewsInfo.setPreload(newsInfo.getPreload());
							offLineNewsInfo.setLbimg(newsInfo.getLbimg());
							offLineNewsInfo.setMiniimg(newsInfo.getMiniimg());
							offLineNewsInfo.setTagName(newsInfo.getTagName());
							offLineNewsInfo.setTag(newsInfo.getTag());
							offLineNewsInfo.setTagType(newsInfo.getTagType());
							offLineNewsInfo.setTime(newsInfo.getTime());
							offLineNewsInfo.setNewsNumber(newsInfo.getNewsNumber());
						}

						singleChannelNewsList.add(offLineNewsInfo);

					}

				}else {
					// This branch handles caches holding offline items. Legacy com.oa.eastfirst
					// OffLineNewsInfo objects are converted, and their image lists are replaced
					// only when they are non-null and non-empty; otherwise the new object keeps
					// its own default. Every other item is cast directly to this package's
					// OffLineNewsInfo.
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i) instanceof com.oa.eastfirst.domain.bean.OffLineNewsInfo){
							com.oa.eastfirst.domain.bean.OffLineNewsInfo tempNewsInfo = (com.oa.eastfirst.domain.bean.OffLineNewsInfo) items.get(i);

							OffLineNewsInfo newsInfo = new OffLineNewsInfo();
							newsInfo.setAdv_id(tempNewsInfo.getAdv_id());
							newsInfo.setBigpic(tempNewsInfo.getBigpic());
							newsInfo.setDate(tempNewsInfo.getDate());
							newsInfo.setHotnews(tempNewsInfo.getHotnews());
							newsInfo.setIsJian(tempNewsInfo.getIsJian());
							newsInfo.setIsadv(tempNewsInfo.getIsadv());
							newsInfo.setIsnxw(tempNewsInfo.getIsnxw());
							newsInfo.setIspicnews(tempNewsInfo.getIspicnews());
							newsInfo.setIsrecom(tempNewsInfo.getIsrecom());
							newsInfo.setIsvideo(tempNewsInfo.getIsvideo());
							newsInfo.setIswkd(tempNewsInfo.getIswkd());
							newsInfo.setMiniimg_size(tempNewsInfo.getMiniimg_size());
							newsInfo.setPicnums(tempNewsInfo.getPicnums());
							newsInfo.setPraisecnt(tempNewsInfo.getPraisecnt());
							newsInfo.setRecommendtype(tempNewsInfo.getRecommendtype());
							newsInfo.setRowkey(tempNewsInfo.getRowkey());
							newsInfo.setSource(tempNewsInfo.getSource());
							newsInfo.setSubtype(tempNewsInfo.getSubtype());
							newsInfo.setTopic(tempNewsInfo.getTopic());
							newsInfo.setTramplecnt(tempNewsInfo.getTramplecnt());
							newsInfo.setType(tempNewsInfo.getType());
							newsInfo.setUrl(tempNewsInfo.getUrl());
							newsInfo.setUrlfrom(tempNewsInfo.getUrlfrom());
							newsInfo.setUrlpv(tempNewsInfo.getUrlpv());
							newsInfo.setPreload(tempNewsInfo.getPreload());

							if (tempNewsInfo.getLbimg() != null && tempNewsInfo.getLbimg().size() > 0){
								List<NewsImageInfo> lbimgImages = new ArrayList<>();
								for (int j = 0; j < tempNewsInfo.getLbimg().size(); j++){
									NewsImageInfo newsImageInfo = new NewsImageInfo();
									newsImageInfo.setSrc(tempNewsInfo.getLbimg().get(j).getSrc());
									newsImageInfo.setImgheight(tempNewsInfo.getLbimg().get(j).getImgheight());
									newsImageInfo.setImgwidth(tempNewsInfo.getLbimg().get(j).getImgwidth());
									lbimgImages.add(newsImageInfo);
								}
								newsInfo.setLbimg(lbimgImages);
							}

							if (tempNewsInfo.getMiniimg() != null && tempNewsInfo.getMiniimg().size() > 0){
								List<NewsImageInfo> miniimgImages = new ArrayList<>();
								for (int j = 0; j < tempNewsInfo.getMiniimg().size(); j++){
									NewsImageInfo newsImageInfo = new NewsImageInfo();
									newsImageInfo.setSrc(tempNewsInfo.getMiniimg().get(j).getSrc());
									newsImageInfo.setImgheight(tempNewsInfo.getMiniimg().get(j).getImgheight());
									newsImageInfo.setImgwidth(tempNewsInfo.getMiniimg().get(j).getImgwidth());
									miniimgImages.add(newsImageInfo);
								}
								newsInfo.setMiniimg(miniimgImages);
							}
							newsInfo.setTagName(tempNewsInfo.getTagName());
							newsInfo.setTag(tempNewsInfo.getTag());
							newsInfo.setTagType(tempNewsInfo.getTagType());
							newsInfo.setTime(tempNewsInfo.getTime());
							newsInfo.setNewsNumber(tempNewsInfo.getNewsNumber());

							singleChannelNewsList.add(newsInfo);
						}else {
							singleChannelNewsList.add( (OffLineNewsInfo) items.get(i));
						}
					}
				}

				// Only channels with at least five items are shown. Each one adds a "title"
				// header, its first five items and a "loadmore" footer. Both tag rows carry the
				// channel's full count and the same timestamp, and take the tag name and type from
				// the first item. For example, 12 cached items give 7 entries with newsNumber 12,
				// while 4 cached items give none.
				if (singleChannelNewsList.size() >= 5){
					OffLineNewsInfo offLineNewsInfo = singleChannelNewsList.get(0);
					String tagName = offLineNewsInfo.getTagName();
					String tagType = offLineNewsInfo.getTagType();
					long time = System.currentTimeMillis();
					newsList.add(createTagItem("title", tagName, tagType, time, singleChannelNewsList.size()));

					// subList is a view of singleChannelNewsList, and addAll copies those five
					// references into newsList.
					List<OffLineNewsInfo> newsItemList = singleChannelNewsList.subList(0, 5);
					newsList.addAll(newsItemList);

					newsList.add(createTagItem("loadmore", tagName, tagType, time, singleChannelNewsList.size()));
				}
			}
		}
	}

	/**
	 * Builds a row that is not a news item. tag marks it as header or footer, type holds the
	 * channel's tag type, and newsNumber holds the channel's total item count.
	 */
	private OffLineNewsInfo createTagItem(String tag, String tagName, String type, long time, int newsNumber){
		OffLineNewsInfo offLineNewsInfo = new OffLineNewsInfo();
		offLineNewsInfo.setTag(tag);
		offLineNewsInfo.setTagName(tagName);
		offLineNewsInfo.setType(type);
		offLineNewsInfo.setTime(time);
		offLineNewsInfo.setNewsNumber(newsNumber);
		return offLineNewsInfo;
	}

    /**
     * 筛选 columntype 为 0 且名称非空的频道，列表为空时返回 null
     */
    private ArrayList<TitleInfo> filterChannels(ArrayList<TitleInfo> channelList) {
        ArrayList<TitleInfo> titleInfos = null;
        if (channelList != null && channelList.size() != 0) {
            titleInfos = new ArrayList<>();
            for (TitleInfo titleInfo : channelList) {
                if (titleInfo.getColumntype().intValue() == 0 && !"".equals(titleInfo.getName())) {
                    titleInfos.add(titleInfo);
                }
            }
        }

        return titleInfos;
    }


    /**
	 * 下载监听
	 */
	OffLineDownLoadManager.OffLineDownloadListener downloadListener = new OffLineDownLoadManager.OffLineDownloadListener() {
		@Override
		public void singelNewsFinished(OffLineDownLoadInfo offLineDownLoadInfo) {
		}

		// Only the completion of every channel is acted on: the list is rebuilt from the cache,
		// the result hint is shown and the icon animation is stopped. The per-news and per-channel
		// callbacks do nothing.
		@Override
		public void allChannelFinished(OffLineDownLoadInfo offLineDownLoadInfo) {
			//下载完成刷新列表
			refreshNewsList();
			showDownloadHint(offLineDownLoadInfo);
			stopDownloadAnimation();
		}

		@Override
        public void singelChannelFinished(OffLineDownLoadInfo offLineDownLoadInfo) {
        }
	};

	/**
	 * 离线下载完成提示
	 */
	private void showDownloadHint(OffLineDownLoadInfo offLineDownLoadInfo) {

		if (offLineDownLoadInfo.isDownLoadAllFinisnedSuccess()){
            hintText.setText("");
		}else {
            hintText.setText("");
		}
        // The hint stays visible for 2000 ms, and then hideHintRunnable hides it through the
        // main-thread handler.
        hintLayout.setVisibility(View.VISIBLE);

        handler.postDelayed(hideHintRunnable, 2000);
	}

	/**
	 * 下载图标动画
	 */
	private void startDownloadAnimation() {
		// Offsets are in pixels: the icon drops from 30 px above its place back to rest once a
		// second. A repeat count of -1 equals Animation.INFINITE, and RESTART jumps back to -30 at
		// every cycle. Each call replaces downloadAnimation with a fresh instance.
		downloadAnimation = new TranslateAnimation(0, 0, -30, 0);
		downloadAnimation.setDuration(1000);
		downloadAnimation.setRepeatCount(-1);
		downloadAnimation.setRepeatMode(Animation.RESTART);
		downloadIcon.startAnimation(downloadAnimation);
	}

	private void stopDownloadAnimation() {
		// The null check, together with clearing the field, makes every call after the first do
		// nothing until onResume starts a new animation. Both onPause and allChannelFinished call
		// this method.
		if (downloadAnimation != null) {
			downloadAnimation.cancel();
			downloadIcon.clearAnimation();
			downloadAnimation = null;
		}
	}

	/**
	 * Uses LocalBroadcastManager, so only "news_delete" intents sent through it inside this app's
	 * process reach the receiver.
	 */
	private void registerDeleteReceiver(){
		broadcastManager = LocalBroadcastManager.getInstance(this);
		deleteReceiver = new NewsDeleteReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NewsDeleteReceiver.NEWS_DELETE);
		broadcastManager.registerReceiver(deleteReceiver, intentFilter);
	}

	private class NewsDeleteReceiver extends BroadcastReceiver {

		private static final String NEWS_DELETE = "news_delete";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null){
				String action = intent.getAction();
				// Any matching broadcast triggers a full rebuild from the cache, so items whose
				// cached data was deleted drop out of the list.
				if (NEWS_DELETE.equals(action)){
					refreshNewsList();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The animation stops whenever the screen leaves the foreground; onResume restarts it if
		// the manager is still downloading.
		stopDownloadAnimation();
	}

	@Override
	protected void onDestroy() {
		// Undoes each registration from onCreate and removes the pending hint hide. The fields are
		// nulled so that a second pass skips each step.
		super.onDestroy();
		if (downloadListener != null){
			OffLineDownLoadManager.getInstance().removeListener(downloadListener);
			downloadListener = null;
		}
        if (handler != null){
            handler.removeCallbacks(hideHintRunnable);
        }

		if (broadcastManager != null){
			if (deleteReceiver != null){
				broadcastManager.unregisterReceiver(deleteReceiver);
				deleteReceiver = null;
			}
			broadcastManager = null;
		}
	}
}

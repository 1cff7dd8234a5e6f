/*
 * Loads and pages the video news list for one channel, described by titleInfo, into an in-memory
 * newsList that it shows through NewsListView. The cached list arrives through requestData,
 * ReloadSubscriber and handleData. Server pages come from refresh or loadMore, which call
 * applyLoadMode and then fetchPage; PageSubscriber.handleResponse merges each page, advances the
 * paging cursors, persists them and inserts ads. Paging state (startKey, newsKey, indexes, page
 * numbers) is shared by all paths and is saved per channel type in preferences. The flags
 * responded and emptyResult coordinate the asynchronous ad callback with whichever data path
 * finishes first.
 */
package com.cyralin.eastfirst.business.video.presentation.detail.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ads.feed.baidu.BaiduAdLoader;
import com.ads.feed.baidu.BaiduAdLoaderImpl;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.VideoPlayAdManager;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupManager;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.video.contract.ChannelActions;
import com.cyralin.eastfirst.business.video.data.remote.VideoInfoRemote;
import com.cyralin.eastfirst.business.video.presenter.VideoInfoRepository;
import com.cyralin.eastfirst.business.video.presentation.detail.VideoPresenterBase;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.NewsListView;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频列表页数据加载
 */

public class VideoListPresenter implements VideoPresenterBase {
    private Context context;
    /**
     * Loads the cached list for the channel and saves newsList together with the current paging
     * keys.
     */
    private ChannelActions repository;
    private VideoInfoRemote dataManager;
    /**
     * Its type builds the preference keys "video_param_key_" + type and type + "videoValidTime";
     * its name selects the polling configuration.
     */
    private TitleInfo titleInfo;
    private NewsListView listView;
    /**
     * The list the view shows: replaced on reload, added to on incremental refresh, and cut to at
     * most 20 entries after each non-empty server page.
     */
    private List<NewsEntity> newsList;
    /**
     * upIndex grows by the page size on full refresh and load-more; downIndex shrinks by it on
     * incremental refresh; both are persisted by saveParams.
     */
    private int upIndex = 0;
    private int downIndex = 0;

    /**
     * After reset, downPageNumber starts at -1 and upPageNumber at 1. Two incremental refreshes
     * send page -1 and then -2, and the following load-more sends page 1.
     */
    private int downPageNumber = 0;
    private int upPageNumber = 0;
    /**
     * Server cursors taken from each response's endkey and newkey and sent back on the next fetch;
     * null after a full reset, and an empty startKey forces a full refresh.
     */
    private String startKey = null;
    private String newsKey = null;
    /**
     * Sent as the page number of the request and of every ad call.
     */
    private int pageNumber = 1;
    //这次新闻列表的开始位置
    private int currentIndex = 0;

    /**
     * Last autoRefresh passed to handleData; read later by the ad callback in requestData.
     */
    private boolean autoRefresh;

    private BaiduAdLoader adReporter;

    private int loadMode;
    //广告返回时列表还没有数据
    private boolean emptyResult;
    //视频从后台请求下来的有效期
    private long videoRefreshValidTime = 3 * 60 * 60 * 1000;

    //响应标志，是否已经请求下来数据
    private boolean responded;

    /**
     * restoreParams reads titleInfo, so the fields must be assigned before it runs.
     */
    public VideoListPresenter(Context context, TitleInfo titleInfo, NewsListView listView) {
        this.titleInfo = titleInfo;
        this.listView = listView;
        this.context = context;
        dataManager = new VideoInfoRemote();
        newsList = new ArrayList<NewsEntity>();
        repository = new VideoInfoRepository();
        adReporter = new BaiduAdLoaderImpl(context);
        restoreParams();
    }

    public void start() {
        refreshIfExpired();
    }

    /**
     * Shows the loading state only when the cache timestamp has expired; otherwise does nothing.
     */
    public void refreshIfExpired() {
        boolean expired = isCacheExpired();
        if (expired) {
            listView.showLoading();
        }
    }

    /**
     * 刷新数据
     */
    public void requestData(boolean autoRefresh, int loadMode) {
        this.loadMode = loadMode;
        // The cached list and the ads load at the same time and may finish in either order; the ad
        // callback below covers the case where ads return first.
        repository.loadInformation(titleInfo, new ReloadSubscriber(autoRefresh));

        adReporter = new BaiduAdLoaderImpl(context);
        // When Baidu ads are enabled, the ad result is not reported back to this class, so only
        // handleData inserts them.
        if (adReporter.isEnabled()) {
            adReporter.loadAds();
        } else {
            VideoPlayAdManager.getInstance(AppUtils.getContext()).loadAdPerKey(AppUtils.getContext(), "videoplay",
                    titleInfo.getType(), "null", pageNumber + "", "AVIDEOPLAY", 101, new AdManager.ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // responded turns true once a server page has been handled; from then
                            // on the callback leaves the list alone.
                            if (!responded) {
                                if (newsList != null && newsList.size() > 0) {
                                    // Skips showList when ads are already in the list, so a second
                                    // set is not inserted.
                                    if (!NewsAdHelper.containsAd(newsList)) {
                                        showList(newsList, 1);
                                    }
                                    listView.showNews(newsList);
                                    if (VideoListPresenter.this.autoRefresh && isCacheExpired()) {
                                        listView.showLoading();
                                    }
                                } else {
                                    //广告返回时列表还没有数据
                                    emptyResult = true;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    class ReloadSubscriber extends SimpleSubscriber {

        private boolean autoRefresh;

        @Override
        public void onNext(Object entity) {
            // The entity must be an InformationEntity; any other type throws ClassCastException.
            deliverEntity((InformationEntity) entity);
        }

        ReloadSubscriber(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A failed cache load falls back to the loading state.
            listView.showLoading();
        }

        public void deliverEntity(InformationEntity entity) {
            // Passes the entity to the superclass first, then fills the list.
            super.onNext(entity);
            handleData(entity, autoRefresh);
        }
    }

    public void handleData(final InformationEntity entity, final boolean autoRefresh) {
        // Runs on the UI thread because it changes newsList and calls the view.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity != null && entity.getData().size() >= 0) {
                    synchronized (newsList) {
                        // Replaces the whole list with the loaded data, dropping anything added
                        // earlier.
                        newsList.clear();
                        newsList.addAll(entity.getData());
                    }
                    VideoListPresenter.this.autoRefresh = autoRefresh;

                    boolean isBaiduAdOpen = VideoListPresenter.this.adReporter.isEnabled();
                    // Preference "profit_ori_xxl" defaults to false when unset.
                    boolean isProfitAdOpen = NewsPreferences.getBoolean(context, "profit_ori_xxl", Boolean.valueOf(false));
                    // Baidu ads take priority. DSP ads are fetched here only when Baidu is off,
                    // the profit flag is on and the ad callback had earlier found an empty list.
                    if (isBaiduAdOpen) {
                        BaiDuAdStatisticsInfo adStatisticsInfo = new BaiDuAdStatisticsInfo();
                        adStatisticsInfo.setPgtype("list_video");
                        adStatisticsInfo.setNewstype(VideoListPresenter.this.titleInfo.getType());
                        adStatisticsInfo.setUrl("null");
                        adStatisticsInfo.setPosition(AppState.adPosition);
                        adStatisticsInfo.setAdpgnum(pageNumber + "");
                        VideoListPresenter.this.adReporter.insertAds(VideoListPresenter.this.newsList, false, adStatisticsInfo);
                    } else {
                        if (isProfitAdOpen) {
                            if (emptyResult) {
                                DspAdStatistToServerParams reportParams = new DspAdStatistToServerParams();
                                reportParams.setFr_url(titleInfo.getName());
                                reportParams.setAdpgnum(pageNumber);
                                reportParams.setNewstype(titleInfo.getType());
                                reportParams.setFrom(titleInfo.getType());
                                reportParams.setPgnum(pageNumber + "");
                                VideoPlayAdManager.getInstance(context).fetchAds(newsList, false, reportParams);
                            }
                        }
                    }
                    listView.showNews(newsList);
                    // The cached list is shown first; the loading state is added only for
                    // automatic refreshes whose cache has expired.
                    if (autoRefresh && isCacheExpired()) {
                        listView.showLoading();
                    }
                } else {
                    listView.showLoading();
                }
            }
        });
    }

    public void saveNewsList() {
        // Stores the keys with the list so paging can resume from the saved data.
        repository.saveNewsList(newsList, titleInfo, startKey, newsKey);
    }


    /**
     * 刷新，按照后台配置决定增量刷新还是全量刷新
     */
    public void refresh() {
        int refreshType = titleInfo.getColumntype();
        // 0 means full refresh and 1 means incremental refresh.
        int supFlag = getRefreshSupFlag();
        // Must run before fetchPage, which sends the pageNumber, startKey and newsKey that this
        // call sets; in mode 0 it clears them.
        applyLoadMode(refreshType, supFlag);
        fetchPage(supFlag);
        if (adReporter.isEnabled()) {
            adReporter.loadAds();
        } else {
            VideoPlayAdManager.getInstance(context).loadVideoPlayAd(context, "videoplay",
                    titleInfo.getType(), "null", pageNumber + "", "AVIDEOPLAY", 101, null);
        }
    }

    public void loadMore() {
        // Mode 2 takes pageNumber and currentIndex from the up counters.
        applyLoadMode(titleInfo.getColumntype().intValue(), 2);
        fetchPage(2);
        if (adReporter.isEnabled()) {
            adReporter.loadAds();
        } else {
            VideoPlayAdManager.getInstance(context).loadVideoPlayAd(context, "videoplay",
                    titleInfo.getType(), "null", pageNumber + "", "AVIDEOPLAY", 101, null);
        }
    }

    public int getRefreshSupFlag() {
        String channelName = titleInfo.getName();
        String type = titleInfo.getType();
        int supFlag;
        // Channels of type "shipin" read the general refresh setting; every other type reads the
        // video-specific one.
        if ("shipin".equals(type)) {
            supFlag = PollingConfigWorker.getInstance().getChannelRefreshSup(channelName);
        } else {
            supFlag = PollingConfigWorker.getInstance().getChannelVideoRefreshSup(channelName);
        }
        // Example: config 1, cache fresh, startKey "k1" gives 1. Config 1 with a null startKey, or
        // config 0, gives 0.
        if (supFlag == 0 || isCacheExpired() || TextUtils.isEmpty(getStartKey())) {
            return 0;
        }
        return 1;
    }

    public void fetchPage(int mode) {

        int columnType = titleInfo.getColumntype();

        PageSubscriber subscriber = new PageSubscriber(columnType, mode);
        String rt = titleInfo.getType();
        // Each request asks for 20 items.
        String size = "20";
        dataManager.fetchVideoInfo
                (context, subscriber, rt, size, startKey, newsKey, pageNumber + "");
    }

    /**
     * filter sends every response through handleResponse, which does all the list work and returns
     * false; onCompleted and onError then report the outcome to the view.
     */
    class PageSubscriber extends BaseSubscriber {
        List<NewsEntity> items;
        /**
         * Set by mergeNewsLists and used by onCompleted as the count of inserted items.
         */
        private int insertedCount = 0;
        private int columnType;
        private int mode;

        public PageSubscriber(int columnType, int mode) {
            this.columnType = columnType;
            this.mode = mode;
        }

        public void forwardNext(InformationEntity newsEntity) {
            super.onNext(newsEntity);
        }

        public boolean handleResponse(InformationEntity newsEntity) {
            // Stops a pending ad callback in requestData from touching the list.
            responded = true;
            items = newsEntity.getData();
            long curTime = System.currentTimeMillis();
            // The timestamp is written for every non-zero mode, but in mode 0 only when items are
            // non-empty, so an empty full refresh leaves the cache expired.
            if (mode != 0 ||
                    (!(items == null) && (!items.isEmpty()))) {
                NewsPreferences.putLong(context, titleInfo.getType() + "videoValidTime", curTime);
            }
            if (items != null && items.size() > 0) {
                for (NewsEntity item : items) {
                    // Every item is marked as normal news and stamped with the page number that
                    // was requested.
                    item.setIsNormalNews(1);
                    item.setPgnum(pageNumber);
                }
                markEastNews(items);
                // Cursors advance and are persisted before the list changes, so a restart resumes
                // after this page.
                updatePaging(newsEntity, columnType, mode);
                saveParams();
                boolean isReload = mode == 0;
                boolean isLoadMore = mode == 2;
                // Merges against the list the view currently holds; the count it returns feeds
                // onCompleted.
                insertedCount = NewsListUtils.mergeNewsLists(items, listView.getNewsList(), isReload, isLoadMore);
                if (mode == 1) { //增量刷新：新数据插在置顶新闻之后
                    insertLiveEntity(items);
                    // The new items go right after the top news. Example: 2 top items and 5 new
                    // ones place the new ones at indexes 2 to 6.
                    int topSize = NewsListUtils.countTopNews(newsList);
                    // In channels "799999" and "shipin", the top items are first replaced from
                    // getEjNews, and then recounted.
                    if ("799999".equals(titleInfo.getType()) || "shipin".equals(titleInfo.getType()))//视频频道，置顶替换
                    {
                        List<NewsEntity> topList = InformationSupManager.getInstance().getEjNews();
                        newsList = NewsListUtils.replaceTopNews(newsList, topList, topSize);
                        topSize = NewsListUtils.countTopNews(newsList);
                    }
                    newsList.addAll(topSize, items);
                } else if (mode == 0) { //全量刷新
                    insertLiveEntity(items);
                    // A full refresh discards the old list. Mode 2 makes no change to newsList
                    // here.
                    newsList.clear();
                    newsList.addAll(items);
                }
                // Keeps the non-ad entries among the first 20. Example: 27 entries with 3 ads in
                // the first 20 leave 17. Lists of 20 or fewer keep their ads.
                if (newsList.size() > 20) {
                    List<NewsEntity> subList = new ArrayList<NewsEntity>();
                    for (int i = 0; i < 20; i++) {
                        NewsEntity entity = newsList.get(i);
                        if (!NewsAdHelper.isAd(entity)) {
                            subList.add(entity);
                        }
                    }
                    newsList.clear();
                    newsList.addAll(subList);
                }
                saveNewsList();

                // Ads are inserted into the page that was just received, not into the whole
                // newsList.
                showList(items, mode);
            }
            return false;
        }

        @Override
        public void onCompleted() {
            // items is still null when handleResponse never ran.
            if ((items == null) || items.isEmpty()) {
                if (mode == 1) {
                    listView.showPage(insertedCount);
                } else if (mode == 0) {
                    listView.showEmpty();
                } else if (mode == 2) {
                    listView.showRetry();
                }
            } else { //返回结果不为空
                if (mode == 1) {
                    listView.showNewsPage(items, insertedCount);
                } else if (mode == 0) {
                    listView.appendNews(items);
                } else if (mode == 2) {
                    listView.replaceNews(items);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Each load mode has its own error handling in the view; any other mode value is
            // ignored.
            if (this.mode == 1) {
                listView.hideLoading();
            } else if (this.mode == 0) {
                listView.showError();
            } else if (this.mode == 2) {
                listView.hideError();
            }
        }

        @Override
        public boolean filter(Object informationEntity) {
            return handleResponse(((InformationEntity) informationEntity));
        }

        @Override
        public void onNext(Object informationEntity) {
            forwardNext(((InformationEntity) informationEntity));
        }
    }

    /**
     * 持久化参数
     */
    private void saveParams() {
        // Writes all six cursor values as one JSON string under the channel key; any exception is
        // printed and the stored value is left as it was.
        try {
            JSONObject param = new JSONObject();
            param.put("startKey", startKey);
            param.put("newsKey", newsKey);
            param.put("upIdx", upIndex);
            param.put("downIdx", downIndex);
            param.put("upPageNumber", upPageNumber);
            param.put("downPageNumber", downPageNumber);
            String key = "video_param_key_" + titleInfo.getType();
            NewsPreferences.putString(AppUtils.getContext(), key, param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复数据
     */
    private void restoreParams() {
        String key = "video_param_key_" + titleInfo.getType();
        // A missing value leaves all fields at their defaults.
        String param = NewsPreferences.getString(AppUtils.getContext(), key, "");
        if (!TextUtils.isEmpty(param)) {
            try {
                // Fields are read in order, so a missing or bad field stops the reading and leaves
                // the later fields unchanged.
                JSONObject jsonObject = new JSONObject(param);
                startKey = jsonObject.getString("startKey");
                newsKey = jsonObject.getString("newsKey");
                upIndex = jsonObject.getInt("upIdx");
                downIndex = jsonObject.getInt("downIdx");
                upPageNumber = jsonObject.getInt("upPageNumber");
                downPageNumber = jsonObject.getInt("downPageNumber");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存是否过期
     *
     * @return
     */
    private boolean isCacheExpired() {
        String type = titleInfo.getType();
        // With no stored timestamp the default of 0 makes the interval huge, so the cache counts
        // as expired.
        long validTime = NewsPreferences.getLong(AppUtils.getContext(), type + "videoValidTime", 0L);
        long interval = System.currentTimeMillis() - validTime;
        String channelName = titleInfo.getName();
        int interval1;
        if ("shipin".equals(type)) {
            interval1 = PollingConfigWorker.getInstance().getChannelRefreshTime(channelName);
        } else {
            interval1 = PollingConfigWorker.getInstance().getChannelVideoRefreshTime(channelName);
        }
        // The configured value is in seconds. Example: 600 gives 600000 ms, so data fetched 11
        // minutes ago is expired. A value of 0 or less falls back to 3 hours.
        if (interval1 > 0) {
            videoRefreshValidTime = interval1 * 1000;
        } else {
            videoRefreshValidTime = 3 * 60 * 60 * 1000;
        }
        return interval > videoRefreshValidTime;
    }

    /**
     * 按加载模式设置页码和位置
     *
     * @param columnType
     * @param mode 0 全量刷新，1 增量刷新，2 加载下一页
     */
    public void applyLoadMode(int columnType, int mode) {
        // Mode 0 clears everything, the same as reset; mode 1 resumes from the down counters and
        // mode 2 from the up counters. Any other value leaves the state unchanged.
        if (mode == 0) {
            startKey = null;
            newsKey = null;
            downIndex = 0;
            upIndex = 0;
            downPageNumber = -1;
            upPageNumber = 1;
            currentIndex = 0;
            pageNumber = 1;
        } else if (mode == 1) {
            pageNumber = downPageNumber;
            currentIndex = downIndex;
        } else if (mode == 2) {
            pageNumber = upPageNumber;
            currentIndex = upIndex;
        }
    }

    public void updatePaging(InformationEntity newsEntity, int columnType, int mode) {
        List<NewsEntity> items = newsEntity.getData();
        startKey = newsEntity.getEndkey();
        newsKey = newsEntity.getNewkey();

        // Example: from upPageNumber 1 and upIndex 0, a 20-item load-more gives 2 and 20. A 5-item
        // incremental refresh from -1 and 0 gives -2 and -5.
        if (mode == 0 || mode == 2) {
            upIndex += items.size();
            upPageNumber++;
        } else if (mode == 1) {
            downPageNumber--;
            downIndex -= items.size();
        }
    }

    private void showList(List<NewsEntity> items, int loadMode) {
        boolean append = false;

        // For incremental pages with top news present, insertVirtualAds runs with the top count
        // before the ads step; removeVirtualAds runs on the same list afterwards.
        if (loadMode == 1) {
            int topSize = NewsListUtils.countTopNews(newsList);
            if (topSize > 0) {
                items = VideoPlayAdManager.getInstance(context).insertVirtualAds(topSize, items);
            }
        }

        if (loadMode == 0) {
            // Only a full refresh passes append=true to fetchAds.
            append = true;
        }

        if (adReporter.isEnabled()) {
            BaiDuAdStatisticsInfo adStatisticsInfo = new BaiDuAdStatisticsInfo();
            adStatisticsInfo.setPgtype("list_video");
            adStatisticsInfo.setNewstype(titleInfo.getType());
            adStatisticsInfo.setUrl("null");
            adStatisticsInfo.setPosition(AppState.adPosition);
            adStatisticsInfo.setAdpgnum(pageNumber + "");
            adReporter.insertAds(items, false, adStatisticsInfo);
        } else {
            DspAdStatistToServerParams reportParams = new DspAdStatistToServerParams();
            reportParams.setFr_url(titleInfo.getName());
            reportParams.setAdpgnum(pageNumber);
            reportParams.setNewstype(titleInfo.getType());
            reportParams.setFrom(titleInfo.getType());
            reportParams.setPgnum(pageNumber + "");
            VideoPlayAdManager.getInstance(context).fetchAds(items, append, reportParams);
        }
        // Runs after both ad paths, on the list returned by insertVirtualAds when that was called.
        VideoPlayAdManager.getInstance(context).removeVirtualAds(items);
    }

    /**
     * 第一条插入直播推荐
     *
     * @param items
     */
    private void insertLiveEntity(List<NewsEntity> items) {
        // Empty or null pages get no live entry.
        if (items == null || items.size() == 0) {
            return;
        }
        // Only channel "799999" gets a live entry; it goes at index 1, after the first item, and
        // is skipped when nextLiveRoom returns null.
        if ("799999".equals(titleInfo.getType())) {
            EastLiveBean liveBean = LiveManager.getInstance().nextLiveRoom();
            if (liveBean != null) {
                NewsEntity live = new NewsEntity();
                live.setLive(true);
                live.setLiveInfo(liveBean);
                items.add(1, live);
            }
        }
    }

    /**
     * 标记东方号新闻
     *
     * @param items
     */
    private void markEastNews(List<NewsEntity> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            NewsEntity item = items.get(i);
            // Items whose urlfrom is "dongfanghao" get east set to 1; all others are left as they
            // are.
            if ("dongfanghao".equals(item.getUrlfrom())) {
                item.setEast(1);
            }
        }
    }

    public String getStartKey() {
        return startKey;
    }

    /**
     * 重置
     */
    public void reset() {
        // Same state as applyLoadMode mode 0; it reaches preferences only at the next saveParams.
        startKey = null;
        newsKey = null;
        downIndex = 0;
        upIndex = 0;
        downPageNumber = -1;
        upPageNumber = 1;
        currentIndex = 0;
        pageNumber = 1;
    }
}

/*
 * Loads one channel's news from the remote source and keeps paging state, an in-memory list capped
 * at 20 items and a disk cache in step. Construction restores saved paging from preferences;
 * callers then run initData, and resetPaging before each requestNews. Each request gets its own
 * InformationCallback, which stamps and merges the items, moves the paging counters in
 * applyCachedInfo, saves them with savePageParams and saveNewsCache, and hands the list to the
 * view by loadType: 0 to handleNewsList, 1 to insertNewsList, 2 to appendNewsList. loadFromCache
 * reads the disk cache off the main thread and delivers it to the view on the main thread.
 */
package com.cyralin.eastfirst.business.newsstream.presenter.news.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.remote.NewsStreamRemote;
import com.cyralin.eastfirst.business.newsstream.presenter.news.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.business.newsstream.util.NewsStatHelper;
import com.cyralin.eastfirst.business.newsstream.view.news.impl.NewsStreamView;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资讯列表的presenter
 */
public class NewsStreamLoader implements NewsStreamContract {

    /**
     * 当前新闻栏目
     */
    private TitleInfo titleInfo;
    /**
     * 新闻的key
     */
    private String newKey = null;
    /**
     * 翻页请求的key
     */
    private String endKey = null;
    /**
     * Taken from ContextHolder when the loader is built; used for network checks, preferences and
     * every remote and cache call.
     */
    private Context context = ContextHolder.getInstance().getContext();
    private NewsStreamRemote infoRepository;
    /**
     * Receives every result and is also asked for its loaded news when new items are merged.
     */
    private NewsStreamView view;
    /**
     * 公用的新闻list
     */
    private List<NewsEntity> newsList;
    /**
     * 广告model
     */
    private AdModel adModel;
    /**
     * 资讯栏目的翻页key
     */
    private String zixunStKey = "";
    /**
     * 资讯栏目的翻页lastcol
     */
    private String zixunLastCol = "";

    /**
     * 图片、视频栏目的翻页key
     */
    private String videoStKey = "";
    /**
     * 图片、视频栏目的翻页lastcol
     */
    private String videoLastCol = "";
    /**
     * 翻页时用到的splitwordsarr
     */
    private String splitWordsArr = "";
    /**
     * 翻页时用到的page
     */
    private int pageNum = 1;
    /** 翻页时用到的index */
    private int pageIndex = 0;

    /** up方向加载的新闻位置 */
    private int upIdx = 0;
    /** down方向加载的新闻位置 */
    private int downIdx = 0;
    /** down方向加载的page */
    private int downPageNumber = 0;
    /** up方向加载的page */
    private int upPageNumber = 0;
    /**
     * 读取到的缓存新闻条数
     */
    private int lastLoadSize = 0;
    /**
     * 频道的key
     */
    private String channelKey;

    /**
     * titleInfo and channelKey are assigned before restorePageParams because the preference key is
     * built from both, so info must not be null; newsList, infoRepository and adModel stay null
     * until initData.
     */
    public NewsStreamLoader(NewsStreamView view, TitleInfo info, String channelKey) {
        this.view = view;
        this.titleInfo = info;
        this.channelKey = channelKey;
        restorePageParams();
    }

    @Override
    public void initData() {
        // Calling initData again drops the in-memory list and starts a new one.
        newsList = new ArrayList<>();
        infoRepository = new NewsStreamRemote();
        adModel = new AdModel(context);
    }


    /**
     * 过滤新闻list中的视频新闻
     */
    @Override
    public List<NewsEntity> filterNews(List<NewsEntity> list) {
        // Null or empty input returns null, never an empty list, so callers must handle null.
        if (list == null || list.size() == 0) {
            list = null;
        } else {
            List<NewsEntity> videoNewsList = new ArrayList<>();

            // Video items are dropped only when getNetworkType returns 2; for any other type the
            // list comes back untouched. Example: five items, two with videonews "1", on type 2
            // gives three. The list passed in is changed in place and is the one returned.
            if (NetworkUtils.getNetworkType(context) == 2) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    NewsEntity newsEntity = list.get(i);
                    if ("1".equals(newsEntity.getVideonews())) {
                        videoNewsList.add(newsEntity);
                    }
                }
            }

            // Matches are gathered first and removed afterwards, so the list is not changed while
            // the loop walks it.
            list.removeAll(videoNewsList);
        }
        return list;
    }

    @Override
    public String getEndKey() {
        return endKey;
    }

    @Override
    public void setEndKey(String endKey) {
        this.endKey = endKey;
    }

    /**
     * 切换栏目，重置栏目的翻页参数
     *
     * @param columnType 栏目类型
     * @param loadType   加载类型
     */
    @Override
    public void resetPaging(int columnType, int loadType) {
        // Two paging schemes: columnType 1 channels other than "meinv" page with the zixun and
        // video keys, and all others page with endKey, newKey and the up and down counters.
        if (columnType != 1 ||
                "meinv".equals(titleInfo.getType())) {
            if (loadType == 0) {
                endKey = null;
                newKey = null;
                downIdx = 0;
                upIdx = 0;
                // Starting points: applyCachedInfo moves the down counters negative and the up
                // counters positive. Example: a loadType 0 response of 10 items then gives upIdx
                // 10 and upPageNumber 2.
                downPageNumber = -1;
                upPageNumber = 1;
                pageIndex = 0;
                pageNum = 1;
            } else {
                // Zero counters are fixed first, then the chosen direction is copied into pageNum
                // and pageIndex, which requestNews sends. Example after a reset: loadType 1 sends
                // page -1 from index 0.
                syncPageState(loadType);
                if (loadType == 1) {
                    pageNum = downPageNumber;
                    pageIndex = downIdx;
                } else if (loadType == 2) {
                    pageNum = upPageNumber;
                    pageIndex = upIdx;

                }
            }
        } else {
            // With the key scheme only a loadType 0 clears the keys; other loads keep those copied
            // from the last response.
            if (loadType == 0) {
                zixunStKey = "";
                zixunLastCol = "";
                videoStKey = "";
                videoLastCol = "";
                splitWordsArr = "";
                pageNum = 1;
            }
        }
    }

    /**
     * 同步up和down方向的翻页状态
     */
    private void syncPageState(int loadType) {
        // Zero means the counter was never set (field default or a restored 0). Down restarts at
        // page -1, index 0; up restarts at page 2 from lastLoadSize, past the items read from
        // cache. Example: a cache of 15 items makes the next loadType 2 send page 2, index 15.
        if (loadType == 1 && downPageNumber == 0) {
            downPageNumber = -1;
            downIdx = 0;
        } else if (loadType == 2 && upPageNumber == 0) {
            upPageNumber = 2;
            upIdx = lastLoadSize;
        }
    }


    /**
     * 获取新闻信息
     *
     * @param loadType 加载类型
     */
    @Override
    public void requestNews(final int loadType, String coming) {
        // The callback captures columnType and loadType at request time, so a late response is
        // applied with the settings it was requested with; initData must already have created
        // infoRepository.
        InformationCallback callback = new InformationCallback(titleInfo.getColumntype(), loadType);
        infoRepository.fetchInformation(context, callback, endKey, newKey, pageNum + "",
                pageIndex + "", coming);
    }


    /**
     * 为每条新闻赋pgnum字段
     */
    private void assignPageNum(List<NewsEntity> newsList) {
        int length = newsList.size();
        for (int i = 0; i < length; i++) {
            NewsEntity newsEntity = newsList.get(i);
            // Every item gets the pageNum in effect now, the one sent with the request, because
            // handleResponse calls this before applyCachedInfo changes it.
            newsEntity.setPgnum(pageNum);
        }
    }

    /**
     * 从新闻列表删除一条新闻
     */
    @Override
    public void removeNews(NewsEntity newsEntity) {
        // Removes the first equal element; a null, empty or non-containing list is left alone.
        if (newsList != null && !newsList.isEmpty() && newsList.contains(newsEntity)) {
            newsList.remove(newsEntity);
        }
    }


    /**
     * 标记东方号的新闻
     *
     * @param news 新闻列表
     *             urlfrom字段为"dongfanghao"时标记为东方号新闻
     */
    private void markEastNews(List<NewsEntity> news) {
        int count = news.size();
        for (int i = 0; i < count; i++) {
            NewsEntity newsEntity = news.get(i);
            String fromBuffer = newsEntity.getUrlfrom();
            if ("dongfanghao".equals(fromBuffer)) {
                newsEntity.setEast(1);
            }
        }
    }

    /**
     * 保存新闻列表到本地
     */
    @Override
    public void saveNewsCache() {
        // An empty or missing list writes nothing, so the earlier cache entry survives.
        if (newsList == null || newsList.size() == 0) {
            return;
        }
        // Same type-channelKey key that readCache builds in loadFromCache, so the two always
        // address one entry.
        String type = titleInfo.getType() + "-" + channelKey;
        InformationEntity infoEntity = new InformationEntity();
        infoEntity.setData(newsList);
        infoEntity.setEndkey(endKey);
        infoEntity.setNewkey(newKey);
        infoEntity.setStkey_zixun(zixunStKey);
        infoEntity.setLastcol_zixun(zixunLastCol);
        infoEntity.setStkey_video(videoStKey);
        infoEntity.setLastcol_video(videoLastCol);
        infoEntity.setSplitwordsarr(splitWordsArr);
        infoRepository.saveCachedInformation(context, "newsinfo", type, infoEntity);
    }


    /**
     * 订阅通知，收到非空消息后按栏目类型重新请求新闻
     */
    private void watchLoginChange(final BaseSubscriber<InformationEntity> callback) {
        // Each non-empty string from BonusInteractor refetches by channel type into the same
        // callback; null or empty strings, completion and errors are ignored.
        Subscriber loginResultSubscriber = new Subscriber<String>() {
            @Override
            public void onNext(String o) {
                fetchByType(o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void fetchByType(String coming) {
                if (!TextUtils.isEmpty(coming)) {

                    String type = titleInfo.getType();
                    // endKey, newKey, pageNum and pageIndex are read when the message arrives, not
                    // when the subscription was made.
                    infoRepository.fetchInformationByType(context, callback, endKey, newKey,
                            pageNum + "", pageIndex + "", type);
                }
            }
        };
        BonusInteractor.getInstance().subscribe(loginResultSubscriber);
    }


    @Override
    public void loadFromCache(final boolean betweenThreeMin) {
        // The disk read runs in onNext on a new thread; onCompleted then calls the view on the
        // main thread with cachedInfo, which is null when nothing was cached. betweenThreeMin is
        // only passed through.
        Observable.just(betweenThreeMin)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    InformationEntity cachedInfo;

                    @Override
                    public void onNext(Boolean aBoolean) {
                        readCache(aBoolean);
                    }


                    @Override
                    public void onCompleted() {
                        view.onDataLoaded(betweenThreeMin, cachedInfo);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    /**
                     * 读取缓存消息
                     */
                    public void readCache(Boolean aBoolean) {
                        String key = titleInfo.getType() + "-" + channelKey;
                        cachedInfo = infoRepository.readCachedInformation(context, "newsinfo", key);
                        if (cachedInfo != null) {
                            List<NewsEntity> news = cachedInfo.getData();
                            if (news != null) {
                                preloadImages(news);
                                // Stored for syncPageState, so an up load after a cached start
                                // continues past the cached items.
                                lastLoadSize = news.size();
                            }
                        }
                    }
                });
    }

    private void preloadImages(List<NewsEntity> news) {
        // Hands the cached news to NewsStatHelper.saveNewsList.
        NewsStatHelper.saveNewsList(context, news);
    }

    /**
     * 应用获取到的新闻信息，更新翻页时需要的参数
     *
     * @param infoEntity 新闻信息实体
     * @param columnType 新闻的栏目类型
     * @param loadType   加载类型
     */
    private void applyCachedInfo(InformationEntity infoEntity, int columnType, int loadType) {
        // Key-scheme channels copy the response keys as they are and move pageNum on only for
        // loadType 2; other channels take endKey and newKey and move the up or down counters.
        if (columnType == 1 &&
                !"meinv".equals(titleInfo.getType())) {
            zixunStKey = infoEntity.getStkey_zixun();
            zixunLastCol = infoEntity.getLastcol_zixun();
            videoStKey = infoEntity.getStkey_video();
            videoLastCol = infoEntity.getLastcol_video();
            splitWordsArr = infoEntity.getSplitwordsarr();
            if (loadType == 2) {
                pageNum = pageNum + 1;
            }
        } else {
            // Callers reach this only with a non-empty list, so news is not null here.
            List<NewsEntity> news = infoEntity.getData();
            endKey = infoEntity.getEndkey();
            newKey = infoEntity.getNewkey();
            //记录up方向加载的新闻位置
            if (loadType == 0 || loadType == 2) {
                // Example: upIdx 10 and upPageNumber 2, then a loadType 2 response of 10 items
                // gives upIdx 20 and upPageNumber 3.
                upIdx += news.size();
                upPageNumber = upPageNumber + 1;
            } else if (loadType == 1) {
                downPageNumber = downPageNumber - 1;
                // Example: from downPageNumber -1 and downIdx 0, a loadType 1 response of 8 items
                // gives -2 and -8.
                downIdx -= news.size();
            }

        }
    }


    /**
     * 存储下次翻页需要的参数
     */
    private void savePageParams() {
        try {
            JSONObject object = new JSONObject();
            // endKey is stored as startKey; restorePageParams reads the same names, so renaming
            // one side breaks restoring.
            object.put("startKey", endKey);
            object.put("newsKey", newKey);
            object.put("upIdx", upIdx);
            object.put("downIdx", downIdx);
            object.put("upPageNumber", upPageNumber);
            object.put("downPageNumber", downPageNumber);
            NewsPreferences.putString(AppUtils.getContext(), "picture_param_key_"
                    + titleInfo.getType() + "_" + channelKey, object.toString());
        } catch (Exception e) {
            // A failure is only printed; the previously stored value stays.
            e.printStackTrace();
        }
    }

    /**
     * 恢复上次的翻页参数
     */
    private void restorePageParams() {
        String param = NewsPreferences.getString(AppUtils.getContext(), "picture_param_key_"
                + titleInfo.getType() + "_" + channelKey, "");
        // No stored string keeps the defaults. getString and getInt throw on a missing key, so
        // fields read before the failing one keep restored values and later ones keep defaults.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                endKey = object.getString("startKey");
                newKey = object.getString("newsKey");
                upIdx = object.getInt("upIdx");
                downIdx = object.getInt("downIdx");
                upPageNumber = object.getInt("upPageNumber");
                downPageNumber = object.getInt("downPageNumber");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One instance per request; it carries that request's column and load type and the response
     * list to the view.
     */
    class InformationCallback extends BaseSubscriber<InformationEntity> {
        final int columnType;
        final int loadType;
        /**
         * Limits the wait-for-message path below to one use per request.
         */
        int retryCount;
        List<NewsEntity> cachedList;
        /**
         * Set from mergeNewsLists only when a non-empty list arrives; otherwise it keeps its last
         * value, 0 at first.
         */
        private int insertPos;

        @Override
        public boolean handleResult(InformationEntity informationEntity) {
            return handleResponse(informationEntity);
        }

        InformationCallback(int columnType, int loadType) {
            this.columnType = columnType;
            this.loadType = loadType;
            this.retryCount = 0;
        }

        public boolean handleResponse(InformationEntity data) {
            boolean isSuccess = false;
            cachedList = data.getData();
            // A first response with stat "0" subscribes for a message and returns false without
            // marking the result handled; a second "0" response is handled like any other.
            if ("0".equals(data.getStat()) && this.retryCount < 1) {
                this.retryCount = this.retryCount + 1;
                watchLoginChange(this);
            } else {
                // The fetch time is stored under type-validTime-channelKey even when the list is
                // empty.
                long miliseconds = System.currentTimeMillis();
                String type = titleInfo.getType();
                String key = type + "-validTime-" + channelKey;
                NewsPreferences.putLong(context, key, miliseconds);

                if (cachedList != null && cachedList.size() > 0) {
                    for (NewsEntity news : cachedList) {
                        news.setIsNormalNews(1);
                    }
                    markEastNews(cachedList);
                    // Stamping before applyCachedInfo means items carry the page number used for
                    // the request, even where applyCachedInfo then moves pageNum on.
                    assignPageNum(cachedList);
                    applyCachedInfo(data, columnType, loadType);
                    savePageParams();

                    // Merges against the news the view already holds; the result is the insert
                    // position for loadType 1 and the count shown by showRefreshCount.
                    insertPos = NewsListUtils.mergeNewsLists(cachedList, view.getLoadedNews(),
                            loadType == 0, loadType == 2);

                    if (loadType == 1) {
                        // New items go after the leading top news. Example: with two top items
                        // they start at index 2.
                        int count = NewsListUtils.countTopNews(newsList);
                        newsList.addAll(count, cachedList);
                    } else if (loadType == 0) {
                        newsList.clear();
                        newsList.addAll(cachedList);
                    }
                    // Keeps only the first 20. Example: 18 items plus 5 inserted gives 23, trimmed
                    // to 20; loadType 2 adds nothing to newsList, only to the view.
                    if (newsList.size() > 20) {
                        List<NewsEntity> srcList = new ArrayList<>();
                        for (int i = 0; i < 20; i++) {
                            srcList.add(newsList.get(i));
                        }
                        newsList.clear();
                        newsList.addAll(srcList);
                    }
                    saveNewsCache();
                }
                // Marked handled for an empty list too, so the empty-list view callbacks in
                // onCompleted still run.
                setHandled(true);
                isSuccess = true;
            }
            return isSuccess;
        }

        @Override
        public void onCompleted() {
            // A non-empty list goes to the view by loadType and then to replaceCachedNews; an
            // empty one calls a different view callback per loadType.
            if (cachedList != null && !cachedList.isEmpty()) {
                if (loadType == 1) {
                    view.insertNewsList(cachedList, insertPos);
                } else if (loadType == 0) {
                    view.handleNewsList(cachedList);
                } else if (loadType == 2) {
                    view.appendNewsList(cachedList);
                }

                view.replaceCachedNews(cachedList);
                LogReporter.reportEvent("GET_NEWS_INFO", "success", "load size:" + cachedList.size());
            } else if (loadType == 1) {
                view.showRefreshCount(insertPos);
            } else if (loadType == 0) {
                view.onRefreshFailed();
            } else if (loadType == 2) {
                view.onRefresh();
            }

        }

        @Override
        public void onError(Throwable e) {
            // Each loadType has its own view error callback, and the exception text is reported as
            // a failed event.
            if (loadType == 1) {
                view.onNetworkError();
            } else if (loadType == 0) {
                view.onLoadFailed();
            } else if (loadType == 2) {
                view.onLoadMore();
            }
            LogReporter.reportEvent("GET_NEWS_INFO", "fail", e.toString());
        }
    }
}

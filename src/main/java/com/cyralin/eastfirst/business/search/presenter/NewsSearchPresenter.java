/*
 * Runs a news search and its paging, keeps the search history, and loads hot words and subscribe
 * catalogs for a SearchCatalogContract.View2. search resets or advances page, updates the history
 * and starts TypedNewsLoader with the paging keys held here. NewsSearchSubscriber then stores the
 * keys from the response through setSearchParams, so the next load-more continues from them. init
 * must run first because it creates searchKeys and starts the catalog load, and the keyword check
 * on first pages sees channels only after loadSubscribedTitles has run.
 */
package com.cyralin.eastfirst.business.search.presenter;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.remote.HotkeyWordsLoader;
import com.cyralin.eastfirst.business.search.remote.SubscribeCatalogLoader;
import com.cyralin.eastfirst.business.search.remote.TypedNewsLoader;
import com.cyralin.eastfirst.business.search.presenter.contract.SearchCatalogContract;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchPresenter implements SearchCatalogContract.Presenter {

    private SearchCatalogContract.View2 view;

    /**
     * Each new NewsSearchSubscriber reads this when it is constructed, so it must be set before
     * the subscriber is created, as search does.
     */
    boolean isLoadMore;

    public List<String> searchKeys;
    private List<String> tempKeys;

    private NewsSearchInfo searchResult;
    private PreloadManager<NewsSearchInfo.NewsData> newsListHelper;

    //搜索关键字
    public String keyword = "";
    //搜索条件参数st_k
    private String zixunKey = "";
    /**
     * zixunKey, zixunLastCol, videoKey, videoLastCol and splitWords hold the paging keys from the
     * last response, and are empty strings on a fresh search.
     */
    private String zixunLastCol = "";
    private String videoKey = "";
    private String videoLastCol = "";
    private String splitWords = "";

    private List<TitleInfo> subscribedTitles = new ArrayList<>();
    private boolean noMore = false;
    /**
     * Sent with every request.
     */
    private String pageTag = "";

    //是否处于请求状态
    boolean requesting = false;
    //标识该搜索对象是否活跃
    public boolean active = false;

    /**
     * 1 on a fresh search, raised for each load-more, and lowered again when that load fails.
     */
    private int page = 1;
    private int mode;
    private Context appContext;


    public NewsSearchPresenter(SearchCatalogContract.View2 view, int mode) {
        this.view = view;
        this.mode = mode;
        appContext = ContextHolder.getInstance().getContext();
    }

    public void init() {
        if (mode == 0) {
            try {
                searchKeys = (List<String>) FileUtils.readObject(appContext, "type_open_app", "data", "searchKeys");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (searchKeys == null)
            searchKeys = new ArrayList<>();

        tempKeys = new ArrayList<>();

        SubscribeCatalogLoader<SubscribtCatalogInfo> catalogLoader = new SubscribeCatalogLoader<>();
        catalogLoader.loadSubscribeCatalog(appContext, 0, new CatalogSubscriber());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public List<String> getSearchKeys() {
        return searchKeys;
    }

    public void clearHistory() {
        ClickLogger.reportClick("19", null);
        searchKeys.clear();
        saveSearchKeys();
    }

    public void loadHotkeys() {
        new HotkeyWordsLoader().loadHotkeys(new HotkeyWordsSubscriber());
    }

    /**
     * Appends to subscribedTitles on every call without clearing it first.
     */
    @Override
    public void loadSubscribedTitles() {
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            subscribedTitles.addAll(ChannelManager.getInstance().getLocalChannels());
        }
    }

    public void search(boolean isLoadMore, String keyword) {
        this.isLoadMore = isLoadMore;
        // Only a fresh search touches the history, and only in mode 0; the update is the same as
        // HotwordPresenter.addKey: move the keyword to the front, cap at six.
        if (!isLoadMore) {
            page = 1;

            if (mode == 0) {
                if (searchKeys.contains(keyword))
                    searchKeys.remove(keyword);

                searchKeys.add(0, keyword);

                if (searchKeys.size() > 6) {
                    searchKeys.remove(searchKeys.size() - 1);
                }
                //存储搜索记录到磁盘
                saveSearchKeys();
            }
        } else {
            page++;
        }

        noMore = false;

        //若搜索关键字不同，则重置搜索附带的状态参数
        if (!this.keyword.equals(keyword))
            splitWords = "";

        this.keyword = keyword;

        //加载更多则使用之前的搜索参数，若是首次搜索，搜索参数全部置空
        if (!isLoadMore) {
            // On a load-more with a new keyword only splitWords was cleared above and the stream
            // keys are kept; on a fresh search all five keys are cleared here.
            resetSearchParams();
        }

        // The subscriber made here captures isLoadMore now, so a later search call does not change
        // how this response is handled.
        new TypedNewsLoader().searchTypedNews(ContextHolder.getInstance().getContext(), keyword, zixunKey, zixunLastCol, videoKey, videoLastCol, splitWords, pageTag, page, new NewsSearchSubscriber());

        // Set after the request is started; onNext drops any response that arrives while active is
        // false.
        active = true;
    }

    private void resetSearchParams() {
        zixunKey = "";
        zixunLastCol = "";
        videoKey = "";
        videoLastCol = "";
        splitWords = "";
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }


    /**
     * Overwrites all paging state at once; each response's values go through here so the next
     * load-more resumes from them.
     */
    public void setSearchParams(String keyword, String zixunKey, String zixunLastCol, String videoKey, String videoLastCol, String splitWords) {
        this.keyword = keyword;
        this.zixunKey = zixunKey;
        this.zixunLastCol = zixunLastCol;
        this.videoKey = videoKey;
        this.videoLastCol = videoLastCol;
        this.splitWords = splitWords;
    }

    public void saveSearchKeys() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                FileUtils.saveObject(ContextHolder.getInstance().getContext(), "data", "searchKeys", searchKeys);
            }
        });
    }

    @Override
    public void onDestroy() {
    }


    class HotkeyWordsSubscriber extends BaseSubscriber<HotkeyWordsInfo> {

        @Override
        public boolean preProcess(HotkeyWordsInfo o1) {
            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.showEmptyState();
        }

        @Override
        public void onNext(HotkeyWordsInfo hotkeyWordsInfo) {
            super.onNext(hotkeyWordsInfo);

            view.showSearchWords(hotkeyWordsInfo.getRet());
        }
    }

    /**
     * Handles one search response; loadMore is fixed at construction, and the first-page checks in
     * onNext may clear hasMore.
     */
    class NewsSearchSubscriber extends BaseSubscriber<NewsSearchInfo> {

        boolean loadMore = isLoadMore;
        boolean hasMore = true;


        @Override
        public boolean preProcess(NewsSearchInfo newsSearchInfo) {
            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Undoes the load-more increment so a retry asks for the same page; page 1 is never
            // lowered.
            if (page > 1) {
                page--;
            }
            view.onLoadFailed(false);

            // Only an IndexOutOfBoundsException also moves the view to tab index 6.
            if (e instanceof IndexOutOfBoundsException) {
                view.setTabIndex(6);
            }
        }

        @Override
        public void onNext(NewsSearchInfo newsSearchInfo) {
            super.onNext(newsSearchInfo);

            requesting = false;
            //该搜索对象若处于活跃状态
            if (active) {
                searchResult = newsSearchInfo;
                AppUtils.removeNullElements(searchResult.getSplitword());
                // A load-more stores the new keys and hands the page to the view; it adds no
                // header row and starts no preload.
                if (loadMore) {
                    setSearchParams(keyword, searchResult.getStkey_zixun(), searchResult.getLastcol_zixun(), searchResult.getStkey_video(),
                            searchResult.getLastcol_video(), searchResult.getSplitwordsarr());

                    view.onLoadSucceeded(loadMore, searchResult);
                } else {
                    // Preloading and the hasMore checks run only in mode 0; in other modes hasMore
                    // stays true.
                    if (mode == 0) {
                        List<NewsSearchInfo.NewsData> newsList = searchResult.getNewsList();

                        if (newsList == null) {
                            newsList = new ArrayList<>();
                            searchResult.setNewsList(newsList);
                        }

                        if (newsListHelper == null) {
                            newsListHelper = new PreloadManager<>();
                        }
                        newsListHelper.preloadHtml(newsList, null, 0, 7);

                        NewsSearchInfo.NewsData newsData = newsList.get(0);
                        String time = AppUtils.formatPublishTime(StringUtils.safeParseLong(newsData.getTs()));

                        // hasMore is cleared when fewer than 20 items arrived, when the first
                        // item's formatted time equals "三天前", when its ts is more than 259200000
                        // ms (72 hours) old, or when the keyword equals a subscribed channel name.
                        // Example: 25 items, the first 2 hours old, keyword not a channel, so
                        // hasMore stays true.
                        if (newsList.size() < 20 || "三天前".equals(time))
                            hasMore = false;

                        long preDateTime = Long.parseLong(newsData.getTs());
                        if (System.currentTimeMillis() - preDateTime > 259200000) {
                            hasMore = false;
                        }

                        for (int i = 0; i < subscribedTitles.size(); i++) {
                            if (subscribedTitles.get(i).getName().equals(keyword)) {
                                hasMore = false;
                                break;
                            }
                        }
                    }

                    // While hasMore holds, a header row with the keyword as title, an empty url
                    // and pageTag is put at index 0, ahead of the results.
                    if (hasMore && searchResult.getNewsList() != null) {
                        searchResult.getNewsList().add(0, new NewsSearchInfo.NewsData("", keyword, "", "", "", null, 0, pageTag, 0));
                    }

                    setSearchParams(keyword, searchResult.getStkey_zixun(), searchResult.getLastcol_zixun(), searchResult.getStkey_video(),
                            searchResult.getLastcol_video(), searchResult.getSplitwordsarr());

                    if (searchResult != null && searchResult.getNewsList() != null
                            && searchResult.getNewsList().size() == 0 && page > 1) {
                        page--;
                    }

                    view.onLoadSucceeded(false, searchResult);
                }
            }
        }
    }

    /**
     * Collects the catalog list in onNext and shows it in onCompleted; if onNext never ran the
     * view gets null, and an error shows nothing.
     */
    class CatalogSubscriber extends BaseSubscriber<List<SubscribtCatalogInfo>> {

        List<SubscribtCatalogInfo> catalogs;

        @Override
        public boolean preProcess(List<SubscribtCatalogInfo> subscribtCatalogInfos) {
                return false;
        }

        @Override
        public void onCompleted() {
            view.showCatalogs(catalogs);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<SubscribtCatalogInfo> catalogInfos) {
            catalogs = catalogInfos;
        }
    }
}

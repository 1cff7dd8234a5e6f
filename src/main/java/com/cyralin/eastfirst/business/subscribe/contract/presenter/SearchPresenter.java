/*
 * Loads the content list for one catalog channel and handles subscribing to it. init must run
 * before loadData. It copies the catalog fields and decides where pages come from:
 * TypedNewsLoader, paged by searchPage and server cursor strings, or NewsListLoader, paged by
 * pageNo and the last item's keys. Responses go through onNewsLoaded or onBeautyLoaded, which put
 * a cover header row first and tell the view to show state 3. On fresh loads in catalogMode 2, a
 * similar-words request races the news request, and the flags hasData, headerShown and
 * splitWordsPending decide which callback inserts the words row and shows the list.
 */
package com.cyralin.eastfirst.business.subscribe.contract.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.search.adapter.SearchResultAdapter;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.remote.TypedNewsLoader;
import com.cyralin.eastfirst.business.subscribe.contract.SearchContract;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.business.subscribe.feed.NewsListLoader;
import com.cyralin.eastfirst.business.subscribe.feed.SimilarWordsLoader;
import com.cyralin.eastfirst.common.domain.model.BeautyInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索通用presenter
 */
public class SearchPresenter implements SearchContract.SearchPresenterContract {

    /**
     * Taken from ContextHolder rather than the view, and passed to every loader and callback.
     */
    private Context context;
    private SearchContract.SearchViewContract view;
    SubscribtCatalogInfo catalogInfo;
    int catalogMode;
    private int isSearch;
    NewsSearchInfo searchResult;
    /**
     * Row that carries the similar words; SplitWordsSubscriber builds it and it is inserted at
     * index 1, under the header.
     */
    NewsSearchInfo.NewsData splitWordsData;
    /**
     * Cover image and title are copied from catalogInfo in init; title is also the search query
     * and the header text.
     */
    String image = "";
    String title = "";
    /**
     * Cursor strings returned with each search response and sent back with the next
     * TypedNewsLoader request; they are empty before the first response.
     */
    private String stkeyZixun = "";
    private String lastcolZixun = "";
    private String stkeyVideo = "";
    private String lastcolVideo = "";
    /**
     * Similar-words string from the last response, also sent with the next search.
     */
    String splitWords = "";
    private PreloadManager<NewsSearchInfo.NewsData> newsDetailHelper;

    /**
     * Set by the first loadData; until then the response handlers drop results.
     */
    boolean loaded = false;
    /**
     * 1 when init finds the channel among the local channels, 0 after unsubscribe.
     */
    private int subscribedState = 0;
    /**
     * Snapshot of ChannelManager's local channels taken in init; neither subscribe nor unsubscribe
     * updates it.
     */
    private List<TitleInfo> subscribedTitles = new ArrayList<>();
    private StringBuffer logBuffer = new StringBuffer();
    /**
     * Pinyin of the catalog's maintype, stored on channels created by subscribe.
     */
    String maintype = "";

    public SearchPresenter(SearchContract.SearchViewContract view, SubscribtCatalogInfo catalogInfo, int catalogMode) {
        this.context = ContextHolder.getInstance().getContext();
        this.view = view;
        this.catalogInfo = catalogInfo;
        this.catalogMode = catalogMode;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void init() {
        //订阅相关
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            subscribedTitles.addAll(ChannelManager.getInstance().getLocalChannels());
        }
        title = catalogInfo.getTitle();
        isSearch = catalogInfo.getIsSearch();
        image = catalogInfo.getImg();
        maintype = StringUtils.convertToPinyin(catalogInfo.getMaintype());

        TitleInfo curTitle = new TitleInfo();
        curTitle.setName(catalogInfo.getTitle());
        // Default channels and the meinv channel load through NewsListLoader; every other title
        // uses the typed news search.
        if (ChannelManager.getInstance().isDefaultChannel(curTitle)) {
            useNewsSearch = false;
        } else {
            useNewsSearch = true;
        }

        if (AppUtils.getString(R.string.channel_name_meinv).equals(catalogInfo.getTitle())) {
            useNewsSearch = false;
        }
        // contains calls curTitle.equals on each entry, so the match depends on TitleInfo's
        // equality.
        if (subscribedTitles.contains(curTitle)) {
            subscribedState = 1;
        } else {
            subscribedState = 0;
        }
    }

    @Override
    public void unsubscribe(String title) {
        // Looks the title up in the snapshot from init; offline-download prefs are reset only when
        // it sits past index 0 and within the list.
        int curIdx = AppUtils.indexOfChannel(subscribedTitles, title);
        if (curIdx > 0 && subscribedTitles.size() > curIdx) {
            TitleInfo sel = subscribedTitles.get(curIdx);
            OffLineDownLoadManager.getInstance().resetChannelPrefs(title, sel.getType());
        }

        // The state is cleared and the channel deleted even when the title was not found above.
        subscribedState = 0;
        TitleInfo channel = new TitleInfo();
        channel.setName(title);
        ChannelManager.getInstance().deleteChannel(channel);
        AppUtils.showToast("取消订阅");
        view.showEmptyState();
    }


    @Override
    public void subscribe(String title) {

        TitleInfo channel = new TitleInfo(StringUtils.convertToPinyin(title).toLowerCase(), title, "", 1, maintype);
        ChannelManager.getInstance().saveChannel(channel);

    }

    /**
     * Paging state for NewsListLoader: the end key and news key of the last item received, the
     * page number, and the size of the last page.
     */
    String lastEndKey = null;
    int pageNo = 1;
    int pageCount = 0;
    String lastNewsKey = null;

    /**
     * Handles NewsListLoader results. append is the request's isLoadMore flag, so a failed
     * load-more calls appendNews(null), while a failed fresh load shows a state.
     */
    class SearchResponseCallback extends NetErrorHandler {

        boolean append;

        public SearchResponseCallback(Context context, boolean append, Dialog dlgProgress) {
            super(context, dlgProgress);
            this.append = append;
        }

        @Override
        public boolean onObject(Object obj) {
            // Each outcome clears loading; results that arrive before the first loadData are
            // dropped but still reported as handled.
            loading = false;
            if (!loaded) {
            } else {
                // The channel titled 美女 takes beauty items; any other title is cast to
                // NewsSearchInfo.
                if (catalogInfo.getTitle().equals("美女")) {
                    onBeautyLoaded(append, obj);
                } else {
                    onNewsLoaded(append, obj);
                }
                // Only a result that was applied reaches the parent handler.
                return super.onObject(obj);
            }
            return true;
        }

        @Override
        public boolean onCancel() {
            loading = false;
            if (loaded) {
                if (append) {
                    getNewsAdapter().appendNews(null);
                } else {
                    view.showState(5);
                }
            }
            return true;
        }

        @Override
        public boolean onCode(final int code) {
            loading = false;
            if (!loaded) {
            } else {
                if (append) {
                    getNewsAdapter().appendNews(null);
                } else {
                    // Code 6 maps to state 6; any other code maps to state 5.
                    if (code == 6) {
                        view.showState(6);
                    } else {
                        view.showState(5);
                    }
                }
            }
            return true;
        }

        public SearchResultAdapter getNewsAdapter() {
            return view.getSearchAdapter();
        }

    }

    /**
     * Marks the words as pending before the request. onNewsLoaded then waits to show the list
     * until the words arrive or 2000 ms pass.
     */
    public void fetchSplitWords() {
        splitWordsPending = false;
        new SimilarWordsLoader().requestSimilarWords(context, title, new SplitWordsSubscriber());
    }

    /**
     * Called with the cursors of each response; the stored values go into the next TypedNewsLoader
     * request.
     */
    public void setSearchParams(String title, String param, String paramStr, String videoParams, String videoParamsStr, String similarArr) {
        this.title = title;
        stkeyZixun = param;
        lastcolZixun = paramStr;
        stkeyVideo = videoParams;
        lastcolVideo = videoParamsStr;
        this.splitWords = similarArr;
    }

    @Override
    public void loadData(boolean isLoadMore) {
        // A fresh load restarts both page counters: searchPage here and pageNo below.
        if (!isLoadMore) {
            searchPage = 1;
            view.showState(4);
            if (catalogMode == 2) {
                fetchSplitWords();
            }
        } else {
            // Incremented before the request. NewsSearchSubscriber rolls it back on error or an
            // empty page: page 3 failing returns it to 2, so the next load-more asks for 3 again.
            searchPage++;
        }

        loading = true;
        if (useNewsSearch) {
            new TypedNewsLoader().searchTypedNews(context, title, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo, splitWords, maintype, searchPage, new NewsSearchSubscriber(isLoadMore));

        } else {
            if (isLoadMore) {
                pageNo++;
            } else {
                pageNo = 1;
            }
            // The cursor keys and pageCount come from the previous page; no dialog is passed.
            new NewsListLoader(context, lastEndKey, lastNewsKey, "" + pageNo, "" + pageCount, catalogInfo.getType(), new SearchResponseCallback(context, isLoadMore, null)).load();
        }
        // The flags are reset after the request is issued, and the response callbacks set hasData
        // and headerShown again.
        loaded = true;
        headerShown = false;
        hasData = false;
    }

    /**
     * Starts true, so when no words request is made (catalogMode other than 2), onNewsLoaded shows
     * the list at once.
     */
    boolean splitWordsPending = true;
    boolean hasData = false;
    boolean headerShown = false;

    /**
     * Records the last item's keys and the page size for NewsListLoader paging, and the returned
     * cursors for the typed search. It then appends on load-more or rebuilds the head of the list
     * on a fresh load.
     */
    public void onNewsLoaded(boolean append, Object result) {
        searchResult = (NewsSearchInfo) result;
        List<NewsSearchInfo.NewsData> list = searchResult.getNewsList();
        if (list != null && list.size() > 0) {
            NewsSearchInfo.NewsData lastNews = list.get(list.size() - 1);
            lastEndKey = lastNews.getEndKey();
            lastNewsKey = lastNews.getNewsKey();
            pageCount = list.size();
        }
        // Also runs for NewsListLoader results, replacing the cursors with whatever that response
        // holds.
        setSearchParams(title, searchResult.getStkey_zixun(), searchResult.getLastcol_zixun(), searchResult.getStkey_video(), searchResult.getLastcol_video(), searchResult.getSplitwordsarr());

        if (append) {
            view.getSearchAdapter().appendNews(list);
        } else {
            //设置头部封面
            List<Image> imgs = new ArrayList<>();
            Image img = new Image();
            img.setSrc(image);
            imgs.add(img);
            // Inserted into searchResult's own list at index 0, so the words row, when present,
            // goes at index 1.
            searchResult.getNewsList().add(0, new NewsSearchInfo.NewsData("", title, "", "", "", imgs, 0, null, 0));
            hasData = true;
            // True means the words already arrived, or were never requested on this load, so the
            // list is shown now; false means the words request is still running.
            if (splitWordsPending) {
                if (splitWordsData != null && splitWordsData.getSplitWords() != null && splitWordsData.getSplitWords().size() > 0) {
                    searchResult.getNewsList().add(1, splitWordsData);
                }
                view.showState(3);
                if (newsDetailHelper == null) {
                    newsDetailHelper = new PreloadManager<>();
                }
                if (view.getSearchAdapter() != null) {
                    // The preload helper is created on the first fresh load that shows the list,
                    // then reused for the adapter's current items.
                    newsDetailHelper.preloadHtml(view.getSearchAdapter().getNewsList(), null, 0, 7);
                }
                headerShown = true;
            }else{
                // Shows the header anyway if no split words arrive within 2000 ms. headerShown
                // stops it from being shown twice when SplitWordsSubscriber, which shows it then, wins the race.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!headerShown){
                            view.showState(3);
                            headerShown = true;
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Casts the result to a list of BeautyInfo. A fresh load rebuilds beautyList with a head-type
     * entry carrying the cover image, followed by the received items.
     */
    public void onBeautyLoaded(boolean append, Object result) {
        List<BeautyInfo> list = (List<BeautyInfo>) result;

        if (list != null && list.size() > 0) {
            pageCount = list.size();
        }

        if (append) {
            view.getBeautyAdapter().appendData(list);
        } else {
            beautyList.clear();
            //设置头部封面
            List<Image> imgs = new ArrayList<>();
            Image img = new Image();
            img.setSrc(image);
            imgs.add(img);
            BeautyInfo headerBeauty = new BeautyInfo();
            headerBeauty.setType("head");
            headerBeauty.setMiniimg(imgs);
            beautyList.add(0, headerBeauty);
            beautyList.addAll(list);
            hasData = true;
            // Unlike onNewsLoaded, this path never waits for similar words.
            if (!headerShown) {
                view.showState(3);
                headerShown = true;
            }
        }
    }

    @Override
    public NewsSearchInfo getSearchInfo() {
        return searchResult;
    }

    /**
     * Page number for TypedNewsLoader, starting at 1 and kept apart from pageNo.
     */
    int searchPage = 1;
    List<BeautyInfo> beautyList = new ArrayList<>();

    /**
     * Set when loadData issues a request; cleared in SearchResponseCallback's handlers and in
     * applyResult.
     */
    boolean loading = false;
    /**
     * Chosen in init; decides which loader loadData uses.
     */
    boolean useNewsSearch = true;

    /**
     * Receives the words requested by fetchSplitWords. Errors and completion are ignored, so after
     * a failed request splitWordsPending stays false and only onNewsLoaded's 2000 ms timer shows
     * the list.
     */
    class SplitWordsSubscriber extends BaseSubscriber<List<String>> {

        @Override
        public boolean shouldSkip(List<String> strings) {
            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<String> strings) {
            super.onNext(strings);
            // The row is rebuilt on every delivery, even for an empty list; onNewsLoaded inserts
            // it only when the list is non-empty.
            splitWordsData = new NewsSearchInfo.NewsData("", "", "", "", "", null, 0, "", 0);
            splitWordsData.setSplitWords(strings);
            // Marks arrival, so a later onNewsLoaded inserts the row and shows the list itself.
            splitWordsPending = true;
            if (!headerShown) {
                if (hasData && strings != null && strings.size() > 0) {
                    // The row is inserted only if the header has not been shown yet. Before the
                    // news is in, onNewsLoaded inserts it instead.
                    searchResult.getNewsList().add(1, splitWordsData);
                }
                headerShown = true;
                // the news came first and wait for the words: the list shows now
                if (hasData) {
                    view.showState(3);
                }
            }
        }
    }

    /**
     * Logs the response body, or an empty string when there is none, and logs any failure.
     */
    private Callback<SimpleHttpResposeEntity> responseCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
            SimpleHttpResposeEntity resposeEntity = null;
            if (response != null) {
                resposeEntity = response.body();
            }
            LogUtils.logMessage(resposeEntity != null ? resposeEntity.toString() : "");
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
            LogUtils.logException("", t);
        }
    };


    /**
     * Receives TypedNewsLoader results; isLoadMore is the flag of the request it was created for.
     */
    class NewsSearchSubscriber extends BaseSubscriber<NewsSearchInfo> {

        boolean isLoadMore = false;

        private NewsSearchSubscriber(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        public boolean shouldSkip(NewsSearchInfo param) {
            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Rolls back the page incremented in loadData, never below 1, so the next load-more
            // asks for the same page again; error 5 goes to the view.
            if (searchPage > 1) {
                searchPage--;
            }
            view.showError(isLoadMore, 5);

        }

        @Override
        public void onNext(NewsSearchInfo newsSearchInfo) {
            applyResult(newsSearchInfo);
        }

        public void applyResult(NewsSearchInfo entity) {
            super.onNext(entity);
            searchResult = entity;
            loading = false;
            // A result that arrives before the first loadData is stored but not shown.
            if (!loaded) {
            } else {
                if (searchResult != null && searchResult.getNewsList() != null && searchResult.getNewsList().size() == 0 && searchPage > 1) {// 翻页数据为空时回退页码
                    searchPage--;
                }
                if (catalogInfo.getTitle().equals("美女")) {
                    onBeautyLoaded(isLoadMore, searchResult);
                } else {
                    onNewsLoaded(isLoadMore, searchResult);
                }
            }
        }
    }


}

/*
 * Drives a search screen. Each call to search resets or advances the page, then fires up to three
 * requests: a one-box HTML lookup, related composite words, and the paged news results. It reports
 * the outcome to the view. The one-box and word responses land in shared fields (webLoaded,
 * searchTitleView, compositeWords, compositeReady), which the news-result handler later reads to
 * splice an embedded web item and a word-suggestion item into the result list. Cursors returned by
 * each response are saved through setSearchParams and sent with the next appended request.
 * attachActivity must be called before a one-box result arrives, because the web view and every
 * intent use that activity.
 */
package com.cyralin.eastfirst.business.search.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.search.data.ComPositeWords;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlBox;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.remote.FilteredTypedNewsLoader;
import com.cyralin.eastfirst.business.search.remote.SearchReporter;
import com.cyralin.eastfirst.business.search.remote.SearchWordsApi;
import com.cyralin.eastfirst.business.search.presenter.contract.SearchContract;
import com.cyralin.eastfirst.business.search.view.activity.SearchDetailActivity;
import com.cyralin.eastfirst.business.search.view.fragment.WebSearchFragment;
import com.cyralin.eastfirst.business.search.view.widget.SearchWebContainerView;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.feed.SubscribeCache;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContentFilter;
import com.cyralin.eastfirst.utils.javascript.JavaScriptCallback;
import com.cyralin.eastfirst.utils.javascript.JavaScriptEntity;
import com.cyralin.eastfirst.utils.javascript.JavaScriptHelper;
import com.toutiao.yangtse.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索。
 */

public class SearchPresenter implements SearchContract.Presenter {
    /**
     * Latest news response; the subscribers and insertion helpers read it and change its news list
     * in place.
     */
    private NewsSearchInfo searchInfo;
    /**
     * Subscribed second-level entries that the keyword is matched against; refilled from
     * SubscribeCache whenever it is empty.
     */
    private ArrayList<SubscribeSecondLevelInfo> subscribeList = new ArrayList<>();
    /**
     * Words from the last composite-words response; CompositeWordsSubscriber fills it and
     * appendCompositeBox wraps it into a list item.
     */
    private List<ComPositeWords> compositeWords;
    /**
     * Local channel titles loaded in initData; a keyword equal to one of these names clears
     * hasMore.
     */
    private List<TitleInfo> channelTitles = new ArrayList<>();
    private PreloadManager<NewsSearchInfo.NewsData> newsCache;
    private Context appContext;
    private Activity activity;

    private SearchContract.View2 view;
    /**
     * Only type 0 runs the freshness and channel checks that can clear hasMore.
     */
    private int searchType;
    /**
     * Append flag of the latest search call; each new SearchResultSubscriber captures it when it
     * is created.
     */
    private boolean loadMore;

    /**
     * Iframe URL of the loaded one-box; shouldOverrideUrlLoading loads this URL in place instead
     * of opening a detail screen.
     */
    private String lastUrl = "";
    /**
     * Column cursor sent with every news request and copied into the keyword item; resetParams
     * clears it.
     */
    private String lastCol = "";
    boolean cacheLoaded = false;
    /**
     * Results are dropped by handleSearchResult while this is false.
     */
    public boolean searching = false;
    public String keyword = "";
    /**
     * Page index starting at 1; it steps back again when an appended page fails or comes back
     * empty.
     */
    private int pageNo = 1;
    private CurlWebView webView;
    private JavaScriptHelper jsHelper;
    /**
     * True once the one-box page reaches full progress; appendWebBox consumes it, and a load error
     * or a new search clears it.
     */
    private boolean webLoaded;
    /**
     * Position that ContentFilter gives the chosen one-box type, used as the web item's insertion
     * index.
     */
    private int oneBoxType;
    private String oneBoxTypeName;
    /**
     * Limits the web item to one insertion per search; resetParams clears it.
     */
    private boolean webInserted;
    private boolean compositeReady;
    private SearchWebContainerView searchTitleView;
    private NewsSearchInfo.NewsData webNewsData;
    /**
     * Paging cursors from the previous response, sent back with the next request and cleared on a
     * new search.
     */
    private String stkeyZixun = "";
    private String lastcolZixun = "";
    private String stkeyVideo = "";
    private String lastcolVideo = "";
    private String splitWords = "";

    public SearchPresenter(SearchContract.View2 view, int searchType) {
        appContext = ContextHolder.getInstance().getContext();
        this.view = view;
        this.searchType = searchType;
        compositeWords = new ArrayList<>();
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * With append false, it restarts at page 1, clears cursors and one-box state, and requests
     * composite words, plus the one-box HTML unless ContentFilter treats the keyword as a news
     * source. With append true it only advances the page. For example, three appends after a fresh
     * search request pages 2, 3 and 4.
     */
    public void search(boolean append, String keyword) {
        loadMore = append;
        // A changed keyword drops splitWords, so the old word split is not sent with the new
        // keyword.
        if (!this.keyword.equals(keyword)) {
            this.keyword = keyword;
            splitWords = "";
        }
        if (!append) {
            pageNo = 1;
            resetParams();
            compositeWords.clear();
            SearchWordsApi api = new SearchWordsApi();
            if (!ContentFilter.isNewsSource(this.keyword)) {
                api.loadCompositeHtml(this.keyword, new OneBoxSubscriber());
            }
            api.loadCompositeWords(this.keyword, new CompositeWordsSubscriber());
        } else {
            pageNo++;
        }
        new FilteredTypedNewsLoader().searchFilteredTypedNews(appContext, keyword, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo, splitWords, lastCol, pageNo, new SearchResultSubscriber());
        searching = true;
    }

    /**
     * Finds the first usable one-box in the composite HTML response and, on completion, builds a
     * web view for its iframe URL.
     */
    class OneBoxSubscriber extends BaseSubscriber {
        String iframeUrl = "";

        @Override
        public boolean handleNext(Object data) {
            return findOneBox((CompositeHtmlInfo) data);
        }

        @Override
        public void onError(Throwable e) {
            release();
        }

        @Override
        public void onCompleted() {
            // The previous web view is destroyed before initWebView replaces it.
            release();
            if (!TextUtils.isEmpty(iframeUrl)) {
                lastUrl = iframeUrl;
                initWebView(iframeUrl);
            }
        }

        /**
         * Scans the items in order and keeps the first one-box whose type ContentFilter does not
         * exclude and whose iframe URL is non-empty, recording its type and position. A one-box
         * with an empty URL writes that empty value into iframeUrl and the scan goes on. Returns
         * false in every case.
         */
        public boolean findOneBox(CompositeHtmlInfo searchInfo) {
            if (searchInfo != null) {
                List<CompositeHtmlBox> List_box = searchInfo.getItems();
                if (!List_box.isEmpty()) {
                    int numBox = List_box.size();
                    for (int i = 0; i < numBox; i++) {
                        CompositeHtmlBox box = List_box.get(i);
                        String boxType = box.getType();
                        if ("onebox".equals(boxType)) {
                            String onebox_type = box.getOnebox_type();
                            if (ContentFilter.isExcluded(onebox_type)) {
                                continue;
                            }
                            iframeUrl = box.getIframe_url();
                            if (!TextUtils.isEmpty(iframeUrl)) {
                                oneBoxType = ContentFilter.getTypePosition(onebox_type);
                                oneBoxTypeName = onebox_type;
                                return false;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Error and completion are ignored, so a failed request leaves compositeReady false.
     */
    class CompositeWordsSubscriber extends BaseSubscriber {
        @Override
        public boolean handleNext(Object data) {
            return handleCompositeWords((SearchCompsiteWordsInfo) data);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {

        }

        /**
         * Replaces compositeWords with the response's result list. compositeReady is raised only
         * for a non-empty list, so an empty or missing list just leaves the words cleared.
         */
        public boolean handleCompositeWords(SearchCompsiteWordsInfo SearchInfo) {
            compositeWords.clear();
            if (SearchInfo != null) {
                SearchCompsiteWordsInfo.SearchSug data = SearchInfo.getData();
                if (data != null) {
                    List<ComPositeWords> list_words = data.getResult();
                    if (list_words != null && !list_words.isEmpty()) {
                        compositeWords.addAll(list_words);
                        compositeReady = true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Handles one page of news results; a fresh instance is made per request, so it captures that
     * request's append flag.
     */
    class SearchResultSubscriber extends BaseSubscriber {
        /**
         * Holds loadMore as it is when the subscriber is created, so it is true for appended
         * pages; it is also the flag passed to the view callbacks.
         */
        boolean firstPage = loadMore;
        /**
         * Starts true and is cleared by the checks below; it decides whether a keyword item is
         * prepended and shifts insertion positions by one.
         */
        boolean hasMore = true;

        @Override
        public boolean handleNext(Object data) {
            return handleSearchResult((NewsSearchInfo) data);
        }

        @Override
        public void onError(Throwable e) {
            // Steps the page back so the next append asks for the same page again.
            if (pageNo > 1)
                pageNo--;
            view.onSearchFailed(firstPage);
        }

        @Override
        public void onCompleted() {
            // An empty appended page also steps the page back; page 1 is never decremented.
            if (searchInfo != null && (searchInfo.getNewsList() == null || searchInfo.getNewsList().isEmpty()) && pageNo > 1) {
                pageNo--;
            }
            view.onSearchSucceeded(firstPage, searchInfo);
        }

        /**
         * Stores the response, strips null split words, inserts the web and word items and saves
         * the response's cursors. Returns false throughout.
         */
        public boolean handleSearchResult(NewsSearchInfo searchInfo) {
            cacheLoaded = false;
            if (!searching) {
                return false;
            }
            SearchPresenter.this.searchInfo = searchInfo;
            AppUtils.removeNullElements(SearchPresenter.this.searchInfo.getSplitword());
            // Appended pages insert the web and word items at the top positions, without the
            // type-0 checks.
            if (firstPage) {
                appendWebBox(firstPage, hasMore);
                appendCompositeBox(firstPage, hasMore);
                setSearchParams(SearchPresenter.this.keyword,
                        SearchPresenter.this.searchInfo.getStkey_zixun(),
                        SearchPresenter.this.searchInfo.getLastcol_zixun(),
                        SearchPresenter.this.searchInfo.getStkey_video(),
                        SearchPresenter.this.searchInfo.getLastcol_video(),
                        SearchPresenter.this.searchInfo.getSplitwordsarr());
            } else {
                // hasMore is cleared when any of these holds: the page has fewer than 20 items,
                // the first item's formatted time equals a fixed label, the first item is more
                // than three days old (3*24*3600*1000 = 259200000 ms, which fits in an int), or
                // the keyword names a local channel.
                if (searchType == 0) {
                    List<NewsSearchInfo.NewsData> newsList = SearchPresenter.this.searchInfo.getNewsList();
                    if (newsList == null || newsList.isEmpty())
                        return false;
                    // The preload cache is built on first use and given this page's news list.
                    if (newsCache == null)
                        newsCache = new PreloadManager<>();
                    newsCache.preloadHtml(newsList, null, 0, 7);
                    NewsSearchInfo.NewsData firstNews = newsList.get(0);
                    // getTs is parsed as epoch milliseconds; a non-numeric value throws here.
                    String time = AppUtils.formatPublishTime(Long.parseLong(firstNews.getTs()));
                    if (newsList.size() < 20 || "\u4e09\u5929\u524d".equals(time)) {
                        hasMore = false;
                    }
                    long newsTime = Long.parseLong(firstNews.getTs());
                    if (System.currentTimeMillis() - newsTime > 3 * 24 * 3600 * 1000) {
                        hasMore = false;
                    }
                    for (int i = 0; i < channelTitles.size(); i++) {
                        if (channelTitles.get(i).getName().equals(keyword)) {
                            hasMore = false;
                            break;
                        }
                    }
                }
                if (hasMore) {
                    // Prepends a keyword item at index 0. It carries the picture, order and pinyin
                    // of a subscribed entry whose title equals the keyword, or empty values when
                    // none matches.
                    NewsSearchInfo.NewsData data = findSubscribeNews(keyword);
                    String url = "";
                    String pinyin = "";
                    int order = 0;
                    if (data != null) {
                        url = data.getHeadUrl();
                        order = data.getOrder();
                        pinyin = data.getMainTypePinYin();
                    }
                    SearchPresenter.this.searchInfo.getNewsList().add(0, new NewsSearchInfo.NewsData(keyword, url, order, lastCol, 1, pinyin));
                }
                // When the one-box page has not loaded yet, this thread waits one second before
                // appendWebBox checks webLoaded.
                if (!webLoaded) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                appendWebBox(firstPage, hasMore);
                appendCompositeBox(firstPage, hasMore);
                setSearchParams(SearchPresenter.this.keyword,
                        SearchPresenter.this.searchInfo.getStkey_zixun(),
                        SearchPresenter.this.searchInfo.getLastcol_zixun(),
                        SearchPresenter.this.searchInfo.getStkey_video(),
                        SearchPresenter.this.searchInfo.getLastcol_video(),
                        SearchPresenter.this.searchInfo.getSplitwordsarr());
            }
            return false;
        }
    }

    /**
     * Returns a NewsData carrying the image, order and pinyin of the first subscribed entry whose
     * title equals the keyword. Returns null for an empty keyword or when nothing matches. The
     * list is reloaded from the cache before the keyword check.
     */
    private NewsSearchInfo.NewsData findSubscribeNews(String keyword) {
        if (subscribeList == null || subscribeList.isEmpty()) {
            subscribeList = SubscribeCache.getInstance(appContext).getSecondLevelInfos();
        }
        if (TextUtils.isEmpty(keyword)) return null;
        NewsSearchInfo.NewsData Activity = null;
        int size = subscribeList.size();
        for (int i = 0; i < size; i++) {
            SubscribeSecondLevelInfo subscribeSecondLevelInfo = subscribeList.get(i);
            if (keyword.equals(subscribeSecondLevelInfo.getTitle())) {
                Activity = new NewsSearchInfo.NewsData();
                Activity.setHeadUrl(subscribeSecondLevelInfo.getImg());
                Activity.setOrder(subscribeSecondLevelInfo.getOrder_num());
                Activity.setMainTypePinYin(subscribeSecondLevelInfo.getMaintype_pinyin());
                break;
            }
        }
        return Activity;
    }

    /**
     * Inserts the word-suggestion item (composite type 3) once per composite response. It goes at
     * index 1 for appended pages, or 2 when the web item already sits at index 1; otherwise at 10,
     * or 11 when hasImage is true. The index is clamped to the list size, so a 6-item list with
     * target 10 gets the item at the end. Clearing compositeReady stops a second insertion.
     */
    private void appendCompositeBox(boolean firstPage, boolean hasImage) {
        int insertPos = 10;
        if (hasImage) {
            insertPos = 11;
        }
        if (firstPage) {
            insertPos = 1;
            boolean hasWebBox = hasWebBoxSecond();
            if (hasWebBox) {
                insertPos = 2;
            }
        }
        if (compositeReady) {
            SearchCompsiteWordsInfo.SearchSug compositeSug = new SearchCompsiteWordsInfo.SearchSug();
            compositeSug.setResult(compositeWords);

            NewsSearchInfo.NewsData data = new NewsSearchInfo.NewsData();
            data.setOtherObject(compositeSug);
            data.setCompositeType(3);

            int compositeMaxPos = insertPos;
            if (searchInfo.getNewsList().size() < insertPos) {
                compositeMaxPos = searchInfo.getNewsList().size();
            }
            searchInfo.getNewsList().add(compositeMaxPos, data);
            compositeReady = false;
        }
    }

    /**
     * Inserts the one-box web item (composite type 2), which wraps searchTitleView, only after the
     * page has loaded and once per search. It goes at oneBoxType, plus one when hasImage is true,
     * or at 1 for appended pages, clamped to the list size. For example, oneBoxType 3 with
     * hasImage gives index 4.
     */
    private void appendWebBox(boolean firstPage, boolean hasImage) {
        int insertPos = oneBoxType;
        if (hasImage) {
            insertPos += 1;
        }
        if (firstPage) {
            insertPos = 1;
        }

        if (webLoaded && !webInserted) {
            webLoaded = false;
            webInserted = true;
            webNewsData = new NewsSearchInfo.NewsData();
            webNewsData.setCompositeType(2);
            webNewsData.setOtherObject(searchTitleView);
            webNewsData.setUrl("");
            webNewsData.setTitle(keyword);

            int webMaxPos = insertPos;
            if (searchInfo.getNewsList().size() < insertPos) {
                webMaxPos = searchInfo.getNewsList().size();
            }
            searchInfo.getNewsList().add(webMaxPos, webNewsData);
        }
    }

    /**
     * Tells whether index 1 holds the web item, so the word item can be placed after it.
     */
    private boolean hasWebBoxSecond() {
        List<NewsSearchInfo.NewsData> newsData = searchInfo.getNewsList();
        if (newsData != null && newsData.size() > 1) {
            NewsSearchInfo.NewsData second = newsData.get(1);
            if (2 == second.getCompositeType()) return true;
        }
        return false;
    }

    /**
     * Builds a fresh container and CurlWebView on the attached activity and adds the user-agent
     * suffix only when it is absent. It registers JsBridge under the fragment's interface name and
     * installs both clients. It then loads a script URL, followed by the iframe URL.
     */
    private void initWebView(String iframeSrc) {
        searchTitleView = new SearchWebContainerView(activity);
        webView = new CurlWebView(activity);
        searchTitleView.setWebView(webView);

        WebSettings websettings = webView.getSettings();
        String userAgent = websettings.getUserAgentString();
        if (!userAgent.contains("/mso_sdk")) {
            websettings.setUserAgentString(userAgent + "/mso_sdk");
        }
        webView.defaultSettings();
        webView.setDomStorageEnabled(true);
        webView.suitLowDevice();

        jsHelper = new JavaScriptHelper(new JsBridge(), WebSearchFragment.JS_INTERFACE_NAME);
        jsHelper.addJavascriptInterface(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(JavaScriptEntity.JAVASCRIPT_GET_SEARCH360);
        webView.loadUrl(iframeSrc);
    }

    /**
     * Methods that page script calls through the registered interface.
     */
    class JsBridge implements JavaScriptCallback {
        @JavascriptInterface
        public void openWebView(String url) {
            Intent intent = new Intent(activity, SearchDetailActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("key", 0);
            intent.putExtra("word", keyword);
            intent.putExtra("url", url);
            intent.putExtra("zilanwei", 0);
            activity.startActivity(intent);

            //reportOnce
            String word = keyword;
            String types = ContentFilter.getTypeName(oneBoxTypeName);
            String opertype = "0";
            SearchReporter.reportOnce(oneBoxTypeName, types, word, opertype, url);
        }

        @JavascriptInterface
        public void share(String title, String content, String url) {
        }

        @JavascriptInterface
        public void setHeight(String heightTxt) {
            // Stores the height reported by script as a tag on the web view; zero and non-numeric
            // values are ignored.
            try {
                int height = Integer.valueOf(heightTxt);
                if (webView != null && height != 0) {
                    webView.setTag(R.id.html_web_height_key, height);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        // Any link other than the one-box URL leaves the embedded view: tel: links open the dialer
        // in a new task, and others open SearchDetailActivity. The one-box URL or an empty URL is
        // loaded in place. Returning true means the view never follows a link on its own.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && !url.equals(lastUrl)) {
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(it);
                } else {
                    Intent intent = new Intent(activity, SearchDetailActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("key", 0);
                    intent.putExtra("word", keyword);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        // A load error clears webLoaded, so the item is not inserted, but the touch script is
        // still injected.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webLoaded = false;
            onPageLoaded();
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Pages with certificate errors are not loaded.
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Full progress marks the page loaded; the touch script is injected only when the page
            // has a title.
            if (newProgress == 100) {
                webLoaded = true;
                if (!TextUtils.isEmpty(view.getTitle())) {
                    onPageLoaded();
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            boolean defaultValue;
            if (TextUtils.isEmpty(message)) {
                defaultValue = super.onConsoleMessage(consoleMessage);
                return defaultValue;
            }
            String prefix = "$TransitionMode#transition:";
            if (message.startsWith(prefix)) {
                String result = message.substring(prefix.length());
                if (result.equals("OK")) {
                    webView.requestDisallowInterceptTouchEvent(true);
                } else {
                    webView.requestDisallowInterceptTouchEvent(false);
                }
            }
            defaultValue = super.onConsoleMessage(consoleMessage);
            return defaultValue;
        }
    };

    private void onPageLoaded() {
        injectTouchModeScript();
    }

    /**
     * Reads the touchmode.js asset in one go, using available() as its size, wraps it in an
     * immediately invoked function and runs it in the web view. A read failure is only printed.
     */
    private void injectTouchModeScript() {
        try {
            InputStream is = activity.getAssets().open("touchmode.js");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String result = new String(buffer, "utf8");
            String js = "javascript:(function(){" + result + "})();";
            jsHelper.excuteJavaScript(webView, js);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the cursors from a response so the next appended request continues from them.
     */
    public void setSearchParams(String keyword, String stkey_zixun, String lastcol_zixun, String stkey_video, String lastcol_video, String spwords) {
        this.keyword = keyword;
        stkeyZixun = stkey_zixun;
        lastcolZixun = lastcol_zixun;
        stkeyVideo = stkey_video;
        lastcolVideo = lastcol_video;
        splitWords = spwords;
    }

    /**
     * Clears the cursors and the per-search web and word state at the start of a new search.
     */
    private void resetParams() {
        stkeyZixun = "";
        lastcolZixun = "";
        stkeyVideo = "";
        lastcolVideo = "";
        splitWords = "";
        lastCol = "";
        webLoaded = false;
        webInserted = false;
        compositeReady = false;
    }

    @Override
    public void initData() {
        // Adds local channel titles to those already held, then loads the subscription list.
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            channelTitles.addAll(ChannelManager.getInstance().getLocalChannels());
        }
        subscribeList = SubscribeCache.getInstance(appContext).getSecondLevelInfos();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Releases the container, then hides, empties and destroys the web view and drops the
     * reference so the lifecycle calls skip it. Exceptions are printed, not rethrown.
     */
    public void release() {
        if (searchTitleView != null) {
            searchTitleView.release();
        }
        try {
            if (null != webView) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

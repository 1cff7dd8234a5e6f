package com.cyralin.eastfirst.common.view.fragemnt;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsListCallbackTest {

    private final List<String> calls = new ArrayList<>();

    private final NewsListCallback callback = new NewsListCallback() {
        public void onCacheLoaded(List<NewsEntity> data) { calls.add("cache"); }
        public void onRefreshError() { calls.add("refreshError"); }
        public void onRefreshCount(int number) { calls.add("count " + number); }
        public void onRefreshSuccess(List<NewsEntity> data, int number) { calls.add("refreshed " + number); }
        public void onNoNetwork() { calls.add("noNetwork"); }
        public void onNoNewNews() { calls.add("noNewNews"); }
        public void onDataLoaded(List<NewsEntity> data) { calls.add("loaded"); }
        public void onLoadMoreError() { calls.add("moreError"); }
        public void onNoMoreData() { calls.add("noMore"); }
        public void onLoadMoreSuccess(List<NewsEntity> data) { calls.add("more"); }
        public boolean hasNews() { return true; }
        public void showLoading() { calls.add("loading"); }
        public List<NewsEntity> getNewsList() { return Collections.emptyList(); }
    };

    @Test
    public void eachListPresenterResultReachesThePageCallbackOfItsMode() {
        List<NewsEntity> items = new ArrayList<>();
        callback.showNews(items);
        callback.showNewsPage(items, 3);
        callback.showPage(0);
        callback.hideLoading();
        callback.appendNews(items);
        callback.showEmpty();
        callback.showError();
        callback.replaceNews(items);
        callback.showRetry();
        callback.hideError();

        assertEquals(java.util.Arrays.asList("cache", "refreshed 3", "count 0", "refreshError",
                "loaded", "noNewNews", "noNetwork", "more", "noMore", "moreError"), calls);
    }
}

/*
 * Drives the presenter with two loads, or with a load and then an insert at the top, and reads
 * back what it hands to a view that only records. The view keeps copies of the lists passed to
 * showNewsList and showCachedNewsList and the last toast text. The tests compare the toast with
 * formatUpdateTip, so its wording is not fixed here. setUp runs onCreate before every test, ahead
 * of any load.
 */
package com.cyralin.eastfirst.business.newsstream;

import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.business.newsstream.presenter.stream.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.presenter2.NewsStreamPresenter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The presenter that NewsFragment creates: it numbers the loaded news, counts what is new, and
 * puts a fresh page above a divider.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStreamPresenterTest {

    private RecordingView view;
    private NewsStreamPresenter presenter;

    @Before
    public void setUp() {
        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        channel.setName("Headlines");
        channel.setColumntype(0);
        // A fresh view per test, so no recorded list or toast carries over.
        view = new RecordingView();
        presenter = new NewsStreamPresenter(RuntimeEnvironment.application, channel, view);
        presenter.onCreate();
    }

    @Test
    public void loadedPageIsNumberedAndOnlyNewItemsAreCounted() {
        // The first load lists a and b, so the next load is measured against what is already
        // there.
        presenter.onNewsLoaded(new ArrayList<>(Arrays.asList(news("a"), news("b"))));

        NewsEntity ad = news("ad");
        ad.setIsNormalNews(0);
        // Second load: a is already known, the ad has isNormalNews 0, and only c is new.
        presenter.onNewsLoaded(new ArrayList<>(Arrays.asList(news("a"), ad, news("c"))));

        List<NewsEntity> shown = view.shown;
        assertEquals(3, shown.size());
        // The ad's index is not checked; a gets 1 and c gets 2, counting only the news.
        assertEquals(1, shown.get(0).getIndex());
        assertEquals(2, shown.get(2).getIndex());
        // "a" was already listed and the ad is no news, so one item is new
        assertEquals(presenter.formatUpdateTip(1), view.toast);
    }

    @Test
    public void newerItemsGoAboveADividerAfterTheTopNews() {
        NewsEntity top = news("top");
        top.setSuptop("1001");
        presenter.onNewsLoaded(new ArrayList<>(Arrays.asList(top, news("old"))));

        // The two new items go in behind the top item, which stays first.
        presenter.insertNewsAtTop(new ArrayList<>(Arrays.asList(news("new1"), news("new2"))), 0);

        List<NewsEntity> list = view.cached;
        assertEquals("top", list.get(0).getUrl());
        assertEquals("new1", list.get(1).getUrl());
        // Items above the divider count up to -1 next to it, so with two of them new1 is -2 and
        // new2 is -1.
        assertEquals(-2, list.get(1).getIndex());
        assertEquals(-1, list.get(2).getIndex());
        assertEquals("divider_flag", list.get(3).getType());
        assertEquals("old", list.get(4).getUrl());
        // Two items were new, so the tip is the one formatted for 2.
        assertEquals(presenter.formatUpdateTip(2), view.toast);
    }

    private static NewsEntity news(String url) {
        NewsEntity entity = new NewsEntity();
        entity.setUrl(url);
        entity.setIsNormalNews(1);
        return entity;
    }

    /**
     * Keeps only what the asserts read and ignores every other call. hasMoreData and isLoading
     * always answer true, and getNewsList returns the last list shown, which is null before any.
     */
    private static class RecordingView implements NewsStreamContract.View2 {
        List<NewsEntity> shown;
        List<NewsEntity> cached;
        String toast;

        @Override public void setPresenter(Object presenter) { }
        @Override public void showErrorMessage(String message) { }
        @Override public void showToast(String message) { toast = message; }
        @Override public void showEmptyView() { }
        @Override public void hideEmptyView() { }
        @Override public void setRefreshing(boolean isTop) { }
        /**
         * A copy, so later changes the presenter makes to its own list do not alter what was
         * recorded.
         */
        @Override public void showNewsList(List<NewsEntity> newsList) { shown = new ArrayList<>(newsList); }
        @Override public void showCachedNewsList(List<NewsEntity> newsList) { cached = new ArrayList<>(newsList); }
        @Override public void showRefreshNewsList(List<NewsEntity> newsList) { }
        @Override public void appendNewsList(List<NewsEntity> newsList) { }
        @Override public void finishRefresh() { }
        @Override public void finishLoadMore() { }
        @Override public void notifyDataChanged() { }
        @Override public boolean hasMoreData() { return true; }
        @Override public void setLoadMoreEnable(boolean enable) { }
        @Override public boolean isLoading() { return true; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void reloadNews() { }
        @Override public void showSportInfo(SportBean bean) { }
        @Override public List<NewsEntity> getNewsList() { return shown; }
    }
}

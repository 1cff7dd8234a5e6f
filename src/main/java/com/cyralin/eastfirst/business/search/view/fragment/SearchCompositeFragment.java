/*
 * Shows one tab of search results in a ListView and swaps in a no-data view when nothing usable
 * comes back. onCreateView builds the views in code, creates a SearchPresenter for this tab's
 * searchType and starts a search for the keyword from the arguments. The presenter answers through
 * onSearchSucceeded or onSearchFailed. The adapter doubles as state: while it is null, the next
 * success builds a new list and a failure shows the no-data view; once set, appended pages extend
 * it.
 */
package com.cyralin.eastfirst.business.search.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.search.adapter.CompositeSearchResultAdapter;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.listener.LoadMoreListener;
import com.cyralin.eastfirst.business.search.presenter.SearchPresenter;
import com.cyralin.eastfirst.business.search.presenter.contract.SearchContract;
import com.cyralin.eastfirst.business.search.view.widget.SearchNoDataView;

import java.util.List;

/**
 * 搜索结果页的综合页签
 */
public class SearchCompositeFragment extends Fragment implements SearchContract.View2, LoadMoreListener {

    /**
     * Defaults to 0 here. It is given to SearchPresenter and picks the adapter mode: 0 gives 1,
     * any other value gives 2.
     */
    protected int searchType = 0;
    protected String keyword = "";
    private SearchPresenter presenter;
    private ListView listView;
    private SearchNoDataView noDataView;
    private CompositeSearchResultAdapter adapter;

    public static SearchCompositeFragment newInstance(String keyword) {
        return withKeyword(new SearchCompositeFragment(), keyword);
    }

    /**
     * Stores the keyword under "keyword", the key onCreateView reads back; generic so it returns
     * any Fragment subtype unchanged.
     */
    static <T extends Fragment> T withKeyword(T fragment, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key falls back to an empty keyword.
            keyword = getArguments().getString("keyword", "");
        }
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        noDataView = new SearchNoDataView(getActivity());
        // Hidden until a search fails. It is added after the list, so the FrameLayout draws it on
        // top of the list when shown.
        noDataView.hide();
        root.addView(listView);
        root.addView(noDataView);
        // The presenter is created only here, so a refresh before the view exists just stores the
        // keyword.
        presenter = new SearchPresenter(this, searchType);
        presenter.attachActivity(getActivity());
        presenter.initData();
        presenter.search(false, keyword);
        return root;
    }

    /**
     * 用新的关键字重新搜索
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        // Clearing the adapter makes the next success build a new list instead of appending to the
        // old one.
        adapter = null;
        if (presenter != null) {
            presenter.search(false, keyword);
        }
    }

    @Override
    public void onLoadMore() {
        // true asks for the next page of the current keyword.
        presenter.search(true, keyword);
    }

    @Override
    public void onSearchSucceeded(boolean append, NewsSearchInfo info) {
        // Replies that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        if (append && adapter != null) {
            // An appended page skips the emptiness check below; a null info is passed on as a null
            // list.
            adapter.appendNews(info != null ? info.getNewsList() : null);
            return;
        }
        // A result whose rows are all non-news kinds counts as empty and shows the no-data view.
        if (info == null || !hasNews(info.getNewsList())) {
            onSearchFailed(false);
            return;
        }
        noDataView.hide();
        adapter = new CompositeSearchResultAdapter(getActivity(), info, 0, searchType == 0 ? 1 : 2,
                ChannelManager.getInstance().getLocalChannels());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 列表里有没有新闻（视频页签在没有结果时也会带上关键字的头部，可能还有网页框）
     */
    private static boolean hasNews(List<NewsSearchInfo.NewsData> newsList) {
        if (newsList != null) {
            for (NewsSearchInfo.NewsData news : newsList) {
                // A single row with compositeType 0 is enough; a list holding only other row kinds
                // counts as no news.
                if (news.getCompositeType() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSearchFailed(boolean append) {
        // A failure while a list is shown keeps that list; only a failure with no adapter clears
        // the ListView and shows the default message.
        if (noDataView != null && adapter == null) {
            listView.setAdapter(null);
            noDataView.showDefaultMessage();
        }
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
    }
}

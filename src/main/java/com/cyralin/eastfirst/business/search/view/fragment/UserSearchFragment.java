/*
 * Shows the user-account results of a search as a ListView inside a FrameLayout, with a
 * SearchNoDataView stacked over the list for empty or failed results. The keyword comes from the
 * "keyword" argument and can later be replaced through refresh. Each search resets the
 * SubscribePresenter and then asks it again; the presenter answers through the
 * SecondLevelContract.View2 callbacks, which fill the adapter or show the no-data message. The
 * views, adapter and presenter are all created in onCreateView, so the callbacks and a real search
 * both depend on that having run.
 */
package com.cyralin.eastfirst.business.search.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.subscribe.SecondLevelContract;
import com.cyralin.eastfirst.business.channel.subscribe.presenter.SubscribePresenter;
import com.cyralin.eastfirst.business.search.adapter.UserSearchAdapter;
import com.cyralin.eastfirst.business.search.view.widget.SearchNoDataView;

import java.util.List;

/**
 * 搜索结果页的用户（东方号）页签
 */
public class UserSearchFragment extends Fragment implements SecondLevelContract.View2 {

    private String keyword = "";
    private SubscribePresenter presenter;
    private ListView listView;
    private SearchNoDataView noDataView;
    private UserSearchAdapter adapter;

    public static UserSearchFragment newInstance(String keyword) {
        // onCreateView reads the keyword back from the arguments under "keyword".
        return SearchCompositeFragment.withKeyword(new UserSearchFragment(), keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the field keeps its current value.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
        }
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        adapter = new UserSearchAdapter(getActivity(), true);
        listView.setAdapter(adapter);
        noDataView = new SearchNoDataView(getActivity());
        // The no-data view starts hidden and is added after the list, so it is drawn on top of it
        // when shown.
        noDataView.hide();
        root.addView(listView);
        root.addView(noDataView);
        // The presenter is created after the adapter and views, because the first search starts at
        // once and its callbacks use them.
        presenter = new SubscribePresenter(getActivity(), this);
        search();
        return root;
    }

    /**
     * 用新的关键字重新搜索
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        // There is no presenter before onCreateView, so nothing is searched yet.
        if (presenter != null) {
            search();
        }
    }

    private void search() {
        // Every search, including the first one from onCreateView, resets the presenter before it
        // is given the keyword.
        presenter.reset();
        presenter.search(keyword);
    }

    @Override
    public void showSearchResult(List<DongFangHaoSubscribeSecondLevelInfo> itemList) {
        // The message is hidden first, and the adapter takes the list even when it is null or
        // empty; only then does the message reappear for an empty result.
        noDataView.hide();
        adapter.setItems(itemList);
        if (itemList == null || itemList.isEmpty()) {
            noDataView.showDefaultMessage();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    @Override
    public void showSearchError() {
        // Results already in the list stay visible on an error, and the message appears only while
        // the adapter holds no items.
        if (adapter.getCount() == 0) {
            noDataView.showDefaultMessage();
        }
    }

    @Override
    public void showNoNetwork() {
        // A missing network is handled the same way as a search error.
        showSearchError();
    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
    }

    @Override
    public void onLoadMoreComplete() {
    }

    @Override
    public void showHeaderList(List<DongFangHaoSubscribeSecondLevelInfo> itemList) {
    }

    @Override
    public void showRecommendList(List<DongFangHaoSubscribeSecondLevelInfo> itemList) {
    }

    @Override
    public void showRecommendView() {
    }

    @Override
    public void hideLoading() {
    }
}

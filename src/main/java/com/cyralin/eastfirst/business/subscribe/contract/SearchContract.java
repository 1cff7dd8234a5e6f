/*
 * Defines the two sides of the channel search page. The presenter loads pages and changes
 * subscriptions. The view exposes its result adapters and shows numbered states or errors.
 */
package com.cyralin.eastfirst.business.subscribe.contract;

import com.cyralin.eastfirst.business.search.adapter.SearchResultAdapter;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.presentation.adapter.BeautyListAdapter;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

public interface SearchContract {

    interface SearchViewContract extends BaseView {
        SearchResultAdapter getSearchAdapter();

        void showEmptyState();
        void showState(int type);
        void showError(boolean isLoadMore, int error);
        BeautyListAdapter getBeautyAdapter();
    }

    interface SearchPresenterContract extends BasePresenter {
        NewsSearchInfo getSearchInfo();
        void init();
        /**
         * False starts again from the first page; true asks for the page after the last one
         * loaded.
         */
        void loadData(boolean isLoadMore);
        void subscribe(String title);
        void unsubscribe(String title);
    }

}

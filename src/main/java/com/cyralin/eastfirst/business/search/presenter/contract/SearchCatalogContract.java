/*
 * Defines the catalog search screen's view and its presenter. The view receives loaded or failed
 * result pages with an append flag, catalog and word lists, an empty state and the selected tab;
 * the presenter can also load subscribed titles.
 */
package com.cyralin.eastfirst.business.search.presenter.contract;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface SearchCatalogContract {
    interface View2 extends BaseView<Presenter> {
        void onLoadSucceeded(boolean append, NewsSearchInfo info);
        void onLoadFailed(boolean append);
        void showCatalogs(List<SubscribtCatalogInfo> catalogs);
        void showSearchWords(List<String> words);
        void showEmptyState();
        void setTabIndex(int index);
    }

    interface Presenter extends BasePresenter {
        void loadSubscribedTitles();
    }
}

/*
 * Links the search view, which is told of success or failure with an append flag and the result,
 * to a presenter that loads its starting data through initData. SearchPresenter implements this
 * presenter.
 */
package com.cyralin.eastfirst.business.search.presenter.contract;

import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

public interface SearchContract {
    interface View2 extends BaseView<Presenter> {
        void onSearchFailed(boolean append);
        void onSearchSucceeded(boolean append, NewsSearchInfo info);
    }

    interface Presenter extends BasePresenter {
        void initData();
    }
}

/*
 * Pairs an empty presenter type with a view type for an account list screen. The view can replace
 * or append accounts, show an empty or error state, toggle the refresh indicator and load-more,
 * and react when a refresh is triggered.
 */
package com.cyralin.eastfirst.business.channel.subscribe;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface OffitialAccountContract {

    interface Presenter extends BasePresenter {
    }

    interface View2 extends BaseView {

        void showAccounts(List<DongFangHaoOffitialAccountBO> items);

        void setRefreshing(boolean refreshing);

        void showEmpty();

        void appendAccounts(List<DongFangHaoOffitialAccountBO> items);

        void setLoadMoreEnabled(boolean enabled);
        
        void showError();

        void onRefreshTriggered();
    }
}

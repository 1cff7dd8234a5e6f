/*
 * Pairs a presenter type with a view type for a two-level subscription screen. The presenter adds
 * nothing to BasePresenter. The view extends BaseView with calls to show first-level items, show
 * second-level items together with a parent id, show an empty state, and report errors.
 */
package com.cyralin.eastfirst.business.channel.subscribe;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface FirstLevelContract {

    interface Presenter extends BasePresenter {
    }

    interface View2 extends BaseView {

        void showFirstLevelList(List<DongFangHaoSubscribeFirstLevelInfo> items);

        void showEmptyState();

        void showSecondLevelList(List<DongFangHaoSubscribeSecondLevelInfo> items, String parentId);
        void showFirstLevelError();

        void showNetworkError(String parentId);

        void showError(String msg);
    }
}

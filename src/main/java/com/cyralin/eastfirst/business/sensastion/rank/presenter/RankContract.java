/*
 * Ties the two sides of the ranking screen together: the view receives either a RankInfo to show
 * or an integer error state, and the presenter loads by date type and rank type.
 */
package com.cyralin.eastfirst.business.sensastion.rank.presenter;

import com.cyralin.eastfirst.business.sensastion.data.model.RankInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

public interface RankContract {
    interface View extends BaseView<Presenter> {

        void showRank(RankInfo info);

        void showError(int state);
    }

    interface Presenter extends BasePresenter {

        void load(int dateType, int rankType);
    }
}

/*
 * Pairs the hot-word view, which shows search history, hot words with a name string, and loading
 * and empty states, with a presenter that adds nothing to BasePresenter.
 */
package com.cyralin.eastfirst.business.search.presenter.contract;

import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface HotWordContract {
    interface View2 extends BaseView<Presenter> {
        void showHistory(List<String> words);
        void showHotWords(List<SearchHotWord> hotWords, String spname);

        void showLoading();
        void showEmpty();
    }

    interface Presenter extends BasePresenter {
    }
}

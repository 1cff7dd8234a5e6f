/*
 * Listener contract for paged income lists: a presenter hands over each page with its append flag,
 * then reports whether more pages exist and the loading, error or empty state.
 */
package com.cyralin.eastfirst.common.presentation.bonus;

import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;

import java.util.ArrayList;

public interface BonusView {
    interface BonusItemClickListener {

        void onDataLoaded(ArrayList<BonusDetailInfo> list, boolean isAppend);

        void setHasMore(boolean hasMore);

        void showLoading();

        void hideLoading();

        void showError();

        void showEmpty();
    }
}

package com.cyralin.eastfirst.business.channel.subscribe;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;

import java.util.List;

/**
 * View side of the second-level subscribe category screen. This view has no presenter type of its
 * own.
 */
public interface SecondLevelContract {
    interface View2 {
        void showEmptyState();
        /**
         * The position indexes the list most recently shown.
         */
        void setSelectedIndex(int pos);
        /**
         * Adds the list after the current rows, unlike the show and refresh calls, which replace
         * them.
         */
        void appendSubscribeList(List<DongFangHaoSubscribeSecondLevelInfo> list);
        void setRefreshEnabled(boolean isEnable);
        void showRefreshedList(List<DongFangHaoSubscribeSecondLevelInfo> list);
        void onLoadFinished();
        void showSubscribeList(List<DongFangHaoSubscribeSecondLevelInfo> list);
        void hideLoading4();
        void showEmpty();
        void showNetworkError();
    }
}

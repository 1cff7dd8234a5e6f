/*
 * Declares view callbacks for a second-level screen as a standalone interface that extends no base
 * view. Callers can replace search results, header lists and recommend lists, scroll to a
 * position, drive load-more, report search or network failures, and hide loading.
 */
package com.cyralin.eastfirst.business.channel.subscribe;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;

import java.util.List;

public interface SecondLevelContract {
    interface View2 {
        /**
         * Replaces the shown search results with the given list.
         */
        void showSearchResult(List<DongFangHaoSubscribeSecondLevelInfo> itemList);

        void scrollToPosition(int position);

        void setLoadMoreEnabled(boolean hasMore);

        void onLoadMoreComplete();

        void showSearchError();

        void showNoNetwork();

        void showHeaderList(List<DongFangHaoSubscribeSecondLevelInfo> itemList);

        void showRecommendList(List<DongFangHaoSubscribeSecondLevelInfo> itemList);

        void showRecommendView();

        void hideLoading();
    }
}

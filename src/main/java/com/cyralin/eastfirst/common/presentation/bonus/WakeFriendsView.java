/*
 * Callbacks a friends-list screen receives: the list or an empty state, plus switches for
 * load-more, pull-to-refresh and the progress indicator.
 */
package com.cyralin.eastfirst.common.presentation.bonus;

import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;

import java.util.List;

public interface WakeFriendsView {
    interface FriendsCallback {
        void showEmpty();

        void showFriends(List<WakeTuerInfo> wakeTuerInfoList);

        void setLoadMoreEnabled(boolean b);

        void setRefreshing(boolean b);

        void hideProgress();
    }
}

package com.cyralin.eastfirst.common.presentation.mvp;

import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;

import java.util.List;

/**
 * 唤醒好友列表的界面
 */
public interface FriendsContract {

    interface View {
        void showLoading();

        void showFriends(List<WakeTuerInfo> friends);

        void showEmptyState();

        void showLoadFailed(boolean loadingMore);

        void setNoMore(boolean noMore);
    }
}

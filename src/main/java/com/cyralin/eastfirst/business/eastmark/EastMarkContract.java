/*
 * Declares the two sides of the account subscription screen. The view side shows the subscribed
 * and recommended account lists, error codes, an empty state and a loading indicator. The
 * presenter side loads both lists and subscribes or unsubscribes a given account.
 */
package com.cyralin.eastfirst.business.eastmark;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;

import java.util.List;

public interface EastMarkContract {
    interface EastMarkDataView {
        /**
         * 显示订阅列表
         */
        void showSubscribedList(List<DongFangHaoOffitialAccountBO> subscribedData, boolean hasInterest);

        /**
         * 显示推荐列表
         */
        void showRecommendList(List<DongFangHaoOffitialAccountBO> recommendData, boolean errorCode);

        void showErrorCode(int errorCode);

        void showEmpty();

        void showLoading();

        void hideLoading();
    }

    interface EastMarkPresenterView {
        void loadSubscribed();

        void loadRecommended();

        void showError();

        void hideLoading();

        void subscribe(DongFangHaoOffitialAccountBO account);

        void unsubscribe(DongFangHaoOffitialAccountBO account);
    }
}

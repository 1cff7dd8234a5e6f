/*
 * Contract that pairs a live-screen presenter type with the view operations it may drive; the view
 * is typed by its presenter through BaseView.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.eastlive.data.LiveEvent;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;
import aym.util.json.JsonMap;

import java.util.List;
import java.util.Map;

public interface LiveContract {

    /**
     * <b> 直播 </b>
     *
     */
    interface LiveContractPresenter extends BasePresenter {
    }

    /**
     * <b> 直播 </b>
     *
     */
    interface LiveContractView extends BaseView<LiveContractPresenter> {
        void showEmptyState();

        void showStatus(int i);

        void showCountdown(int flag, long time);

        void showMessage(String msg, int type);

        /**
         * Items arrive as generic JsonMap records rather than model objects, so the view reads
         * their fields by key.
         */
        void showInfoItems(List<JsonMap<String, Object>> items);

        void showExtras(Map<String, String> extras);

        void setButtonsEnabled(boolean locState, boolean vidState);

        void hideLoading4();

        void showRoomList(List<LiveEvent> rooms);

        void showRetry();

        void hideLoading();

        void refreshView();

        void clearContent();
    }
}

/*
 * Defines the two sides of the offline-download screen: the view methods the presenter calls to
 * show channels, progress and the start, cancel, confirm and finished states, and a presenter type
 * that adds nothing to BasePresenter.
 */
package com.cyralin.eastfirst.business.offdownload.contract;

import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.ArrayList;

public interface OffLineDownloadContract {

    interface DownloadView extends BaseView<OffLineDownloadContract.Presenter> {
        void showEmptyState();

        /**
         * 更新进度条状态
         *
         * @param downLoadInfo
         */
        void updateProgress(OffLineDownLoadInfo downLoadInfo);

        void showChannels(ArrayList<TitleInfo> channels);

        void showFinishedState();

        void notifyChannelDeleted();

        void showCancelState();

        void showStartState();

    }

    interface Presenter extends BasePresenter {

    }
}

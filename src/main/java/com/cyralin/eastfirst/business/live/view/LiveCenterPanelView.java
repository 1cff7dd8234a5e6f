package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

public interface LiveCenterPanelView {
    void showCenterInfo(LiveCenterInfo data);

    void showErrorMessage(String msg);

    void showEmpty();

    void showError();

    void hideLoading();

    void showEmptyState();
}

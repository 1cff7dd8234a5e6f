/*
 * Callbacks to show loading, center info, or an empty state.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

public interface LiveCenterView {
    void showLoading();

    void showCenterInfo(LiveCenterInfo data);

    void showEmpty();
}

/*
 * Callbacks to show one fan's info or a loading, empty or error state.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;

public interface LiveFanView {
    void showLoading();

    void showFanInfo(LiveFanInfo data);

    void showEmpty();

    void showError();
}

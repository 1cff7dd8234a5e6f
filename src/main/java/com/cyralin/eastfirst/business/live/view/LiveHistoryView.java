/*
 * Callbacks to show history info or an error, and to close or refresh.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;

public interface LiveHistoryView {
    void showHistory(LiveHistoryInfo data);

    void showError();

    void onClose();

    void onRefresh();
}

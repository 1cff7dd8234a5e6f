/*
 * Callbacks to append fans one at a time, remove one by position, update the total count, and show
 * loading, empty or error states.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;

public interface LiveFanListView {
    void updateFanCount(int total);

    void appendFan(LiveFanInfo data);

    void showEmptyState();

    void showLoading();

    void showError();

    void removeFanAt(int position);
}

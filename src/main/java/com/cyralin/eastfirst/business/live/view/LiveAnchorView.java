/*
 * Callbacks through which anchor info, empty states, a follow result, closing and refreshing reach
 * the screen.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;

public interface LiveAnchorView {
    void showAnchorInfo(LiveAnchorInfo data);

    void showEmptyState();

    void onFollowSuccess();

    void showEmpty();

    void onClose();

    void onRefresh();
}

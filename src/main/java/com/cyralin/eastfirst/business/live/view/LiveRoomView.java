/*
 * Callbacks to show or update room info and to show or hide loading.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

public interface LiveRoomView {
    void showRoom(LiveRoomInfo data);

    void showLoading();

    void updateRoom(LiveRoomInfo data);

    void hideLoading();
}

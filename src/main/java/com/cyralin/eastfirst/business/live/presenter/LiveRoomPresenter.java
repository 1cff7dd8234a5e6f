/*
 * Presenter for the live room list: it starts and stops loading through LiveRoomLoader and filters
 * invalid rooms out of each result. It then sends the result to either showRoom or updateRoom on
 * the view.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.LiveRoomLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo.Rooms;
import com.cyralin.eastfirst.business.live.view.LiveRoomView;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomPresenter {

    private LiveRoomView view;
    private LiveRoomLoader repository;

    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveRoomPresenter(LiveRoomView view) {
        this.view = view;
        repository = new LiveRoomLoader(this);
    }

    /**
     * <b> 开启刷新 </b>
     *
     */
    public void enableAutoRefresh() {
        // Both switches go through loadRooms; passing true here and false in disableAutoRefresh is
        // the only difference.
        repository.loadRooms(true);
    }

    /**
     * <b> 暂停刷新 </b>
     *
     */
    public void disableAutoRefresh() {
        repository.loadRooms(false);
    }

    /**
     * <b> 显示房间 </b>
     *
     * @param room    房间
     * @param refresh 刷新
     */
    public void showRooms(LiveRoomInfo room, boolean refresh) {
        if (null != view) {
            if (null != room) {
                List<Rooms> rooms = room.getRooms();
                if (null != rooms && rooms.size() > 0) {
                    List<Rooms> unusedRooms = new ArrayList<>();
                    // Rooms failing checkValid are collected first and removed after the loop,
                    // which avoids ConcurrentModificationException. Example: rooms X, Y where Y is
                    // invalid leaves just X.
                    for (Rooms live : rooms) {
                        if (!live.checkValid()) {
                            unusedRooms.add(live);
                        }
                    }
                    rooms.removeAll(unusedRooms);
                }
            }
            // When refresh is true the result goes to showRoom, otherwise to updateRoom; room may
            // be null either way.
            if (refresh) {
                view.showRoom(room);
            } else {
                view.updateRoom(room);
            }
        }
    }

    /**
     * <b> 刷新状态 </b>
     *
     * @param status
     */
    public void showRefreshState(boolean status) {
        if (null != view) {
            // true shows the loading state and false hides it.
            if (status) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
        }
    }

    /**
     * <b> 加载下页 </b>
     *
     */
    public void loadNextPage() {
        // Only calls refreshAuthority on the loader; no view state changes here.
        repository.refreshAuthority();
    }
}

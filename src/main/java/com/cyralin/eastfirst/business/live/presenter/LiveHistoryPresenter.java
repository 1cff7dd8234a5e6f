/*
 * Presenter for viewing history: requests go to HistoryLoader. showHistory strips invalid rooms
 * from the returned list, hands the result to the view and then calls onClose.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.HistoryLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo.Rooms;
import com.cyralin.eastfirst.business.live.view.LiveHistoryView;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryPresenter {

    private LiveHistoryView view;
    private HistoryLoader repository;

    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveHistoryPresenter(LiveHistoryView view) {
        this.view = view;
        repository = new HistoryLoader(this);
    }

    /**
     * <b> 获取房间 </b>
     *
     * @param num    数字
     * @param source 出处
     * @param ignore 忽略
     */
    public void loadRooms(int num, String source, boolean ignore) {
        repository.loadHistory(num, source);
        // onRefresh runs only when ignore is true and the loader's colparam equals the empty
        // string. A null colparam fails the equals check, so it never triggers the refresh.
        if (ignore && isTokenEmpty() && null != view) {
            view.onRefresh();
        }
    }

    /**
     * <b> 显示浏览记录 </b>
     *
     * @param history
     */
    public void showHistory(LiveHistoryInfo history) {
        if (null != view) {
            if (null != history) {
                List<Rooms> rooms = history.getData();
                if (null != rooms && rooms.size() > 0) {
                    // Invalid rooms are gathered first and removed afterwards with removeAll,
                    // because removing inside the for-each loop would throw
                    // ConcurrentModificationException. Example: with rooms A, B, C where only B
                    // fails checkValid, the list becomes A, C.
                    List<Rooms> unusedRooms = new ArrayList<>();
                    for (Rooms room : rooms) {
                        if (!room.checkValid()) {
                            unusedRooms.add(room);
                        }
                    }
                    rooms.removeAll(unusedRooms);
                }
            }
            // A null history, or one with a null or empty room list, is still passed to the view
            // unfiltered.
            view.showHistory(history);
            view.onClose();
        }
    }

    public void clearHistory() {
        if (null != view) {
            view.showError();
            view.onClose();
        }
    }

    public void saveHistory(String type, int id, int status, String colId) {
        // The four arguments are forwarded unchanged to deleteHistory, and the view is not
        // touched.
        repository.deleteHistory(type, id, status, colId);
    }

    /**
     * <b> 判断 colparam 是否为空 </b>
     *
     * @return
     */
    private boolean isTokenEmpty() {
        String token = repository.getColparam();
        return "".equals(token);
    }

}

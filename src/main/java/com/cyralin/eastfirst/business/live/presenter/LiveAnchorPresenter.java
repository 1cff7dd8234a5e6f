/*
 * Presenter between an anchor view and AnchorInfoApi; the api is built with this presenter, so it
 * can report back through the public result methods. Request methods call the api and then
 * immediately call view.onRefresh without waiting for a reply. Result methods update the view and
 * then call onClose. Every view call is skipped when the view is null.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.AnchorInfoApi;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.view.LiveAnchorView;

public class LiveAnchorPresenter {

    private LiveAnchorView view;
    private AnchorInfoApi repository;

    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveAnchorPresenter(LiveAnchorView view) {
        this.view = view;
        repository = new AnchorInfoApi(this);
    }

    /**
     * <b> 请求主播信息 </b>
     *
     * @param comments
     */
    public void sendComment(String comments) {
        // The string is passed unchanged to fetchAnchorInfo, and the api call runs even when the
        // view is null.
        repository.fetchAnchorInfo(comments);
        if (null != view) {
            view.onRefresh();
        }
    }

    /**
     * <b> 显示主播信息 </b>
     *
     * @param info
     */
    public void showAnchorInfo(LiveAnchorInfo info) {
        if (null != view) {
            view.showAnchorInfo(info);
            view.onClose();
        }
    }

    /**
     * <b> 显示空状态 </b>
     *
     */
    public void showEmptyState() {
        if (null != view) {
            view.showEmptyState();
            view.onClose();
        }
    }

    /**
     * <b> 切换关注 </b>
     *
     * @param uid
     * @param roomKey
     */
    public void sendGift(int uid, String roomKey) {
        // Calls toggleFollow with uid and roomKey, then shows the refresh state at once.
        repository.toggleFollow(uid, roomKey);
        if (null != view) {
            view.onRefresh();
        }
    }

    /**
     * <b> 开始加载 </b>
     *
     */
    public void startLoading() {
        if (null != view) {
            view.onFollowSuccess();
            view.onClose();
        }
    }

    /**
     * <b> 完成加载 </b>
     *
     */
    public void finishLoading() {
        if (null != view) {
            view.showEmpty();
            view.onClose();
        }
    }
}

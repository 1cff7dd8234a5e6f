/*
 * Presenter for the follow list: submitComment and sendGiftWithCount send requests through
 * FollowListLoader. The other public methods update the view and then call showError. The loader's
 * current page decides whether a request shows the loading state.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.FollowListLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.view.LiveFanListView;

public class LiveFanListPresenter {

    private LiveFanListView view;
    /**
     * Initialized before the constructor body runs, so the loader receives this presenter while
     * view is still null.
     */
    private FollowListLoader repository = new FollowListLoader(this);


    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveFanListPresenter(LiveFanListView view) {
        this.view = view;
    }

    /**
     * <b> 加载关注列表 </b>
     *
     * @param comments
     */
    public void submitComment(String comments) {
        repository.loadFollowList(comments);
        // The page is read after loadFollowList returns, so loading shows only when the loader is
        // on page 1, as on a first load, and not when fetching page 2 or later.
        if (isSubscribed() && null != view) {
            view.showLoading();
        }
    }

    /**
     * <b> 显示用户粉丝 </b>
     *
     * @param info
     */
    public void showFanInfo(LiveFanInfo info) {
        if (null != view) {
            view.appendFan(info);
            view.showError();
        }
    }

    /**
     * <b> 获取粉丝 </b>
     *
     */
    public void loadFans() {
        if (null != view) {
            view.showEmptyState();
            view.showError();
        }
    }

    /**
     * <b> 关注用户 </b>
     * @param num
     * @param key
     * @param isFollow
     */
    public void sendGiftWithCount(int num, String key, int isFollow) {
        // Loading is shown after every follow toggle, whatever page the loader is on.
        repository.toggleFollow(num, key, isFollow);
        if (null != view) {
            view.showLoading();
        }
    }

    /**
     * <b> 显示等级 </b>
     *
     * @param level
     */
    public void showRank(int level) {
        if (null != view) {
            view.updateFanCount(level);
            view.showError();
        }
    }

    public void showScore(int score) {
        if (null != view) {
            // The score value goes straight to removeFanAt, followed by showError.
            view.removeFanAt(score);
            view.showError();
        }
    }

    /**
     * <b> 是否第一页 </b>
     *
     * @return
     */
    private boolean isSubscribed() {
        return 1 == repository.getPage();
    }

}

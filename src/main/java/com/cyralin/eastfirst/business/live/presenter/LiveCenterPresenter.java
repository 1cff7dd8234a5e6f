/*
 * Presenter for the live user center: it asks LiveUserInfoLoader for the user's live profile and
 * passes results to the view. With no view, as from the no-argument constructor, the loader still
 * runs but every view call is skipped.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.LiveUserInfoLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.view.LiveCenterView;

public class LiveCenterPresenter {

    private LiveCenterView view;
    private LiveUserInfoLoader repository;

    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveCenterPresenter(LiveCenterView view) {
        this.view = view;
        repository = new LiveUserInfoLoader(this);
    }

    /**
     * 没有页面时（如登录后）只刷新保存的直播资料
     */
    public LiveCenterPresenter() {
        this(null);
    }

    /**
     * 从服务器刷新当前用户的直播资料
     */
    public void refresh() {
        // Makes the same loader call as loadFans but never touches the view, so it works from the
        // view-less constructor.
        repository.loadUserInfo(true);
    }

    /**
     * <b> 获取关注用户 </b>
     *
     */
    public void loadFollowers() {
        repository.loadUserInfo(false);
        if (null != view) {
            view.showLoading();
        }
    }

    /**
     * <b> 获取粉丝用户 </b>
     *
     */
    public void loadFans() {
        repository.loadUserInfo(true);
        if (null != view) {
            view.showLoading();
        }
    }

    /**
     * <b> 打开个人中心 </b>
     *
     */
    public void loadCenter() {
        if (null != view) {
            // Passes null info to the view and then calls showEmpty; no loader call is made.
            view.showCenterInfo(null);
            view.showEmpty();
        }
    }


    /**
     * <b> 显示个人状态 </b>
     *
     * @param info
     */
    public void showCenterInfo(LiveCenterInfo info) {
        if (null != view) {
            view.showCenterInfo(info);
            view.showEmpty();
        }
    }
}

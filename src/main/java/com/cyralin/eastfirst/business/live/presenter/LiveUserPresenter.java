package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.UserInfoUpdater;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.view.LiveCenterPanelView;

/**
 * Presenter for the center panel; uploads and profile saves go through UserInfoUpdater.
 */
public class LiveUserPresenter {

    private LiveCenterPanelView view;
    private UserInfoUpdater repository;

    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveUserPresenter(LiveCenterPanelView view) {
        this.view = view;
        repository = new UserInfoUpdater(this);
    }

    /**
     * <b> 更新用户 </b>
     *
     * @param photoType 图片类型
     * @param docId     ID
     * @param selPic    选择的图片
     */
    public void updateUser(String photoType, String docId, String selPic) {
        // The view is told showEmpty right after the upload starts, without waiting for the
        // result.
        repository.uploadPortrait(photoType, docId, selPic);
        if (null != view) {
            view.showEmpty();
        }
    }

    /**
     * <b> 上传失败 </b>
     *
     * @param msg
     */
    public void showUserError(String msg) {
        if (null != view) {
            // The message is shown before the error state is set.
            view.showErrorMessage(msg);
            view.showError();
        }
    }

    /**
     * <b> 加载上传 </b>
     *
     */
    public void showUserLoading() {
        if (null != view) {
            view.showLoading();
            view.showError();
        }
    }

    /**
     * <b> 保存用户信息 </b>
     *
     * @param user
     */
    public void saveUser(LiveUserInfo user) {
        // The user object is handed to the updater and the view reset runs regardless of outcome.
        repository.updateUserInfo(user);
        if (null != view) {
            view.showEmpty();
        }
    }

    /**
     * <b> 隐藏加载 </b>
     *
     */
    public void hideUserLoading() {
        if (null != view) {
            // Hiding the loader sets the error state then the empty state, in that order.
            view.showError();
            view.showEmptyState();
        }
    }

    /**
     * <b> 显示个人中心 </b>
     *
     * @param center
     */
    public void showUserCenter(LiveCenterInfo center) {
        if (null != view) {
            view.showCenterInfo(center);
            view.showError();
        }
    }
}

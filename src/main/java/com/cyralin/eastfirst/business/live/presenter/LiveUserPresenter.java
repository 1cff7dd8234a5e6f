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
     * @param image  图片数据
     * @param suffix 图片后缀
     * @param accid  用户ID
     */
    public void updateUser(byte[] image, String suffix, String accid) {
        // The loading state is shown right after the upload starts, without waiting for the
        // result.
        repository.uploadPortrait(image, suffix, accid);
        if (null != view) {
            view.showLoading();
        }
    }

    /**
     * <b> 上传失败 </b>
     *
     * @param msg
     */
    public void showUserError(String msg) {
        if (null != view) {
            view.onUploadImageSuccess(msg);
            view.hideLoading();
        }
    }

    /**
     * <b> 加载上传 </b>
     *
     */
    public void showUserLoading() {
        if (null != view) {
            view.onUploadImageFailure();
            view.hideLoading();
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
            view.showLoading();
        }
    }

    /**
     * <b> 隐藏加载 </b>
     *
     */
    public void hideUserLoading() {
        if (null != view) {
            view.hideLoading();
            view.onSaveFailure();
        }
    }

    /**
     * <b> 显示个人中心 </b>
     *
     * @param center
     */
    public void showUserCenter(LiveCenterInfo center) {
        if (null != view) {
            view.onSaveResult(center);
            view.hideLoading();
        }
    }
}

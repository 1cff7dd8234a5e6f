/*
 * Presenter for the fan list: it loads pages through FansListLoader and forwards results to the
 * view, following each result call with showError. All view calls are skipped when the view is
 * null.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.api.FansListLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.view.LiveFanView;

public class LiveFanPresenter {

    private LiveFanView view;
    private FansListLoader repository = new FansListLoader(this);

    /**
     * <b> 构造 </b>
     *
     * @param view
     */
    public LiveFanPresenter(LiveFanView view) {
        this.view = view;
    }

    /**
     * <b> 加载粉丝列表 </b>
     *
     * @param comments
     */
    public void submitComment(String comments) {
        repository.loadFans(comments);
        // The view shows its empty state only when the loader reads page 1 after loadFans returns;
        // later pages leave the view untouched.
        if (isSubscribed() && null != view) {
            view.showEmpty();
        }
    }

    /**
     * <b> 显示用户粉丝 </b>
     *
     * @param info
     */
    public void showFanInfo(LiveFanInfo info) {
        if (null != view) {
            view.showFanInfo(info);
            view.showError();
        }
    }

    /**
     * <b> 获取粉丝 </b>
     *
     */
    public void loadFans() {
        if (null != view) {
            view.showLoading();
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

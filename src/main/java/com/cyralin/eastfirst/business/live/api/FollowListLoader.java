/*
 * Reuses FansListLoader's page cursor and reply handling to load the accounts the user follows,
 * and sends each page to a LiveFanListPresenter instead. toggleFollow sends a follow or unfollow
 * for one row as the account's accid2. It then either asks the presenter to refresh that row
 * through showRank(position) or shows the follow-failure toast.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanListPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import okhttp3.Response;

/**
 * 我关注的主播列表，按页加载；列表里可以关注/取消关注
 */
public class FollowListLoader extends FansListLoader {

    private LiveFanListPresenter presenter;

    public FollowListLoader(LiveFanListPresenter presenter) {
        // The base presenter stays null; both page hooks are overridden below, so the shared page
        // callback never reaches it.
        super(null);
        this.presenter = presenter;
    }

    public void loadFollowList(String accid) {
        // getPage() reads the inherited cursor, so loadFollowList and the inherited loadFans share
        // one counter when both are called on the same instance.
        GXLiveManager.getFollowList(accid, getPage(), PAGE_SIZE, pageCallback());
    }

    @Override
    void onPageFailed() {
        presenter.loadFans();
    }

    @Override
    void onPageLoaded(LiveFanInfo info) {
        presenter.showFanInfo(info);
    }

    /**
     * @param type     1 关注，0 取消关注
     * @param hostid   主播 accid
     * @param position 列表中的位置，成功后用来刷新这一项
     */
    public void toggleFollow(int type, String hostid, final int position) {
        String accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        GXLiveManager.followOrcancelUser(accid, hostid, type, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                AppUtils.showToast(AppUtils.getString(R.string.live_follow_failure));
            }

            @Override
            public void onResponse(String response) {
                FollowOrCancelResultInfo info = fromJson(response, FollowOrCancelResultInfo.class);
                // Network errors, unparsable bodies and a non-zero stat all show the same toast;
                // only a success touches the list row.
                if (info != null && info.getStat() == 0) {
                    presenter.showRank(position);
                } else {
                    AppUtils.showToast(AppUtils.getString(R.string.live_follow_failure));
                }
            }
        });
    }
}

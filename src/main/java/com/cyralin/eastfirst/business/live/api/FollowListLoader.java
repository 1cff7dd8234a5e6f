package com.cyralin.eastfirst.business.live.api;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanListPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import f.ac;

/**
 * 我关注的主播列表，按页加载；列表里可以关注/取消关注
 */
public class FollowListLoader {

    private static final int PAGE_SIZE = 20;

    private LiveFanListPresenter presenter;
    private int page = 1;

    public FollowListLoader(LiveFanListPresenter presenter) {
        this.presenter = presenter;
    }

    public int getPage() {
        return page;
    }

    public void loadFollowList(String accid) {
        GXLiveManager.getFollowList(accid, page, PAGE_SIZE, new StringCallback() {
            @Override
            public void onError(ac call, Exception e) {
                presenter.loadFans();
            }

            @Override
            public void onResponse(String response) {
                LiveFanInfo info = null;
                try {
                    info = new Gson().fromJson(response, LiveFanInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    presenter.loadFans();
                    return;
                }
                if (info.getData() != null && info.getData().size() > 0) {
                    page++;
                }
                presenter.showFanInfo(info);
            }
        });
    }

    /**
     * @param type     1 关注，0 取消关注
     * @param hostid   主播 accid
     * @param position 列表中的位置，成功后用来刷新这一项
     */
    public void toggleFollow(int type, String hostid, final int position) {
        String accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        GXLiveManager.followOrcancelUser(hostid, accid, type, new StringCallback() {
            @Override
            public void onError(ac call, Exception e) {
                AppUtils.showToast(AppUtils.getString(R.string.live_follow_failure));
            }

            @Override
            public void onResponse(String response) {
                FollowOrCancelResultInfo info = null;
                try {
                    info = new Gson().fromJson(response, FollowOrCancelResultInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null && info.getStat() == 0) {
                    presenter.showRank(position);
                } else {
                    AppUtils.showToast(AppUtils.getString(R.string.live_follow_failure));
                }
            }
        });
    }
}

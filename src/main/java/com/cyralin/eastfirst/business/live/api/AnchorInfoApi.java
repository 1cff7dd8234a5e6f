/*
 * Backs an anchor's home page. fetchAnchorInfo hands the profile lookup to LiveFollowPresenter and
 * turns its callback into showAnchorInfo or showEmptyState. toggleFollow calls GXLiveManager
 * directly with the account's accid2 and calls startLoading or finishLoading on the
 * LiveAnchorPresenter depending on the reply. Both methods return at once, and the presenter hears
 * back asynchronously.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveAnchorPresenter;
import com.cyralin.eastfirst.business.live.presenter.impl.LiveFollowPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.Response;

/**
 * 主播主页：主播资料、关注/取消关注
 */
public class AnchorInfoApi {

    /**
     * Receives every result and is used without a null check, so it must be non-null before either
     * request is made.
     */
    private LiveAnchorPresenter presenter;

    public AnchorInfoApi(LiveAnchorPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Read fresh on each call, so a change of account shows up in the next follow request.
     */
    private String myAccid() {
        return AccountManager.getInstance(AppUtils.getContext()).getAccid2();
    }

    public void fetchAnchorInfo(String accid) {
        new LiveFollowPresenter(new HttpCallback<LiveAnchorInfo>() {
            @Override
            public void onSuccess(int code, LiveAnchorInfo info) {
                // A reply without userinfo is handled the same way as a failed request, so
                // showAnchorInfo only ever receives a profile that has user data.
                if (info == null || info.getUserinfo() == null) {
                    presenter.showEmptyState();
                } else {
                    presenter.showAnchorInfo(info);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                presenter.showEmptyState();
            }
        }).requestAnchorInfo(accid);
    }

    /**
     * @param type  1 关注，0 取消关注
     * @param accid 主播 accid
     */
    public void toggleFollow(int type, String accid) {
        GXLiveManager.followOrcancelUser(myAccid(), accid, type, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                presenter.finishLoading();
            }

            @Override
            public void onResponse(String response) {
                FollowOrCancelResultInfo info = fromJson(response, FollowOrCancelResultInfo.class);
                // Only a parsed body with stat 0 calls startLoading; an unparsable body, any other
                // stat and a network error all end in finishLoading.
                if (info != null && info.getStat() == 0) {
                    presenter.startLoading();
                } else {
                    presenter.finishLoading();
                }
            }
        });
    }
}

/*
 * Wraps two GXLiveManager calls made as the account's accid2. requestAnchorInfo looks up another
 * account's profile and hands the parsed LiveAnchorInfo to the callback given at construction.
 * follow sends a follow or unfollow and discards the reply. AnchorInfoApi uses requestAnchorInfo
 * for the anchor home page.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.Response;

/**
 * 查询与某用户的关注关系（其资料里的 followstatus），关注/取消关注
 */
public class LiveFollowPresenter {

    /**
     * A raw HttpCallback. requestAnchorInfo uses it without a null check, so it must be non-null
     * there, while follow never touches it.
     */
    private HttpCallback callback;

    public LiveFollowPresenter(HttpCallback callback) {
        this.callback = callback;
    }

    private String myAccid() {
        return AccountManager.getInstance(AppUtils.getContext()).getAccid2();
    }

    /**
     * 结果以 LiveAnchorInfo 交给构造时的回调
     */
    public void requestAnchorInfo(String accid) {
        GXLiveManager.getOtherUserInfo(myAccid(), accid, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                callback.onFailure(-1, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LiveAnchorInfo info = fromJson(response, LiveAnchorInfo.class);
                // onSuccess fires for any received body, so info may be null when parsing fails;
                // the receiver must check it, as AnchorInfoApi does.
                callback.onSuccess(0, info);
            }
        });
    }

    /**
     * @param type 1 关注，0 取消关注
     */
    public void follow(int type, String accid) {
        GXLiveManager.followOrcancelUser(myAccid(), accid, type, new StringCallback() {
            @Override
            public void onResponse(String response) {
            }
        });
    }
}

/*
 * Supplies the current account's live profile to a LiveCenterPresenter and prefers the copy cached
 * in AccountManager. When a server fetch runs, a reply that has userinfo replaces the cache before
 * the presenter is told, so later cached reads see it. A network error falls back to whatever is
 * cached.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.Response;

/**
 * 当前用户的直播资料（关注数、粉丝数等），取到后存进 AccountManager
 */
public class LiveUserInfoLoader {

    private LiveCenterPresenter presenter;

    public LiveUserInfoLoader(LiveCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * @param fromServer false 先用保存的资料；true 从服务器取
     */
    public void loadUserInfo(boolean fromServer) {
        final AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        // Unless fromServer is set, a cached profile answers at once with no request; an empty
        // cache falls through to the network.
        if (!fromServer && accountManager.getAnchorInfo() != null) {
            presenter.showCenterInfo(accountManager.getAnchorInfo());
            return;
        }
        if (!accountManager.isOnLine()) {
            // When isOnLine is false the presenter gets null and no request is sent, even when
            // fromServer is true.
            presenter.showCenterInfo(null);
            return;
        }
        String accid = accountManager.getAccid();
        // The same accid is passed in both positions, so the request asks for the account's own
        // profile.
        GXLiveManager.getOtherUserInfo(accid, accid, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                presenter.showCenterInfo(accountManager.getAnchorInfo());
            }

            @Override
            public void onResponse(String response) {
                LiveCenterInfo info = fromJson(response, LiveCenterInfo.class);
                if (info != null && info.getUserinfo() != null) {
                    accountManager.setAnchorInfo(info);
                }
                // showCenterInfo gets the parsed result even when it is null or lacks userinfo;
                // only the cache write is skipped.
                presenter.showCenterInfo(info);
            }
        });
    }
}

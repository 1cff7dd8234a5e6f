/*
 * Looks up a live room's current state by roomKey for the signed-in account and reports a
 * LiveRoomInfo through the callback. The accid is read from AccountManager each time a request is
 * made.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.Response;

/**
 * 按 roomKey 查直播间状态（roomInfo：直播状态、开始/结束时间）
 */
public class LiveRoomStatusPresenter {

    public void requestRoomStatus(String roomKey, final HttpCallback<LiveRoomInfo> callback) {
        String accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        GXLiveManager.getRoomInfo(accid, roomKey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                // callback is used here and below with no null check, so callers must pass one.
                callback.onFailure(-1, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LiveRoomInfo info = fromJson(response, LiveRoomInfo.class);
                // A reply that parses but has no roomInfo counts as a failure, and the raw
                // response text becomes the failure message.
                if (info == null || info.getRoomInfo() == null) {
                    callback.onFailure(-1, response);
                } else {
                    callback.onSuccess(0, info);
                }
            }
        });
    }
}

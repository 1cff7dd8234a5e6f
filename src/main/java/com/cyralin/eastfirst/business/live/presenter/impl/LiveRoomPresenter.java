/*
 * Wraps the live SDK's room entry and exit. enterRoom forwards the ids to GXLiveManager and hands
 * the string reply, parsed into a LiveRoomInfo, to the caller's HttpCallback. exitRoom asks the
 * SDK to leave and discards its reply.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;

import okhttp3.Response;

/**
 * 进入/退出直播间
 */
public class LiveRoomPresenter {

    /**
     * 进入直播间，返回的 liveroom 是房间当前状态
     */
    public void enterRoom(String roomId, String accid, String roomKey, final HttpCallback<LiveRoomInfo> callback) {
        GXLiveManager.enterRoom(accid, roomKey, roomId, roomKey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                // The callback may be null, and errors are then dropped. Failures always report
                // code -1, with an empty message when no exception is given.
                if (callback != null) {
                    callback.onFailure(-1, e == null ? "" : e.getMessage());
                }
            }

            @Override
            public void onResponse(String response) {
                // Whatever fromJson returns goes to onSuccess unchecked, always with code 0.
                LiveRoomInfo info = fromJson(response, LiveRoomInfo.class);
                if (callback != null) {
                    callback.onSuccess(0, info);
                }
            }
        });
    }

    public void exitRoom(String roomId, String accid, String roomKey) {
        // Only an empty success handler is given, so the result of leaving is never observed.
        GXLiveManager.leaveRoom(new StringCallback() {
            @Override
            public void onResponse(String response) {
            }
        });
    }
}

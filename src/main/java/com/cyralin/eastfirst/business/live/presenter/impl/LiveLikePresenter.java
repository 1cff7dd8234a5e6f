/*
 * Sends one like for a room through GXLiveManager.clicklike. The reply is ignored, so callers
 * learn nothing about success or failure.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;

/**
 * 给直播间点赞
 */
public class LiveLikePresenter {

    public void like(String roomId) {
        GXLiveManager.clicklike(roomId, new StringCallback() {
            @Override
            public void onResponse(String response) {
            }
        });
    }
}

/*
 * Fetches the room's online and total visitor counts through the inherited post, so parsing,
 * status codes and main-thread delivery work as they do for the audience list.
 */
package com.cyralin.eastfirst.business.live.presenter.impl;

import com.cyralin.eastfirst.business.live.data.model.LivePlayVisiterNumEntity;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.config.ApiUrls;

import okhttp3.FormBody;

/**
 * 直播间人数（在线、累计）
 */
public class LiveVisiterNumPresenter extends LiveVisiterListPresenter {

    public void requestVisiterNum(String roomId, String accid, String roomKey, final HttpCallback<LivePlayVisiterNumEntity> callback) {
        // Each null argument becomes an empty form value.
        post(ApiUrls.liveVisitorNumUrl, new FormBody.Builder().add("roomid", roomId == null ? "" : roomId)
                .add("accid", accid == null ? "" : accid).add("roomkey", roomKey == null ? "" : roomKey).build(),
                LivePlayVisiterNumEntity.class, callback);
    }
}

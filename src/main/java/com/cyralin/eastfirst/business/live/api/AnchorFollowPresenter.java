/*
 * Sends a follow or unfollow request through GXLiveManager, using the user id from SystemInfoUtils
 * as the follower, and reports the outcome to an optional HttpCallback. A network error becomes
 * onFailure(-1, message), with "" when there is no exception. Any received body becomes
 * onSuccess(0, flag), where the flag is true only when the body parses to a non-null result whose
 * stat is 0.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.FollowOrCancelResultInfo;
import com.cyralin.eastfirst.common.net.callback.HttpCallback;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import okhttp3.Response;

/**
 * 关注/取消关注主播，结果交给回调（可为 null）
 */
public class AnchorFollowPresenter {

    /**
     * May be null; every use below is guarded, so the request is still sent when nobody listens
     * for the result.
     */
    private HttpCallback<Boolean> callback;

    public AnchorFollowPresenter(HttpCallback<Boolean> callback) {
        this.callback = callback;
    }

    /**
     * @param type     1 关注，0 取消关注
     * @param anchorId 主播 accid
     */
    public void requestFollow(int type, String anchorId) {
        GXLiveManager.followOrcancelUser(SystemInfoUtils.getUserId(), anchorId, type, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                if (callback != null) {
                    callback.onFailure(-1, e == null ? "" : e.getMessage());
                }
            }

            @Override
            public void onResponse(String response) {
                FollowOrCancelResultInfo info = fromJson(response, FollowOrCancelResultInfo.class);
                boolean success = info != null && info.getStat() == 0;
                if (callback != null) {
                    callback.onSuccess(0, success);
                }
            }
        });
    }
}

/*
 * Links DFTTSdkLiveConfig's signed-in user to the shared SessionInfo. checkSession copies a newly
 * signed-in user into the session, and addSessionParams fills sid, ttaccid and visitor into
 * outgoing request parameters from the session and the config.
 */
package com.gx.dfttsdk.sdk.live.global;

import android.content.Context;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.api.bean.SessionInfo;

/**
 * Keeps the request session (SessionInfo) in step with the user signed in to the SDK, and adds
 * the session's parameters to requests that don't carry them already.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void addSessionParams(HttpParams params) {
        SessionInfo session = SessionInfo.getInstance();
        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
        putIfAbsent(params, "sid", session.getSid());
        // The session's account id wins; when it is empty the signed-in user id is sent instead.
        // For example, an empty ttAccId with user id "42" gives ttaccid=42.
        putIfAbsent(params, "ttaccid", StringUtils.isEmpty(session.getTtAccId()) ? config.getUserId() : session.getTtAccId());
        putIfAbsent(params, "visitor", config.getVisitor());
    }

    /**
     * Takes the signed-in user's id and nickname into the session when they changed.
     */
    public void checkSession(Context context) {
        SessionInfo session = SessionInfo.getInstance();
        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
        // An empty user id leaves the session as it is. When the id matches the session's,
        // nickname and avatar are not copied again.
        if (!StringUtils.isEmpty(config.getUserId()) && !StringUtils.equals(config.getUserId(), session.getTtAccId())) {
            session.setTtAccId(config.getUserId());
            session.setNickname(config.getNickName());
            session.setAvatarUrl(config.getAvatarUrl());
        }
    }

    private static void putIfAbsent(HttpParams params, String key, String value) {
        // Empty values are never added, and a key the caller has already set keeps the caller's
        // value.
        if (!StringUtils.isEmpty(value) && params.get(key) == null) {
            params.put(key, value);
        }
    }
}

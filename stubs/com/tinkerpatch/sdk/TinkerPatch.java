// Stand-in for the TinkerPatch hot-patch service SDK (not served): patch delivery is not rebuilt, so no patch or config is ever fetched.
package com.tinkerpatch.sdk;

import java.util.HashMap;
import java.util.Map;

import com.tencent.tinker.entry.ApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

public final class TinkerPatch {
    private static TinkerPatch instance;

    private final Map<String, String> conditions = new HashMap<String, String>();

    private TinkerPatch() {
    }

    public static TinkerPatch init(ApplicationLike applicationLike) {
        if (instance == null) instance = new TinkerPatch();
        return instance;
    }

    public static TinkerPatch with() {
        return instance;
    }

    public TinkerPatch reflectPatchLibrary() {
        return this;
    }

    public TinkerPatch setPatchCondition(String key, String value) {
        conditions.put(key, value);
        return this;
    }

    /**
     * No request is made, unlike the real SDK, which fetches patches from its service.
     */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        return this;
    }

    /**
     * The callback is never called; the real SDK passes it the fetched config or error.
     */
    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        return this;
    }

    public TinkerPatch setFetchDynamicConfigIntervalByHours(int hours) {
        return this;
    }

    public TinkerPatch setAppChannel(String channel) {
        return this;
    }

    public TinkerPatch addIgnoreAppChannel(String channel) {
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callback) {
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollback) {
        return this;
    }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack callback) {
        return this;
    }
}

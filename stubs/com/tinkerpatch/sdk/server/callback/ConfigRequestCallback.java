// Stand-in for the TinkerPatch hot-patch service SDK (not served): patch delivery is not rebuilt, so no patch or config is ever fetched.
package com.tinkerpatch.sdk.server.callback;

import java.util.HashMap;

public interface ConfigRequestCallback {
    void onSuccess(HashMap<String, String> config);

    void onFail(Exception e);
}

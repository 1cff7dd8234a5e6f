// Stand-in for the TinkerPatch hot-patch service SDK (not served): patch delivery is not rebuilt, so no patch or config is ever fetched.
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {
    void onPatchResult(PatchResult result);
}

// Stand-in for the iFlytek speech SDK (not served): speech recognition is not rebuilt, so listening ends at once with a no-service error.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {
    private SpeechUtility() {
    }

    /**
     * The params are ignored here; the SDK sets up from them.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}

// Stand-in for the Huawei push SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package com.huawei.android.pushagent.api;

import java.io.UnsupportedEncodingException;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
    /** Handles a broadcast from the push service; none comes. */
    protected void a(Context context, Intent intent) throws UnsupportedEncodingException {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}

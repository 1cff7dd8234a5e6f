package com.gx.dfttsdk.sdk.live.api.net.callback;

import f.ac;

public abstract class StringCallback {
    /**
     * The only method subclasses must implement; the other hooks default to doing nothing.
     */
    public abstract void onResponse(String response);

    public void onBefore() {}

    public void onAfter() {}

    public void onError(ac response, Exception e) {}

    public void onResponse(ac response, String string) {}
}

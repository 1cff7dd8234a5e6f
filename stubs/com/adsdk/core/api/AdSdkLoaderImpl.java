// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.core.api;

import android.content.Context;

public class AdSdkLoaderImpl implements AdSdkLoader {
    public AdSdkLoaderImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh() {
    }
}

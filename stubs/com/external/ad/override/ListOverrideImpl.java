// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.external.ad.override;

import android.content.Context;

public class ListOverrideImpl implements ListOverride {
    public ListOverrideImpl(Context context) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void run() {
    }
}

// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.core.api;

public interface AdSdkLoader {
    void init();

    void refresh();
}

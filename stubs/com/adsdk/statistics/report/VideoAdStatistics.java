// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.statistics.report;

public interface VideoAdStatistics {
    boolean hasVideoCache();

    void flushVideo();
}

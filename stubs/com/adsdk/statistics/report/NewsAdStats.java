// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.adsdk.statistics.report;

public interface NewsAdStats {
    boolean isEnabled();

    void request();

    boolean isBaiduAdMode();

    /** The ad to show, or null: there is none. */
    <T> T fetchAd(Object statisticsInfo);

    boolean isAdDisabled();
}

// Stand-in for a renamed ad SDK (not served): ads are not rebuilt, so it loads, inserts and reports nothing.
package com.external.ad.override;

public interface ListOverride {
    boolean isActive();

    void run();
}

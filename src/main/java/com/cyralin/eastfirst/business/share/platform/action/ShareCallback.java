/*
 * Separates the outcomes by overload: no extra argument, a result map, or a Throwable.
 * ShareActionListener treats these as cancel, success and failure.
 */
package com.cyralin.eastfirst.business.share.platform.action;

import java.util.HashMap;

/**
 * Result of a share on a platform ("QQ", "QZONE", ...): cancelled, done (with the platform's
 * answer) or failed.
 */
public interface ShareCallback {
    void onShareResult(String platform, int action);

    void onShareResult(String platform, int action, HashMap<String, Object> result);

    void onShareResult(String platform, int action, Throwable error);
}

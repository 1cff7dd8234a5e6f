/*
 * One eagerly created instance answers isDayModel from the global night-mode flag.
 */
package com.cyralin.eastfirst.utils.tools;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/**
 * Share dialog settings of the topic page.
 */
public class ShareHelper {

    private static final ShareHelper instance = new ShareHelper();

    public static ShareHelper getInstance() {
        return instance;
    }

    /**
     * Whether the share dialog shows in day colours (the app is not in night mode).
     */
    public boolean isDayModel(TopNewsInfo news) {
        // Read on every call, so a change of night mode applies to the next dialog asked about.
        return !AppState.isNightMode;
    }
}

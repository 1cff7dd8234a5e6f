/*
 * A single pass-through: launch hands context, tag and bundle to JumpUtils.startMainActivity, so
 * the tag must be one of the codes that method understands.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.os.Bundle;

/**
 * Starts the app from a push when it isn't running: MainActivity opens the page of the tag
 * afterwards (JumpUtils.startMainActivity; 1 news, 2 topic, 3 integral, 4 live, 7 self-media,
 * 10 video).
 */
public class PushLauncher {

    public static void launch(Context context, int tag, Bundle bundle) {
        JumpUtils.startMainActivity(context, tag, bundle);
    }
}

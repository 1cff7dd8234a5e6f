// Stand-in for a renamed startup SDK task (not served): the SDK is not rebuilt, so starting it does nothing.
package com.startup.sdk.tasks;

import android.content.Context;

public class AppSyncTask {
    public AppSyncTask(Context context) {
    }

    public void start() {
    }
}

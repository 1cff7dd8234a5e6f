/*
 * Base Application that installs MultiDex right after the base context is attached, before
 * onCreate.
 */
package com.cyralin.eastfirst;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}

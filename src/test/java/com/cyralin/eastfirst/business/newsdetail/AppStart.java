package com.cyralin.eastfirst.business.newsdetail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.config.AppConfig;

import org.robolectric.RuntimeEnvironment;

/**
 * The process state BaseApplicationLike.onCreate sets first (context holders, main handler,
 * config), for tests that open detail's screens.
 */
public class AppStart {

    public static Context init() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        AppState.setContext(context);
        AppState.setHandler(new Handler(Looper.getMainLooper()));
        AppConfig.init(context);
        return context;
    }
}

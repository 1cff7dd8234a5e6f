/*
 * Application entry that hands TinkerApplication flags 7, the BaseApplicationLike class name,
 * TinkerLoader and load-verify true.
 */
package com.cyralin.eastfirst;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseTinkerApplication extends TinkerApplication {

    /**
     * application的两个关键参数 1，tinkerFlags 2，tinkerLoadVerifyFlag
     */
    public BaseTinkerApplication() {
        super(7, "com.cyralin.eastfirst.BaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", true);
    }
}

/*
 * An eagerly created singleton with no state; open forwards to ActivityRewardManager's shared
 * instance, so every caller reaches the same page logic.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * Opens the "how to make money" page (ActivityRewardManager.openMakeMoneyStrategy).
 */
public class MakeMoneyHelper {

    private static final MakeMoneyHelper instance = new MakeMoneyHelper();

    public static MakeMoneyHelper getInstance() {
        return instance;
    }

    public void open(Context context) {
        ActivityRewardManager.getInstance().openMakeMoneyStrategy(context);
    }
}

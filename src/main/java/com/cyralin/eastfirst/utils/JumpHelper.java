/*
 * A lazily created singleton; jump hands the address to NewsNavigator.startNewsDetailByUrl with
 * the type fixed to "notify" and the caller's from code.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

/**
 * Opens the news page of a pushed address.
 */
public class JumpHelper {

    private static JumpHelper instance;

    public static synchronized JumpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JumpHelper();
        }
        return instance;
    }

    public void jump(Context context, String url, String from) {
        NewsNavigator.startNewsDetailByUrl(context, "notify", url, from);
    }
}

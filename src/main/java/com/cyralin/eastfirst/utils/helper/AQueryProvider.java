/*
 * Creates a new AQuery bound to the given Context on every call, keeping no shared instance.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * 描述：创建 AQuery 实例
 */

public class AQueryProvider {

    public static AQuery create(Context context) {
        return new AQuery(context);
    }

}

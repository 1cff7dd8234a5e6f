/*
 * Adds nothing to ShareDialog2 beyond a constructor that passes on the context and share source,
 * so it can stand wherever a ShareDialog2 is expected.
 */
package com.cyralin.eastfirst.business.share.view.builder;

import android.content.Context;

import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;

/**
 * A share dialog that is filled step by step before it is shown.
 */
public class ShareBuilder extends ShareDialog2 {

    public ShareBuilder(Context context, String sharefrom) {
        super(context, sharefrom);
    }
}

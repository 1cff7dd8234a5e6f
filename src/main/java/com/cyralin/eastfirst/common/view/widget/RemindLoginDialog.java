/*
 * Is a CommonDialog subclass with only the context constructor, so it has CommonDialog's setup and
 * behaviour.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;

/**
 * 提醒登录的对话框
 */
public class RemindLoginDialog extends CommonDialog {

    public RemindLoginDialog(Context context) {
        super(context);
    }
}

/*
 * Is a centred loading dialog whose layout has a spinner and a message. createDialog is the
 * intended entry point: the bare constructor sets only the theme, so no content view exists and
 * setMessage finds nothing to update. Touches outside do not cancel it.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 带背景的加载对话框：转圈和提示文字
 */
public class WProgressDialog extends Dialog {

    public WProgressDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public static WProgressDialog createDialog(Context context) {
        WProgressDialog dialog = new WProgressDialog(context);
        dialog.setContentView(R.layout.dialog_wprogress);
        // The gravity is written straight into the window's attributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Looks the message view up on each call; if it is absent, as before a content view is set,
     * the call does nothing. Returns this so it can be chained after createDialog.
     */
    public WProgressDialog setMessage(String message) {
        TextView messageView = (TextView) findViewById(R.id.tv_loading_msg);
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }
}

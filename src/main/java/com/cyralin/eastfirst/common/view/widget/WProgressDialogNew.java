/*
 * Is the same loading dialog pattern as WProgressDialog but inflates dialog_wprogress_new. Create
 * it through createDialog, since the constructor sets only the theme and leaves no content for
 * setMessage to find. Only an outside touch is blocked from cancelling; other cancelling is left
 * unchanged.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 同步通讯录等耗时操作的加载对话框：转圈和提示文字
 */
public class WProgressDialogNew extends Dialog {

    public WProgressDialogNew(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public static WProgressDialogNew createDialog(Context context) {
        WProgressDialogNew dialog = new WProgressDialogNew(context);
        dialog.setContentView(R.layout.dialog_wprogress_new);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Finds tv_loading_msg in the new layout at call time and silently skips when it is absent;
     * returns this for chaining.
     */
    public WProgressDialogNew setMessage(String message) {
        TextView messageView = (TextView) findViewById(R.id.tv_loading_msg);
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }
}

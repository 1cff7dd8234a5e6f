/*
 * Is a centred loading dialog inflated from dialog_wprogress_no_bg, with no message setter.
 * createDialog sets the layout, centres it and turns off cancel on outside touch; the bare
 * constructor only applies the theme.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 无背景的加载对话框，只有转圈
 */
public class WProgressDialogWithNoBg extends Dialog {

    public WProgressDialogWithNoBg(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public static WProgressDialogWithNoBg createDialog(Context context) {
        WProgressDialogWithNoBg dialog = new WProgressDialogWithNoBg(context);
        dialog.setContentView(R.layout.dialog_wprogress_no_bg);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Only outside touches are blocked; the dialog's cancelable setting is left as it is.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

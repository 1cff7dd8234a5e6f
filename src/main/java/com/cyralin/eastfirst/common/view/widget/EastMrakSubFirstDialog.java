/*
 * One-time hint dialog with a single OK button that closes it. builder creates the Dialog, so it
 * must run before setCancleable or setCanceledOnTouchOutside, which use the dialog without a null
 * check. show and isDialogShowing do check for null.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.toutiao.yangtse.R;

/**
 * 第一次订阅东方号时的提示：订阅的内容会出现在东方号频道
 */
public class EastMrakSubFirstDialog {
    private Context context;
    private Dialog dialog;

    public EastMrakSubFirstDialog(Context context) {
        this.context = context;
    }

    public EastMrakSubFirstDialog builder() {
        // Each call to builder makes a new Dialog and replaces the previous reference.
        dialog = new Dialog(context, R.style.WeslyDialog);
        dialog.setContentView(R.layout.dialog_east_mark_sub_first);
        dialog.findViewById(R.id.tv_sub_first_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public EastMrakSubFirstDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public EastMrakSubFirstDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isDialogShowing() {
        // False when builder was never called.
        return dialog != null && dialog.isShowing();
    }
}

/*
 * Builds a read-only dialog from the shared live-explain layout and hides its edit box and OK
 * button, so only the description text shows. builder must run before the setters, because they
 * use the dialog without a null check; show and isDialogShowing do tolerate a missing dialog. The
 * static place helper also positions the window of the editing dialog.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 观众查看直播间简介的对话框；竖屏时贴底，横屏时居中
 */
public class LivePlayInfoExplainDialog {
    private Context context;
    private Dialog dialog;
    private TextView describeText;

    public LivePlayInfoExplainDialog(Context context) {
        this.context = context;
    }

    public LivePlayInfoExplainDialog builder() {
        dialog = new Dialog(context, R.style.WeslyDialog);
        dialog.setContentView(R.layout.dialog_live_explain);
        describeText = (TextView) dialog.findViewById(R.id.tv_live_explain);
        dialog.findViewById(R.id.et_live_explain).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_live_explain_ok).setVisibility(View.GONE);
        return this;
    }

    public LivePlayInfoExplainDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LivePlayInfoExplainDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public LivePlayInfoExplainDialog setDescribe(String describe, boolean isVertical) {
        // An empty or null description falls back to a string resource, and the window is
        // positioned again on every call.
        describeText.setText(TextUtils.isEmpty(describe) ? context.getString(R.string.live_explain_empty) : describe);
        place(dialog, isVertical);
        return this;
    }

    /** Portrait: full width at the bottom; landscape: centred. */
    static void place(Dialog dialog, boolean isVertical) {
        Window window = dialog.getWindow();
        window.setGravity(isVertical ? Gravity.BOTTOM : Gravity.CENTER);
        // In landscape only the gravity changes; the window keeps the size that its theme and
        // layout give it.
        if (isVertical) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}

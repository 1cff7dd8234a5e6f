/*
 * Builds the editable variant of the live-explain dialog, hiding the read-only text and keeping
 * the edit box and OK button. Call builder first, then setOnclickListener to wire the OK button to
 * the stored DialogClickListener. Listeners may be set or replaced at any time, because both
 * callbacks read the fields only when they fire. The DialogDismissListener receives the edit box
 * text on every dismissal, whether by disMiss, the back key or an outside touch.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.toutiao.yangtse.R;

/**
 * 主播编辑直播间简介的对话框：确定时回调输入的文字，关闭时也带回当前文字
 */
public class LivePlayInfoSetExplainDialog {
    private Context context;
    private Dialog dialog;
    private EditText explainEdit;
    private DialogClickListener dialogClickListener;
    private DialogDismissListener dialogDismissListener;

    public LivePlayInfoSetExplainDialog(Context context) {
        this.context = context;
    }

    public LivePlayInfoSetExplainDialog builder() {
        dialog = new Dialog(context, R.style.WeslyDialog);
        dialog.setContentView(R.layout.dialog_live_explain);
        dialog.findViewById(R.id.tv_live_explain).setVisibility(View.GONE);
        explainEdit = (EditText) dialog.findViewById(R.id.et_live_explain);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialogDismissListener != null) {
                    // The text is read at dismissal time, so the listener sees whatever the user
                    // typed even if OK was never pressed.
                    dialogDismissListener.onDialogDismissListener(explainEdit.getText().toString());
                }
            }
        });
        return this;
    }

    public LivePlayInfoSetExplainDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LivePlayInfoSetExplainDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public LivePlayInfoSetExplainDialog setDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
        return this;
    }

    public LivePlayInfoSetExplainDialog setDialogDismissListener(DialogDismissListener listener) {
        this.dialogDismissListener = listener;
        return this;
    }

    public LivePlayInfoSetExplainDialog setOnclickListener() {
        dialog.findViewById(R.id.tv_live_explain_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    // The listener gets the id of the OK view and the current text. The dialog
                    // stays open unless the listener dismisses it.
                    dialogClickListener.onDialogClickListener(v.getId(), explainEdit.getText().toString());
                }
            }
        });
        return this;
    }

    public LivePlayInfoSetExplainDialog setDescribe(String describe, boolean isHorizontal) {
        explainEdit.setText(describe);
        if (describe != null) {
            // Places the cursor after the preset text. This is skipped for null, which setText
            // shows as empty.
            explainEdit.setSelection(describe.length());
        }
        // place takes a portrait flag, hence the negation: not horizontal means the window is
        // bottom-aligned and full width.
        LivePlayInfoExplainDialog.place(dialog, !isHorizontal);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void disMiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface DialogClickListener {
        void onDialogClickListener(int id, String text);
    }

    public interface DialogDismissListener {
        void onDialogDismissListener(String text);
    }
}

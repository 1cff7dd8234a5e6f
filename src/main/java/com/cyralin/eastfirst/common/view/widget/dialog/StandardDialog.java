/*
 * Uses the login-tip layout as a general two-button dialog. Callers get its views through the
 * getters and set their own text. Both buttons always dismiss first and then notify the optional
 * listener, so the listener never has to close the dialog.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 标准两按钮对话框：标题、确定(OnLogin)和取消(OnCancel)，文字由调用方设置
 */
public class StandardDialog extends Dialog {
    private TextView mTitleView;
    private TextView mLoginView;
    private TextView mCancelView;
    private OnDialogListener onDialogListener;

    public StandardDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_share_login_tip);
        // The layout's message view serves as this dialog's title.
        mTitleView = (TextView) findViewById(R.id.tv_message);
        mLoginView = (TextView) findViewById(R.id.btn_ok);
        mCancelView = (TextView) findViewById(R.id.btn_cancel);
        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog closes even when no listener is
                // set.
                dismiss();
                if (onDialogListener != null) {
                    onDialogListener.OnLogin();
                }
            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogListener != null) {
                    onDialogListener.OnCancel();
                }
            }
        });
    }

    /**
     * The getters return the live views, so callers set text and style on them directly.
     */
    public TextView getmTitleView() {
        return mTitleView;
    }

    public TextView getmLoginView() {
        return mLoginView;
    }

    public TextView getmCancelView() {
        return mCancelView;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    public interface OnDialogListener {
        void OnLogin();

        void OnCancel();
    }
}

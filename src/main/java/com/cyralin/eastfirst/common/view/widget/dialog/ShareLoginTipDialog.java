/*
 * Shows a login prompt with a message and two buttons, caching the views in the constructor. Each
 * button either hands control to the registered listener or, when none is set, dismisses the
 * dialog. A listener therefore takes over dismissal and must close the dialog itself. The text
 * setters ignore null or empty input and keep the layout defaults.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 提示用户登录(如登录后分享可得奖励)的对话框：去登录和取消
 */
public class ShareLoginTipDialog extends Dialog {
    private TextView messageText;
    private TextView positiveButton;
    private TextView negativeButton;
    private OnDialogListener onDialogListener;

    public ShareLoginTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_share_login_tip);
        messageText = (TextView) findViewById(R.id.tv_message);
        positiveButton = (TextView) findViewById(R.id.btn_ok);
        negativeButton = (TextView) findViewById(R.id.btn_cancel);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener present, the dialog stays open after OnLogin returns unless the
                // listener dismisses it.
                if (onDialogListener != null) {
                    onDialogListener.OnLogin();
                } else {
                    dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the login button: a listener replaces the default dismiss.
                if (onDialogListener != null) {
                    onDialogListener.OnCancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        // A null or empty message keeps the message already shown in the layout.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    //空文字时保留默认按钮文字
    public void setPostiveButton(String text) {
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
    }

    public void setNagativeButton(String text) {
        // Same empty-text rule as the positive button: the default label stays.
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    public interface OnDialogListener {
        void OnLogin();

        void OnCancel();
    }
}

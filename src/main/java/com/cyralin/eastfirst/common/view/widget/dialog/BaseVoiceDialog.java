/*
 * Bottom comment-input dialog, full width and wrap-content. It finds the input, mic, send and
 * cancel views from dialog_comment_input and colours them by AppState.isNightMode. Send hands the
 * trimmed text to the listener. Cancel calls the listener's doCancel, or only dismisses when no
 * listener is set. The mic button does nothing until setOnMicClickListener supplies a handler.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 底部评论输入框：输入框、语音输入按钮、取消和发送；子类决定发送时回调什么
 */
public class BaseVoiceDialog extends Dialog {
    protected EditText mEtComment;
    protected View micButton;
    protected TextView sendButton;
    protected TextView cancelButton;
    /**
     * Uses CommentDialog's listener type. Subclasses adapt their own listener types to it.
     */
    private CommentDialog.OnClickListenerInterface clickListener;

    public BaseVoiceDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_comment_input);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        micButton = findViewById(R.id.iv_comment_mic);
        sendButton = (TextView) findViewById(R.id.tv_comment_send);
        cancelButton = (TextView) findViewById(R.id.tv_comment_cancel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Shows the keyboard when the dialog opens and resizes the window so the input stays above
        // it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Colours are chosen once at construction. A later night-mode change does not recolour a
        // dialog that already exists.
        findViewById(R.id.layout_comment_root).setBackgroundColor(AppState.isNightMode ? 0xff222222 : 0xffffffff);
        mEtComment.setTextColor(AppState.isNightMode ? 0xffcccccc : 0xff333333);
        mEtComment.setHintTextColor(0xff999999);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Sending does not dismiss the dialog, so the listener decides. Empty input
                    // still arrives as an empty string.
                    clickListener.doConfirm(getInputText());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doCancel();
                } else {
                    // Cancel dismisses by itself only when no listener is set.
                    dismiss();
                }
            }
        });
    }

    public void setOnClickListener(CommentDialog.OnClickListenerInterface listener) {
        this.clickListener = listener;
    }

    public EditText getmEtComment() {
        return mEtComment;
    }

    public void setEditTextHint(String hint) {
        mEtComment.setHint(hint);
    }

    public void setOnMicClickListener(View.OnClickListener listener) {
        micButton.setOnClickListener(listener);
    }

    protected String getInputText() {
        // Removes leading and trailing whitespace, so "  hi " becomes "hi". The result is never
        // null.
        String text = mEtComment.getText().toString().trim();
        return TextUtils.isEmpty(text) ? "" : text;
    }
}

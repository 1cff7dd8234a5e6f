package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * 可选“同步到我的动态”的评论输入框，发送时带出是否同步(1同步，0不同步)
 */
public class CommentSynchronyDialog extends BaseVoiceDialog {
    private final CheckBox syncCheckBox;
    private OnClickListenerInterface clickListener;

    public CommentSynchronyDialog(Context context, int theme) {
        super(context, theme);
        syncCheckBox = (CheckBox) findViewById(com.toutiao.yangtse.R.id.cb_comment_sync);
        syncCheckBox.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doConfirm(getInputText(), syncCheckBox.isChecked() ? 1 : 0);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.doCancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setSyncCheckBoxEnable(boolean enable) {
        syncCheckBox.setEnabled(enable);
        if (!enable) {
            syncCheckBox.setChecked(false);
        }
    }

    public void setOnClickListener(OnClickListenerInterface listener) {
        this.clickListener = listener;
    }

    public interface OnClickListenerInterface {
        void doConfirm(String value, int synchony);

        void doCancel();
    }
}

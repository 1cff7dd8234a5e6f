/*
 * Comment input with a sync checkbox. It wraps the caller's listener so that send also passes 1
 * when the box is checked and 0 when it is not.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * 可选“同步到我的动态”的评论输入框，发送时带出是否同步(1同步，0不同步)
 */
public class CommentSynchronyDialog extends BaseVoiceDialog {
    private final CheckBox syncCheckBox;

    public CommentSynchronyDialog(Context context, int theme) {
        super(context, theme);
        syncCheckBox = (CheckBox) findViewById(com.toutiao.yangtse.R.id.cb_comment_sync);
        // The box is made visible here, so the shared layout can also serve dialogs that do not
        // use it.
        syncCheckBox.setVisibility(View.VISIBLE);
    }

    public void setSyncCheckBoxEnable(boolean enable) {
        syncCheckBox.setEnabled(enable);
        // Disabling also unchecks the box, so a disabled box always sends 0.
        if (!enable) {
            syncCheckBox.setChecked(false);
        }
    }

    /** The base dialog's send and cancel buttons call listener, send with the sync choice. */
    public void setOnClickListener(final OnClickListenerInterface listener) {
        // A null listener passes through as null, so cancel falls back to only dismissing.
        super.setOnClickListener(listener == null ? null : new CommentDialog.OnClickListenerInterface() {
            @Override
            public void doConfirm(String value) {
                // The checkbox is read at the moment of sending.
                listener.doConfirm(value, syncCheckBox.isChecked() ? 1 : 0);
            }

            @Override
            public void doCancel() {
                listener.doCancel();
            }
        });
    }

    public interface OnClickListenerInterface {
        void doConfirm(String value, int synchony);

        void doCancel();
    }
}

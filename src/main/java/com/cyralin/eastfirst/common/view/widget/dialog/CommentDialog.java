/*
 * Comment input that adds nothing to BaseVoiceDialog. Its nested interface is the type that dialog
 * calls on send and cancel.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

/**
 * 发表或回复评论的输入框
 */
public class CommentDialog extends BaseVoiceDialog {

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickListenerInterface {
        void doConfirm(String value);

        void doCancel();
    }
}

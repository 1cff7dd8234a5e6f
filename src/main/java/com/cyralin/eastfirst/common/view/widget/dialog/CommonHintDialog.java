/*
 * Hint dialog built from dialog_common_hint, with a title, content, cancel and confirm. One click
 * handler serves both buttons. With no OnButtonClickListener either button dismisses. With one,
 * confirm calls confirm() and the other button calls cancel(), and the dialog stays open until the
 * listener closes it. Night-mode colours are applied once, at construction.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 通用提示对话框：标题(可选)、内容、取消和确定按钮
 */
public class CommonHintDialog extends Dialog {
    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;
    private OnButtonClickListener onButtonClickListener;

    public CommonHintDialog(Context context) {
        this(context, R.style.WeslyDialog);
    }

    public CommonHintDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_common_hint);
        titleText = (TextView) findViewById(R.id.tv_hint_title);
        contentText = (TextView) findViewById(R.id.tv_hint_content);
        cancelText = (TextView) findViewById(R.id.tv_hint_cancel);
        confirmText = (TextView) findViewById(R.id.tv_hint_confirm);
        // Not null here, because field initialisers run right after super() and before the rest of
        // the constructor body.
        cancelText.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        updateNightView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onButtonClickListener == null) {
                dismiss();
            } else if (v.getId() == R.id.tv_hint_confirm) {
                onButtonClickListener.confirm();
            } else {
                onButtonClickListener.cancel();
            }
        }
    };

    private void updateNightView() {
        // The button colours are left as the layout defines them.
        View root = findViewById(R.id.layout_hint_root);
        if (AppState.isNightMode) {
            root.setBackgroundColor(0xff2a2a2a);
            titleText.setTextColor(0xff888888);
            contentText.setTextColor(0xff888888);
        } else {
            root.setBackgroundColor(0xffffffff);
            titleText.setTextColor(0xff333333);
            contentText.setTextColor(0xff333333);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Replaces the window title of Dialog with this text view and makes it visible.
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setCancelTxt(String text) {
        cancelText.setText(text);
    }

    public void setConfirmTxt(String text) {
        confirmText.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void confirm();

        void cancel();
    }
}

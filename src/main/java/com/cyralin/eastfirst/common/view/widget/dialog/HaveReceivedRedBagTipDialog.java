/*
 * Shows a one-button tip dialog from a fixed layout. The constructor caches the title, description
 * and button views, so the setters can change text any time after construction. A button click
 * only goes to the registered listener. The dialog never dismisses itself, so that listener has to
 * close it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 已领取红包的提示：标题、领取说明和一个按钮(确定，或绑定手机再赚)
 */
public class HaveReceivedRedBagTipDialog extends Dialog {
    private TextView titleText;
    private TextView descText;
    private TextView confirmButton;
    private OnButtonClickListener onButtonClickListener;

    public HaveReceivedRedBagTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_have_received_red_bag);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open.
                if (onButtonClickListener != null) {
                    onButtonClickListener.confirm();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setText(String text) {
        descText.setText(text);
    }

    /**
     * Resets the button label to the shared confirm string resource.
     */
    public void setConfirmText() {
        confirmButton.setText(R.string.confirm);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setBindPhoneEarnText(String reward) {
        // The reward string fills the format argument of the bind-phone string resource.
        confirmButton.setText(getContext().getString(R.string.red_bag_bind_phone_earn, reward));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void confirm();
    }
}

/*
 * Shows a fixed lucky-bag-taken notice in the shared one-button layout. All text is set in the
 * constructor, so callers only construct and show it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 福袋已领取的提示
 */
public class LucklybagTakeTipDialog extends Dialog {

    public LucklybagTakeTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_have_received_red_bag);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lucky_bag_taken_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.lucky_bag_taken_content);
        // There is no listener hook, so dismissing is the only action the button has.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

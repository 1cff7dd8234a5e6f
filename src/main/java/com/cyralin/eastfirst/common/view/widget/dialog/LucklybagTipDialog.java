/*
 * Shows the lucky-bag reminder in the shared one-button layout, with its own button label. The
 * constructor sets no click handling. Until setOnContentClickListener is called, neither the text
 * nor the button responds.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 福袋提示：今天有福袋可领，点击内容去领取
 */
public class LucklybagTipDialog extends Dialog {

    public LucklybagTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(R.layout.dialog_have_received_red_bag);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lucky_bag_tip_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.lucky_bag_tip_content);
        ((TextView) findViewById(R.id.btn_ok)).setText(R.string.lucky_bag_tip_open);
    }

    /**
     * Gives the content text and the button the same listener, which must also dismiss the dialog
     * because nothing here does.
     */
    public void setOnContentClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_content).setOnClickListener(listener);
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }
}

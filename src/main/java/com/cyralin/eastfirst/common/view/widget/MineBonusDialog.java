/*
 * A bare Dialog with the WeslyDialog style; callers supply its content view.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;

import com.toutiao.yangtse.R;

/**
 * 钱包页的昨日收益弹框
 */
public class MineBonusDialog extends Dialog {

    public MineBonusDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }
}

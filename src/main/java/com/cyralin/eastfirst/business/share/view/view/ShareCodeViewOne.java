/*
 * Inflates the invite-code card layout and keeps its code TextView, which stays empty until
 * setTvCode fills it.
 */
package com.cyralin.eastfirst.business.share.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * The first invite card: the app icon and the user's invite code, saved as an image for sharing.
 */
public class ShareCodeViewOne extends LinearLayout {
    private TextView codeText;

    public ShareCodeViewOne(Context context) {
        this(context, null);
    }

    public ShareCodeViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_share_code, this);
        codeText = (TextView) findViewById(R.id.share_code_text);
        // Cleared so the card shows no code until setTvCode runs.
        codeText.setText("");
    }

    /**
     * Shows the user's invite code on the card.
     */
    public void setTvCode(String code) {
        // Replaces any earlier code; a null code leaves the field blank.
        codeText.setText(code);
    }
}

/*
 * Inflates the same card layout as the invite-code card, but fills its text with the app name
 * string resource instead of a code, and offers no setter to change it.
 */
package com.cyralin.eastfirst.business.share.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * An invite card with the app icon and name, saved as an image for sharing.
 */
public class ShareCodeViewThree extends LinearLayout {
    private TextView codeText;

    public ShareCodeViewThree(Context context) {
        this(context, null);
    }

    public ShareCodeViewThree(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_share_code, this);
        codeText = (TextView) findViewById(R.id.share_code_text);
        // Fixed at construction; nothing here changes it later.
        codeText.setText(R.string.app_name);
    }
}

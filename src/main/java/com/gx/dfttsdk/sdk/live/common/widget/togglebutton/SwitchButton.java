/*
 * Subclasses the platform Switch without adding behaviour. Its three constructors pass straight
 * through, so it can be built in code or inflated from layout XML, with or without a default
 * style.
 */
package com.gx.dfttsdk.sdk.live.common.widget.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch (bullet comments on or off).
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

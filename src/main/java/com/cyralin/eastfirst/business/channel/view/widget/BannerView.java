/*
 * Empty LinearLayout subclass that keeps its Context in a field; both constructors end in the
 * two-argument LinearLayout constructor.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BannerView extends LinearLayout {

    private Context context;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}

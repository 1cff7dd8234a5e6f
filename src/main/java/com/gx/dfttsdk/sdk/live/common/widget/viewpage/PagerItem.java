/*
 * Base class for a CustomViewPagerBottom page: subclasses supply the view, may override the empty
 * title and the onSelected hook, and keep the context given at construction.
 */
package com.gx.dfttsdk.sdk.live.common.widget.viewpage;

import android.content.Context;
import android.view.View;

/**
 * One page of a CustomViewPagerBottom: its view, its title, and what it does when it comes on
 * screen.
 */
public abstract class PagerItem {

    protected Context context;

    public PagerItem(Context context) {
        this.context = context;
    }

    public abstract View getView();

    public String getTitle() {
        return "";
    }

    public void onSelected() {
    }
}

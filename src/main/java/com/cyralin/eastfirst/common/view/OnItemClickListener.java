/*
 * Callback for item clicks that passes the clicked view and an untyped data object.
 */
package com.cyralin.eastfirst.common.view;

import android.view.View;

public interface OnItemClickListener {
    /**
     * item 的点击事件
     */
    public void onClick(View view, Object data);
}

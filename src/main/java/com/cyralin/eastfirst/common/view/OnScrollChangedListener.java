/*
 * Callback that receives an ObservableScrollView together with its new and old horizontal and
 * vertical scroll positions.
 */
package com.cyralin.eastfirst.common.view;

import com.cyralin.eastfirst.common.view.widget.ObservableScrollView;

/**
 * 观察滚动监听接口
 */
public interface OnScrollChangedListener {
    public void onScrollChanged(ObservableScrollView who, int l, int t, int old_l, int oldt);
}

/*
 * Adds no behaviour of its own: each constructor passes straight to XListView, so refresh, load
 * more and getHeadVisibleHeight work exactly as there.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人中心动态列表：下拉时头部可见高度用于联动顶部背景
 */
public class XListViewForPersonCenter extends XListView {

    public XListViewForPersonCenter(Context context) {
        super(context);
    }

    public XListViewForPersonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewForPersonCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * A ListView that measures its height as large as its content needs, so a scrolling parent shows
 * every item.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView/ListView中的ListView，高度展开显示全部内容
 */
public class OtherListView extends ListView {

    public OtherListView(Context context) {
        super(context);
    }

    public OtherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit. With AT_MOST, this lets the list grow to full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

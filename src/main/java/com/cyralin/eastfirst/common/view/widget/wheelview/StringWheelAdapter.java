/*
 * Feeds a wheel from a list of DateObject entries, showing each one's prebuilt label; the count
 * follows the list's current size, and the maximum length is the number passed in.
 */
package com.cyralin.eastfirst.common.view.widget.wheelview;

import java.util.List;

/**
 * 以DateObject列表为数据的滚轮适配器
 */
public class StringWheelAdapter implements WheelAdapter {
    private List<DateObject> list;
    private int length;

    public StringWheelAdapter(List<DateObject> list, int length) {
        this.list = list;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index gives null, not an exception; WheelView.onDraw skips rows whose
        // text is null.
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index).getListItem();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}

/*
 * getView recycles views. createItemView runs only when the list offers no view to reuse, but
 * bindItemView runs on every call, so it must reset all of an item's content for the new position.
 */
package com.cyralin.eastfirst.utils.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter of SwipeLayout items: createItemView makes an item, bindItemView fills it, and
 * getSwipeLayoutId names the SwipeLayout inside it (or the item itself).
 */
public abstract class SwipeItemAdapter extends BaseAdapter {

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View convertView);

    public abstract int getSwipeLayoutId(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(position, parent);
        }
        bindItemView(position, convertView);
        return convertView;
    }
}

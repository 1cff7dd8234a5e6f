/*
 * Base ListView adapter that holds a context, an inflater and a replaceable item list, and treats
 * a null list as empty. Subclasses supply getView.
 */
package com.cyralin.eastfirst.business.eastlive.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView基类适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list is null. An index out of range still throws from the
        // list.
        return null == items ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids are not stable when the list changes.
        return i;
    }
}

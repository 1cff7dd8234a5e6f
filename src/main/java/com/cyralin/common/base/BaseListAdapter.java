/*
 * Adapter over one item layout: getView gets a recycled or new BaseViewHolder for layoutId, passes
 * it with the item to convert, and returns the holder's view.
 */
package com.cyralin.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one item layout: subclasses fill each item's BaseViewHolder in convert
 * (or bindView).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no such check and needs a list for every
        // position below getCount.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * A subclass that overrides convert skips bindView entirely; by default convert only forwards
     * to it.
     */
    public void convert(BaseViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(BaseViewHolder holder, T item, int position) {
    }
}

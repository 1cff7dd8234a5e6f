/*
 * Base for ListView adapters over a list that may be null. It supplies the count, item lookup and
 * position-as-id, while subclasses provide getView using the shared inflater. The list is kept by
 * reference, so a caller's changes to it show after notifyDataSetChanged.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; with a list, an out-of-range position throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}

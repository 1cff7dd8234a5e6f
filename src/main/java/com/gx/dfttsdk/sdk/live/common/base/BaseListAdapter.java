/*
 * Holds the context and the rows for a subclass's getView; count, item and id come straight from
 * the list.
 */
package com.gx.dfttsdk.sdk.live.common.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's list adapters over a list of items shown in a V (ListView, GridView,
 * HorizontalListView); picOptions and avatarOptions are how their pictures and avatars load.
 */
public abstract class BaseListAdapter<T, V extends View> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected ImageLoaderConfig picOptions = new ImageLoaderConfig.Builder().build();
    protected ImageLoaderConfig avatarOptions = new ImageLoaderConfig.Builder().build();

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A given list is kept, not
        // copied, so changes to it show once notifyDataSetChanged is called.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // position must be below getCount(), or the list's get throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows move.
        return position;
    }

    protected View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}

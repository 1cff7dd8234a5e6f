/*
 * Contract for XStickyListHeadersView: adjacent positions with equal getHeaderId share one
 * section, whose header view is built by getHeaderView.
 */
package com.cyralin.eastfirst.common.view.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组标题的列表适配器：相邻且getHeaderId相同的项属于同一组
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}

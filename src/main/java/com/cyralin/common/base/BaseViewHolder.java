/*
 * Inflates an item layout once, tags the view with its holder so that a recycled view leads back
 * to it, and caches child-view lookups by id.
 */
package com.cyralin.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds an item view of a BaseListAdapter and caches the child views looked up in it.
 */
public class BaseViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating against parent without attaching gives the root the parent's layout params and
        // leaves attaching to the list.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view that has another tag or none is not reused; a new view is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id caches null, so that id is looked up again on the next call.
            views.put(viewId, view);
        }
        return view;
    }

    public View findViewById(int viewId) {
        return getView(viewId);
    }

    /**
     * The view under viewId must be a TextView or the cast throws; returning this lets calls
     * chain.
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}

/*
 * Base adapter that turns a list of data items into views for a MarqueeView, building one view per
 * item through the subclass's createView. setItems rebuilds every view, tags each with an ItemInfo
 * holding the view, its item and its index, and, when a MarqueeView was attached through
 * setMarqueeView, hands itself to that view again so the new views are picked up.
 */
package com.cyralin.eastfirst.business.taskcenter.view.rotatingView;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeAdapter<T extends View, E> {

    protected Context context;
    protected List<E> items;
    protected List<T> views;
    private OnItemClickListener<T, E> listener;
    private MarqueeView marqueeView;

    public MarqueeAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored and the previous items and views are kept; a non-empty list
     * is stored by reference, not copied.
     */
    public void setItems(List<E> items) {
        if (items == null || items.size() == 0)
            return;
        this.items = items;
        this.views = new ArrayList<T>();
        for (int i = 0; i < items.size(); i++) {
            final E item = items.get(i);

            final T view = createView(item);
            // Each tag holds the item's index i in the list, so index 0 is the first notice.
            view.setTag(new ItemInfo<T, E>(view, item, i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick((ItemInfo<T, E>) v.getTag());
                }
            });
            views.add(view);
        }

        if (marqueeView != null) {
            marqueeView.setMarqueeFactory(this);
        }
    }

    /**
     * Returns null until the first non-empty setItems call.
     */
    public List<T> getViews() {
        return views;
    }

    public void setMarqueeView(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClick(ItemInfo<V, E> info);
    }

    public abstract T createView(E item);

    public static class ItemInfo<V extends View, P> {
        public V view;
        public P data;
        public int position;

        public ItemInfo(V view, P data, int position) {
            this.view = view;
            this.data = data;
            this.position = position;
        }
    }
}

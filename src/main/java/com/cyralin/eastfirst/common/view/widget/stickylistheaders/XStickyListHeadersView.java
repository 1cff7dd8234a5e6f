/*
 * XListView that shows section headers for a StickyListHeadersAdapter. setAdapter wraps the
 * adapter so that each row starting a section is returned as a vertical WrapperView with the
 * header above the item. dispatchDraw then paints one extra header view, reused across frames, at
 * the top of the list for the section of the first visible row, and slides it up when the next
 * section's first row reaches it. Sections are runs of adjacent positions with the same header id.
 */
package com.cyralin.eastfirst.common.view.widget.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

/**
 * 带分组标题的下拉刷新列表：每组第一项上方显示组标题，当前组的标题固定在列表顶部
 */
public class XStickyListHeadersView extends XListView {
    private StickyListHeadersAdapter stickyAdapter;
    /**
     * Header view drawn over the list; it is passed back to the adapter as convertView so it can
     * be reused, and cleared when the adapter changes.
     */
    private View pinnedHeader;

    public XStickyListHeadersView(Context context) {
        super(context);
    }

    public XStickyListHeadersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XStickyListHeadersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        pinnedHeader = null;
        super.setAdapter(new WrapperAdapter(adapter));
    }

    private boolean startsSection(int position) {
        // Position 0 always starts a section; any other position starts one when its header id
        // differs from the previous item's.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Converts the list position to an adapter position by skipping list header views; rows
        // outside the adapter range, such as list headers or footers, get no pinned header.
        int position = first - getHeaderViewsCount();
        if (position < 0 || position >= stickyAdapter.getCount()) {
            return;
        }
        View firstChild = getChildAt(0);
        // A first visible row that starts a section and is not scrolled up already shows its full
        // header, so nothing is pinned.
        if (startsSection(position) && firstChild.getTop() >= 0) {
            return;
        }
        pinnedHeader = stickyAdapter.getHeaderView(position, pinnedHeader, this);
        if (pinnedHeader == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The pinned header is not a child of the list, so it is measured and laid out here by
        // hand at the content width before drawing.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        int offset = 0;
        // When the next row begins a new section, the pinned header is pushed up by as much as
        // that row overlaps it: with a 60 px header and the next row's top at 40, the offset is
        // -20; with the next row's top at 80, the offset stays 0.
        if (position + 1 < stickyAdapter.getCount() && startsSection(position + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            offset = Math.min(0, nextTop - pinnedHeader.getMeasuredHeight());
        }
        // Drawn after super.dispatchDraw so it covers the rows; save and restoreToCount keep the
        // translation from affecting later drawing.
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Forwards every ListAdapter call to the wrapped adapter except getView, which wraps each row
     * together with its section header.
     */
    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter inner;

        WrapperAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the inner adapter, so its data-change notifications reach the
            // list directly.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            // The item and header last placed in a recycled wrapper are offered back to the inner
            // adapter as convert views.
            View item = inner.getView(position, wrapper.item, parent);
            View header = startsSection(position) ? inner.getHeaderView(position, wrapper.header, parent) : null;
            wrapper.update(item, header);
            return wrapper;
        }
    }

    /**
     * Vertical container holding an optional header above an item view; it remembers the last item
     * and header it was given so they can be offered back for reuse.
     */
    private static class WrapperView extends LinearLayout {
        View item;
        View header;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View item, View header) {
            // Rebuilds the children only when the views changed or the child count no longer
            // matches whether a header is present. For example, a wrapper recycled from a
            // section-start row and reused for a middle row goes from two children to one.
            if (item != this.item || header != this.header || getChildCount() != (header == null ? 1 : 2)) {
                removeAllViews();
                if (header != null) {
                    detach(header);
                    addView(header);
                }
                detach(item);
                addView(item);
            }
            this.item = item;
            // header keeps the last non-null header even for rows without one, so a later
            // section-start row can reuse it.
            if (header != null) {
                this.header = header;
            }
        }

        private static void detach(View view) {
            // A view can have only one parent, so it is removed from any previous parent before
            // being added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}

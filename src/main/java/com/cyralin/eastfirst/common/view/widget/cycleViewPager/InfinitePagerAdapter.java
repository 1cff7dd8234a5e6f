package com.cyralin.eastfirst.common.view.widget.cycleViewPager;

import android.view.View;
import android.view.ViewGroup;

public abstract class InfinitePagerAdapter extends RecyclingPagerAdapter {

    // Reports five times the real item count so the pager can keep scrolling around the items.
    @Override
    public final int getCount() {
        return getItemCount() * 5;
    }

    @Override
    @Deprecated
    protected View getViewInternal(int position, View convertView, ViewGroup container) {
        // Maps a virtual position onto a real item, e.g. with 3 items position 7 becomes 1;
        // getItemCount must be above zero or this divides by zero.
        return getView(position % getItemCount(), convertView, container);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return null;
    }

    public abstract int getItemCount();
}

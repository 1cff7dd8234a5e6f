/*
 * Pager adapter whose pages are plain Views. destroyItem keeps removed views in a scrap list, and
 * instantiateItem passes the most recently scrapped one to getView as convertView. Subclasses must
 * therefore rebind everything on a reused view.
 */
package com.cyralin.eastfirst.common.view.widget.cycleViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用已移出页面的View的PagerAdapter，子类只需实现getView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> scrapViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Null when nothing is scrapped, and getView must then create a view. Otherwise the newest
        // scrap is taken.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getViewInternal(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Scraps are not tied to a position, so any of them can come back for any position.
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Overridable hook between instantiateItem and getView.
     */
    protected View getViewInternal(int position, View convertView, ViewGroup container) {
        return getView(position, convertView, container);
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}

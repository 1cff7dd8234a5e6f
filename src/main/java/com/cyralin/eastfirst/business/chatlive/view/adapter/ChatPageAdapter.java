/*
 * Feeds a ViewPager from a fixed list of already built views. instantiateItem adds the view at a
 * position and returns that same view as its key, and destroyItem removes it again.
 */
package com.cyralin.eastfirst.business.chatlive.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChatPageAdapter extends PagerAdapter {

    private List<View> views;

    public ChatPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The keys are the views themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}

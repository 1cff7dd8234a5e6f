/*
 * Abstract FragmentStatePagerAdapter that only passes the FragmentManager to its parent;
 * subclasses still supply getItem and getCount.
 */
package com.cyralin.eastfirst.business.video.presentation.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 频道页面的 FragmentStatePagerAdapter
 */
public abstract class CustomFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public CustomFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}

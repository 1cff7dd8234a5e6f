/*
 * Supplies a ViewPager with fragments taken directly from a given list and titles from a parallel
 * TitleInfo list. Because getItemPosition always reports POSITION_NONE, every page is rebuilt on
 * each data change.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.business.video.presentation.adapter.CustomFragmentStatePagerAdapter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class NewsFragmentPagerAdapter1 extends CustomFragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private List<TitleInfo> titles;

    public NewsFragmentPagerAdapter1(Activity activity, FragmentManager fragmentManager, List<BaseFragment> fragments, List<TitleInfo> titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no existing page keeps its place, so after notifyDataSetChanged all
        // fragments are destroyed and re-added from the current list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the title list give an empty title.
        if (position >= 0 && position < titles.size()) {
            // Titles of type "toutiao" show the tuijian string resource instead of their own name.
            if (titles.get(position) != null && "toutiao".equals(titles.get(position).getType())) {
                return AppUtils.getString4(R.string.tuijian);
            }
            return titles.get(position).getName();
        }
        return "";
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // An IllegalStateException thrown while removing a page is printed and swallowed, so
            // the pager keeps running.
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}

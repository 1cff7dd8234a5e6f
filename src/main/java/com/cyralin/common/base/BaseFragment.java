/*
 * Base of the tab pages. refresh calls onRefreshTriggered, reloadNews, refreshData and
 * refreshVideos in that order. All four are empty here, so only the step a page overrides does
 * work.
 */
package com.cyralin.common.base;

import android.support.v4.app.Fragment;

/**
 * A page of the main tabs' pagers. The pager calls refresh() on the page shown; each page
 * overrides the refresh step under its own name, the others stay empty.
 */
public abstract class BaseFragment extends Fragment {

    public void refresh() {
        onRefreshTriggered();
        reloadNews();
        refreshData();
        refreshVideos();
    }

    public void onRefreshTriggered() {
    }

    public void reloadNews() {
    }

    public void refreshData() {
    }

    public void refreshVideos() {
    }
}

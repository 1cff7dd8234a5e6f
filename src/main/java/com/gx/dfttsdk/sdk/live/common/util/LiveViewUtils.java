/*
 * UI helpers for live pages: an orientation check and a test of whether a SpringListView is
 * scrolled to its end.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.UiUtils;
import com.gx.dfttsdk.sdk.live.common.widget.SpringListView;

/**
 * 描述：页面UI辅助工具类
 */
public class LiveViewUtils extends UiUtils {

    public static boolean isPortrait(FragmentActivity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns false for a missing list and true for a list with no child views. Otherwise it
     * checks only when the last visible position is the final or next-to-final item, for example 9
     * or 8 out of a count of 10. The list is then at the bottom when its height is at least the
     * last visible child's bottom plus the footer height.
     */
    public static boolean isAtListBottom(SpringListView listView) {
        if (UrlUtils.isEmpty(listView)) {
            return false;
        }

        boolean isAtBottom = false;
        if (listView.getChildCount() < 1) {
            isAtBottom = true;
        } else {
            Logger.log("listView.getLastVisiblePosition()>>" + listView.getLastVisiblePosition() + "\n" + "listView.getCount()>>" + listView.getCount());
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)
                    || listView.getLastVisiblePosition() == (listView.getCount() - 2)) {
                // Child views are indexed from the first visible position, so subtracting that
                // position turns the adapter position into a child index.
                View lastVisibleItemView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                isAtBottom = listView.getHeight() >= (lastVisibleItemView.getBottom() + listView.getFootHeight());
            }
        }
        return isAtBottom;
    }

}

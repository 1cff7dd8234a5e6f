/*
 * A pager page that holds one NewsStreamView, created on the first initData and added to the
 * inherited fl_content container, and forwards page events to it. The static fields are shared by
 * all instances and joined into a cache key.
 */
package com.cyralin.eastfirst.business.newsstream.view.pager;

import android.support.v4.app.FragmentActivity;

import com.cyralin.eastfirst.business.newsstream.view.widget.NewsStreamView;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.view.widget.BasePager;

public class NewsStreamPager extends BasePager {

    /**
     * Static, so setting any of these changes the key of every pager.
     */
    public static String channelType;
    public static String channelId;
    public static String newsType;
    public static String topicId;
    public static String sourceName;
    public static String extraInfo;
    private FragmentActivity activity;
    private NewsStreamView streamWidget;

    public NewsStreamPager(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        super.initData();
        // The view is created once; later initData calls only reapply the theme.
        if (streamWidget == null) {
            streamWidget = new NewsStreamView(activity);
            fl_content.addView(streamWidget);
        }
        streamWidget.applyTheme();
    }

    public void refresh() {
        if (streamWidget == null) {
            return;
        }
        streamWidget.applyTheme();
    }

    public void pause() {
        if (streamWidget != null) {
            streamWidget.notifyPagerChanged();
        }
    }

    public void showPage() {
        if (streamWidget != null) {
            streamWidget.showFirstEnterRedPoint(PageHolder.page);
        }
    }

    /**
     * Unlike refresh or pause, this call and setAutoRefresh, release, updateAutoRefreshIcon and
     * resume have no null check, so initData must run before them.
     */
    public void loadPage() {
        streamWidget.setFragmentVisible(PageHolder.page);
    }

    public void setAutoRefresh(boolean isEnter) {
        streamWidget.scheduleRefresh(isEnter);
    }

    public void release() {
        streamWidget.refreshCurrentPage();
    }

    public void updateAutoRefreshIcon(){
        streamWidget.getAutoRefreshChangsIcon();
    }

    public void hideLoading() {
        if (streamWidget != null) {
            streamWidget.refreshIfEmpty();
        }
    }

    public void resume() {
        streamWidget.stopCurrentFragment();
    }

    public void clearCache() {
        if (streamWidget != null) {
            streamWidget.refreshDefaultChannel();
        }
    }

    /**
     * Fields are joined with "@#" in a fixed order; StringBuilder writes an unset field as "null",
     * so with only channelType "news" set the key is "news@#null@#null@#null@#null@#null".
     */
    public String getCacheKey() {
        StringBuilder key = new StringBuilder();
        key.append(channelType).append("@#")
                .append(channelId).append("@#")
                .append(newsType).append("@#")
                .append(topicId).append("@#")
                .append(sourceName).append("@#")
                .append(extraInfo);

        return key.toString();
    }

}

/*
 * Base for news list adapters: keeps the activity, channel, shared news list and long-click
 * listener, and recomputes the no-image flag picFlag at construction and on every
 * notifyDataSetChanged. openUrl records an opened url in a day preference and refreshes the list
 * so rows can show it as read. Subclasses supply the click listeners.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.List;

/**
 * 新闻列表adapter的公共部分：数据、频道、无图模式、分隔线位置和关闭按钮的回调
 */
public abstract class BaseNewsListAdapter extends BaseAdapter {

    protected Activity activity;
    protected TitleInfo titleInfo;
    protected List<NewsEntity> newsList;
    /**
     * 无图模式
     */
    protected boolean picFlag;
    protected int dividerPosition = 0;
    protected NewsListAdapter2.OnItemClickListener actionListener;

    public BaseNewsListAdapter(Activity activity, TitleInfo titleInfo, List<NewsEntity> newsList) {
        this.activity = activity;
        this.titleInfo = titleInfo;
        this.newsList = newsList;
        updateImageMode();
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setItemListener(OnItemClickListener itemListener);

    public void setItemLongClickListener(NewsListAdapter2.OnItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns the value last given to setHeaderOffset, not a row count; it is 0 until that is
     * called.
     */
    public int getAdapterCount() {
        return dividerPosition;
    }

    public void setHeaderOffset(int dividerPosition) {
        this.dividerPosition = dividerPosition;
    }

    /**
     * Re-reading the image mode here makes a preference or network change take effect on the next
     * refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        updateImageMode();
        super.notifyDataSetChanged();
    }

    private void updateImageMode() {
        picFlag = NewsPreferences.getBoolean(activity, "image_mode", false);
        // picFlag ends true only when the image_mode preference is set and getNetworkType returns
        // 2 or 0.
        picFlag = picFlag && (NetworkUtils.getNetworkType(activity) == 2 || NetworkUtils.getNetworkType(activity) == 0);
    }

    /**
     * 记下点开的新闻，列表中按已读显示
     */
    protected void openUrl(String url) {
        String newsIds = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "");
        if (TextUtils.isEmpty(newsIds)) {
            DayPreferences.putString3(AppUtils.getContext(), "news_ids_cache", url);
        } else if (!TextUtils.isEmpty(url) && !newsIds.contains(url)) {
            DayPreferences.putString3(AppUtils.getContext(), "news_ids_cache", newsIds + "," + url);
        }
        notifyDataSetChanged();
    }
}

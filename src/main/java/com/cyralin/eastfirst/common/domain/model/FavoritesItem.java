/*
 * A favorites-list entry that wraps a TopNewsInfo and adds selection state, a column and a save
 * time. The URL and image getters read through the wrapped item and return "" when it is null.
 * Equality compares the wrapped URLs, so two entries that point to the same article match.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.utils.ImageUrlHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收藏 列表项
 */
public class FavoritesItem extends BaseNewsInfo {

    private static final long serialVersionUID = 3005502629654133782L;
    private boolean isSelected = false;
    private String column;//收藏频道
    private long favoritesTime;//收藏时间
    /**
     * Starts as an empty TopNewsInfo, so it stays non-null unless setTopNewsInfo is handed null.
     */
    private TopNewsInfo topNewsInfo = new TopNewsInfo();

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public long getFavoritesTime() {
        return favoritesTime;
    }

    public void setFavoritesTime(long favoritesTime) {
        this.favoritesTime = favoritesTime;
    }
    public TopNewsInfo getTopNewsInfo() {
        return topNewsInfo;
    }

    public String getFormatFavoritesTime(){
        // favoritesTime is treated as seconds: 90 becomes 90000 ms before it is formatted in the
        // device's default time zone. A new SimpleDateFormat on each call avoids sharing one
        // formatter between threads.
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date(favoritesTime * 1000));

    }

    public void setTopNewsInfo(TopNewsInfo topNewsInfo) {
        this.topNewsInfo = topNewsInfo;
    }

    @Override
    public String getUrl() {
        return topNewsInfo == null ? "" : topNewsInfo.getUrl();
    }

    public String getLbimgUrls() {
        return topNewsInfo == null ? "" : ImageUrlHelper.joinUrls(topNewsInfo.getLbimg());
    }

    public String getMiniimgUrls() {
        return topNewsInfo == null ? "" : ImageUrlHelper.joinUrls(topNewsInfo.getMiniimg());
    }

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected boolean isAd() {
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FavoritesItem) {
            TopNewsInfo other = ((FavoritesItem) o).getTopNewsInfo();
            String url = other == null ? null : other.getUrl();
            String ownUrl = getTopNewsInfo() == null ? null : getTopNewsInfo().getUrl();
            // Identical objects match. Otherwise both URLs are compared, and a null own URL makes
            // the result false, so an entry without a URL equals only itself.
            return o == this || ownUrl != null && ownUrl.equals(url);
        } else {
            return super.equals(o);
        }
    }
}

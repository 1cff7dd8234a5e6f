/*
 * Eager singleton that keeps loaded interest tags in memory and writes three selection flags to
 * preferences. The tag cache is lost when the process ends, while the flags persist under their
 * own keys. notifyLabelsChanged only posts a code through NotifyHub and touches neither store.
 */
package com.cyralin.eastfirst.business.channel.manager.interest;

import com.cyralin.common.utils.pref.PrefUtils;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.List;

/**
 * 兴趣标签的缓存和选择状态
 */
public class InterestManager {

    private static InterestManager instance = new InterestManager();

    /**
     * The outer list holds pages and each inner list holds the tags on one page. The lists are
     * stored by reference, not copied.
     */
    private List<List<InterestBasicTagInfo>> cachedTags;

    public static InterestManager getInstance() {
        return instance;
    }

    private InterestManager() {
    }

    /**
     * 本次运行中已加载的标签，未加载时为null
     */
    public List<List<InterestBasicTagInfo>> getCachedTags() {
        return cachedTags;
    }

    public void saveTags(List<List<InterestBasicTagInfo>> tags) {
        cachedTags = tags;
    }

    /**
     * Each flag has its own preference key, so setting one leaves the other two unchanged.
     */
    public void setLabelSelected(boolean selected) {
        PrefUtils.putBoolean(UiUtils.getContext(), "INTEREST_LABEL_SELECTED", selected);
    }

    public void setOpenScreenSelected(boolean selected) {
        PrefUtils.putBoolean(UiUtils.getContext(), "INTEREST_LABEL_OPENSCREEN_SELECTED", selected);
    }

    public void setMineSelected(boolean selected) {
        PrefUtils.putBoolean(UiUtils.getContext(), "INTEREST_LABEL_MINE_SELECTED", selected);
    }

    /**
     * 标签变化后清空新闻流，重新按兴趣加载
     */
    public void notifyLabelsChanged() {
        NotifyHub.getInstance().postCode(166);
    }
}

/*
 * Declares the presenter actions for the reward dynamics list: paging records, toggling a
 * subscription and opening a tapped item.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.content.Context;

import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;

public interface RewardDynamicPresenter {
    // 加载和刷新的记录数据，状态：0，加载，1，下拉刷新，2，上提加载
    void loadRewardRecords(String id, int pageSize, int page, int state);
    // 取消或者订阅
    void subscribeEastMark(String source, String id, int subScribed);
    void showRewardDynamic(Context context, RewardDynamicInfo info);
}

/*
 * Display contract that RewardDynamicActivity implements: replace or extend the item list, change
 * one item's status, or show an error by code.
 */
package com.cyralin.eastfirst.business.reward.view;

import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;

import java.util.List;

public interface RewardDynamicView {

    void showDynamics(List<RewardDynamicInfo> dynamicInfoList);

    void appendDynamics(List<RewardDynamicInfo> dynamicInfoList);

    void updateDynamicStatus(int position, String istoday);

    void showError(int error);
}

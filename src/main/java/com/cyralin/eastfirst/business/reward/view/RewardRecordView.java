/*
 * Display contract that RewardRecordActivity implements to replace or extend its record list and
 * report errors.
 */
package com.cyralin.eastfirst.business.reward.view;

import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;

import java.util.List;

public interface RewardRecordView {

    void showRecords(List<RewardRecordInfo> recordInfoList);

    void appendRecords(List<RewardRecordInfo> recordInfoList);

    void showError(int error);
}

/*
 * Declares what a reward record screen must show: record counts with page size, a single record,
 * and a reward dialog bound to a RewardPayView, activity, news item, id, amount and type.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.view.RewardPayView;

public interface RewardRecordView {

     void showRewardRecordCount(int first_reward, int totalcount, int pageSize);

     void showRewardRecord(final Context context, RewardRecordInfo rewardRecordInfo);

     void showRewardDialog(final RewardPayView view, final Activity activity, final TopNewsInfo
             topNewsInfo, final String id, final int amount, final int type);
}

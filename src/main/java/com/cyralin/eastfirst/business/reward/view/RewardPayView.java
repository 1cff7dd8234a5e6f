/*
 * Callbacks for the outcome of a reward payment and for centre info, implemented by
 * RewardRecordActivity.
 */
package com.cyralin.eastfirst.business.reward.view;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;

public interface RewardPayView {

    void onRewardSuccess();

    void onRewardFailed();

    void onRewardCancel();

    void onNetworkError();

    void showCentreInfo(EastMarkCentreInfoData centreInfoData);

}

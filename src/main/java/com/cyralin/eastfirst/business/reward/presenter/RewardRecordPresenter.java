package com.cyralin.eastfirst.business.reward.presenter;

/**
 * 我的打赏列表的 presenter
 */
public interface RewardRecordPresenter extends RewardRecordView {
}

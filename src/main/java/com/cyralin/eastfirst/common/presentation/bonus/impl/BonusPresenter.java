/*
 * Gives the wallet page named entry points over BonusMoneyPresenter, each delegating to an
 * inherited method.
 */
package com.cyralin.eastfirst.common.presentation.bonus.impl;

import android.app.Activity;

import com.cyralin.eastfirst.common.presentation.bonus.BonusContract;
import com.cyralin.eastfirst.common.presentation.bonus2.BonusMoneyPresenter;

/**
 * 钱包主页面的presenter：金币/零钱总额、昨日收益、历史总收入和滚动公告
 */
public class BonusPresenter extends BonusMoneyPresenter {

    public BonusPresenter(Activity activity, BonusContract.View view) {
        super(activity, view);
    }

    public void loadBonusTotals() {
        requestBonusMoney();
    }

    public void loadMarquee() {
        // Loading the marquee is the presenter's start(), not a dedicated request.
        start();
    }

    /**
     * 历史总收入随loadBonusTotals的结果一起返回并显示，这里不再单独请求
     */
    public void loadMoneyShow() {
    }

    /**
     * Calls onStop before dismissDialog; call this when the page goes away.
     */
    public void destroy() {
        onStop();
        dismissDialog();
    }
}

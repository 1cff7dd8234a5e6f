/*
 * Defines the two wallet screens and maps callback interfaces onto them with default methods. View
 * turns MoneyViewCallback calls into its own show methods. BonusView turns list calls into
 * onBonusLoaded, showLoadError and showNoMore, so implementers write only the screen-specific
 * methods.
 */
package com.cyralin.eastfirst.common.presentation.bonus;

import android.text.SpannableString;

import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;

import java.util.ArrayList;

/**
 * 钱包页的界面：主页面(View)和金币/零钱明细列表(BonusView)，并把presenter的回调转给它们
 */
public interface BonusContract {

    /**
     * 钱包主页面，由BonusMoneyPresenter驱动
     */
    interface View extends BonusMoneyView.MoneyViewCallback {
        void dismissProgressDialog();

        void showBonusAnimation(int amount);

        void showMarquee(String marqueeInfo);

        void showBonusTotals(String totalBonus, String totalMoney);

        void showMoneyShow(String moneyShow, String moneyNickName, SpannableString moneyContent);

        @Override
        default void hideLoading() {
            dismissProgressDialog();
        }

        @Override
        default void showYesterdayBonus(int bonus) {
            showBonusAnimation(bonus);
        }

        @Override
        default void showAnnouncement(String text) {
            showMarquee(text);
        }

        @Override
        default void showBonusAndMoney(String bonus, String money) {
            showBonusTotals(bonus, money);
        }

        /**
         * Arguments are forwarded in order, so historytotalmoney arrives as moneyNickName and the
         * SpannableString as moneyContent.
         */
        @Override
        default void showTotalMoney(String money, String historytotalmoney, SpannableString ss) {
            showMoneyShow(money, historytotalmoney, ss);
        }
    }

    /**
     * 明细列表页，由bonus2.BonusPresenter/MoneyChangePresenter驱动
     */
    interface BonusView extends com.cyralin.eastfirst.common.presentation.bonus.BonusView.BonusItemClickListener {
        /**
         * isAppend为false时替换已显示的数据
         */
        void onBonusLoaded(ArrayList<BonusDetailInfo> bonus, boolean isAppend);

        void showLoadError();

        void showNoMore();

        @Override
        default void onDataLoaded(ArrayList<BonusDetailInfo> list, boolean isAppend) {
            onBonusLoaded(list, isAppend);
        }

        @Override
        default void showError() {
            showLoadError();
        }

        /**
         * An empty result is shown as the no-more state rather than as a separate empty view.
         */
        @Override
        default void showEmpty() {
            showNoMore();
        }
    }
}

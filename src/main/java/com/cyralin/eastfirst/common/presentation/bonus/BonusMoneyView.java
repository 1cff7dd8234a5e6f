/*
 * Callback contract through which the wallet presenter pushes yesterday's bonus, the announcement,
 * both balances, the formatted history total and the loading state to the screen.
 */
package com.cyralin.eastfirst.common.presentation.bonus;

import android.text.SpannableString;

public interface BonusMoneyView {
    interface MoneyViewCallback {

        void showYesterdayBonus(int bonus);

        void showAnnouncement(String text);

        void showBonusAndMoney(String bonus, String money);

        void hideLoading();

        void showTotalMoney(String money, String historytotalmoney, SpannableString ss);
    }

}

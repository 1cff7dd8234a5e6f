/*
 * Drives the wallet screen: start() fetches the scrolling announcement, requestBonusMoney() loads
 * balances through BonusPresenter2, and the results are formatted and pushed to the
 * MoneyViewCallback. The announcement request and the balance request run independently, and
 * showAnnouncementIfReady joins them. The text is shown only after the announcement has arrived
 * and a successful balance load has set announcementPending, whichever comes second. Balance
 * results fill yesterday's bonus as an int and the history total as a money string, which switches
 * to ten-thousand units above 10000.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.BonusMaruqeBean;
import com.cyralin.eastfirst.common.domain.model.BonusMoney;
import com.cyralin.eastfirst.common.presentation.bonus.BonusMoneyView;
import com.cyralin.eastfirst.common.view.widget.MineBonusDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description : 钱包页主界面逻辑Presenter
 */

public class BonusMoneyPresenter {

    /**
     * Data source; fetchBonusMoney reports each balance response into the MoneySubscriber passed
     * with it.
     */
    private BonusPresenter2 model;

    private Activity activity;

    private BonusMoneyView.MoneyViewCallback view;

    /**
     * Latest wallet announcement text; stays null until a response parses.
     */
    private String announcement;

    /**
     * Set by each successful balance load and cleared when the announcement is shown, so one load
     * shows it at most once.
     */
    private boolean announcementPending;

    /**
     * Last successful balance result, kept so yesterday's bonus can be shown again without a new
     * request.
     */
    private BonusMoney bonusMoney;

    private MineBonusDialog dialog;

    private boolean pendingRefresh;

    public BonusMoneyPresenter(Activity activity,
                               BonusMoneyView.MoneyViewCallback view) {
        this.activity = activity;
        this.view = view;
        this.model = new BonusPresenter2();
        announcementPending = false;
        announcement = null;
        pendingRefresh = false;
    }

    public void start() {
        fetchAnnouncement();
    }

    /**
     * When offline only a toast is shown and nothing is requested. Each call gets a fresh
     * subscriber, so results of separate requests are never mixed.
     */
    public void requestBonusMoney() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
            return;
        }
        MoneySubscriber subscriber = new MoneySubscriber();
        model.fetchBonusMoney(activity, subscriber);
    }

    public void onStop() {
    }

    /**
     * An empty or non-integer value shows as 0; the parse error is only printed, e.g. "12" -> 12,
     * "1.5" -> 0.
     */
    private void showYesterdayBonus(BonusMoney result) {
        int temp = 0;
        String yesterdaytotalbonus = result.getYesterdaybonus();
        if (!TextUtils.isEmpty(yesterdaytotalbonus)) {
            try {
                temp = Integer.valueOf(yesterdaytotalbonus);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        view.showYesterdayBonus(temp);
    }

    /**
     * Nothing is shown for an empty or negative total; an unparsable one becomes 0 and is still
     * shown. Above 10000 the value is scaled to ten-thousands, e.g. 12345.67 -> "1.23" plus the
     * wan suffix, while 123.456 -> "123.45" and exactly 10000 stays "10000.00".
     */
    private void showTotalMoney(BonusMoney result) {
        String historytotalmoney = result.getHistorytotalmoney();
        if (!TextUtils.isEmpty(historytotalmoney)) {
            float temp = 0;
            try {
                temp = Float.valueOf(historytotalmoney);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (temp >= 0) {
                String wanYuan = "";
                if (temp > 10000) {
                    wanYuan = formatAmount(temp / 10000f)
                            + AppUtils.getString4(R.string.money_wan);
                } else {
                    wanYuan = formatAmount(temp);
                }
                String money = String.format(AppUtils.getString4(R.string.show_money_total)
                        , wanYuan);
                int length = money.length();
                SpannableString ss = new SpannableString(money);
                // Sets everything from the fourth character to the end to 12dp (the true flag
                // means density-independent units), leaving the first three characters at the
                // view's own size; the label must be at least three characters long or setSpan
                // throws.
                ss.setSpan(new AbsoluteSizeSpan(12, true), 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.showTotalMoney(money, historytotalmoney, ss);
            }
        }
    }

    /**
     * Floors to two decimals and always shows both digits, e.g. 1.239 -> "1.23" and 5 -> "5.00".
     * Going through Float.toString keeps the float's short decimal form instead of its binary
     * value, so 0.29 floors to "0.29" rather than "0.28".
     */
    private String formatAmount(float to) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);

        return decimalFormat.format(new BigDecimal(Float.toString(to)));
    }

    public void dismissDialog() {
        hideDialog();
    }

    /**
     * 获取滚动文案
     */
    private void fetchAnnouncement() {
        // A failed call is ignored and leaves the announcement unset, so a later balance load has
        // nothing to show.
        ApiService service = RetrofitFactory.createStringApi(ApiService.class);
        Call<String> call = service.fetchRawR(ApiUrls.announcementUrl);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleAnnouncementResponse(response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * 滚动文案处理
     *
     * @param response 服务器返回数据
     */
    private void handleAnnouncementResponse(Response<String> response) {
        // Error responses and bodies that Gson cannot parse leave the previous announcement
        // unchanged.
        if (!response.isSuccessful()) {
            return;
        }
        if (response.body() != null) {
            BonusMaruqeBean bonusMarqueeBean = parseAnnouncementBean(response.body().toString());
            if (bonusMarqueeBean != null) {
                announcement = bonusMarqueeBean.getWallet_announcement();
                showAnnouncementIfReady();
            }
        }
    }

    /**
     * Both conditions must hold. If the announcement arrives first it is only stored, and the
     * later balance load sets the flag and shows it; if the balance comes first the flag waits for
     * this call from the response handler.
     */
    private void showAnnouncementIfReady() {
        if (TextUtils.isEmpty(announcement)) {
            return;
        }
        if (announcementPending) {
            announcementPending = false;
            view.showAnnouncement(announcement);
        }
    }

    /**
     * 将JSON字符串反序列化为BonusMaruqeBean类
     *
     * @param plainData 反序列化的数据
     * @return 返回BonusMaruqeBean实例，解析失败时返回null
     */
    private BonusMaruqeBean parseAnnouncementBean(String plainData) {
        // Any parse exception is printed and turns into a null result, which the caller checks.
        BonusMaruqeBean bonusMaruqueeBean = null;
        Gson gson = null;
        try {
            gson = new Gson();
            bonusMaruqueeBean = gson.fromJson(plainData, BonusMaruqeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bonusMaruqueeBean;
    }

    /**
     * Does nothing when no dialog is showing; clearing the reference after dismissing makes any
     * further call a no-op.
     */
    private void hideDialog() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Collects one balance response: onResult stores it, onCompleted applies it and onError only
     * ends the loading state.
     */
    class MoneySubscriber extends BaseSubscriber {
        BonusMoney result;


        @Override
        public boolean onResult(Object b1) {
            return saveResult((BonusMoney) b1);
        }

        /**
         * Only stores the value; all view work waits for onCompleted.
         */
        public boolean saveResult(BonusMoney b1) {
            result = b1;
            return false;
        }

        @Override
        public void onCompleted() {
            view.hideLoading();
            // Only stat 0 counts as success; any other stat, or no result, ends loading and leaves
            // the previous values on screen.
            if (result != null && result.getStat() == 0) {
                bonusMoney = result;
                String bonus = result.getBonus();
                String money = result.getMoney();
                view.showBonusAndMoney(bonus, money);

                showYesterdayBonus(result);
                showTotalMoney(result);
                // Requests the announcement now; it appears at once if already fetched, otherwise
                // handleAnnouncementResponse shows it when it arrives.
                announcementPending = true;
                showAnnouncementIfReady();
            }
        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideDialog();
            pendingRefresh = false;
            if (bonusMoney != null) {
                showYesterdayBonus(bonusMoney);
            }
        }
    };
}

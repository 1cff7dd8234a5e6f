/*
 * Loads the paged wallet money-change history and hands list rows to a BonusItemClickListener,
 * using decimal yuan amounts. loadBonus allows one request at a time, moves page forward or back
 * to 1, and passes a MoneyChangeSubscriber to BonusPresenter2's fetchChangeMoney. The subscriber
 * builds pie slices from the first page's breakdown as soon as the result arrives. On completion
 * it converts records to rows, adds a summary and a title row in front for a fresh load, and sets
 * the more-pages state. handleItemClick opens a dialog with those slices and the summary total.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.view.View;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.common.domain.model.BonusChangeMoney;
import com.cyralin.eastfirst.common.domain.model.BonusChangeMoneyBean;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.common.domain.model.BonusIncomeDetail;
import com.cyralin.eastfirst.common.domain.model.PieDataEntity;
import com.cyralin.eastfirst.common.presentation.bonus.BonusView;
import com.cyralin.eastfirst.common.view.widget.MineBonusGoldDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Description : 钱包详情Presenter
 */

public class MoneyChangePresenter {
    /**
     * 1-based page; raised for appends and lowered again by onError.
     */
    private int page = 1;

    /**
     * Ready flag: loadBonus runs only while this is true and clears it, and onCompleted or onError
     * set it back.
     */
    private boolean loading;

    private BonusPresenter2 model;

    private BonusView.BonusItemClickListener listener;

    private Activity activity;

    /**
     * Colors are picked by breakdown position modulo the array length. initPieColors overwrites
     * the first five entries of this static array, which affects every instance.
     */
    private static final int PIE_COLORS[] = {0xffCCFF00, 0xff6495ED, 0xffE32636, 0xff800000
            , 0xff808000, 0xffFF8C69, 0xff808080, 0xffE6B800, 0xff7CFC00};

    private static final int PIE_COLOR_COUNT = PIE_COLORS.length;

    /**
     * Slices from the latest fresh-load response; entries of zero or less are left out.
     */
    private ArrayList<PieDataEntity> pieData;

    private MineBonusGoldDialog dialog;

    /**
     * Total line for the dialog, set by addSummary on fresh loads.
     */
    private String totalText;

    public MoneyChangePresenter(Activity activity, BonusView.BonusItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        model = new BonusPresenter2();
        loading = true;
    }

    /**
     * While a request is pending every call is dropped, e.g. a refresh during an append is not
     * queued. A fresh load returns to page 1 and shows loading.
     */
    public void loadBonus(boolean append) {
        if (!loading) {
            return;
        }
        loading = false;

        if (append) {
            page++;
        } else {
            page = 1;
            listener.showLoading();
        }

        MoneyChangeSubscriber subscriber = new MoneyChangeSubscriber(append);
        model.fetchChangeMoney(activity, page, subscriber);
    }

    /**
     * Opens nothing until a fresh load has produced at least one positive slice.
     */
    public void handleItemClick(View view) {
        if (pieData == null || pieData.isEmpty()) {
            return;
        }

        MineBonusGoldDialog.Builder builder = new MineBonusGoldDialog.Builder(activity);
        builder.setDataList(pieData);
        builder.setTotalDetail(totalText);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Amounts are parsed as floats, so fractional yuan such as "0.50" make a slice while "0" is
     * skipped. A skipped entry still uses up its color index, so colors follow server position.
     */
    private void parseMoneyDetail(boolean isAppend, BonusChangeMoneyBean result) {
        if (isAppend || result == null) {
            return;
        }
        ArrayList<BonusIncomeDetail> detail = result.getOnedata();
        if (detail == null || detail.isEmpty()) {
            return;
        }

        initPieColors();

        ArrayList<PieDataEntity> list = new ArrayList<>();
        int length = detail.size();
        for (int i = 0; i < length; i++) {
            BonusIncomeDetail dataEntity = detail.get(i);
            String temp = dataEntity.getMoney();
            if (StringUtils.safeParseFloat(temp) > 0) {
                float amount = StringUtils.safeParseFloat(temp);
                String text = dataEntity.getInfo();
                if (text == null) {
                    text = "";
                }
                PieDataEntity itemEntity = new PieDataEntity(text, amount
                        , PIE_COLORS[i % PIE_COLOR_COUNT]);
                itemEntity.setValueNum(amount);
                list.add(itemEntity);
            }
        }
        pieData = list;
    }

    private void initPieColors() {
        PIE_COLORS[0] = AppUtils.getColor2(R.color.color_bonus_0);
        PIE_COLORS[1] = AppUtils.getColor2(R.color.color_bonus_1);
        PIE_COLORS[2] = AppUtils.getColor2(R.color.color_bonus_2);
        PIE_COLORS[3] = AppUtils.getColor2(R.color.color_bonus_3);
        PIE_COLORS[4] = AppUtils.getColor2(R.color.color_bonus_4);
    }

    /**
     * Unlike the income summary there is no rate conversion. Totals above 10000 are floored in
     * ten-thousands, e.g. 12345.6 -> "1.23" plus wan. Smaller totals go through formatDecimal,
     * which rounds instead of flooring, e.g. 9.999 -> "10.00". The row is inserted at index 0,
     * above the title row.
     */
    private void addSummary(ArrayList<BonusDetailInfo> list, BonusChangeMoneyBean result) {
        String temp = result.getSumMoney();
        float total = StringUtils.safeParseFloat(temp);
        String wanYuan = "";
        if (total > 10000) {
            wanYuan = formatFloat(total / 10000f) + AppUtils.getString4(R.string.money_wan);
        } else {
            wanYuan = formatDecimal(total);
        }
        totalText = String.format(AppUtils.getString4(R.string.show_money_yesterday_total), wanYuan);

        temp = String.format(AppUtils.getString4(R.string.show_money_yesterday), wanYuan);
        // The last argument is 3 for this summary row, 0 for the title row and 2 for money record
        // rows.
        BonusDetailInfo info = new BonusDetailInfo(temp
                , 0, 1, -1, result.getSumMoney(), "", 3);

        list.add(0, info);
    }

    /**
     * Floors to exactly two decimals in the default locale without grouping; the Float.toString
     * step stops 1.15 from flooring to "1.14".
     */
    private String formatFloat(float f) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.FLOOR);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(new BigDecimal(Float.toString(f)));
    }

    /**
     * Uses DecimalFormat's default half-even rounding on the float and always shows two decimals,
     * e.g. 3.5 -> "3.50".
     */
    private String formatDecimal(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(f);
    }

    /**
     * Puts '-' for type 0, or '+' for any other type, and the fullwidth yen sign (U+FFE5) before
     * each amount, e.g. type 1 with "2.00" -> "+" then the sign then "2.00". A null or empty input
     * gives an empty list.
     */
    private ArrayList<BonusDetailInfo> convertList(ArrayList<BonusChangeMoney> dataList) {
        ArrayList<BonusDetailInfo> result = new ArrayList<>();
        if (dataList == null || dataList.isEmpty()) {
            return result;
        }
        int length = dataList.size();
        for (int i = 0; i < length; i++) {
            BonusChangeMoney data = dataList.get(i);
            String temp = data.getMoney();
            if (data.getType() == 0) {
                temp = "-\uffe5" + temp;
            } else {
                temp = "+\uffe5" + temp;
            }
            BonusDetailInfo info = new BonusDetailInfo("", data.getCretetime(), 1, -1
                    , temp, data.getInfo2(), 2);
            result.add(info);
        }
        return result;
    }

    /**
     * State of one page request; the append flag chooses between fresh-load and append handling.
     */
    class MoneyChangeSubscriber extends BaseSubscriber {
        BonusChangeMoneyBean result;
        boolean append;

        public MoneyChangeSubscriber(boolean append) {
            this.append = append;
        }

        @Override
        public boolean onResult(Object b1) {
            return saveResult((BonusChangeMoneyBean) b1);
        }

        /**
         * Slices are built here on arrival, before onCompleted builds the rows.
         */
        public boolean saveResult(BonusChangeMoneyBean c) {
            result = c;

            parseMoneyDetail(append, result);

            return false;
        }

        @Override
        public void onCompleted() {
            listener.hideLoading();
            // A non-zero stat, or no result, leaves the rows and paging state as they were.
            if (result != null && result.getStat() == 0) {
                ArrayList<BonusChangeMoney> dataList = result.getData();
                ArrayList<BonusDetailInfo> list = convertList(dataList);
                if (!append) {
                    BonusDetailInfo info = new BonusDetailInfo(
                            AppUtils.getString4(R.string.bonus_money)
                            , 0, 1, -1, "", "", 0
                    );
                    // Title row; addSummary then places the summary above it.
                    list.add(0, info);
                    addSummary(list, result);
                }

                listener.onDataLoaded(list, append);
                if (!append) {
                    // The empty state needs an empty, non-null record list. Otherwise the count
                    // includes the two extra rows, so 8 records make 10 rows and keep paging,
                    // while 7 make 9 and stop.
                    if (dataList != null && dataList.isEmpty()) { // 无数据
                        listener.showEmpty();
                    } else {
                        if (list.size() < 10) {
                            listener.setHasMore(false);
                        } else {
                            listener.setHasMore(true);
                        }
                    }
                } else {
                    // For appends any non-empty page keeps paging on; only a missing or empty page
                    // ends it.
                    if (dataList == null || dataList.size() < 1) {
                        listener.setHasMore(false);
                    } else {
                        listener.setHasMore(true);
                    }
                }
            }

            // Re-enables loadBonus after every completion, successful or not.
            loading = true;
        }

        @Override
        public void onError(Throwable e) {
            listener.hideLoading();
            // Rolls back the failed append's page so the next attempt repeats it; page 1 never
            // goes lower. Only fresh loads show the error view.
            if (page > 1) {
                page--;
            }
            if (!append) {
                listener.showError();
            }
            loading = true;
        }
    }
}

/*
 * Loads the paged income history and turns it into list rows for a BonusItemClickListener.
 * loadBonus lets only one request run at a time, moves page forward or back to 1, and hands a
 * BonusSubscriber to BonusPresenter2. The subscriber turns the first page's breakdown into pie
 * slices as soon as the result arrives. On completion it converts records to rows, puts a summary
 * and a title row in front for a fresh load, and decides whether more pages exist. handleItemClick
 * shows those slices and the summary total in a dialog.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.common.domain.model.BonusDetailIntergral;
import com.cyralin.eastfirst.common.domain.model.BonusIncomeDetail;
import com.cyralin.eastfirst.common.domain.model.BonusIntergral;
import com.cyralin.eastfirst.common.domain.model.PieDataEntity;
import com.cyralin.eastfirst.common.presentation.bonus.BonusView;
import com.cyralin.eastfirst.common.view.widget.MineBonusGoldDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Description : 收益详情Presenter
 */

public class BonusPresenter {
    /**
     * 1-based page; raised before an append request and lowered again by onError.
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
     * Colors are picked by breakdown position modulo the array length. initPieColors replaces the
     * first five with resource colors, and because the array is static that change is seen by
     * every instance.
     */
    private static final int PIE_COLORS[] = {0xffCCFF00, 0xff6495ED, 0xffE32636, 0xff800000
            , 0xff808000, 0xffFF8C69, 0xff808080, 0xffE6B800, 0xff7CFC00};

    private static final int PIE_COLOR_COUNT = PIE_COLORS.length;

    /**
     * Slices from the latest fresh-load response; only positive amounts are kept.
     */
    private ArrayList<PieDataEntity> pieData;

    private MineBonusGoldDialog dialog;

    /**
     * Total line for the dialog, rebuilt by addSummary on each fresh load.
     */
    private String totalText;

    public BonusPresenter(Activity activity, BonusView.BonusItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        model = new BonusPresenter2();
        loading = true;
    }

    /**
     * A call made while a request is pending is dropped, not queued. A fresh load resets to page 1
     * and shows loading; an append asks for the next page, e.g. 2 -> 3.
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

        BonusSubscriber subscriber = new BonusSubscriber(append);
        model.fetchDetailIntegral(activity, page, subscriber);
    }

    /**
     * No dialog opens until a fresh load has produced at least one positive slice.
     */
    public void handleItemClick(View view) {
        if (pieData == null || pieData.isEmpty()) {
            return;
        }

        MineBonusGoldDialog.Builder builder = new MineBonusGoldDialog.Builder(activity);
        builder.setDataList(pieData);
        builder.setTotalDetail(totalText, true);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs only for fresh loads with a non-empty breakdown; otherwise the earlier slices stay in
     * place.
     */
    private void parseDetail(boolean isAppend, BonusDetailIntergral result) {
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
            String temp = dataEntity.getBonus();
            if (StringUtils.safeParseInt(temp) > 0) {
                int amount = StringUtils.safeParseInt(temp);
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
     * Builds the summary row and inserts it at index 0, above the title row added just before.
     * Totals above 10000 are shown in ten-thousands, e.g. 25678 -> "2.56" plus wan, and smaller
     * ones as the plain integer. The same text fills totalText for the dialog, while the row text
     * also gets the yuan equivalent from the rate.
     */
    private void addSummary(ArrayList<BonusDetailInfo> list, BonusDetailIntergral result, String rate) {
        String temp = result.getSumBonus();
        int total = StringUtils.safeParseInt(temp);
        String wanYuan = "";
        if (total > 10000) {
            wanYuan = formatFloat(total / 10000f) + AppUtils.getString4(R.string.money_wan);
        } else {
            wanYuan = String.valueOf(total);
        }
        totalText = String.format(AppUtils.getString4(R.string.show_gold_yesterday_total), wanYuan);

        temp = calcEqualYuan(total, rate);

        // The row text is the scaled total followed by the yuan equivalent, or by nothing when no
        // rate applies.
        wanYuan += temp;
        temp = String.format(AppUtils.getString4(R.string.show_gold_yesterday), wanYuan);
        temp += " ";
        // The last argument is 3 for the summary row, 0 for the title row and 1 for record rows.
        BonusDetailInfo info = new BonusDetailInfo(temp
                , 0, 1, -1, result.getSumBonus(), "", 3);

        list.add(0, info);
    }

    /**
     * Exactly two decimals, floored and without grouping, e.g. 2.5678 -> "2.56"; digits and
     * separator follow the default locale.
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
     * Returns an empty string when the rate is missing or not positive. Otherwise the total times
     * the rate is floored to two decimals and wrapped in the approximate sign and the yuan unit,
     * e.g. 1000 at 0.001 -> sign + "1.00" + yuan.
     */
    private String calcEqualYuan(int total, String rate) {
        String result = "";
        if (TextUtils.isEmpty(rate)) {
            return result;
        }
        float temp = StringUtils.safeParseFloat(rate);
        if (temp > 0) {
            float fYuan = total * temp;
            result = formatFloat(fYuan);
            String sign = AppUtils.getString4(R.string.gold_about_equal_sign);
            result = sign + result;
            result += AppUtils.getString4(R.string.yuan);
        }

        return result;
    }

    /**
     * One row per record: type 0 gets a leading '-' and any other type a '+', e.g. type 0 with
     * "50" -> "-50". A null or empty input gives an empty list.
     */
    private ArrayList<BonusDetailInfo> convertList(ArrayList<BonusIntergral> dataList) {
        ArrayList<BonusDetailInfo> result = new ArrayList<>();
        if (dataList == null || dataList.isEmpty()) {
            return result;
        }
        int length = dataList.size();
        for (int i = 0; i < length; i++) {
            BonusIntergral data = dataList.get(i);
            String temp = data.getBonus();
            if (data.getType() == 0) {
                temp = "-" + temp;
            } else {
                temp = "+" + temp;
            }
            BonusDetailInfo info = new BonusDetailInfo("", data.getCretetime(), 1, -1
                    , temp, data.getInfo2(), 1);
            result.add(info);
        }
        return result;
    }

    /**
     * State of one page request; the append flag picks between fresh-load and append handling.
     */
    class BonusSubscriber extends BaseSubscriber {
        BonusDetailIntergral result;
        boolean append;

        public BonusSubscriber(boolean append) {
            this.append = append;
        }

        @Override
        public boolean onResult(Object b1) {
            return saveResult((BonusDetailIntergral) b1);
        }

        /**
         * Pie slices are built here, on arrival, before onCompleted builds the rows.
         */
        public boolean saveResult(BonusDetailIntergral c) {
            result = c;

            parseDetail(append, result);

            return false;
        }

        @Override
        public void onCompleted() {
            listener.hideLoading();
            // A non-zero stat, or no result, leaves the list and paging state as they were.
            if (result != null && result.getStat() == 0) {
                ArrayList<BonusIntergral> dataList = result.getData();
                ArrayList<BonusDetailInfo> list = convertList(dataList);
                if (!append) {
                    // Title row; addSummary then puts the summary above it, so a fresh list reads
                    // summary, title, records.
                    BonusDetailInfo info = new BonusDetailInfo(
                            AppUtils.getString4(R.string.bonus_integral)
                            , 0, 1, -1, "", "", 0
                    );
                    list.add(0, info);
                    String rate = result.getRatio();
                    addSummary(list, result, rate);
                }
                listener.onDataLoaded(list, append);

                if (!append) {
                    // The empty state needs an empty, non-null record list. Otherwise the count
                    // includes the two extra rows, so 8 records make 10 rows and report more
                    // pages, while 7 make 9 and stop.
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
            // Undoes an append's increment so the next attempt asks for the same page; page 1
            // never goes lower. Only fresh loads switch to the error view.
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

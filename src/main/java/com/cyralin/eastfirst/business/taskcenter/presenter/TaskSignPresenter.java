/*
 * Drives the daily sign-in card: shows cached or placeholder sign info, refreshes it from
 * TaskSignManager and performs sign-in, with all paths sharing the signInfo field. fetchSignInfo
 * and signIn both report to the same callback. onSignInfo replaces and caches signInfo, while
 * onSignResult applies a successful sign locally. signInfo is null until initSignInfo or
 * onSignInfo sets it, so one of them must run before a sign result is handled. Successful
 * sign-ins, and refreshes showing a logged-in user already signed today, post a delayed NotifyHub
 * code 187 so task screens reload.
 */
package com.cyralin.eastfirst.business.taskcenter.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignInfo;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignWeekInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.TaskSignManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

public class TaskSignPresenter {

    private TaskSignInfo signInfo;

    private Context context;

    private TaskSignContract.TaskSignView view;

    private TaskSignManager interactor;

    public TaskSignPresenter(TaskSignContract.TaskSignView view, Context context) {
        this.view = view;
        this.context = context;
        interactor = TaskSignManager.getInstance();
    }

    public void initSignInfo() {
        signInfo = interactor.getSignInfo();
        if (signInfo == null) { //签到信息没有缓存创建初始化
            signInfo = new TaskSignInfo();
            ArrayList<TaskSignWeekInfo> thisWeekInfos = new ArrayList<>();

            // Builds seven placeholder days, 1 to 7, with bonuses 10 to 70 and every sign_type set
            // to "3".
            for (int i = 1; i < 8; i++) {
                TaskSignWeekInfo tsi = new TaskSignWeekInfo();
                tsi.setDay("" + i);
                tsi.setBonus("" + (i * 10));
                tsi.setSign_type("3");
                thisWeekInfos.add(tsi);
            }

            signInfo.setThis_week(thisWeekInfos);
        }
        view.showSignInfo(signInfo);
    }

    public void requestSignInfo() {
        interactor.fetchSignInfo(AppUtils.getContext(), callback);
    }

    public void performSignIn() {
        view.showLoading();
        interactor.signIn(AppUtils.getContext(), callback);
    }

    public String getSignHtml() {
        String html = null;
        if (signInfo != null) {
            String sign_modulus = signInfo.getHtml_base64ed();
            if (!TextUtils.isEmpty(sign_modulus)) {
                // Returns null when there is no signInfo or its base64 field is empty; otherwise
                // the decoded bytes become a String in the platform default charset.
                byte[] decode = Base64.decode(sign_modulus, Base64.DEFAULT);
                html = new String(decode);
            }
        }
        return html;
    }

    private void handleSignResult(TaskSignBean taskSignBean) {
        if (taskSignBean != null) {
            if (taskSignBean.isStatus()) {
                signInfo.setTomorrow_bonus(taskSignBean.getTomorrow_bonus());
                signInfo.setLast_sign_day(signInfo.getLast_sign_day() + 1); //签到天数加1
                signInfo.setToday_signed("1");

                // Local changes are applied before showSignInfo so the view draws the updated day,
                // and caching follows in refreshSignCache.
                fixWeekInfo(signInfo);

                view.showSignInfo(signInfo);
                refreshSignCache();
            } else {
                AppUtils.showToast(AppUtils.getString(R.string.get_sign_data_fail));
            }
        } else {
            AppUtils.showToast(view.getContext().getResources().getString(R.string.get_data_error));
        }
    }

    private void refreshSignCache() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentSignInfoTimeStamp = signInfo.getTimestamp();
        // If the stored info is from today it is cached as modified. Otherwise the server is asked
        // again, and onSignInfo then replaces and caches the fresh copy.
        if (SystemUtils.isSameDay(context, currentTimeMillis, currentSignInfoTimeStamp)) {
            interactor.saveSignInfo(context, signInfo);
        } else {
            requestSignInfo();
        }
        notifyTaskRefresh();
    }

    private void notifyTaskRefresh() {
        // Code 187 is posted 1500 ms later rather than at once.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotifyHub.getInstance().postCode(187);
            }
        }, 1500);
    }

    /**
     * 将本周第一条签到类型为"2"的记录改为"1"
     */
    private void fixWeekInfo(TaskSignInfo info) {
        if (info.getThis_week() != null) {
            ArrayList<TaskSignWeekInfo> this_week = info.getThis_week();
            int size = this_week.size();
            for (int i = 0; i < size; i++) {
                TaskSignWeekInfo weekInfo = this_week.get(i);
                if ("2".equals(weekInfo.getSign_type())) {
                    weekInfo.setSign_type("1");
                    break;
                }
            }
        }
    }

    /**
     * One callback instance serves both requestSignInfo and performSignIn, so every server reply
     * updates the same signInfo.
     */
    SignCallback callback = new SignCallback() {

        @Override
        public void onSignInfo(TaskSignInfo taskSignInfo) {
            if (taskSignInfo != null) {
                signInfo = taskSignInfo;
                view.showSignInfo(signInfo);

                // updateSignInfo is called in addition to showSignInfo only when the view reports
                // it is signed.
                if (view.isSigned()) {
                    view.updateSignInfo(signInfo);
                }
                interactor.saveSignInfo(context, signInfo);

                if (SystemInfoUtils.isUserLoggedIn() && "1".equals(taskSignInfo.getToday_signed())) { //已登录且今日已签到，通知任务刷新
                    notifyTaskRefresh();
                }
            }
        }

        @Override
        public void onSignResult(TaskSignBean taskSignBean) {
            // Loading is hidden first, whether the result is a success, a failure or null.
            view.hideLoading();
            handleSignResult(taskSignBean);

            // Code 68 is posted at once and only on success, besides the delayed 187 from
            // refreshSignCache.
            if (taskSignBean != null && taskSignBean.isStatus()) {
                NotifyHub.getInstance().postCode(68);
            }
        }
    };

    /**
     * Implemented by the callback field and passed to TaskSignManager for fetch and sign-in
     * replies.
     */
    public interface SignCallback {

        void onSignInfo(TaskSignInfo taskSignInfo);

        void onSignResult(TaskSignBean taskSignBean);
    }
}

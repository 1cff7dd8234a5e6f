/*
 * Builds the task-center header: a sign-in card with a weekly grid, links to the sign rules and
 * the money-making strategy, and a withdrawals bar. The view serves TaskSignPresenter, which is
 * created in startPresenter (called from setupData). resumeSign, reloadSignData and the click
 * listener all use that presenter without a null check, so setupData must run first. Presenter
 * results come back through showSignInfo, which redraws the grid and sign state, and through
 * updateSignInfo, which signs in automatically by sending the same click path as a tap on the
 * card. The grid adapter shares weekList and reports taps through onSignClick.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignInfo;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignWeekInfo;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskSignContract;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskSignPresenter;
import com.cyralin.eastfirst.business.taskcenter.view.adapter.TaskSignGridAdapter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务描述 ：  任务中心头部View
 */

public class TaskCenterHeadView extends LinearLayout implements TaskSignContract.TaskSignView, TaskSignGridAdapter.OnSignClickListener {

    /**
     * Set from the launching intent or by setNeedAutoSign, and reported to the presenter through
     * isSigned.
     */
    private boolean needAutoSign = false;//是否需要自动签到
    private WProgressDialogWithNoBg loadingDialog;
    private TaskSignGridAdapter weekAdapter;
    /**
     * The list is final and shared with weekAdapter, so updates clear and refill it in place.
     */
    private final List<TaskSignWeekInfo> weekList = new ArrayList<>();
    private View signEntry;
    private TaskSignPresenter signPresenter;
    private TextView signDaysText;
    private OtherGridView weekGrid;
    private TextView signRuleText;
    private TextView makeMoneyText;
    private TextView signButton;
    private TextView signTomorrowText;
    private ImageView arrowIcon;
    private ImageView makeMoneyIcon;
    private LinearLayout withdrawalsBar;
    private ImageView withdrawalsIcon;
    private TextView withdrawalsHint;
    private Button withdrawalsButton;
    /**
     * Optional; while it is null, tapping the withdrawals button does nothing.
     */
    private WithdrawalsListener withdrawalsListener;

    //点击监听器
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_tab:
                    //获取是否已经登陆
                    if (!AccountManager.getInstance(context).isOnLine()) {
                        ClickLogger.reportClick("",null);
                        Intent intent = new Intent(context, LoginActivity.class);
                        ((Activity) context).startActivityForResult(intent, 10);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // A sign-in is attempted only with network access; otherwise a
                        // connection-failed toast is shown.
                        boolean networkAvailable = SystemUtils.isNetworkAvailable(context);
                        if (networkAvailable) {
                            ClickLogger.reportClick("",null);
                            signPresenter.performSignIn();
                        } else {
                            AppUtils.showToast(AppUtils.getString4(R.string.net_connect_failed));
                        }
                    }
                    break;
                case R.id.tv_sign_rule:
                    ClickLogger.reportClick("",null);
                    // An empty rule URL shows the same connection-failed toast; a non-empty one is
                    // passed as the "html" extra.
                    String signRuleUrl = signPresenter.getSignHtml();
                    if (TextUtils.isEmpty(signRuleUrl)) {
                        AppUtils.showToast(AppUtils.getString4(R.string.net_connect_failed));
                    } else {//签到规则
                        Intent intent = new Intent(context, MallAndHuodongActivity.class);
                        intent.putExtra("html", signRuleUrl);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.tv_make_money://点击赚零花攻略
                    // Continues only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        ClickLogger.reportClick("",null);
                        ActivityRewardManager.getInstance().openMakeMoneyStrategy(context);
                    }
                    break;
                case R.id.btn_withdrawals_enter:
                    if (withdrawalsListener != null) {
                        withdrawalsListener.onWithdrawalsClick();
                    }
                    break;
            }
        }
    };
    private Context context;

    public TaskCenterHeadView(Context context) {
        super(context);
        initView(context);
    }

    public TaskCenterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskCenterHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The null context check makes the setup run only once per instance.
        if (this.context == null) {
            setOrientation(VERTICAL);
            this.context = context;
            inflate(context, R.layout.task_center_head_new_view, this);
            signEntry = findViewById(R.id.rl_tab);
            weekGrid = (OtherGridView) findViewById(R.id.gridView);
            signTomorrowText = (TextView) this.findViewById(R.id.tv_sign_tomorrow);
            signButton = (TextView) findViewById(R.id.tv_sign);
            signDaysText = (TextView) findViewById(R.id.tv_has_signed_days);
            signRuleText = (TextView) findViewById(R.id.tv_sign_rule);
            arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
            makeMoneyIcon = (ImageView) findViewById(R.id.make_money_icon);
            makeMoneyText = (TextView) findViewById(R.id.tv_make_money);

            withdrawalsBar = (LinearLayout) findViewById(R.id.ll_withdrawals_bar);
            withdrawalsIcon = (ImageView) findViewById(R.id.iv_task_withdrawals);
            withdrawalsHint = (TextView) findViewById(R.id.tv_withdrawals_hint);
            withdrawalsButton = (Button) findViewById(R.id.btn_withdrawals_enter);

            // The bar starts hidden and the button starts disabled until the caller calls
            // setShowWithdrawalsBar and setWithdrawalsBtn.
            withdrawalsBar.setVisibility(GONE);
            setWithdrawalsBtn(false);

            makeMoneyText.setOnClickListener(clickListener);
            signRuleText.setOnClickListener(clickListener);
            signEntry.setOnClickListener(clickListener);
            withdrawalsButton.setOnClickListener(clickListener);

            // The adapter gets the shared weekList and this view as its sign-click callback.
            weekAdapter = new TaskSignGridAdapter(context, weekList, this);
            weekGrid.setAdapter(weekAdapter);
        }
    }


    /**
     * The presenter is created before the theme is applied; both happen only when this is called,
     * not at construction.
     */
    public void setupData() {
        startPresenter();
        applyTheme();
    }

    public void startPresenter() {
        // Each call makes a new presenter; initSignInfo runs before the request so the view has
        // initial state before the network result arrives.
        signPresenter = new TaskSignPresenter(this, context);
        signPresenter.initSignInfo();
        signPresenter.requestSignInfo();
    }

    public void resumeSign() {
        // This needs the presenter created by startPresenter.
        signPresenter.requestSignInfo();
    }

    /**
     * Colors and icons follow AppState.nightMode at the moment of the call; a later mode change
     * needs another call.
     */
    private void applyTheme() {
        //更改 日夜间模式相关通知
        if (AppState.nightMode) {
            signRuleText.setTextColor(AppUtils.getColor2(R.color.color_3));
            makeMoneyText.setTextColor(AppUtils.getColor2(R.color.color_3));
            makeMoneyIcon.setImageResource(R.drawable.make_money_night_icon);
            arrowIcon.setImageResource(R.drawable.sign_icon_night);
            withdrawalsHint.setTextColor(AppUtils.getColor2(R.color.color_6));
        } else {
            arrowIcon.setImageResource(R.drawable.sign_icon_day);
            makeMoneyIcon.setImageResource(R.drawable.make_money_day_icon);
            signRuleText.setTextColor(AppUtils.getColor2(R.color.color_7));
            makeMoneyText.setTextColor(AppUtils.getColor2(R.color.color_7));
            withdrawalsHint.setTextColor(AppUtils.getColor2(R.color.color_1));
        }
    }


    /**
     * 重新加载签到信息
     */
    public void reloadSignData() {
        signPresenter.requestSignInfo();
    }


    /**
     * A null intent leaves the flag unchanged, while an intent without the extra resets it to
     * false.
     */
    public void setIntent(Intent state) {
        if (state != null) {
            needAutoSign = state.getBooleanExtra("needAutoSign", false);
        }
    }

    @Override
    public boolean isSigned() {
        // Returns the needAutoSign flag, not the server sign state.
        return needAutoSign;
    }

    public void setNeedAutoSign(boolean autoSign) {
        needAutoSign = autoSign;
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily; hideLoading drops it, so the next showLoading creates a
        // new one.
        if (loadingDialog == null) {
            loadingDialog = WProgressDialogWithNoBg.createDialog(context);//加载中
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showSignInfo(TaskSignInfo taskSignInfo) {
        // A null this_week keeps the previous grid, but the sign state is still updated.
        if (taskSignInfo.getThis_week() != null) {
            updateWeekList(taskSignInfo.getThis_week());
        }
        updateSignState(taskSignInfo);
    }

    /**
     * 更新周任务列表
     */
    private void updateWeekList(List<TaskSignWeekInfo> thisWeek) {
        weekList.clear();
        weekList.addAll(thisWeek);
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * 更新签到状态,并更新签到 底部的一些显示
     * 刷新签到任务状态
     */
    public void updateSignState(TaskSignInfo taskSignInfo) {
        // There are three states: online and signed today, online and not signed, and not online.
        // Only the first two change whether the card is clickable.
        if (AccountManager.getInstance(context).isOnLine()) {
            if (isSignedToday(taskSignInfo)) {
                //今天签到了
                signButton.setVisibility(GONE);
                signTomorrowText.setVisibility(VISIBLE);
                // The card stops reacting to taps once today is signed; the not-signed branch
                // makes it clickable again.
                signEntry.setClickable(false);
                // The message puts the tomorrow_bonus value between the tomorrow-reward text and
                // the points unit.
                signTomorrowText.setText(Html.fromHtml(AppUtils.getString4(R.string.sign_receive_tomow) + "<font color=" + (AppState.nightMode ? "" : "") + ">" + taskSignInfo.getTomorrow_bonus() + "</font>" + AppUtils.getString4(R.string.integral)));
                // The signed-day count shown comes from last_sign_day, and 0 is used when the info
                // is null.
                updateSignDays(getLastSignDay(taskSignInfo), true);
            } else {
                //今天没有签到
                updateSignDays(getLastSignDay(taskSignInfo), false);
                signEntry.setClickable(true);
                signButton.setText(AppUtils.getString4(R.string.text_sign));
                signButton.setVisibility(VISIBLE);
                signTomorrowText.setVisibility(GONE);
            }
        } else {
            //没有登录
            updateSignDays(0, false);
            // When not online, the count shows 0 and the button shows the not-logged-in text
            // instead of the sign text.
            signButton.setText(AppUtils.getString4(R.string.drawer_right_tip_no_login));
            signButton.setVisibility(VISIBLE);
            signTomorrowText.setVisibility(GONE);
        }
    }

    /**
     * In night mode the card always gets the night background whatever the signed state; in day
     * mode the background follows signed. The day number is colored inside the continuous-days
     * text.
     */
    private void updateSignDays(int day, boolean signed) {
        if (AppState.nightMode) {
            signEntry.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
            signDaysText.setText(Html.fromHtml(AppUtils.getString4(R.string.has_signed_continuous) + "<font color=#4b8fc4>" + day + "</font>" + AppUtils.getString4(R.string.day)));
        } else {
            signEntry.setBackgroundResource(signed ? R.drawable.bg_task_center_sign_sharp :
                    R.drawable.bg_task_center_unsign_sharp);
            signDaysText.setText(Html.fromHtml(AppUtils.getString4(R.string.has_signed_continuous) + "<font color=#f44b50>" + day + "</font>" + AppUtils.getString4(R.string.day)));
        }
    }

    /**
     * 今天是否签到了
     */
    private boolean isSignedToday(TaskSignInfo taskSignInfo) {
        //今天已经签到了
        boolean isSigedToday = taskSignInfo != null && "1".equals(taskSignInfo.getToday_signed());
        // Only the string "1" counts as signed; null info or any other value means not signed.
        return isSigedToday;
    }

    /**
     * 获取上次签到日期
     */
    private int getLastSignDay(TaskSignInfo taskSignInfo) {
        // Null info yields 0 days.
        return taskSignInfo == null ? 0 : taskSignInfo.getLast_sign_day();
    }

    @Override
    public void updateSignInfo(TaskSignInfo taskSignInfo) {
        // The auto sign-in runs only when the user is online and has not signed today; for
        // example, a logged-in user whose today_signed is "0" triggers it, and "1" does nothing.
        if (!AccountManager.getInstance(context).isOnLine() || isSignedToday(taskSignInfo)) {
            return;
        }//今天没签到，并且登录了，去签到
        onSignClick();
    }

    @Override
    public void onSignClick() {
        // Because signEntry carries the rl_tab id, this runs the sign-in branch of clickListener,
        // including the login and network checks, even if the card is not clickable.
        clickListener.onClick(signEntry);
    }

    public void setShowWithdrawalsBar(boolean isShow) {
        if (isShow) {
            withdrawalsBar.setVisibility(VISIBLE);
        } else {
            withdrawalsBar.setVisibility(GONE);
        }
    }

    public void setWithdrawalsHintContent(String content) {
        // Null or empty content keeps the previous hint text.
        if (!TextUtils.isEmpty(content)) {
            withdrawalsHint.setText(content);
        }
    }

    /**
     * Sets the enabled state together with the matching text color and background, so the look
     * always matches whether the button can be tapped.
     */
    public void setWithdrawalsBtn(boolean isClickable) {
        if (isClickable) {
            withdrawalsButton.setEnabled(true);
            withdrawalsButton.setTextColor(AppUtils.getColor2(R.color.common_bg_white_day));
            withdrawalsButton.setBackgroundResource(R.drawable.bg_button_click_sharp);
        } else {
            withdrawalsButton.setEnabled(false);
            withdrawalsButton.setTextColor(AppUtils.getColor2(R.color.color_7));
            withdrawalsButton.setBackgroundResource(R.drawable.bg_button_not_click_sharp);
        }
    }

    public void setWithdrawalsLinstener(WithdrawalsListener withdrawalsLinstener) {
        this.withdrawalsListener = withdrawalsLinstener;
    }

    /**
     * Implemented by the host to handle the withdrawals button; it is called only while the button
     * is enabled.
     */
    public interface WithdrawalsListener {
        void onWithdrawalsClick();
    }


}

/*
 * Shows the weekly lucky-bag detail screen: a progress ring over the week's days, a bonus for each
 * day, and done or undone states for the sign, read and share tasks. onCreate sets the day or
 * night theme, then showEmptyState reads the data into fields, and only then does hideLoading4
 * bind those fields to views. That order must stay, because the view pass reads todayIndex,
 * weekDays, weekBonus, the finished flags and the max times that the first pass sets. Task data
 * comes from a Map extra named "task", and sign data comes from the SignManager singleton's
 * current entity. Nothing on the screen is refreshed after creation.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.background.SignManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountHelper;
import com.cyralin.eastfirst.common.domain.model.SignDayInfo;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CircleProgressView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LucklyBagDetailActivity extends BaseActivity {

    /**
     * Position of today's date in the week list. It stays 0 when today is not found, and the
     * progress ring then shows 1.
     */
    private int todayIndex;
    private CircleProgressView progressView;
    private TitleBar titleBar;
    private TextView tvDayBonus1, tvDayBonus2, tvDayBonus3, tvDayBonus4, tvDayBonus5, tvDayBonus6, tvDayBonus7, tvStateSign, tvStateRead, tvStateShare, tvBonus, tvLabelSign, tvLabelRead, tvLabelShare, tvLuckExplain;
    /**
     * Bonus text for today, taken from weekBonus by the count of taken days. It stays null when
     * that count is out of range.
     */
    private String todayBonus;
    /**
     * True when today matches the last entry of the week list. When set, the bonus line is hidden.
     */
    private boolean isLastDay;
    private LinearLayout llDay1, llDay2, llDay3, llDay4, llDay5, llDay6, llDay7;
    private TextView tvTask1, tvTask2, tvTask3, tvTask4, tvTask5, tvTask6, tvTask7;
    private ImageView ivTaskBag, ivTaskDetail;
    private TaskListBean.DataBean.EachInfoBean readTask, shareTask;
    /**
     * Max times of the read task. It stays 0 when the task is absent, so the read label and the
     * day totals then count it as 0.
     */
    private int readMaxTimes;
    private int shareMaxTimes;
    /**
     * Number of entries in the week list. It is the progress ring's maximum and the number shown
     * in the explanation text.
     */
    private int weekDays;
    private List<String> weekBonus;
    private boolean todaySigned;
    private boolean readFinished;
    private boolean shareFinished;
    private ArrayList<SignDayInfo> signDays = new ArrayList();
    /**
     * Set to the account helper's id only when the user is online. Otherwise it keeps "0".
     */
    private String accountId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up the night or day
        // style.
        if (AppState.flagM) {
            this.setTheme(R.style.night_lucklydetail);
        } else {
            this.setTheme(R.style.day_lucklydetail);
        }
        this.setContentView(R.layout.activity_lucklybagdetail);
        // Must run before hideLoading4, which reads every field filled here.
        showEmptyState();
        hideLoading4();
        AppUtils.setupStatusBar(this);
    }

    /**
     * Fills the screen's fields from the intent extra and from the current sign entity. Any source
     * that is missing leaves its fields at their defaults.
     */
    private void showEmptyState() {

        if (this.getIntent() != null) {
            AccountHelper wemedia = AccountHelper.getInstance(this);
            if (wemedia.isOnLine()) {
                accountId = wemedia.getAccid2();
            }
            // The extra is a serializable Map keyed by integers: key 7 holds the read task and key
            // 2 the share task. Both lookups run only when the map holds more than 7 entries.
            Map mapExtras = (Map) this.getIntent().getSerializableExtra("task");
            if (mapExtras != null && mapExtras.size() > 7) {
                readTask = (TaskListBean.DataBean.EachInfoBean) mapExtras.get(7);
                if (readTask != null) {
                    // Finish and max counts arrive as strings. For example, finish "3" with max
                    // "3" marks the task finished, while "2" with "3" does not.
                    int finishetimes = Integer.parseInt(readTask.getFinish_nums());
                    readMaxTimes = Integer.parseInt(readTask.getMax_times());
                    boolean finishedReward = finishetimes >= readMaxTimes;
                    if (finishedReward) {
                        readFinished = true;
                    }
                }
                shareTask = (TaskListBean.DataBean.EachInfoBean) mapExtras.get(2);
                if (shareTask != null) {
                    int finishetimes = Integer.parseInt(shareTask.getFinish_nums());
                    shareMaxTimes = Integer.parseInt(shareTask.getMax_times());
                    boolean finishedReward = finishetimes >= shareMaxTimes;
                    if (finishedReward) {
                        shareFinished = true;
                    }
                }

            }
            // Week and bonus data exist only when the SignManager holds a current entity with a
            // weekpresent part. Otherwise weekDays stays 0 and weekBonus stays null.
            SignEntity mCurrentSignInfo = SignManager.getInstance().getCurrentSignEntity();
            if (mCurrentSignInfo != null) {
                WeekprensentEntity weekpresent = mCurrentSignInfo.getWeekpresent();
                if (weekpresent != null) {
                    List<WeekprensentEntity.Week> week2 = weekpresent.getWeek();
                    weekDays = week2 != null ? week2.size() : 0;
                    weekBonus = mCurrentSignInfo.getWeekpresent_bonus();
                    todayIndex = 0;
                    // counts the taken days before today, plus today itself
                    int dayonsign = 0;
                    // Today's date string is compared against each week entry's date. The first
                    // match counts as today.
                    String daysign = mCurrentSignInfo.getToday();
                    List<WeekprensentEntity.Week> list = weekpresent.getWeek();
                    if (list != null) {
                        // Walks the week up to today's date. Each earlier day with taken == 1 adds
                        // one, and today adds one and stops the loop. For example, taken days at 0
                        // and 2 with today at 3 give dayonsign 3 and todayIndex 3. If today is
                        // absent, every taken day is counted and todayIndex stays 0.
                        for (int i = 0; i < list.size(); i++) {
                            WeekprensentEntity.Week w1 = list.get(i);
                            if (daysign.equals(w1.getDate())) {
                                todayIndex = i;
                                dayonsign++;
                                // Today at the last index of a 7-entry list, which is index 6,
                                // sets isLastDay.
                                if (todayIndex == list.size() - 1) {
                                    isLastDay = true;
                                }
                                break;
                            }

                            if (w1.getTaked() == 1) {
                                dayonsign++;
                            }
                        }
                    }

                    // dayonsign is used as a zero-based index. With 7 bonuses and a count of 3,
                    // the fourth bonus is taken. A count at or past the list size leaves
                    // todayBonus unset.
                    if (weekBonus != null && dayonsign < weekBonus.size()) {
                        todayBonus = weekBonus.get(dayonsign);
                    }

                }
                // The signed state is read from the entity even when it has no weekpresent part.
                todaySigned = mCurrentSignInfo.isToday_signed();
            }

        }

    }

    /**
     * Binds every view from the fields gathered earlier, choosing the night or day colours by
     * AppState.flagM.
     */
    private void hideLoading4() {
        initTitleBar();
        progressView = (CircleProgressView) findViewById(R.id.progress);
        if (AppState.flagM) {
            progressView.setProgressColor(getResources().getColor(R.color.blue_night));
            progressView.setGrayColor(getResources().getColor(R.color.color_1));
        } else {
            progressView.setProgressColor(getResources().getColor(R.color.main_red_day));
            progressView.setGrayColor(getResources().getColor(R.color.color_12));
        }
        // Progress is one-based: todayIndex 3 in a 7-day week fills 4 of 7.
        progressView.setMaxProgress(weekDays);
        progressView.setProgress(todayIndex + 1);

        llDay1 = (LinearLayout) findViewById(R.id.ll_day1);
        llDay2 = (LinearLayout) findViewById(R.id.ll_day2);
        llDay3 = (LinearLayout) findViewById(R.id.ll_day3);
        llDay4 = (LinearLayout) findViewById(R.id.ll_day4);
        llDay5 = (LinearLayout) findViewById(R.id.ll_day5);
        llDay6 = (LinearLayout) findViewById(R.id.ll_day6);
        llDay7 = (LinearLayout) findViewById(R.id.ll_day7);
        tvTask1 = (TextView) findViewById(R.id.tv_task1);
        tvTask2 = (TextView) findViewById(R.id.tv_task2);
        tvTask3 = (TextView) findViewById(R.id.tv_task3);
        tvTask4 = (TextView) findViewById(R.id.tv_task4);
        tvTask5 = (TextView) findViewById(R.id.tv_task5);
        tvTask6 = (TextView) findViewById(R.id.tv_task6);
        tvTask7 = (TextView) findViewById(R.id.tv_task7);
        // Each of the seven day slots shows the same sum of read and share max times. For example,
        // 5 + 3 shows "8".
        String time = (readMaxTimes + shareMaxTimes) + "";
        tvTask1.setText(time);
        tvTask2.setText(time);
        tvTask3.setText(time);
        tvTask4.setText(time);
        tvTask5.setText(time);
        tvTask6.setText(time);
        tvTask7.setText(time);
        tvLabelSign = (TextView) findViewById(R.id.tv_label_sign);
        tvLabelRead = (TextView) findViewById(R.id.tv_label_read);
        tvLabelShare = (TextView) findViewById(R.id.tv_label_share);
        // The read and share labels put their task's max times into the format strings.
        String labelRead = String.format(getResources().getString(R.string.lucklybagdetail_read), readMaxTimes + "");
        String labelShare = String.format(getResources().getString(R.string.lucklybagdetail_share), shareMaxTimes + "");
        tvLabelSign.setText(getResources().getString(R.string.lucklybagdetail_sign));
        tvLabelRead.setText(labelRead);
        tvLabelShare.setText(labelShare);
        tvStateSign = (TextView) findViewById(R.id.tv_state_sign);
        tvStateRead = (TextView) findViewById(R.id.tv_state_read);
        tvStateShare = (TextView) findViewById(R.id.tv_state_share);
        ivTaskBag = (ImageView) findViewById(R.id.iv_taskbag);
        ivTaskDetail = (ImageView) findViewById(R.id.iv_taskdetail);
        // Night mode dims the bag and detail images to 30% opacity. Day mode keeps them fully
        // opaque.
        if (AppState.flagM) {
            ViewHelper.setAlpha(ivTaskBag, 0.3f);
            ViewHelper.setAlpha(ivTaskDetail, 0.3f);
        } else {
            ViewHelper.setAlpha(ivTaskBag, 1.0f);
            ViewHelper.setAlpha(ivTaskDetail, 1.0f);
        }
        tvLuckExplain = (TextView) findViewById(R.id.tv_luckexplain);
        // The explanation text carries the number of days in the week list.
        String declare = String.format(getResources().getString(R.string.lucklybagdetail_declare), weekDays + "");
        tvLuckExplain.setText(declare);

        // Each done state is coloured with the mode's accent. An undone state keeps the layout's
        // colour and shows the undone text.
        if (todaySigned) {
            if (AppState.flagM) {
                tvStateSign.setTextColor(getResources().getColor(R.color.blue_night));
            } else {
                tvStateSign.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            tvStateSign.setText(R.string.lucklybagdetail_done);
        } else {
            tvStateSign.setText(R.string.lucklybagdetail_undone);
        }

        if (readFinished) {
            if (AppState.flagM) {
                tvStateRead.setTextColor(getResources().getColor(R.color.blue_night));
            } else {
                tvStateRead.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            tvStateRead.setText(R.string.lucklybagdetail_done);
        } else {
            tvStateRead.setText(R.string.lucklybagdetail_undone);
        }
        if (shareFinished) {
            if (AppState.flagM) {
                tvStateShare.setTextColor(getResources().getColor(R.color.blue_night));
            } else {
                tvStateShare.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            tvStateShare.setText(R.string.lucklybagdetail_done);
        } else {
            tvStateShare.setText(R.string.lucklybagdetail_undone);
        }

        tvBonus = (TextView) findViewById(R.id.tv_bonus);
        // On the week's last day the bonus line is hidden. Otherwise todayBonus is formatted into
        // it.
        if (isLastDay) {
            tvBonus.setVisibility(View.GONE);
        } else {
            String str = String.format(getString(R.string.lucklybagdetail_bonus), todayBonus);
            tvBonus.setText(str);
        }
        tvDayBonus1 = (TextView) findViewById(R.id.tv_1);
        tvDayBonus2 = (TextView) findViewById(R.id.tv_2);
        tvDayBonus3 = (TextView) findViewById(R.id.tv_3);
        tvDayBonus4 = (TextView) findViewById(R.id.tv_4);
        tvDayBonus5 = (TextView) findViewById(R.id.tv_5);
        tvDayBonus6 = (TextView) findViewById(R.id.tv_6);
        tvDayBonus7 = (TextView) findViewById(R.id.tv_7);
        // Day bonuses are filled only when at least seven are given, and only the first seven are
        // shown. A shorter list leaves the layout's own text.
        if (weekBonus != null && weekBonus.size() >= 7) {
            tvDayBonus1.setText(weekBonus.get(0));
            tvDayBonus2.setText(weekBonus.get(1));
            tvDayBonus3.setText(weekBonus.get(2));
            tvDayBonus4.setText(weekBonus.get(3));
            tvDayBonus5.setText(weekBonus.get(4));
            tvDayBonus6.setText(weekBonus.get(5));
            tvDayBonus7.setText(weekBonus.get(6));
        }
    }

    /**
     * The back button goes through onBackPressed. A second left button appears only when more than
     * two activities are on the app's activity stack.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.title_lucklybagdetail));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }


}

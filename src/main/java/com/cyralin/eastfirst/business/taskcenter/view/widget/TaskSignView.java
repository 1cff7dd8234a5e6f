/*
 * Horizontal row that takes a WeekprensentEntity, checks that it is active and holds exactly seven
 * week entries, finds the entry for today, marks it taken when the server reports today as taken,
 * and tells the linked TaskSignBakground that the week contains today. setTask_sign_view_back must
 * run before setWeekprensentEntity, or the background is not told.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 半圆签到和幸运抽奖的Views
 */

public class TaskSignView extends LinearLayout {

    private int screenWidth;
    private List<Object> items;
    private Context context;
    private int itemWidth;
    private List<WeekprensentEntity.Week> weeks;
    /**
     * 任务描述：覆盖在背景层上面的布局层
     */
    private TaskSignBakground backgroundView;
    private WeekprensentEntity weekData;
    /**
     * @描述 是否包含今日的日期
     */
    private boolean hasTodaySigned = false;
    private int signDaysGoal = 20;

    public TaskSignView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TaskSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TaskSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public TaskSignView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        screenWidth = AppUtils.getDisplayMetrics2(context).widthPixels;
        // Item width is (screen width − 229dp) / 6, truncated; for example, at 1080px and a
        // density of 3, (1080 − 687) / 6 gives 65px.
        itemWidth = (int) ((screenWidth - DensityUtils.dpToPx(AppUtils.getContext(), 229)) / 6f);
        items = new ArrayList<>();
        removeAllViews();
    }

    public void setTask_sign_view_back(TaskSignBakground view) {
        this.backgroundView = view;
    }

    public void setWeekprensentEntity(WeekprensentEntity weekData) {
        this.weekData = weekData;
        // On a null or inactive entity, weekData is still replaced, but weeks and hasTodaySigned
        // keep their earlier values.
        if (this.weekData == null || !this.weekData.isStatus()) {
            //签到数据请求有问题,或签到已经结束
            return;
        }
        this.weeks = this.weekData.getWeek();
        // Any count other than seven stops the update without changes.
        if (this.weeks == null || this.weeks.size() != 7) {
            return;
        }
        for (int i = 0; i < this.weeks.size(); i++) {
            WeekprensentEntity.Week week = this.weeks.get(i);
            // Dates are compared by string equality with today, and the loop stops at the first
            // match.
            if (week != null && week.getDate().equals(this.weekData.getToday())) {
                //前端本周的数据中包含了今日的日期
                // 设置 返回数据中,今日的签到状态
                if (this.weekData.getToday_taked() == 1)// 接口返回,今日已签到的情况下
                {
                    // A day is only ever marked taken here, never cleared, and only when
                    // today_taked is 1.
                    this.weeks.get(i).setTaked(1);
                    this.weekData.setWeek(this.weeks);

                }
                // Once set to true, the flag is never reset to false by this class, even for a
                // later week without today.
                hasTodaySigned = true;
                if (this.backgroundView != null) {
                    this.backgroundView.setLuckContainToday(this.hasTodaySigned);
                }
                break;
            }
        }
    }
}

/*
 * Draws a horizontal strip of six thin line segments that marks sign-in progress. Each segment is
 * one sixth of the screen width left after 30dp. fillViews inflates and adds the segments.
 * updateColors recolours the segments that already exist when the signed-day count changes.
 * Segments below index signedDays - 1 get the highlight colour and the rest get the neutral
 * colour, each with a day and a night variant. The luckContainToday flag makes every segment
 * transparent, and it only takes effect on the next fillViews or updateColors call.
 */
package com.cyralin.eastfirst.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class TaskSignBakground extends LinearLayout {
    /**
     * Holders in the order their views were added, so a list index equals the segment's position
     * in the row.
     */
    private List<SignLineHolder> signViews;
    private int screenWidth;
    private int cellWidth;
    private Context context;
    private int signedDays;
    private boolean luckContainToday = false;

    public TaskSignBakground(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TaskSignBakground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TaskSignBakground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public TaskSignBakground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        screenWidth = UiUtils.getDisplayMetrics(context).widthPixels;
        int padding = DensityUtils.dip2px(UiUtils.getContext(), 30);
        // Example: on a 1080px screen where 30dp is 90px, each cell is (1080 - 90) / 6 = 165px.
        cellWidth = (int) ((screenWidth - padding) / 6.0F);
        signViews = new ArrayList<>();
        this.removeAllViews();
    }

    /**
     * 填充签到
     *
     * @param signedDays 已签天数
     */
    public void fillViews(int signedDays) {

        // Existing children are not removed, so a second call appends six more views while
        // signViews keeps only the newest six; later count changes go through updateColors.
        this.signedDays = signedDays;
        signViews.clear();
        for (int i = 0; i < 6; i++) {
            View view = View.inflate(context, R.layout.task_sign_background, null);
            SignLineHolder mHolder = new SignLineHolder(view);
            signViews.add(mHolder);
            // The width and height are set before addView, so the first layout pass already uses
            // them.
            applyLineStyle(mHolder, i);
            addView(view);
        }
    }

    /**
     * Recolours only the segments that exist; before fillViews the list is empty and this does
     * nothing.
     */
    public void updateColors(int signedDays) {
        this.signedDays = signedDays;
        for (int i = 0; i < signViews.size(); i++) {
            applyLineStyle(signViews.get(i), i);
        }
    }

    public void setLuckContainToday(boolean luckContainToday) {
        this.luckContainToday = luckContainToday;
    }

    /**
     * Keeps the view_line child of one inflated segment layout, which is the part that gets
     * coloured and sized.
     */
    class SignLineHolder {
        View line;

        public SignLineHolder(View rootView) {
            line = rootView.findViewById(R.id.view_line);
        }
    }

    /**
     * Example with signedDays 3: indexes 0 and 1 satisfy index < 2 and are highlighted, while 2 to
     * 5 are neutral; with signedDays 0 or 1 none are highlighted, and with 7 or more all six are.
     */
    public void applyLineStyle(SignLineHolder sHolder, int index) {
        if (luckContainToday) {
            sHolder.line.setBackgroundResource(android.R.color.transparent);
        } else if (index < signedDays - 1) {
            if (AppConfig.nightMode) {
                sHolder.line.setBackgroundResource(R.color.color_00);
            } else {
                sHolder.line.setBackgroundResource(R.color.main_red_day);
            }
        } else {
            if (AppConfig.nightMode) {
                sHolder.line.setBackgroundResource(R.color.color_3);
            } else {
                sHolder.line.setBackgroundResource(R.color.color_12);
            }
        }
        sHolder.line.getLayoutParams().width = cellWidth;
        // The segment is a 2dp-high bar, converted to pixels for the current density.
        sHolder.line.getLayoutParams().height = DensityUtils.dip2px(UiUtils.getContext(), 2);
    }
}

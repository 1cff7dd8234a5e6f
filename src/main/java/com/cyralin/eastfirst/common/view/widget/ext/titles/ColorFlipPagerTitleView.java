/*
 * Switches a tab title's color at the halfway point of a swipe instead of blending it. The select
 * and deselect callbacks are left empty, so the color depends only on the leave and enter
 * progress.
 */
package com.cyralin.eastfirst.common.view.widget.ext.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 滑动过半时标题颜色在选中色和普通色之间翻转
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving at 0.5 or more turns the title to the normal color; at 0.49 it keeps the
        // selected color.
        setTextColor(leavePercent >= changePercent ? getNormalColor() : getSelectedColor());
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Entering at 0.5 or more turns the title to the selected color; below that it stays
        // normal.
        setTextColor(enterPercent >= changePercent ? getSelectedColor() : getNormalColor());
    }
}

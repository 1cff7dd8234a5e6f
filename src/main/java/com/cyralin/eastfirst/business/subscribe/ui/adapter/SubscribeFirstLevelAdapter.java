/*
 * Adapts first-level subscription columns for a list, highlighting one selected row with a white
 * background and red text and drawing the others grey with black text, using day or night colors.
 * `BaseListAdapter` calls `convert` for each row. `convert` stores that row's title and background
 * views in fields, and `updateItemStyle` then paints those fields right away, so they are only
 * meaningful during a single `convert` call.
 */
package com.cyralin.eastfirst.business.subscribe.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseListAdapter;
import com.cyralin.common.base.BaseViewHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 订阅页面一级栏目适配器
 */
public class SubscribeFirstLevelAdapter extends BaseListAdapter<SubscribeFirstLevelInfo> {

    private TextView titleView;
    private LinearLayout layoutBg;
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another.
     */
    private int selectedPosition = 0;
    private Context context;

    public SubscribeFirstLevelAdapter(Context context, List<SubscribeFirstLevelInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, SubscribeFirstLevelInfo catagory, int position) {
        titleView = (TextView) helper.getView(R.id.tv_catagory);
        layoutBg = (LinearLayout) helper.getView(R.id.layout_bg);
        titleView.setText(catagory.getTitle());
        updateItemStyle(position);
    }

    /**
     * Colors come from the night-mode flag and whether this position is the selected one, giving
     * four combinations.
     */
    private void updateItemStyle(int position) {
        if (AppState.isNightMode) {
            if (position == selectedPosition) {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_night));
                titleView.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
            } else {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_grey_night));
                titleView.setTextColor(context.getResources().getColor(R.color.common_text_black_night));
            }
        } else {
            if (position == selectedPosition) {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_day));
                titleView.setTextColor(context.getResources().getColor(R.color.common_text_red_day));
            } else {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_grey_day));
                titleView.setTextColor(context.getResources().getColor(R.color.common_text_black_day));
            }
        }
    }

    /**
     * Only stores the index; rows change color when they are next bound, so the caller must
     * refresh the list for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}

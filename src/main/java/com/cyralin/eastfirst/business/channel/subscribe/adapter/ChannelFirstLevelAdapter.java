/*
 * Lists first-level subscription categories, showing each one's maintype text and highlighting the
 * row at selectedPosition in day or night colours. The list is not kept from the constructor:
 * notifyDataSetChanged reloads it from the DongFangHaoSubscribeManager singleton before redrawing,
 * so callers refresh through that call. setSelectedPosition only stores the index, and the
 * highlight moves when rows are next bound.
 */
package com.cyralin.eastfirst.business.channel.subscribe.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseListAdapter;
import com.cyralin.common.base.BaseViewHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.toutiao.yangtse.R;

import java.util.List;

public class ChannelFirstLevelAdapter extends BaseListAdapter<DongFangHaoSubscribeFirstLevelInfo> {

    private TextView categoryText;
    private LinearLayout layoutBg;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    private Context context;

    public ChannelFirstLevelAdapter(Context context, List<DongFangHaoSubscribeFirstLevelInfo> items, int layoutRes) {
        super(context, items, layoutRes);
        this.context = context;
    }

    @Override
    public void notifyDataSetChanged() {
        // Replaces the inherited data with the manager's current list before the base refresh, so
        // every redraw shows the manager's list and the list given to the constructor is dropped
        // on the first refresh.
        data= DongFangHaoSubscribeManager.getInstance().getFirstLevelList();
        super.notifyDataSetChanged();
    }

    @Override
    public void bindView(BaseViewHolder holder, DongFangHaoSubscribeFirstLevelInfo info, int position) {
        // These fields hold the views of the row being bound right now, and updateColors reads
        // them, so both must be assigned before it is called.
        categoryText = (TextView) holder.findViewById(R.id.tv_catagory);
        layoutBg = (LinearLayout) holder.findViewById(R.id.layout_bg);
        categoryText.setText(info.getMaintype());
        updateColors(position);
    }

    /**
     * Picks one of four colour pairs, night or day crossed with selected or not; for example in
     * night mode with position 2 and selectedPosition 2 the row gets the white-night background
     * and red-night text.
     */
    private void updateColors(int position) {
        if(AppState.nightMode) {
            if (position == selectedPosition) {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_night));
                categoryText.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
            } else {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_grey_night));
                categoryText.setTextColor(context.getResources().getColor(R.color.common_text_black_night));
            }
        } else {
            if (position == selectedPosition) {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_day));
                categoryText.setTextColor(context.getResources().getColor(R.color.common_text_red_day));
            } else {
                layoutBg.setBackgroundColor(context.getResources().getColor(R.color.common_bg_grey_day));
                categoryText.setTextColor(context.getResources().getColor(R.color.common_text_black_day));
            }
        }
    }

    /**
     * Does not refresh the list itself; the caller has to trigger a redraw for the new highlight
     * to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

/*
 * Holder for a group label row that caches its four views and sets the label text color once, from
 * the night-mode flag read during construction. A holder built before the mode changes keeps the
 * old color until it is recreated or recolored elsewhere.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class TaskCenterLabelHolder extends RecyclerView.ViewHolder{

    public TextView tvLabel;
    public TextView tvTaskStatus;
    public ImageView imageLabel;
    public View viewTopLine;

    public TaskCenterLabelHolder(View itemView) {
        super(itemView);
        tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
        tvTaskStatus = (TextView) itemView.findViewById(R.id.tv_task_status);
        imageLabel = (ImageView) itemView.findViewById(R.id.image_label);
        viewTopLine = itemView.findViewById(R.id.view_top_line);
        if (AppState.isNightMode){
            tvLabel.setTextColor(AppUtils.getColor(R.color.color_00));
        }else{
            tvLabel.setTextColor(AppUtils.getColor(R.color.main_red_day));

        }
    }
}

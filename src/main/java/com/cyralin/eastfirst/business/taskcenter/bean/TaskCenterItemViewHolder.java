/*
 * Row holder for a task item that looks up each child view by id once, in the constructor, so an
 * adapter can bind data through the public fields without searching the view tree again. Each
 * findViewById result is cast to the type declared for its field, so the inflated layout must give
 * those ids matching widget types or construction throws ClassCastException; an id that is absent
 * leaves its field null.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.toutiao.yangtse.R;

public class TaskCenterItemViewHolder extends RecyclerView.ViewHolder{

    public TextView tvName;
    public TextView tvBoundDsc;
    public TextView tvFinish;
    public ImageView ivCorn;
    public ImageView image_new;
    public View line_setting_bottom;
    public ImageView forward_setting;
    public LinearLayout ll_task_status;
    public TextView tvOk;
    public TextView tvDsc;
    public LinearLayout rlItem;
    public ImageView imagePoint;
    public ImageView imageMakeMoney;
    /**
     * Takes a row view that is already inflated and keeps nothing beyond these view references.
     */
    public TaskCenterItemViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvBoundDsc = (TextView) itemView.findViewById(R.id.tv_points);
        tvFinish = (TextView) itemView.findViewById(R.id.tv_finish);
        ivCorn = (ImageView) itemView.findViewById(R.id.iv_integral_icon);
        image_new = (ImageView) itemView.findViewById(R.id.image_new);
        line_setting_bottom = itemView.findViewById(R.id.line_setting_bottom);
        forward_setting = (ImageView) itemView.findViewById(R.id.forward_setting);
        ll_task_status = (LinearLayout) itemView.findViewById(R.id.ll_task_status);
        tvOk = (TextView) itemView.findViewById(R.id.tv_ok);
        tvDsc = (TextView) itemView.findViewById(R.id.tv_dsc);
        rlItem = (LinearLayout) itemView.findViewById(R.id.rl_item);
        imagePoint = (ImageView) itemView.findViewById(R.id.image_point);
        imageMakeMoney = (ImageView) itemView.findViewById(R.id.image_make_money);
    }
}

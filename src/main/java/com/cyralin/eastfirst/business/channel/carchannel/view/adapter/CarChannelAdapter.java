/*
 * RecyclerView adapter for the car channel's navigation bar, showing one text chip per
 * ChannelSecondaryBean. Each bound row stores its position as the view tag and shares the adapter
 * itself as its click listener. onClick reads that tag back, copies the item's type and name into
 * a TitleInfo, and starts CarSecondaryChannelActivity with it. After that it notifies an optional
 * listener. Chip colours come from AppState.nightMode at bind time, so changing the mode affects
 * only rows that are bound afterwards.
 */
package com.cyralin.eastfirst.business.channel.carchannel.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarSecondaryChannelActivity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 汽车频道下的导航栏adpater
 */

public class CarChannelAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The caller's list is stored by reference, so later changes to it appear here once the
     * adapter is notified.
     */
    private List<ChannelSecondaryBean> channels;
    /**
     * This context has to be an Activity, because onClick casts it in order to start the next
     * screen.
     */
    private Context context;

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only source of holders, and it always builds
        // a ChannelViewHolder.
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public CarChannelAdapter(List<ChannelSecondaryBean> objects, Context context) {
        this.channels = objects;
        this.context = context;
    }


    public ChannelViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_channel_bottom_item, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        return viewHolder;
    }


    public void bindHolder(ChannelViewHolder holder, int position) {
        holder.nameView.setText(channels.get(position).getName());
        // The position is stored as a boxed Integer so the one shared listener can tell which item
        // was tapped; onClick unboxes it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other mode's look.
        if (AppState.nightMode) {
            holder.nameView.setBackgroundResource(R.drawable.bg_car_channel_night_sharp);
            holder.nameView.setTextColor(AppUtils.getColor(R.color.color_6));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.bg_btn_channel_sharp);
            holder.nameView.setTextColor(AppUtils.getColor(R.color.color_0));
        }
    }


    class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
        }

    }


    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onClick(View v) {
        // This is the position that bindHolder stored on the tapped row.
        int position = (int) v.getTag();
        Intent intent = new Intent(context, CarSecondaryChannelActivity.class);
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setType(channels.get(position).getType());
        titleInfo.setName(channels.get(position).getName());

        // The receiving activity has to read the TitleInfo under this same "titleInfo" key.
        intent.putExtra("titleInfo", titleInfo);
        ((Activity) context).startActivity(intent);

        // The listener is optional and is told only that a tap happened, after the new activity
        // has been started.
        if (listener != null) {
            listener.onItemClick();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

}

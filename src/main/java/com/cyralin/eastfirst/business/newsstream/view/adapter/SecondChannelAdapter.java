/*
 * Shows second-level channel names as tags in an AdapterView, one TextView per SecondChannelBean,
 * and reuses rows through a holder stored in the view tag. setChannels swaps in a new list and
 * refreshes. Each bind picks a background drawable and a text color from the bean's checked flag
 * and AppState.flagM, which gives four combinations.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class SecondChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so counts and binds work before setChannels. setChannels stores the
     * caller's list itself and may set null, which getCount reports as zero.
     */
    private List<SecondChannelBean> channels = new ArrayList<>();

    public SecondChannelAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(List<SecondChannelBean> channels) {
        this.channels = channels;
        // Refreshes right away so the AdapterView rebinds against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondChannelBean secondChannelBean = channels.get(position);
        ChannelViewHolder holder;
        // A null convertView means there is no row to recycle: inflate one and keep its TextView
        // in a holder on the tag. Recycled rows read the holder back instead of looking the view
        // up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_channel, null);
            holder = new ChannelViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        holder.nameText.setText(secondChannelBean.getName());

        // All four branches set both background and text color, so a recycled row never keeps the
        // previous bean's look.
        if (AppState.flagM) {
            if (secondChannelBean.isChecked()) {
                holder.nameText.setBackgroundResource(R.drawable.text_sharp_blue);
                holder.nameText.setTextColor(Color.parseColor("#55aaec"));
            } else {
                holder.nameText.setBackgroundResource(R.drawable.text_sharp_gray);
                holder.nameText.setTextColor(Color.parseColor("#6E6E6E"));
            }
        } else {
            if (secondChannelBean.isChecked()) {
                holder.nameText.setBackgroundResource(R.drawable.text_sharp_red);
                holder.nameText.setTextColor(Color.parseColor("#F44B50"));
            } else {
                holder.nameText.setBackgroundResource(R.drawable.text_second_channel_sharp_white);
                holder.nameText.setTextColor(Color.parseColor("#222222"));
            }
        }

        return convertView;
    }

    class ChannelViewHolder {
        TextView nameText;
    }
}

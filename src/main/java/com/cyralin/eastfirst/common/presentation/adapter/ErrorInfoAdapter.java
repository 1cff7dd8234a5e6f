/*
 * Supplies ListView rows for a list of FeedBackErrorInfo entries, each row showing the entry's
 * content text and a checkbox whose state is read from that entry. setErrorInfos swaps the backing
 * list and calls notifyDataSetChanged so the list rebinds, and getView reuses inflated rows
 * through a ViewHolder stored as each view's tag.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.FeedBackErrorInfo;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:修改反馈的adapter
 */
public class ErrorInfoAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this default, and getCount and getView use the list directly, so
     * the list passed in must not be null.
     */
    private List<FeedBackErrorInfo> errorInfos = new ArrayList<>();
    private Context                 context;
    /**
     * Shared field that each getView call reassigns to the holder of the row being bound, so it
     * only has meaning inside that call.
     */
    private ViewHolder              holder;

    public ErrorInfoAdapter(Context context, List<FeedBackErrorInfo> errorInfos) {
        this.context = context;
        this.errorInfos = errorInfos;
    }

    public void setErrorInfos(List<FeedBackErrorInfo> errorInfos) {
        this.errorInfos = errorInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return errorInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return errorInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_feed_back_error, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_does);
            holder.contentView = (TextView) view.findViewById(R.id.text_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FeedBackErrorInfo errorInfo = errorInfos.get(position);
        holder.contentView.setText(errorInfo.getContent());
        // No checked-change listener is attached here, so the checkbox only mirrors getChecked at
        // bind time.
        holder.checkBox.setChecked(errorInfo.getChecked());
        return view;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView contentView;
    }

}

/*
 * Shows up to six search-history strings, and each row passes its position to one
 * OnItemClickListener. Both the row and its delete icon report that same position. The adapter
 * keeps its own copy of the list, filled at construction and swapped wholesale by
 * replaceHistories, and the day or night styling follows AppState.flagM on every bind.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Owned list that is never null. Callers' entries are copied in, so later edits to their lists
     * don't show here.
     */
    private List<String> histories;
    private LayoutInflater inflater;


    OnItemClickListener clickListener;

    public HistoryAdapter(Context context, List<String> histories) {
        this.histories = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        if (histories != null) {
            this.histories.addAll(histories);
        }
    }

    @Override
    public int getCount() {
        // Caps the visible rows at six, e.g. ten entries show the first six.
        return histories == null ? 0 : (histories.size() <= 6 ? histories.size() : 6);
    }


    /**
     * 把历史记录换掉
     */
    public void replaceHistories(List<String> root) {
        // Clears and refills the same list object that getView reads. A null argument leaves it
        // empty.
        histories.clear();
        if (root != null) {
            histories.addAll(root);
        }
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }


    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * One listener is shared by the row and its delete icon, and the receiver tells them apart by
     * the view passed in. The clickListener field must be set before any click.
     */
    class HistoryClickListener implements View.OnClickListener {

        private int position;

        public HistoryClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, position);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        HistoryViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new HistoryViewHolder();
            view = inflater.inflate(R.layout.item_search_history, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_history);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.iv_history);
            viewHolder.bottomLine = view.findViewById(R.id.line_history_bottom);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) view.getTag();
        }
        if (AppState.flagM) {
            viewHolder.textView.setTextColor(AppUtils.getColor2(R.color.news_source_night));
            viewHolder.deleteIcon.setImageResource(R.drawable.delete_history_night);
            viewHolder.bottomLine.setBackgroundResource(R.color.mine_line_night);
        } else {
            viewHolder.textView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
            viewHolder.deleteIcon.setImageResource(R.drawable.delete_history);
            viewHolder.bottomLine.setBackgroundResource(R.color.color_20);
        }
        viewHolder.textView.setText(histories.get(position));
        // Built per bind, so the reported position matches the row's current data after recycling.
        HistoryClickListener clickListener = new HistoryClickListener(position);
        viewHolder.deleteIcon.setOnClickListener(clickListener);
        view.setOnClickListener(clickListener);
        return view;
    }


    static class HistoryViewHolder {
        TextView textView;
        ImageView deleteIcon;
        View bottomLine;
    }
}

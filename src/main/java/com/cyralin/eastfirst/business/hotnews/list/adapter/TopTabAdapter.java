/*
 * Binds a list of TitleInfo tabs to plain TextViews and colours the one whose type matches
 * ChannelTabView.allChannelKey as selected, with separate day and night colours. Each view carries
 * its TitleInfo as its tag, and clicks are forwarded to the listener given through
 * setOnTabClickListener.
 */
package com.cyralin.eastfirst.business.hotnews.list.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.view.widget.ChannelTabView;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class TopTabAdapter extends BaseAdapter {

    Context context;
    List<TitleInfo> tabs;
    LayoutInflater inflater;
    OnClickListener tabClickListener;
    private String selectedType;

    public TopTabAdapter(Context context, List<TitleInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must be set before any tab is clicked, because the click handler calls this listener without
     * a null check.
     */
    public void setOnTabClickListener(OnClickListener listener) {
        tabClickListener = listener;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Returns null for every position, so callers read the TitleInfo from the view's tag instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is cast straight to TextView, which holds as long as every view this
        // adapter sees was created here.
        if (view == null) {
            view = new TextView(context);
        }
        final TextView textView = (TextView) view;
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);

        // allChannelKey must be non-null since equals is called on it. "toutiao" is mapped to
        // "all" before comparing with tab types, so with that key the tab of type "all" is
        // highlighted. The key is read on each bind, so a change only shows after the views are
        // rebound.
        if (ChannelTabView.allChannelKey.equals("toutiao")) {
            selectedType = "all";
        } else {
            selectedType = ChannelTabView.allChannelKey;
        }

        if (selectedType.equals(tabs.get(position).getType())) {
            if (AppState.isNightMode) {
                textView.setTextColor(AppUtils.getColor(R.color.ranks_top_button_bg_night));
            } else {
                textView.setTextColor(AppUtils.getColor(R.color.main_red_day));
            }
        } else {
            if (AppState.isNightMode) {
                textView.setTextColor(AppUtils.getColor(R.color.tab_title_night));
            } else {
                textView.setTextColor(AppUtils.getColor(R.color.font_login_black));
            }
        }
        textView.setText(tabs.get(position).getName());
        // The click listener receives this TextView, so the tag is how it learns which TitleInfo
        // was tapped.
        textView.setTag(tabs.get(position));

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabClickListener.onClick(textView);
            }
        });

        return view;
    }
}

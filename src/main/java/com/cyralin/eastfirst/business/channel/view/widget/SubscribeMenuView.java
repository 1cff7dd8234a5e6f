/*
 * Vertical layout holding a list of account categories from DongFangHaoSubscribeManager. initView
 * must run once before the list shows; until then refresh does nothing and updateTheme only
 * changes the background. Tapping a row marks it selected in the adapter and opens
 * DongFangHaoJingXuanActivity.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.subscribe.adapter.ChannelFirstLevelAdapter;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.toutiao.yangtse.R;

/**
 * 东方号订阅菜单：列出东方号的分类，点开一个分类进入精选页
 */
public class SubscribeMenuView extends LinearLayout {

    private Activity activity;
    private ListView menuList;
    private ChannelFirstLevelAdapter adapter;

    public SubscribeMenuView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
    }

    /**
     * Calling it twice adds a second list view and replaces the adapter.
     */
    public void initView() {
        menuList = new ListView(activity);
        adapter = new ChannelFirstLevelAdapter(activity,
                DongFangHaoSubscribeManager.getInstance().getFirstLevelList(), R.layout.item_subscribe_menu);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged makes the rows redraw with the new selection right away.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                // The extras are the same for every row; the tapped position reaches only the
                // adapter.
                Intent intent = new Intent(activity, DongFangHaoJingXuanActivity.class);
                intent.putExtra("from", 10);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            }
        });
        addView(menuList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void updateTheme() {
        // Refreshes after the background swap so the rows redraw as well.
        setBackgroundResource(AppState.isNightMode ? R.color.common_bg_white_night : R.color.white);
        refresh();
    }

    public void onResume() {
        refresh();
    }

    /**
     * 分类列表按管理器中的最新数据重新显示
     */
    public void refresh() {
        // adapter is null until initView runs, so earlier calls do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

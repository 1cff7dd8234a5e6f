/*
 * Lays out two ListViews side by side: first-level subscribe categories on the left, and the
 * entries of the selected category on the right. init creates the adapters over two lists owned by
 * this view and then loads the categories from SubscribeCache. select rebuilds the right-hand list
 * from the chosen category and refreshes both adapters. init must run before any item click or
 * cache result, because select uses the adapters it creates.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.feed.SubscribeCache;
import com.cyralin.eastfirst.business.subscribe.ui.adapter.SubscribeCatalogAdapter;
import com.cyralin.eastfirst.business.subscribe.ui.adapter.SubscribeFirstLevelAdapter;
import com.cyralin.eastfirst.common.domain.callback.SubscribeCallback;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅菜单：左边一级分类，右边所选分类下可订阅的栏目
 */
public class SubScribtView extends LinearLayout {
    /**
     * The left list takes weight 1 and the right list weight 3, so the categories get a quarter of
     * the width.
     */
    private final ListView firstLevelList;
    private final ListView catalogList;
    /**
     * These lists are handed to the adapters by reference; they are cleared and refilled in place,
     * and notifyDataSetChanged makes the adapters show the new contents.
     */
    private final List<SubscribeFirstLevelInfo> firstLevels = new ArrayList<>();
    private final List<SubscribeSecondLevelInfo> catalogs = new ArrayList<>();
    private SubscribeFirstLevelAdapter firstLevelAdapter;
    private SubscribeCatalogAdapter catalogAdapter;
    /**
     * Survives reloads, so a repeated init reselects the same category when it still exists.
     */
    private int selectedPosition;

    public SubScribtView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        firstLevelList = new ListView(context);
        catalogList = new ListView(context);
        addView(firstLevelList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(catalogList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
        firstLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    /**
     * titles为已订阅的栏目，fromType记录从哪里打开
     */
    public void init(List<TitleInfo> titles, int fromType) {
        // The adapters are created before the cache load starts, so the load callback can call
        // select, which uses firstLevelAdapter.
        firstLevelAdapter = new SubscribeFirstLevelAdapter(getContext(), firstLevels, R.layout.item_subscribe_menu);
        firstLevelList.setAdapter(firstLevelAdapter);
        // titles, the columns already subscribed, go to the catalog adapter.
        catalogAdapter = new SubscribeCatalogAdapter(getContext(), catalogs, titles, fromType);
        catalogList.setAdapter(catalogAdapter);
        SubscribeCache.getInstance(getContext()).load(new SubscribeCallback() {
            @Override
            public void onSuccess(ArrayList<SubscribeFirstLevelInfo> list) {
                // A null list from the cache leaves the categories empty rather than keeping stale
                // ones.
                firstLevels.clear();
                if (list != null) {
                    firstLevels.addAll(list);
                }
                // Clamps the old selection into range: with selectedPosition 5 and 3 categories it
                // selects 2; with no categories it selects 0, which select then treats as having
                // no entries.
                select(Math.min(selectedPosition, Math.max(firstLevels.size() - 1, 0)));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void select(int position) {
        selectedPosition = position;
        catalogs.clear();
        // Guards both an out-of-range position (the empty case above) and a category with no
        // sub-list, leaving the right list empty.
        if (position < firstLevels.size() && firstLevels.get(position).getSub_list() != null) {
            catalogs.addAll(firstLevels.get(position).getSub_list());
        }
        firstLevelAdapter.setSelectedPosition(position);
        update();
    }

    /**
     * 订阅状态改变后刷新
     */
    public void update() {
        // Before init both adapters are null, so this does nothing; they are always created
        // together, so checking one is enough.
        if (firstLevelAdapter != null) {
            firstLevelAdapter.notifyDataSetChanged();
            catalogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the global night-mode flag and recolours both the whole view and the left list, then
     * refreshes both lists.
     */
    public void updateNightView() {
        setBackgroundResource(AppState.isNightMode ? R.color.common_bg_white_night : R.color.white);
        firstLevelList.setBackgroundResource(AppState.isNightMode ? R.color.common_bg_grey_night : R.color.common_bg_grey_day);
        update();
    }
}

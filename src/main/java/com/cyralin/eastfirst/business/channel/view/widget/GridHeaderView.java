/*
 * Header view that shows a titled grid of items six at a time and, when twelve or more are given,
 * lets the user cycle through pages of six with a batch icon or text. setGridList copies the list,
 * loads one page into pageItems and binds a GuessLikeAdapter to that list once. Later page turns
 * and subscribe-state changes mutate that same list or its items and only notify the adapter.
 * Tapping a grid item passes it to EastMarkNavigator.openCenter, while the adapter's per-item
 * click toggles subscription through DongFangHaoSubscribeManager. updateTheme switches between day
 * and night resources on AppState.flagM.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.subscribe.adapter.GuessLikeAdapter;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面头部（换一批功能）
 */
public class GridHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private TextView titleView;//标题
    private ImageView batchIcon;
    private TextView batchText;
    private TextView bottomTitle;
    private OtherGridView gridView;
    private View bottomLayout;
    private View headRoot;
    private View titleLayout;
    private View bottomLeftLine;
    private View bottomRightLine;

    /**
     * Private copy of the last list given to setGridList; its elements are the same objects held
     * in pageItems, so state changes made here show in the grid.
     */
    private ArrayList<DongFangHaoSubscribeSecondLevelInfo> dataList;
    private GuessLikeAdapter adapter;
    /**
     * The single list instance the adapter is built on; loadPage refills it in place instead of
     * replacing it, so the adapter keeps seeing the current page.
     */
    private ArrayList<DongFangHaoSubscribeSecondLevelInfo> pageItems;//记录当前页中的数据
    /**
     * Index of the next page to load; loadPage advances it after each load and wraps it to 0.
     */
    private int pageIndex = 0;
    /**
     * Number of full pages of six items, from integer division in setGridList.
     */
    private int pageCount = 0;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Object obj = adapterView.getItemAtPosition(i);
            if (obj instanceof DongFangHaoSubscribeSecondLevelInfo) {
                DongFangHaoSubscribeSecondLevelInfo info = (DongFangHaoSubscribeSecondLevelInfo) obj;
                // Requires the context to be an Activity, since it is cast for navigation; items
                // that are not DongFangHaoSubscribeSecondLevelInfo are ignored.
                EastMarkNavigator.openCenter((Activity) context,info);
            }
        }
    };
    View.OnClickListener moreClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The item is read from the clicked view's tag; views with any other tag are ignored.
            Object obj = view.getTag();
            if (obj instanceof DongFangHaoSubscribeSecondLevelInfo) {
                DongFangHaoSubscribeSecondLevelInfo info = (DongFangHaoSubscribeSecondLevelInfo) obj;
                // flag is 1 only when getIsdy() returns 1; any other value is treated as not
                // subscribed.
                int flag = info.getIsdy() == 1 ? 1 : 0;
                // Network type 0 is treated as offline: a toast is shown and nothing is toggled.
                if (NetworkUtils.getNetworkType(context) == 0) {
                    AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
                } else {
                    //未订阅
                    if(flag == 0){
                        // The click is reported only before subscribing; the manager then toggles
                        // the state and is handed the adapter.
                        ClickLogger.reportClick("",null);
                    }
                    DongFangHaoSubscribeManager.getInstance().toggleSubscribe(info, adapter, context);
                }
            }
        }
    };

    public GridHeaderView(Context context) {
        this(context, null);
    }

    /**
     * initView runs before pageItems is created, which works because inflation and theming never
     * touch it, and pageItems exists before any setGridList call.
     */
    public GridHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        pageItems = new ArrayList<>();
        pageIndex = 0;
    }

    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the views found below are children of this header.
        inflater.inflate(R.layout.east_search_head, this, true);

        headRoot = findViewById(R.id.head_root);
        titleView = (TextView) findViewById(com.facebook.stetho.R.id.title);
        batchIcon = (ImageView) findViewById(R.id.iv_batch);
        batchText = (TextView) findViewById(R.id.tv_batch);
        bottomTitle = (TextView) findViewById(R.id.bottom_title);
        bottomLayout = findViewById(R.id.lin_bottom);
        bottomLeftLine = findViewById(R.id.bottom_left_line);
        bottomRightLine = findViewById(R.id.bottom_right_line);
        gridView = (OtherGridView) findViewById(R.id.gridView);
        titleLayout = findViewById(R.id.rel_title);

        batchIcon.setOnClickListener(this);
        batchText.setOnClickListener(this);
        // Applies the theme before any adapter exists; the null check in updateTheme keeps it from
        // touching the adapter.
        updateTheme();
    }

    public void setGridList(List<DongFangHaoSubscribeSecondLevelInfo> gridList) {
        // Null or fewer than six items hides the title and grid and leaves the previous data and
        // page position unchanged.
        if (gridList == null || gridList.size() < 6) {
            titleLayout.setVisibility(GONE);
            gridView.setVisibility(GONE);
            return;
        }
        titleLayout.setVisibility(VISIBLE);
        gridView.setVisibility(VISIBLE);
        int size = gridList.size();
        // Batch controls are only made visible here, for two or more pages; with 6 to 11 items
        // there is one page and they keep whatever visibility they had.
        if (size >= 12) {
            batchIcon.setVisibility(VISIBLE);
            batchText.setVisibility(VISIBLE);
        }
        // Integer division drops the remainder: 14 items give pageCount 2, pages 0 (items 0 to 5)
        // and 1 (items 6 to 11), and items 12 and 13 are not shown.
        pageCount = size / 6;
        // A shorter new list can leave pageIndex past the last page, so it restarts at the first
        // page.
        if (pageIndex >= pageCount) {
            pageIndex = 0;
        }
        dataList = new ArrayList<>(gridList);

        // Loads the page at pageIndex, which also advances pageIndex for the next batch click.
        loadPage(pageIndex);
        refreshAdapter();
    }

    /**
     * 告诉头部的订阅状态
     */
    public void updateSubscribeState(String id, int isdy) {
        // Does nothing until setGridList has built the adapter; id must not be null, since equals
        // is called on it.
        if (dataList == null || adapter == null) return;
        // Only the first item with a matching id is updated; the change reaches the grid because
        // pageItems shares these objects.
        for (DongFangHaoSubscribeSecondLevelInfo info : dataList) {
            if(id.equals(info.getId())){
                info.setIsdy(isdy);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides only the bottom bar; the title and grid keep their visibility.
     */
    public void hide(){
        bottomLayout.setVisibility(GONE);
    }
    public void updateTheme() {
        if (AppState.flagM) {
            headRoot.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            titleView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day1));
            batchText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
            batchIcon.setImageResource(R.drawable.east_head_search_night);
            bottomLeftLine.setBackgroundColor(AppUtils.getColor2(R.color.line_night_color));
            bottomRightLine.setBackgroundColor(AppUtils.getColor2(R.color.line_night_color));
            bottomTitle.setTextColor(AppUtils.getColor2(R.color.color_4));
            bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.sub_catagory_night));
        } else {
            headRoot.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            titleView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            batchText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            batchIcon.setImageResource(R.drawable.east_head_search);
            bottomLeftLine.setBackgroundColor(AppUtils.getColor2(R.color.get_rewards));
            bottomRightLine.setBackgroundColor(AppUtils.getColor2(R.color.get_rewards));
            bottomTitle.setTextColor(AppUtils.getColor2(R.color.color_4));
            bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_f4f4f4));
        }
        // Only notifies an existing adapter so item views redraw with the new theme; it never
        // creates one here.
        if (adapter != null)
            refreshAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_batch:
            case R.id.tv_batch:
                // pageIndex already points past the page on screen, so this shows the next page
                // and wraps to the first after the last; with one page it reloads the same page.
                loadPage(pageIndex);
                refreshAdapter();
                break;
        }
    }

    /**
     * Copies the six items of the given page into pageItems, then advances the field pageIndex;
     * the parameter shadows the field, so the loop uses the value passed in. With pageCount 3,
     * loading page 2 copies items 12 to 17 and sets the field to 3, which wraps to 0. The page
     * must be below pageCount or dataList.get throws.
     */
    private void loadPage(int pageIndex) {
        pageItems.clear();
        int to = (pageIndex + 1) * 6;
        for (int i = pageIndex * 6; i < to; i++) {
            pageItems.add(dataList.get(i));
        }
        this.pageIndex++;
        if (this.pageIndex == pageCount) {
            this.pageIndex = 0;
        }
    }

    /**
     * Builds the adapter and wires both listeners on the first call only; later calls just notify,
     * relying on pageItems being refilled in place.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new GuessLikeAdapter(context, pageItems);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(itemClickListener);
            adapter.setItemClickListener(moreClickListener);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lets the user manage two channel grids: "mine", the subscribed and reorderable channels, and
 * "recommend", the channels that can be added. onCreate first copies both lists from
 * ChannelManager, then binds the views and builds the adapters over those same list objects, then
 * colours the screen. Taps move a TitleInfo from one list to the other. An edit toggle switches
 * the mine grid between jump-to-channel and remove/drag behaviour. Additions and removals made
 * while editing are collected by name, then saved and reported together when editing ends. Notify
 * codes 18 and 19 reload the lists, and code 17 re-applies the day or night colours.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ColumnSwitchManager;
import com.cyralin.eastfirst.business.channel.newschannel.view.adapter.MineChannelAdapter;
import com.cyralin.eastfirst.business.channel.newschannel.view.adapter.RecommendChannelAdapter;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.GridSpacingItemDecoration;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.OnItemDismissListener;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.OnStartDragListener;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.SwipeDragCallback;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtMenuActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lives inside BaseActivity's lifecycle and message handling, and keeps all of its list state in
 * the fields below.
 */
public class NewsChannelActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private TextView selectTipView;
    private TextView pressTipView;
    private TextView editView;
    private TextView addView;
    private View spaceView;
    private TextView recommendTipView;
    private RecyclerView mineRecyclerView;
    private RecyclerView recommendRecyclerView;

    private MineChannelAdapter mineAdapter;
    private RecommendChannelAdapter recommendAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Read from the "channel_type" intent extra and only passed on to MineChannelAdapter.
     */
    private String channelType;
    /**
     * Both adapters hold these exact list objects. Reloads must therefore clear and refill them
     * rather than assign new lists, or the grids stop reflecting changes.
     */
    private List<TitleInfo> mineList = new ArrayList<>();
    private List<TitleInfo> recommendList = new ArrayList<>();
    /**
     * Copy of mineList taken when editing begins, passed with the edited list to saveNewChannels
     * when editing ends.
     */
    private List<TitleInfo> backupMineList = new ArrayList<>();
    /**
     * Maps a channel name to 1 when it was added and 0 when it was removed during the current edit
     * session. A second move of the same name deletes the entry, so a round trip reports nothing.
     */
    private HashMap<String, Integer> changedChannels = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. The lists must be filled before the adapters are built
        // around them, and the views must be bound before applyTheme touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        AppUtils.setupStatusBar(this);
        showEmptyState();
        hideLoading4();
        applyTheme();
    }

    /**
     * Also runs again for notify codes 18 and 19. A missing intent leaves channelType null, and a
     * null list from ChannelManager leaves the current contents untouched.
     */
    private void showEmptyState() {
        if (getIntent() != null) {
            channelType = getIntent().getStringExtra("channel_type");
        }
        List<TitleInfo> localChannels = ChannelManager.getInstance().getLocalChannels();
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            mineList.clear();
            mineList.addAll(localChannels);
        }
        if (ChannelManager.getInstance().getNewChannels() != null) {
            recommendList.clear();
            recommendList.addAll(ChannelManager.getInstance().getNewChannels());
        }
    }

    private void hideLoading4() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        selectTipView = (TextView) findViewById(R.id.tv_select_tip);
        pressTipView = (TextView) findViewById(R.id.tv_press_tip);
        editView = (TextView) findViewById(R.id.tv_edit);
        addView = (TextView) findViewById(R.id.tv_add);
        spaceView = (View) findViewById(R.id.space);
        recommendTipView = (TextView) findViewById(R.id.tv_recommend_channel);
        mineRecyclerView = (RecyclerView) findViewById(R.id.mine_recyclerView);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.recommend_recyclerView);

        // Both buttons share one listener that switches on the view id.
        editView.setOnClickListener(clickListener);
        addView.setOnClickListener(clickListener);

        setupTitleBar();
        setupRecyclerViews();
    }

    private void applyTheme() {
        // Every view bound in hideLoading4 gets a colour here, so a view added later must be
        // handled in both branches.
        if (AppState.nightMode) {
            rootLayout.setBackgroundResource(R.color.bg_news_night);
            selectTipView.setTextColor(AppUtils.getColor2(R.color.color_7));
            recommendTipView.setTextColor(AppUtils.getColor2(R.color.color_7));
            pressTipView.setTextColor(AppUtils.getColor2(R.color.color_3));
            addView.setTextColor(AppUtils.getColor2(R.color.blue_night));
            addView.setBackgroundResource(R.drawable.bg_btn_channel_sharp_edit_night);
            editView.setTextColor(AppUtils.getColor2(R.color.blue_night));
            editView.setBackgroundResource(R.drawable.bg_btn_channel_sharp_edit_night);
            spaceView.setBackgroundResource(R.color.common_big_line_night);
        } else {
            rootLayout.setBackgroundResource(R.color.bg_news);
            selectTipView.setTextColor(AppUtils.getColor2(R.color.color_4));
            recommendTipView.setTextColor(AppUtils.getColor2(R.color.color_4));
            pressTipView.setTextColor(AppUtils.getColor2(R.color.color_6));
            addView.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            addView.setBackgroundResource(R.drawable.bg_btn_channel_sharp_edit);
            editView.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            editView.setBackgroundResource(R.drawable.bg_btn_channel_sharp_edit);
            spaceView.setBackgroundResource(R.color.common_big_line_day);
        }
    }

    private void setupTitleBar() {
        titleBar.setTitelText(getString(R.string.channelManage));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void setupRecyclerViews() {
        // Both grids use 4 columns with the same decoration (4, 25, false). Nested scrolling is
        // off so the grids scroll with their container.
        GridLayoutManager mineGridLayoutManager = new GridLayoutManager(this, 4);
        mineRecyclerView.setLayoutManager(mineGridLayoutManager);
        GridSpacingItemDecoration mineItemDecoration = new GridSpacingItemDecoration(4, 25, false);
        mineRecyclerView.addItemDecoration(mineItemDecoration);
        mineRecyclerView.setNestedScrollingEnabled(false);
        mineRecyclerView.setHasFixedSize(true);
        mineAdapter = new MineChannelAdapter(this, mineList, channelType, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // Edit mode 1 starts a real drag. In any other mode the drag gesture instead
                // clicks the edit button, which switches into edit mode and takes the backup
                // snapshot.
                if (mineAdapter.getEditMode() == 1) {
                    // itemTouchHelper is assigned only after this adapter is constructed, so the
                    // null check covers a drag callback arriving before that.
                    if (itemTouchHelper != null) {
                        itemTouchHelper.startDrag(viewHolder);
                    }
                } else {
                    editView.performClick();
                }
            }
        });
        mineAdapter.setListener(mineItemClickListener);
        // SwipeDragCallback works on mineAdapter, so dragging changes the mine order only.
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView(mineRecyclerView);
        mineRecyclerView.setAdapter(mineAdapter);

        GridLayoutManager recommendGridLayoutManager = new GridLayoutManager(this, 4);
        recommendRecyclerView.setLayoutManager(recommendGridLayoutManager);
        GridSpacingItemDecoration recommendItemDecoration = new GridSpacingItemDecoration(4, 25, false);
        recommendRecyclerView.addItemDecoration(recommendItemDecoration);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setHasFixedSize(true);
        recommendAdapter = new RecommendChannelAdapter(this, recommendList);
        recommendAdapter.setListener(recommendItemClickListener);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    private OnItemDismissListener mineItemClickListener = new OnItemDismissListener() {
        @Override
        public void onItemDismiss(int pos) {
            // Positions past the end of mineList are ignored.
            if (mineList.size() > pos) {
                TitleInfo titleInfo = mineList.get(pos);
                if (mineAdapter.getEditMode() == 1) {//编辑状态
                    // Channels the adapter reports as not movable stay in the list even in edit
                    // mode.
                    if (mineAdapter.isMovable(pos)) {
                        mineList.remove(titleInfo);
                        // A channel with local column "1" returns to the head of the recommend
                        // list and is handed to addColumnAsync. Others return only when their
                        // columntype is 0, and any other type simply leaves both lists.
                        if ("1".equals(titleInfo.getLocalColumn())) {
                            recommendList.add(0, titleInfo);
                            ColumnSwitchManager.getInstance().addColumnAsync(titleInfo);
                        } else {
                            if (titleInfo.getColumntype().intValue() == 0) {
                                recommendList.add(0, titleInfo);
                            }
                        }
                        mineAdapter.notifyDataSetChanged();
                        recommendAdapter.notifyDataSetChanged();
                        // Example: adding "X" from the recommend grid stores X=1. Removing X here
                        // finds the key and deletes it, so the edit session reports no change for
                        // X.
                        if (changedChannels.containsKey(titleInfo.getName())) {
                            changedChannels.remove(titleInfo.getName());
                        } else {
                            changedChannels.put(titleInfo.getName(), 0);
                        }
                    }
                } else {//非编辑状态
                    // Outside edit mode a tap selects the channel: PageHolder gets its position
                    // and type, code 25 is posted with false, and the screen closes.
                    PageHolder.page = pos;
                    PageHolder.type = titleInfo.getType();
                    ChannelManager.getInstance().postMessage(25, Boolean.valueOf(false));
                    finish();

                }
            }
        }
    };

    private OnItemDismissListener recommendItemClickListener = new OnItemDismissListener() {
        @Override
        public void onItemDismiss(int pos) {
            // Subscriptions are capped at 200 channels. At 200 or more, a tap only shows a toast.
            if (mineList.size() >= 200) {
                AppUtils.showToast(AppUtils.getString4(R.string.max_subscribe_number));
            } else {
                // The size > 0 test is already implied by size > pos, since pos cannot be negative
                // for a real item.
                if (recommendList != null && recommendList.size() > 0 && recommendList.size() > pos) {

                    TitleInfo titleInfo = recommendList.get(pos);
                    if (titleInfo != null) {
                        // New subscriptions are appended to the end of the mine grid.
                        mineList.add(titleInfo);
                        recommendList.remove(titleInfo);
                        mineAdapter.notifyDataSetChanged();
                        recommendAdapter.notifyDataSetChanged();

                        // Outside edit mode an addition is saved and reported immediately as a
                        // single entry with "1". Inside edit mode it is only recorded and waits
                        // for the Done tap.
                        if (mineAdapter.getEditMode() == 0) {
                            mineAdapter.saveChannels();
                            ArrayReporter.reportArrays(13, titleInfo.getName(), "1", "");
                        } else {
                            if (changedChannels.containsKey(titleInfo.getName())) {
                                changedChannels.remove(titleInfo.getName());
                            } else {
                                changedChannels.put(titleInfo.getName(), 1);
                            }
                        }
                    }
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_edit:
                    // Leaving edit mode saves the adapter's channels, passes the pre-edit snapshot
                    // and the edited list to saveNewChannels, and then reports the collected
                    // changes.
                    if (mineAdapter.getEditMode() == 1) {//编辑状态
                        ClickLogger.reportClick("84", "compelete");
                        mineAdapter.setEditMode(0);
                        editView.setText(R.string.favorites_edit_do);
                        addView.setVisibility(View.VISIBLE);
                        mineAdapter.saveChannels();
                        mineAdapter.notifyDataSetChanged();
                        ChannelManager.getInstance().saveNewChannels(backupMineList, mineList);
                        submitChanges();
                    } else {
                        ClickLogger.reportClick("84", "edit");
                        // Entering edit mode hides the add button and snapshots mineList into
                        // backupMineList. A later removal or reorder therefore leaves the snapshot
                        // intact.
                        mineAdapter.setEditMode(1);
                        editView.setText(AppUtils.getString4(R.string.compelete));
                        addView.setVisibility(View.GONE);
                        mineAdapter.notifyDataSetChanged();
                        backupMineList.clear();
                        backupMineList.addAll(mineList);
                    }
                    break;
                case R.id.tv_add:
                    ClickLogger.reportClick("14", null);
                    Intent intent = new Intent(NewsChannelActivity.this, SubScribtMenuActivity.class);
                    // The subscribe menu is opened with from=10 and type=1.
                    intent.putExtra("from", 10);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
            }
        }
    };

    // Reports the channels added (1) or removed (0) while editing, then forgets them.
    private void submitChanges() {
        if (changedChannels.size() > 0) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<Integer> values = new ArrayList<>();
            ArrayList<String> types = new ArrayList<>();
            // keys, values and types stay index-aligned, one entry per changed channel. The order
            // comes from HashMap iteration, so it does not follow the order of the user's taps.
            for (Map.Entry<String, Integer> entry : changedChannels.entrySet()) {
                keys.add(entry.getKey());
                values.add(entry.getValue());
                types.add("");
            }
            // Clearing afterwards starts the next edit session from an empty change set.
            ArrayReporter.reportLists(13, keys, values, types);
            changedChannels.clear();
        }
    }


    @Override
    protected void onNotifyMessage(NotifyMsgEntity message) {
        super.onNotifyMessage(message);
        int action = message.getCode();
        switch (action) {
            case 18:
            case 19:
                // Lists are refilled in place, then both grids are redrawn because the adapters
                // keep no copy of their own.
                showEmptyState();
                mineAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
                break;
            case 17:
                // Only colours change here; list contents stay the same, though both grids are
                // redrawn so their item views pick up the theme.
                applyTheme();
                mineAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}

/*
 * Shows a two-pane browser: a menu of first-level categories on the left and, on the right, the
 * second-level entries of the selected category, both read from the DongFangHaoSubscribeManager
 * singleton. onCreate binds the views, builds the presenter and calls reload. Presenter results
 * come back through the View2 callbacks. showFirstLevelList picks a category and calls
 * loadSubList, and the second-level callbacks are checked against the current category by pinyin
 * so that replies for other categories do not change the right pane. Two LoadingHelpers track
 * status: statusHelper for the whole page and detailStatusHelper for the right pane. The isLoading
 * flag controls when the page-level helper leaves state 1.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.manager.DongFangHaoHelper;
import com.cyralin.eastfirst.business.channel.subscribe.adapter.ChannelFirstLevelAdapter;
import com.cyralin.eastfirst.business.channel.subscribe.adapter.SubscribeAdapter;
import com.cyralin.eastfirst.business.channel.subscribe.FirstLevelContract;
import com.cyralin.eastfirst.business.channel.subscribe.presenter.DongFangHaoSubscribePresenter;
import com.cyralin.eastfirst.business.channel.view.widget.LoadingHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class DongFangHaoJingXuanActivity extends BaseActivity implements FirstLevelContract.View2, LoadingHelper.LoadingCallback {

    private ListView menuListView;
    private XListView contentListView;
    private LinearLayout rootLayout;
    private LinearLayout searchLayout;
    private TextView searchText;

    private ChannelFirstLevelAdapter menuAdapter;
    private SubscribeAdapter contentAdapter;

    /**
     * The category whose entries the right pane shows. It stays null until the first-level list
     * arrives or a menu row is clicked, and isCurrentCategory treats null as matching any pinyin.
     */
    private DongFangHaoSubscribeFirstLevelInfo selectedFirstLevelInfo;

    /**
     * Uses this activity as its callback, so its holder is rootLayout, its error holder is
     * layout_content and its retry is reload.
     */
    private LoadingHelper statusHelper;
    /**
     * Uses the right-pane holders, and its retry calls loadSubList for the selected category.
     */
    private LoadingHelper detailStatusHelper;
    /**
     * reload sets it to false. showLoading sets it to true on the first second-level callback
     * after that, and while it is true, loadSubList puts the right pane into state 1.
     */
    private boolean isLoading;

    @BindView(R.id.detail_layout_root)
    protected ViewGroup mDetailListviewHolder;

    @BindView(R.id.detail_list_holder)
    protected ViewGroup mDetaillistviewContent;

    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;

    private DongFangHaoSubscribePresenter presenter;
    private AdapterView.OnItemClickListener onMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is checked against the manager's list, not against the adapter, so both
            // must list the categories in the same order.
            List<DongFangHaoSubscribeFirstLevelInfo> list = DongFangHaoSubscribeManager.getInstance().getFirstLevelList();
            if (list == null || list.size() == 0) {
                return;
            }
            if (position < 0 || position > list.size() - 1) {
                return;
            }
            DongFangHaoSubscribeFirstLevelInfo info = list.get(position);
            if (info == null) {
                return;
            }
            selectedFirstLevelInfo = info;
            menuAdapter.setSelectedPosition(position);
            menuAdapter.notifyDataSetChanged();
            List<DongFangHaoSubscribeSecondLevelInfo> sub_list = info.getSub_list();
            // With no cached entries, the right pane is emptied and the entries are requested.
            // With cached entries, they are shown at once, scrolled to the top and the pane is set
            // to state 2.
            if (sub_list == null || sub_list.size() == 0) {
                loadSubList();
                contentAdapter.setItems(null);
                contentAdapter.notifyDataSetChanged();
            } else {
                contentListView.stopRefresh();
                contentAdapter.setItems(sub_list);
                contentAdapter.notifyDataSetChanged();
                contentListView.setSelection(0);
                detailStatusHelper.showState(2);
            }
            if (info.isNoMoreData()) {
                contentListView.stopLoadMore();
                contentListView.setPullLoadEnable(false);
            }
            // Runs after the branches above, so the final pull-load setting comes from the item
            // count now in the adapter.
            updateLoadMoreState();
        }
    };

    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the search bar is handled; clicks from any other id do nothing.
            switch (v.getId()) {
                case R.id.layout_search:
                    startSearchActivity();
                    break;
            }
        }
    };

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((FirstLevelContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen after super.onCreate but before setContentView, so the inflated
        // layout uses it.
        super.onCreate(savedInstanceState);
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_dongfanghao_jingxuan);
        AppUtils.setupStatusBar(this);
        // Binding has to come before initView, because initTitleBar and detailStatusHelper use the
        // bound fields. initView has to come before reload and applyTheme, which use the helpers
        // and views it creates.
        ButterKnife.bind(this);

        createPresenter();

        initView();
        reload();
        applyTheme();
    }

    /**
     * Also called again on notification code 0, where it replaces the old presenter with a new one
     * bound to this activity.
     */
    private void createPresenter() {
        presenter = null;
        presenter = new DongFangHaoSubscribePresenter(this, this);

    }
    /**
     * Resets isLoading so that the next second-level callback can move the page-level helper out
     * of state 1 once again.
     */
    public void reload(){
        isLoading = false;
        statusHelper.showState(1);
        presenter.loadTitles();
    }

    public void initView() {

        initTitleBar();

        menuListView = (ListView) findViewById(R.id.listview_menu);
        menuListView.setOnItemClickListener(onMenuItemClickListener);
        // The adapter gets the manager's first-level list only here. showFirstLevelList later just
        // calls notifyDataSetChanged and never gives it a new list.
        menuAdapter = new ChannelFirstLevelAdapter(activityContext, DongFangHaoSubscribeManager.getInstance().getFirstLevelList(), R.layout.item_subscribe_menu);
        menuListView.setAdapter(menuAdapter);

        initContentList();

        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(onSearchClickListener);
        // rootLayout is assigned before the page-level helper is created, because this activity's
        // getHolder returns it.
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        searchText = (TextView) findViewById(R.id.tv_search);
        statusHelper = new LoadingHelper(this, this);
        detailStatusHelper = new LoadingHelper(this, new LoadingHelper.LoadingCallback() {
            @Override
            public ViewGroup getHolder() {
                return mDetailListviewHolder;
            }

            @Override
            public ViewGroup getErrorHolder() {
                return mDetaillistviewContent;
            }

            @Override
            public void onRetry() {
                loadSubList();
            }
        });
        // Both helpers are created with their text hidden.
        statusHelper.hideText();
        detailStatusHelper.hideText();
    }

    private void initContentList() {
        contentListView = (XListView) findViewById(R.id.listview_content);
        contentAdapter = new SubscribeAdapter(activityContext, null);
        contentListView.setAdapter(contentAdapter);
        // Pull-refresh is turned off, so stopRefresh calls elsewhere only end an indicator that
        // the code itself started. Load-more goes through onLoadMore.
        contentListView.setPullRefreshEnable(false);
        contentListView.setPullLoadEnable(true);
        contentListView.setAutoLoadEnable(true);
        contentListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more requests the next entries for the currently selected category by its
                // pinyin.
                presenter.loadSubList(selectedFirstLevelInfo.getMaintype_pinyin());
            }
        });
        updateLoadMoreState();
    }

    private void loadSubList() {
        // The refresh indicator is only kept running while a request is in flight, that is when
        // the selected category has no cached entries.
        boolean shouldStopRefresh = true;
        if (selectedFirstLevelInfo != null) {
            String pinyin = selectedFirstLevelInfo.getMaintype_pinyin();
            List<DongFangHaoSubscribeSecondLevelInfo> list = DongFangHaoSubscribeManager.getInstance().getSubList(pinyin);
            // An empty or missing cache triggers a presenter request. A non-empty cache is left as
            // it is, and the adapter is not changed here.
            if (list == null || list.size() == 0) {
                presenter.loadSubList(selectedFirstLevelInfo.getMaintype_pinyin());
                shouldStopRefresh = false;
                if (isLoading) {
                    detailStatusHelper.showState(1);
                }
            } else {
                if (isLoading) {
                    detailStatusHelper.showState(1);
                }
            }
        }
        // With no selected category, nothing is requested and the indicator is simply stopped.
        if (shouldStopRefresh) {
            contentListView.stopRefresh();
        }
    }

    /**
     * Acts only once per reload. The first second-level callback of any kind moves the page-level
     * helper to state 2.
     */
    private void showLoading() {
        if (!isLoading) {
            isLoading = true;
            statusHelper.showState(2);
        }
    }

    public void attachPresenter(FirstLevelContract.Presenter presenter) {

    }

    @Override
    public void showFirstLevelList(List<DongFangHaoSubscribeFirstLevelInfo> list) {
        // An empty or null result leaves the current screen state unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        // An existing selection is kept across reloads. Otherwise the first category is selected,
        // and that list argument is used only for this default.
        if (selectedFirstLevelInfo == null) {
            selectedFirstLevelInfo = list.get(0);
        }
        menuAdapter.notifyDataSetChanged();
        loadSubList();
    }

    @Override
    public void showEmptyState() {
        if (statusHelper != null) {
            statusHelper.showState(3);
        }
    }

    @Override
    public void showFirstLevelError() {
        if (statusHelper != null) {
            statusHelper.showState(3);
        }
    }

    @Override
    public void showSecondLevelList(List<DongFangHaoSubscribeSecondLevelInfo> list, String pinyin) {
        // The argument list is replaced by the manager's cached list for the same pinyin, so the
        // manager is the one source of displayed entries.
        if (isCurrentCategory(pinyin)) {
            list = DongFangHaoSubscribeManager.getInstance().getSubList(pinyin);
            contentAdapter.setItems(list);
            contentAdapter.notifyDataSetChanged();
            contentListView.stopRefresh();
            updateLoadMoreState();
            detailStatusHelper.showState(2);
        }
        // Runs even when the reply was for another category, so any reply ends the page-level
        // loading state.
        showLoading();
    }

    private boolean isCurrentCategory(String pinyin) {
        // Example: with "a" selected, a reply for "b" gives false and a reply for "a" gives true.
        // With nothing selected, every reply is accepted.
        return (selectedFirstLevelInfo != null && selectedFirstLevelInfo.getMaintype_pinyin().equals(pinyin)) || selectedFirstLevelInfo == null;
    }

    @Override
    public void showNetworkError(String pinyin) {
        if (isCurrentCategory(pinyin)) {
            contentListView.stopRefresh();
            updateLoadMoreState();
            AppUtils.showToast(AppUtils.getString(R.string.net_connect_failed));
            // The right pane switches to error state 3 only when it has no cached entries, so
            // entries already loaded stay visible after a failed request.
            List<DongFangHaoSubscribeSecondLevelInfo> list = DongFangHaoSubscribeManager.getInstance().getSubList(selectedFirstLevelInfo.getMaintype_pinyin());
            if (list == null || list.size() == 0) {
                detailStatusHelper.showState(3);
            }
        }
        showLoading();
    }

    @Override
    public void showError(String pinyin) {
        if (isCurrentCategory(pinyin)) {
            contentListView.stopRefresh();
            // After a general error, load-more stays disabled and the pane shows its normal state
            // 2 and keeps its current items.
            contentListView.stopLoadMore();
            contentListView.setPullLoadEnable(false);
            detailStatusHelper.showState(2);
        }
        showLoading();
    }

    @Override
    public ViewGroup getHolder() {
        return rootLayout;
    }

    @Override
    public ViewGroup getErrorHolder() {
        // Looked up again on every call, not kept in a field.
        return (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    public void onRetry() {
        reload();
    }

    /**
     * Views inflated earlier keep their old colors, so background, search text, icon and the
     * rounded search background are set here explicitly. Notifying both adapters makes their rows
     * bind again with the current mode.
     */
    public void applyTheme() {
        mTitleBar.updateNightView();
        if (AppState.isNightMode) {
            rootLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.common_bg_white_night));
            searchText.setTextColor(activityContext.getResources().getColor(R.color.subscribe_seaech_txt_night));
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_black), null, null, null);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_292929), AppUtils.dpToPx(30));
            searchLayout.setBackgroundDrawable(drawable);
        } else {
            rootLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.common_bg_white_day));
            searchText.setTextColor(activityContext.getResources().getColor(R.color.subscribe_seaech_txt_day));
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_light), null, null, null);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_21), AppUtils.dpToPx(30));
            searchLayout.setBackgroundDrawable(drawable);
        }
        contentAdapter.notifyDataSetChanged();
        menuAdapter.notifyDataSetChanged();
        statusHelper.updateTextColor();
        detailStatusHelper.updateTextColor();
    }

    private void initTitleBar() {
        mTitleBar.setTitelText(getString(R.string.dongfanghao));
        mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                DongFangHaoJingXuanActivity.this.onBackPressed();
            }
        });
        // Shown only when more than two activities are on the stack. This method is called again
        // on theme change, and it never hides the button.
        if (ActivityStackManager.getInstance().getActivityCount() > 2) {
            mTitleBar.showLeftSecondBtn(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the slide animation applies to the closing
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Makes the content rows bind again on every return to the foreground.
        notifyContentChanged();

        // A pending subscription is kept only while the account is online. Otherwise it is
        // dropped, so openPendingInfo finds nothing.
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            DongFangHaoSubscribeManager.getInstance().setPendingSubscribe(null);
        }
    }

    /**
     * 处理通知消息：0 时重新加载数据，11、17 时切换日夜主题
     *
     * @param msg 消息实体
     */
    @Override
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        int code = msg.getCode();
        if (code == 0) {
            // The order matters: a new presenter is made, the manager is cleared, the page is
            // reloaded from scratch, and then any pending subscription is applied to the new
            // content.
            createPresenter();
            DongFangHaoSubscribeManager.getInstance().clearAll();
            refresh();
            DongFangHaoHelper.getInstance().setPending(true);
            openPendingInfo();
        } else if (code == 17 || code == 11) {
            // setTheme alone does not restyle views that already exist, so applyTheme recolors
            // them and initTitleBar runs again.
            if (AppState.isNightMode)//当前是夜间
                setTheme(R.style.account_parent_night);
            else//当前是白天
                setTheme(R.style.account_parent_day);
            applyTheme();
            initTitleBar();
        }
    }

    private void openPendingInfo() {
        // The pending entry is cleared before subscribing, so it is used only once, even if this
        // notification arrives again.
        DongFangHaoSubscribeManager.PendingSubscribe pending = DongFangHaoSubscribeManager.getInstance().getPendingSubscribe();
        if (pending != null) {
            DongFangHaoSubscribeSecondLevelInfo info = pending.getInfo();
            if (info != null) {
                DongFangHaoSubscribeManager.getInstance().setPendingSubscribe(null);
                DongFangHaoSubscribeManager.getInstance().subscribeFromActivity(info, this, false, null, contentAdapter);
            }
        }
    }

    private void startSearchActivity() {
        // The search screen is started through activityContext and not through this activity.
        Intent intent = new Intent(this,DongFangHaoSearchActivity.class   );
        activityContext.startActivity(intent);
    }

    public void refresh() {
        reload();
    }

    public void notifyContentChanged() {
        // Guarded so that a call before initContentList has made the adapter does nothing.
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton manager lives longer than this activity; its data is cleared both here and
        // on notification code 0.
        DongFangHaoSubscribeManager.getInstance().clearAll();
    }

    private void updateLoadMoreState() {
        contentListView.stopLoadMore();
        // The count is the adapter's current item count. For example, 7 items turn load-more off
        // and 12 turn it on, and any running load-more is stopped first.
        if (contentAdapter.getCount() < 10) {
            contentListView.setPullLoadEnable(false);
        } else {
            contentListView.setPullLoadEnable(true);
        }
    }
}

/*
 * An account search screen: on creation it picks a day or night theme, binds its views and builds
 * a SubscribePresenter, which loads a header grid and a recommendation list and registers this
 * activity as an observer. Typing at least two non-blank characters, pressing the keyboard's
 * search key or tapping the search button sends the trimmed query to the presenter. The presenter
 * calls back through the View2 methods to show results, errors, the no-network view and load-more
 * state. Observer notifications change the subscribe flags in whichever list is visible or
 * re-theme the screen, and onDestroy unregisters the observer.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.subscribe.SecondLevelContract;
import com.cyralin.eastfirst.business.channel.subscribe.presenter.SubscribePresenter;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.view.widget.GridHeaderView;
import com.cyralin.eastfirst.business.search.adapter.UserSearchAdapter;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Observable;

public class DongFangHaoSearchActivity extends BaseActivity implements View.OnClickListener, SecondLevelContract.View2 {

    private View rootView;
    private TextView searchButton;
    private EditText searchEdit;
    private XListView contentListView;
    private LoadingView loadingView;
    private ImageView backButton;
    private ImageView clearButton;
    private View searchBar;
    private RelativeLayout searchLayout;
    private View titleBarDivider;//分割线
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private ListView recommendListView;
    private GridHeaderView headerView;
    /**
     * Created anew on each showRecommendList call and null before the first one, which is why
     * showRecommendView and the observer handlers check it.
     */
    private UserSearchAdapter recommendAdapter;
    private UserSearchAdapter searchAdapter;
    private SubscribePresenter presenter;
    /**
     * Label read from resources at startup; onClick compares the button's current text with it to
     * choose between searching and clearing.
     */
    private String searchText;
    /**
     * Label the button shows while the box holds a query of at least two trimmed characters.
     */
    private String cancelText;

    /**
     * Only the keyboard's search action starts a search; returning false leaves the action
     * unconsumed, so the editor's default handling still runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    search();
                    break;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The button label is first reset to the search text, so only the two-character branch
        // turns it into cancel. For example, " a " trims to "a" (length 1): the label stays as
        // search, no request is sent and the current results stay on screen.
        @Override
        public void afterTextChanged(Editable s) {
            searchButton.setText(searchText);
            if (TextUtils.isEmpty(s)) {
                // An emptied box clears the result list and turns off load-more, because there is
                // no query left to page through.
                showSearchResult((List<DongFangHaoSubscribeSecondLevelInfo>) null);
                contentListView.setPullLoadEnable(false);
            } else if (!TextUtils.isEmpty(s) && s.toString().trim().length() >= 2) {
                searchButton.setText(cancelText);
                searchWhileTyping();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with the chosen day or night attributes.
        if (AppState.isNightMode) {//true 夜间.false 日间
            setTheme(R.style.night_sub_search);
        } else {
            setTheme(R.style.day_sub_search);
        }
        setContentView(R.layout.activity_dong_fang_hao_search);
        initViews();
        // The presenter is built after initViews because its callbacks touch the views, and
        // loadData needs it.
        presenter = new SubscribePresenter(this, this);
        loadData();
    }

    public void initViews() {
        // These labels are loaded before the text watcher is attached, because the watcher and
        // onClick both depend on them.
        searchText = AppUtils.getString(R.string.left_drawer_item_search);
        cancelText = AppUtils.getString(R.string.cancel);
        rootView = findViewById(R.id.ll_root);
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.addTextChangedListener(textWatcher);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        titleBarDivider = findViewById(R.id.title_bar_divider);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        searchBar = findViewById(com.facebook.stetho.R.id.search_bar);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);

        searchButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        initSearchList();
        initRecommendList();
        // Runs last because it restyles views that the lines above look up.
        updateNightMode();
    }

    /**
     * 列表界面下面头部
     */
    private void initRecommendList() {
        recommendListView = (ListView) findViewById(R.id.listview_east);
        headerView = new GridHeaderView(this);
        // The header is added here, before showRecommendList attaches an adapter; on older Android
        // versions a ListView accepts header views only before setAdapter.
        recommendListView.addHeaderView(headerView);
    }

    /**
     * 列表
     */
    private void initSearchList() {
        contentListView = (XListView) findViewById(R.id.listview_content);
        searchAdapter = new UserSearchAdapter(this);
        contentListView.setAdapter(searchAdapter);
        // Pull-to-refresh is off; load-more starts on and fires automatically at the list's end.
        contentListView.setPullRefreshEnable(false);
        contentListView.setPullLoadEnable(true);
        contentListView.setAutoLoadEnable(true);
        contentListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more sends only the current trimmed query, while new searches call refresh
                // or reset first, so any paging state the presenter keeps carries over only on
                // this path.
                presenter.search(searchEdit.getText().toString().trim());
            }
        });
        // The adapter is still empty here, so this stops load-more until results arrive.
        onLoadMoreComplete();
    }

    @Override
    public void onLoadMoreComplete() {
        contentListView.stopLoadMore();
        // A list with fewer than 10 rows is treated as having no next page: 7 results turn
        // load-more off, while 10 or more leave it on.
        if (searchAdapter.getCount() < 10) {
            contentListView.setPullLoadEnable(false);
        } else {
            contentListView.setPullLoadEnable(true);
        }
    }

    /**
     * Lets the presenter override the row-count rule with its own has-more answer.
     */
    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
        contentListView.setPullLoadEnable(hasMore);
    }

    /**
     * Order: show the spinner, load the subscribed header data, load the recommendation list, then
     * register for notifications so update() starts receiving them; onDestroy undoes the
     * registration.
     */
    private void loadData() {
        presenter.showLoading(loadingImage);
        presenter.loadSubscribed();
        presenter.loadMore();
        presenter.registerObserver();
    }

    /**
     * 显示无网络界面
     */
    @Override
    public void showNoNetwork() {
        // Results are hidden and the loading view shows its no-network state; tapping it (see
        // onClick) hides it again and repeats the search.
        contentListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.onNonetwork();
    }

    /**
     * 当搜索数据失败显示重新搜索报错
     */
    @Override
    public void showSearchError() {
        // Stopping the footer spinner lets the user trigger load-more again after the error toast.
        contentListView.stopLoadMore();
        MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.review_error), Toast.LENGTH_SHORT);
    }

    /**
     * 显示东方号 图片的头部
     */
    @Override
    public void showHeaderList(List<DongFangHaoSubscribeSecondLevelInfo> itemList) {
        if (headerView != null) {
            headerView.setGridList(itemList);
        }
    }

    /**
     * 显示东方号的列表
     */
    @Override
    public void showRecommendList(List<DongFangHaoSubscribeSecondLevelInfo> itemList) {
        // Each call replaces the previous adapter with a new one built with the extra true flag.
        recommendAdapter = new UserSearchAdapter(this, true);
        recommendAdapter.setItems(itemList);
        recommendListView.setAdapter(recommendAdapter);

    }

    /**
     * 显示东方号的隐藏刷新时候加载的progress
     */
    @Override
    public void showRecommendView() {
        hideLoading();
        recommendListView.setVisibility(View.VISIBLE);
        // The header grid is hidden when there are no recommendation rows, including when no
        // adapter has been set yet.
        if (recommendAdapter == null || (recommendAdapter != null && recommendAdapter.getCount() == 0)) {
            headerView.hide();//隐藏东方号 头部
        }
        // sourceId is static, so this value applies to every UserSearchAdapter; showSearchResult
        // switches it to another value when results show.
        UserSearchAdapter.sourceId = "309";
    }

    /**
     * 隐藏刷新时候加载的progress
     */
    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Only the system back key gets this slide animation; the title-bar back button at the
        // onClick handler just calls finish().
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_titlebar_left://返回
                finish();
                break;
            case R.id.loadingView://无网络,重新加载
                loadingView.setVisibility(View.GONE);
                presenter.search(searchEdit.getText().toString().trim());
                break;
            case R.id.btn_search://右上角点击
                // The label shows which mode the button is in: the search label means search, any
                // other label (cancel) means clear.
                if ((searchText.equals(searchButton.getText().toString()))) {
                    ClickLogger.reportClick("", null);
                    search();
                } else {
                    clearSearch();
                }
                break;
            case R.id.btn_clear://hint后面的按钮
                clearSearch();
                break;
            default:
                break;
        }
    }

    /**
     * 取消
     */
    private void clearSearch() {
        // Setting the text to "" fires afterTextChanged, which resets the label, clears the
        // results and turns off load-more; the onLoadMoreComplete call that follows then sees an
        // empty adapter and keeps load-more off.
        presenter.refresh();
        searchAdapter.setItems(null);
        searchEdit.setText("");
        onLoadMoreComplete();
    }

    /**
     * 输入变化时搜索
     */
    private void searchWhileTyping() {
        String keyword = searchEdit.getText().toString().trim();
        // Typing calls reset before the search, while the search button calls refresh.
        presenter.reset();
        presenter.search(keyword);
    }

    /**
     * 搜索按钮
     */
    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        // Input of only spaces trims to empty, so the user gets a toast and no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.please_print_keyword), Toast.LENGTH_SHORT);
            return;
        }
        presenter.refresh();
        presenter.search(keyword);
    }

    @Override
    public void showSearchResult(List<DongFangHaoSubscribeSecondLevelInfo> itemList) {
        // Showing results hides both the no-network view and the recommendation list, so the rest
        // of the activity treats the recommendation list's visibility as the sign of which list is
        // on screen.
        contentListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        recommendListView.setVisibility(View.GONE);
        searchAdapter.setItems(itemList);
        UserSearchAdapter.sourceId = "313";
    }

    @Override
    public void scrollToPosition(int position) {
        // Called by the presenter to move the result list to a row.
        contentListView.setSelection(position);
    }

    /**
     * 夜间日间切换的设置
     */
    public void updateNightMode() {
        if (AppState.isNightMode) {
            searchEdit.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            clearButton.setImageResource(R.drawable.night_ic_clear);
            searchButton.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            searchBar.setBackgroundResource(R.color.main_red_night);
            backButton.setImageResource(R.drawable.night_setting_back);
            // Same rounded search box shape in both modes, with a 30dp radius; only the fill color
            // changes.
            GradientDrawable typeDrawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_292929), AppUtils.dpToPx(30));
            searchLayout.setBackgroundDrawable(typeDrawable);
            // The title divider is hidden at night and shown by day.
            titleBarDivider.setVisibility(View.GONE);
            loadingLayout.setBackgroundResource(R.color.bg_news_night);
            rootView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.night_listview_item_backgroud));
        } else {
            searchEdit.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day));
            clearButton.setImageResource(R.drawable.ic_clear);
            searchButton.setTextColor(AppUtils.getColor(R.color.main_red_day));
            searchBar.setBackgroundResource(R.color.color_19);
            backButton.setImageResource(R.drawable.setting_back_comment_detail);
            GradientDrawable typeDrawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_21), AppUtils.dpToPx(30));
            searchLayout.setBackgroundDrawable(typeDrawable);
            titleBarDivider.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundResource(R.color.main_white_day);
            rootView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.listview_item_backgroud_day));
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Every notification argument must be a NotifyMsgEntity; the cast throws otherwise.
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) arg;
        int msgCode = msgEntity.getCode();
        switch (msgCode) {
            case 172://订阅状态变化
                handleSubscribeMsg(msgEntity);
                break;
            case 17://日夜间切换
                updateNightMode();
                // A theme switch redraws the list rows and header as well as the fixed views.
                refreshListTheme();
                break;
            default:
                break;
        }
    }

    private void handleSubscribeMsg(NotifyMsgEntity msgEntity) {
        String id = "";
        int isdy = 0;
        // If the data is not a String, the caught ClassCastException leaves id empty and no list
        // is touched; if the content is missing or not an Integer, id is kept and isdy stays 0.
        try {
            id = (String) msgEntity.getData();
            isdy = (Integer) msgEntity.getContent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!StringUtils.isEmptyOrNull(id)) {
            // Only the list on screen is updated: the recommendation list together with its header
            // grid, otherwise the search results.
            if (recommendListView != null && recommendListView.getVisibility() == View.VISIBLE) {
                updateHeaderSubscribe(id, isdy);
                updateListSubscribe(recommendAdapter, id, isdy);
            } else {
                updateListSubscribe(searchAdapter, id, isdy);
            }
        }
    }

    private void updateListSubscribe(UserSearchAdapter adapterTemp, String id, int isdy) {
        if (adapterTemp != null) {
            List<DongFangHaoSubscribeSecondLevelInfo> tempItems = adapterTemp.getItems();
            if (tempItems != null) {
                // Only the first row with a matching id is changed; the adapter is redrawn even
                // when no row matches.
                for (DongFangHaoSubscribeSecondLevelInfo temp : tempItems) {
                    if (id.equals(temp.getId())) {
                        temp.setIsdy(isdy);
                        break;
                    }
                }
                adapterTemp.notifyDataSetChanged();
            }
        }
    }

    private void updateHeaderSubscribe(String id, int isdy) {
        if (headerView != null) {
            headerView.updateSubscribeState(id, isdy);
        }
    }

    private void refreshListTheme() {
        // Uses the same visibility test as handleSubscribeMsg to decide which list to redraw.
        if (recommendListView != null && recommendListView.getVisibility() == View.VISIBLE) {
            headerView.updateTheme();

            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }

        } else {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerObserver call in loadData so the presenter stops notifying a
        // destroyed activity.
        presenter.unregisterObserver();
    }

    /**
     * 触摸时隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden on every touch event, including scrolls, before the event is
        // passed on as usual.
        ScreenUtils.hideKeyboard(this);
        return super.dispatchTouchEvent(ev);
    }
}

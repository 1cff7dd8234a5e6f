/*
 * Hot-news list screen that switches between a loading spinner, the pull-to-refresh list and an
 * empty/error page, routing all loading through one presenter. After the constructor inflates the
 * layout, init must run before anything else: it creates the presenter, an empty news list, the
 * views and adapter, and the retry click. requestNews records whether the request is a pull
 * refresh and asks the presenter. The presenter answers through showNews, showLoadState or
 * showNoMoreData, which update the adapter and the visible state. Adapter load-more, pull refresh
 * and tapping the empty page all end in requestNews.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.list.mvp.HotNewsCallbacks;
import com.cyralin.eastfirst.business.hotnews.list.mvp.presenter.HotNewsPresenter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.list.adapter.HotNewsAdapter;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点页面
 *
 */
@SuppressLint("NewApi")
public class NewsListView extends LinearLayout implements HotNewsAdapter.NewsClickListener, HotNewsCallbacks.HotNewsViewCallbacks {


    private Context context;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnim;
    /**
     * Handed to the adapter when it is built, so reassigning this field later does not change the
     * value the adapter already received.
     */
    public String channelId = "";

    /**
     * 热点新闻列表
     */
    List<TopNewsInfo> newsList;
    XListView listView;

    /**
     * True only for a pull-to-refresh request; showNews uses it to decide whether to show the
     * refresh-success toast.
     */
    private boolean refreshing;
    private View rootView;
    /**
     * 空白状态页
     */
    View emptyView;
    ImageView emptyIcon;
    TextView emptyText;

    HotNewsAdapter adapter;
    private HotNewsCallbacks.HotNewsActionListener presenter;

    public NewsListView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_hot_news, this, true);
    }

    public void init() {
        // The presenter gets this view as its callback target, so responses come back into
        // showNews, showLoadState and showNoMoreData.
        presenter = new HotNewsPresenter(this, context);
        clearNews();
        initViews();
        bindEmptyClick();
    }

    public void initViews() {
        rootView = findViewById(R.id.root_view);
        listView = (XListView) findViewById(R.id.listview_news);
        // The list's own pull-up loading is off; paging comes from the adapter's load-more
        // callback instead, which requests with fromLoadMore set.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new RefreshListener());

        emptyView = findViewById(R.id.content_onsearch);
        emptyIcon = (ImageView) findViewById(R.id.img_onsearch);
        emptyText = (TextView) findViewById(R.id.text_onsearch);

        //loading
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        // The loading icon's background must be an AnimationDrawable, or this cast fails.
        loadingAnim = (AnimationDrawable) loadingIcon.getBackground();

        adapter = new HotNewsAdapter(getContext(), newsList, channelId);
        adapter.setNewsClickListener(this);
        adapter.setLoadMoreListener(new HotNewsAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestNews(false, true);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 同步主题
     */
    public void updateTheme() {

        if (AppState.isNightMode) {
            emptyText.setTextColor(UiUtils.getColor(R.color.color_3));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_night);
            rootView.setBackgroundResource(R.color.bg_news_night);
        } else {
            emptyText.setTextColor(UiUtils.getColor(R.color.color_7));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_day);
            rootView.setBackgroundResource(R.color.common_bg_white_day);
        }

        // Rebinding the rows lets each item pick up the new colours.
        refreshAdapter();
    }

    /**
     * 初始化新闻列表
     */
    public void clearNews() {
        // Must run before initViews, which hands this list to the adapter.
        this.newsList = new ArrayList<>();
    }

    public void loadNews() {
        requestNews(false, false);
    }

    /**
     * loading布局展示
     */
    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingAnim.start();
    }

    /**
     * 列表展示
     */
    private void showList() {
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadingAnim.stop();
    }

    /**
     * 点击重新加载
     */
    public void bindEmptyClick() {
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestNews(false, false);
            }
        });
    }

    class RefreshListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            requestNews(true, false);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * 请求数据
     *
     * @param fromUser     是否下拉刷新
     * @param fromLoadMore 是否加载更多
     */
    private void requestNews(boolean fromUser, boolean fromLoadMore) {
        // Example: onRefresh passes (true, false), so refreshing becomes true and the list stays
        // visible. loadNews and the empty-page tap pass (false, false), which clears refreshing
        // and swaps in the spinner. Load-more passes (false, true), which keeps the list without a
        // spinner.
        refreshing = fromUser;
        if (!fromUser&&!fromLoadMore) {//不是下拉刷新请求和LoadMore请求
            showLoading();
        }

        // Only fromLoadMore goes to the presenter; the pull-refresh flag stays in this view.
        presenter.loadNews( fromLoadMore);
    }

    /**
     * 显示新闻
     *
     * @param newsList
     */
    @Override
    public void showNews(List<TopNewsInfo> newsList, boolean fromLoadMore) {
        // A load-more result is appended without touching the refresh or loading state. A first
        // load or refresh also stops the pull header, shows the list and, for a pull refresh,
        // shows the success toast. Both paths pass the flag to appendNews, so the adapter decides
        // how to merge.
        if (fromLoadMore) {
            adapter.appendNews(newsList, fromLoadMore);
        } else {
            listView.stopRefresh();
            showList();
            if (refreshing) {
                UiUtils.showToast(UiUtils.getString4(R.string.hot_news_refresh_success));
            }
            adapter.appendNews(newsList, fromLoadMore);
        }
    }

    /**
     * 加载失败的状态显示
     *
     * @param failType 加载失败类型
     */
    @Override
    public void showLoadState(int failType, boolean fromLoadMore) {
        // A load-more failure only marks the adapter's footer. Any other failure replaces the list
        // with the empty page, whose click retries through bindEmptyClick.
        if (fromLoadMore) {
            adapter.showLoadFailed();
        } else {
            listView.stopRefresh();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            loadingAnim.stop();
            if (failType == 0) {
                emptyIcon.setBackgroundResource(R.drawable.load_network_error);
            } else {
                emptyIcon.setBackgroundResource(R.drawable.load_network_error);
            }
        }
    }

    /**
     * 刷新失败提示
     */
    @Override
    public void showNoMoreData() {
        // Only the pull header is closed; the loading and empty states are left as they are.
        UiUtils.showToast(UiUtils.getString4(R.string.hot_news_refresh_fails));
        listView.stopRefresh();
    }

    /**
     * adapter更新
     */
    public void refreshAdapter() {
        // Does nothing until initViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsClick(TopNewsInfo news) {
        // A tapped news item is handed to the presenter's share handler.
        presenter.onShareClick(news);
    }

}

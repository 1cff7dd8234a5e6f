/*
 * Shows the news feed for one channel as an Android fragment, described by the TitleInfo given to
 * its constructor. The constructor creates and starts a NewsStreamPresenter with this fragment as
 * its view. The presenter pushes data back through the View2 callbacks, which fill the one
 * newsList instance that the adapter also holds, so each change is followed by
 * notifyDataSetChanged. NotifyHub broadcasts come in through update(), and refresh-button state
 * goes out through sendTabIconNotify. The content view is inflated once and reused across
 * onCreateView calls, and the observer is registered there and removed in onDestroy.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.channel.carchannel.view.header.CarChannelHeaderView;
import com.cyralin.eastfirst.business.channel.data.model.SaveChannelInfo;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ColumnSwitchManager;
import com.cyralin.eastfirst.business.channel.view.widget.BannerView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.business.newsstream.util.TopNewsHelper;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.newsstream.manager.PushRemindManager;
import com.cyralin.eastfirst.business.newsstream.presenter.stream.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.presenter2.NewsStreamPresenter;
import com.cyralin.eastfirst.business.newsstream.view.adapter.BeautyAdapter;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.widget.LoginGuideView;
import com.cyralin.eastfirst.business.newsstream.view.widget.RecommendSuspensionView;
import com.cyralin.eastfirst.business.newsstream.view.widget.SportHeaderView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.CloseNewsPopupView;
import com.cyralin.eastfirst.common.view.widget.NewsPreloadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Android recreates fragments through a public no-argument constructor, and this class has only
 * the two-argument one, so the lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment implements
        NewsStreamContract.View2, Observer{

    /**
     * Set from the constructor and used for the presenter, adapters, header views and popups;
     * initViews uses getActivity() only to inflate the empty header.
     */
    private Activity activity;
    RelativeLayout rootLayout;
    XListView listView;

    /**
     * A BeautyAdapter for "meinv" channels and a NewsListAdapter2 otherwise. Either one is given
     * newsList itself, so edits to newsList become visible only after notifyDataSetChanged.
     */
    private NewsListAdapter2 adapter;
    /**
     * The shown code never reassigns this list; it changes only its contents (clear, addAll, add,
     * remove), so the references held by the adapter and exposureTracker stay valid.
     */
    private List<NewsEntity> newsList;
    private RelativeLayout notifyLayout;
    private TextView notifyText;
    private View contentView;


    private AnimatorSet pullAnimatorSet;
    /**
     * Set to 0 or 1 in this class and copied into each TabNewsIcon. It becomes 1 when a toutiao
     * channel is scrolled past the divider or when ten minutes have passed since the last refresh.
     */
    private int statusCode;

    private List<Integer> positionList;
    private RecommendSuspensionView bottomBar;


    /**
     * Gates sendTabIconNotify. It is false by default, so no refresh-button broadcast goes out
     * until setNotifyEnabled(true).
     */
    private boolean notifyEnabled = false;

    /**
     * Only ad items, which carry a DspAdTag, are reported, with 2; clicks on other items do
     * nothing here. The cast assumes the adapter always passes a NewsEntity.
     */
    private OnItemClickListener newsClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View view, Object item) {
            NewsEntity newsEntity = (NewsEntity) item;
            DspAdTag dspAdTag = newsEntity.getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.report(2);
            }
        }
    };
    private NewsStreamPresenter presenter;

    /**
     * Returns the same instance the fragment uses, which update() can change in place for code
     * 190.
     */
    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    private TitleInfo titleInfo;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((NewsStreamContract.Presenter) presenter);
    }

    /**
     * The presenter is created, has onCreate and start called, and begins running before any view
     * exists. initViews later builds the adapter over the same newsList, so anything the presenter
     * put there early is shown once the view is created.
     */
    @SuppressLint("ValidFragment")
    public NewsFragment(Activity activity, TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
        newsList = new ArrayList<>();
        this.activity = activity;
        positionList = new ArrayList<>();
        positionList.clear();

        presenter = new NewsStreamPresenter(this.activity, this.titleInfo, this);
        presenter.onCreate();
        presenter.start();

        loadMorePending = false;
        refreshing = false;
        headerInserted = false;
    }

    private View emptyView;
    private NewsPreloadingView preloadingView;
    private LoginGuideView loginGuideView;
    private SportHeaderView sportView;
    private CloseNewsPopupView popupView;
    private CarChannelHeaderView carChannelView;
    /**
     * Each call registers the observer and applies the theme. Inflation, initViews and
     * presenter.onViewCreated happen only the first time, while later calls reuse the cached view
     * tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotifyHub.getInstance().addObserver(this);
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.fragment_news, null);
            initViews();
            presenter.onViewCreated(userVisible);
        } else {
            // A view can have only one parent, so the cached content view is detached from the
            // container it had before being returned again.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        applyTheme();
        // The shouldRefresh flag is checked on every view creation, so a fragment flagged once
        // reloads each time its view is rebuilt.
        if(shouldRefresh){
            reloadNews();
        }
        return contentView;
    }

    private boolean headerInserted;

    private boolean shouldRefresh = false;
    /**
     * This can be called before onCreateView, so the view work is guarded by contentView. When the
     * page becomes visible with an empty list and more than 40 of the list header showing, the tab
     * icon is reset to status 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            presenter.onUserVisible();
            ClickLogger.reportClick("", PageHolder.type);
            if(contentView != null){
                presenter.onViewShown();
                checkAutoRefresh();
                if ((listView.getHeadVisibleHeight() > 40) && (newsList == null || newsList.size() == 0)) {
                    setStatusCode(0);
                    sendTabIconNotify(false, false);
                }
            }
        }
    }

    /**
     * 设置是否通知底部刷新按钮状态
     *
     * @param isTop
     */
    public void setNotifyEnabled(boolean isTop) {
        // Turning notifications on posts the current status right away, so the tab button matches
        // this page.
        notifyEnabled = isTop;
        if (isTop) {
            sendTabIconNotify(false, false);
        }
    }


    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void onResume() {
        // Reloads live data each time the page resumes; the car header exists only for qiche
        // channels with column type 0.
        super.onResume();
        if(carChannelView != null)
            carChannelView.loadLiveData();
    }

    /**
     * Must run after contentView is inflated. The empty header is added before setAdapter, and
     * pull-to-refresh and auto-load are set up before any data arrives.
     */
    public void initViews() {
        notifyLayout = (RelativeLayout) contentView.findViewById(R.id.layout_notify);
        notifyText = (TextView) contentView.findViewById(R.id.tv_notify);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.news_fragment_root);
        listView = (XListView) contentView.findViewById(R.id.listView);

        // This placeholder header holds the preloading view. It is removed once a list is shown
        // and re-added by hideLoading when the adapter is empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.news_empty_view, null);
        preloadingView = (NewsPreloadingView) emptyView.findViewById(R.id.news_preloading_view);

        listView.addHeaderView(emptyView);
        //显示底部栏
        if (titleInfo != null && titleInfo.getType().equals("toutiao")) {
            bottomBar = new RecommendSuspensionView(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomBar.setLayoutParams(layoutParams);
            rootLayout.addView(bottomBar);
            bottomBar.refreshVisibility(false);
        }

        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setIsLoadMoreInLastItem(false);
        // Load-more stays off until data exists; updateLoadMoreState turns it back on during
        // scrolling after a reset.
        setLoadMoreEnable(false); // 默认设置无法自动加载更多


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both checks run on every scroll callback, so the tab icon status and load-more
                // state follow the list position as it changes.
                updateHeaderState();
                updateLoadMoreState();
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The last refresh time is stored per channel under "channel_refresh_time" plus
                // the type. A value of 0 means the channel was never refreshed, and the time label
                // is then empty.
                long lastRefreshTime = NewsPreferences.getLong(AppUtils.getContext(), "channel_refresh_time"
                        + titleInfo.getType(), 0L);
                String lastRefreshTimeStr = "";
                if (lastRefreshTime != 0) {
                    lastRefreshTimeStr = AppUtils.getString(R.string.dragdown_last_refresh_time)
                            + TimeFormatter.formatTime(lastRefreshTime);
                }
                listView.setRefreshTime(lastRefreshTimeStr);
                presenter.refresh();
                listView.setSelection(0);
                LiveManager.getInstance().requestLiveRooms();

                refreshing = true;
                // The refresh animation on the tab button is requested only when the button was
                // already in status 1.
                if (1 == statusCode) {
                    sendTabIconNotify(false, true);
                } else {
                    sendTabIconNotify(false, false);
                }

                if (ColumnSwitchManager.getInstance().isLocalColumn(titleInfo) && !"".equals(titleInfo.getName())) {
                    if (newsList.size() > 0) {
                        if (!"weather_flag".equals(newsList.get(0).getType())) {
                            banner.setVisibility(View.VISIBLE);
                        } else
                            banner.setVisibility(View.VISIBLE);
                    }
                }
                if(carChannelView != null)
                    carChannelView.loadLiveData();

            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        // The BeautyAdapter path gets no click callbacks, no HTML preload binding and no sport
        // header, so these stay null or unused for "meinv" channels.
        if ("meinv".equals(titleInfo.getType())) {
            adapter = new BeautyAdapter(activity, titleInfo, newsList);
        } else {
            adapter = new NewsListAdapter2(activity, titleInfo, newsList);
            adapter.setClickCallback(newsClickListener);
            adapter.setOnItemClickListener(itemActionListener);
            // Created at most once and bound to the list view and the shared newsList for HTML
            // preloading.
            if(exposureTracker == null){
                exposureTracker = new PreloadManager<>();
            }
            exposureTracker.bindHtmlPreload(listView,newsList);
            if (titleInfo != null && "tiyu".equals(titleInfo.getType())) {
                sportView = new SportHeaderView(activity);
            }
        }

        // Clicking the divider runs emptyViewClickListener, which starts an auto refresh through
        // hideLoading.
        adapter.setDividerClickListener(emptyViewClickListener);
        listView.setAdapter(adapter);
        banner = (BannerView) contentView.findViewById(R.id.click_change_location);
    }

    /**
     * With an empty list, pull-to-load is turned off. Otherwise it is turned on only once after a
     * reset: for example, after code 166 clears the list, scrolling keeps it off, and the first
     * scroll after new data arrives turns it on, clears loadMorePending and tells the presenter
     * the reset is over.
     */
    private void updateLoadMoreState() {
        if (newsList == null || newsList.size() == 0 ) {
            if (listView.getPullLoadEnable()) {
                listView.setPullLoadEnable(false);
            }
        } else if(loadMorePending){
            if (!listView.getPullLoadEnable()) {
                listView.setPullLoadEnable(true);
            }
            loadMorePending = false;
            presenter.setDataReset(false);
        }
    }

    /**
     * Colours come from AppState.isNightMode. The optional headers are null-checked because each
     * one is created only for certain channel types.
     */
    public void applyTheme() {
        if (AppState.isNightMode) {
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.common_bg_white_night));
        } else {
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.tab_text_color_selected_day));
        }
        listView.updateFootView();

        if (preloadingView != null) {
            preloadingView.initView();
        }

        if (null != loginGuideView) {
            loginGuideView.updateTheme();
        }
        if(sportView != null){
            sportView.applyTheme();
        }
        if(carChannelView != null)
            carChannelView.updateTheme();
    }

    @Override
    @TargetApi(14)
    public void showErrorMessage(String message) {
        notifyText.setText(message);
        if (AppState.isNightMode) {
            notifyLayout.setBackgroundColor(AppUtils.getColor(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppUtils.getColor(R.color.dragdown_font_night));
        } else {
            notifyLayout.setBackgroundColor(AppUtils.getColor(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(AppUtils.getColor(R.color.dragdown_font_yellow_day));
        }

        ViewHelper.setAlpha(notifyLayout, 0.9f);
        // Cancelling the running set calls its onAnimationCancel, which hides the bar; the new set
        // then shows it again when it starts.
        if ((pullAnimatorSet != null) && (pullAnimatorSet.isRunning())) {
            pullAnimatorSet.cancel();
        }
        pullAnimatorSet = new AnimatorSet();
        PropertyValuesHolder tranIn = PropertyValuesHolder.ofFloat("translationY",
                new float[]{-notifyLayout.getHeight(), 0f});
        PropertyValuesHolder tranMid = PropertyValuesHolder.ofFloat("translationY",
                new float[]{0f, 0f});
        PropertyValuesHolder tranOut = PropertyValuesHolder.ofFloat("translationY",
                new float[]{0f, -notifyLayout.getHeight()});
        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{tranIn});
        ObjectAnimator mid = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{tranMid});
        ObjectAnimator out = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{tranOut});

        in.setDuration(300);
        mid.setDuration(600);
        out.setDuration(300);


        pullAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
                // 8 and 0 are the values of View.GONE and View.VISIBLE, so the bar is shown only
                // while a set is running.
                notifyLayout.setVisibility(8);
            }

            public void onAnimationEnd(Animator animation) {
                notifyLayout.setVisibility(8);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                notifyLayout.setVisibility(0);
            }
        });
        // Chaining mid after in and out after mid makes the three animators run one after another,
        // not together.
        pullAnimatorSet.play(mid).after(in);
        pullAnimatorSet.play(out).after(mid);
        pullAnimatorSet.start();
    }


    @Override
    public void showToast(String message) {
        listView.showNotifyText(true, message);
        listView.stopRefresh();
        refreshing = false;
        setStatusCode(0);
        sendTabIconNotify(false, false);
        positionList.clear();
        if ("toutiao".equals(titleInfo.getType())) {
            showLoginGuideIfNeeded();
            refreshFailCount++;
            // The check is for equality, so the reminder runs only on the third call. Later calls
            // do not run it again unless resetRefreshCount sets the counter back to zero.
            if (refreshFailCount == 3) {
                PushRemindManager pushRemindManager = new PushRemindManager();
                pushRemindManager.checkPushRemind(activity);
            }
        }
    }

    @Override
    public void showEmptyView() {
        if (newsList != null && newsList.size() != 0) {
            listView.removeHeaderView(emptyView);
        }
        refreshing = false;
        setStatusCode(0);
        sendTabIconNotify(false, false);
        positionList.clear();
    }


    @Override
    public void setRefreshing(boolean isTop){
        adapter.notifyDataSetChanged();
        if(!isTop){
            listView.removeHeaderView(emptyView);
        }
        refreshing = false;
        setStatusCode(0);
        sendTabIconNotify(false, false);
        positionList.clear();
    }


    @Override
    public void showNewsList(List<NewsEntity> newsList) {
        this.newsList.clear();
        this.newsList.addAll(newsList);
        adapter.setDividerPosition(0);
        updateCarChannelEntry();
        adapter.notifyDataSetChanged();
        listView.removeHeaderView(emptyView);
    }



    @Override
    public void hideEmptyView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendNewsList(List<NewsEntity> newsList) {
        //先插入头条，再添加到队列里
        insertFirstNews(newsList);
        this.newsList.addAll(newsList);
        updateCarChannelEntry();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs only once per fragment, because headerInserted is never set back to false in this
     * class. For example, if countTopNews gives 2 for incoming [T1, T2, A, B] with a current list
     * of [X, Y], the result is [T1, T2, X, Y], and [A, B] is appended afterwards. countTopNews
     * must not return more than the incoming list's size, or remove(0) throws
     * IndexOutOfBoundsException.
     */
    private void insertFirstNews(List<NewsEntity> newsList) {
        if(!headerInserted){
            headerInserted = true;
            int topSize = TopNewsHelper.countTopNews(newsList);
            for (int i = 0; i < topSize; i++) {
                NewsEntity e = newsList.remove(0);
                if(e != null){
                    e.setIndex(0);
                }
                // A top item already in the list is still taken out of the incoming list but not
                // inserted, so it is dropped.
                if (!this.newsList.contains(e))
                    this.newsList.add(i, e);
            }
        }
    }

    @Override
    public void finishLoadMore() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataChanged() {
        boolean hasLocation = false;
        if (newsList != null && newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if ("weather_flag".equals(newsList.get(i).getType())) {
                    // The loop breaks right after the removal, so the index shift that remove
                    // causes never affects the loop.
                    newsList.remove(i);
                    break;
                }
            }
            if (ColumnSwitchManager.getInstance().isLocalColumn(titleInfo) && !"".equals(titleInfo.getName())) {
                hasLocation = false;
                for (int i = 0; i < newsList.size(); i++) {
                    if ("choose_local_city".equals(newsList.get(i).getOtherObjectKey())) {
                        hasLocation = true;
                        break;
                    }
                }
                if (!hasLocation) {
                    NewsEntity item = new NewsEntity();
                    item.setOtherObject(new Object());
                    item.setOtherObjectKey("choose_local_city");
                    newsList.add(0, item);
                }
            }
        }
        updateCarChannelEntry();
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean hasMoreData() {
        if (newsList == null || newsList.size() <= 0)
            return false;
        else
            return true;
    }

    @Override
    public void showCachedNewsList(List<NewsEntity> newsList) {
        this.newsList.clear();
        this.newsList.addAll(newsList) ;
        updateCarChannelEntry();
        if (isLoading()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefreshNewsList(List<NewsEntity> newsList) {
        this.newsList.clear();
        this.newsList.addAll(newsList);
        listView.removeHeaderView(emptyView);
        updateCarChannelEntry();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public boolean isLoading() {
        return null != adapter;
    }

    /**
     * Starts a refresh through hideLoading.
     */
    private View.OnClickListener emptyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideLoading();
            ClickLogger.reportClick("", null);
        }
    };

    /**
     * Popups are blocked while refreshing and by ClickUtils.canClick. The position is captured
     * when the popup opens and used when a reason is chosen: the item is removed from the shared
     * list and redrawn first, then the choice is reported and the presenter drops the item.
     */
    private NewsListAdapter2.OnItemClickListener itemActionListener = new NewsListAdapter2.OnItemClickListener() {
        @Override
        public void onItemClick(final View view, final int position, final NewsEntity news) {
            if (ClickUtils.canClick() && !refreshing) {
                popupView = new CloseNewsPopupView(activity);
                popupView.initData(news);
                popupView.showPopupWindow(view);
                popupView.setDeleteNewsListener(new CloseNewsPopupView.DeleteNewsListener() {
                    @Override
                    public void deleteNews(final String reasonStr) {
                        ClickLogger.reportClick("", null);
                        newsList.remove(position);
                        adapter.notifyDataSetChanged();
                        AppUtils.showToast(AppUtils.getString(R.string.close_popup_hint));

                        //不喜欢操作上报
                        presenter.recordClick(position, news, titleInfo.getType(), reasonStr);

                        //资讯列表中删除该条资讯
                        presenter.removeNews(news);
                    }
                });
            }
        }
    };

    /**
     * Both actions set the guide preference back to false and remove the guide header. The login
     * action also opens LoginActivity with "login_log_from" set to 15.
     */
    private LoginGuideView.OnGuideViewClickListener guideViewClickListener = new LoginGuideView.OnGuideViewClickListener() {
        @Override
        public void onLoginClick() {
            NewsPreferences.putBoolean(AppUtils.getContext(), "need_show_xxl_login_guide_view", false);
            listView.removeHeaderView(loginGuideView);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("login_log_from", 15);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void onCloseClick() {
            NewsPreferences.putBoolean(AppUtils.getContext(), "need_show_xxl_login_guide_view", false);
            listView.removeHeaderView(loginGuideView);
        }
    };

    @Override
    public void onDestroy() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
        if (null != popupView) {
            popupView.closePopupWindow();
        }
        if (null != bottomBar) {
            bottomBar.dismissDialog();
        }
    }


    @Override
    public void showLoading() {
        listView.stopLoadMore();
    }

    @Override
    public void hideLoading() {
        if ((null != listView) && (!listView.isPullRefreshing())) {
            refreshing = true;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null && adapter.getCount() == 0){
                        listView.removeHeaderView(emptyView);
                        listView.addHeaderView(emptyView);
                    }
                    listView.autoRefresh();
                }
            });
        }
    }

    /**
     * userVisible holds the last visibility hint, loadMorePending is set by a reset (code 166)
     * until updateLoadMoreState clears it, and refreshing blocks item popups.
     */
    private boolean userVisible;
    private boolean loadMorePending;
    private boolean refreshing = false;


    @Override
    public void showSportInfo(SportBean bean) {
        showSportHeader();
        if (sportView != null) {
            sportView.setSprotBean(bean);
        }
    }

    /**
     * 返回当前页面已加载的资讯列表
     */
    @Override
    public List<NewsEntity> getNewsList() {
        return this.newsList;
    }

    /**
     * Removing before adding keeps a single copy of the sport header and moves it to the end of
     * the header list.
     */
    private void showSportHeader() {
        if (titleInfo != null && "tiyu".equals(titleInfo.getType())) {
            listView.removeHeaderView(sportView);
            listView.addHeaderView(sportView);
        }
    }

    private void hideSportHeader() {
        if (titleInfo != null && "tiyu".equals(titleInfo.getType())) {
            listView.removeHeaderView(sportView);
        }
    }

    public void bindPresenter(NewsStreamContract.Presenter presenter) {
    }

    /**
     * On the toutiao channel, headCount is the adapter's divider position. Once statusCode is 1,
     * this method leaves it alone; it returns to 0 only through the refresh callbacks or code 166.
     * For example, with headCount 5, a last visible position of 5 gives status 0, and 6 gives
     * status 1 with the icon-change animation. Other channels always get status 0.
     */
    private void updateHeaderState() {

        lastVisiblePosition =  listView.getLastVisiblePosition();
        headCount = adapter.getDividerPosition();
        if(isToutiaoChannel(titleInfo)){
            if(headCount == 0){
                if(statusCode != 1) {
                    setStatusCode(0);
                    sendTabIconNotify(false, false);
                }
                return;
            }
            if(statusCode != 1){
                boolean statusChanged = true;
                if(lastVisiblePosition < headCount + 1){
                    setStatusCode(0);
                    statusChanged = false;
                }else{
                    setStatusCode(1);
                    if(lastVisiblePosition < headCount){
                        statusChanged = false;
                    }
                }
                sendTabIconNotify(statusChanged,false);
            }
        }else{
            setStatusCode(0);
            sendTabIconNotify(false,false);
        }
    }

    private int lastVisiblePosition;
    private int headCount;

    /**
     * Only stores the value; callers send it with sendTabIconNotify afterwards.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 通知更新刷新按钮状态
     *
     * @param isChangedStatusAnim
     * @param isRefreshAnim
     */
    private void sendTabIconNotify(boolean isChangedStatusAnim, boolean isRefreshAnim) {

        if (notifyEnabled) {
            TabNewsIcon tabNewsIcon = new TabNewsIcon();
            tabNewsIcon.setStatusCode(statusCode);
            tabNewsIcon.setChangsIconAnim(isChangedStatusAnim);
            tabNewsIcon.setRefreshAnim(isRefreshAnim);


            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
            notifyMsgEntity.setCode(149);
            notifyMsgEntity.setData(tabNewsIcon);
            NotifyHub.getInstance().post(notifyMsgEntity);
        }

    }

    /**
     * 判断是否是头条频道
     *
     * @param titleInfo 频道信息
     */
    private boolean isToutiaoChannel(TitleInfo titleInfo) {
        // A toutiao type alone is not enough: the channel must also have a non-empty name.
        return titleInfo != null && !TextUtils.isEmpty(titleInfo.getName()) && "toutiao".equals(titleInfo.getType());
    }

    /**
     * 距离上次刷新时间
     *
     * @return long
     */
    public long getRefreshElapsed() {
        long lastRefreshTime = getLastRefreshTime();
        return System.currentTimeMillis() - lastRefreshTime;
    }

    /**
     * Uses the same per-channel key that onRefresh reads for its time label.
     */
    public long getLastRefreshTime() {
        return NewsPreferences.getLong(AppUtils.getContext(), "channel_refresh_time"
                + titleInfo.getType(), 0L);
    }

    /**
     * 根据距上次刷新的时间更新刷新按钮状态
     */
    public void checkAutoRefresh() {
        boolean isToutiaoChannel = isToutiaoChannel(titleInfo);
        if (isToutiaoChannel) {//判断是不是头条
            long elapsed = getRefreshElapsed();
            if (elapsed >= 600000L) {
                setStatusCode(1);
                sendTabIconNotify(false, false);
            } else if (refreshing) {
                sendTabIconNotify(false, true);
            } else {
                sendTabIconNotify(false, false);
            }
        } else {
            setStatusCode(0);
            sendTabIconNotify(false, false);
        }
    }

    private BannerView banner;

    private List<SecondChannelBean> secondChannels = new ArrayList<>();

    @Override
    public void update(Observable o, Object arg) {
        NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) arg;
        int code = notifyMsgEntity.getCode();
        if (code == 17) {
            adapter.notifyDataSetChanged();
            applyTheme();
            listView.updateNightView();
        }
        if (code == 11) {
            adapter.notifyDataSetChanged();
        }

        if (code == -3) {
            adapter.notifyDataSetChanged();
        } else if (code == 166) {
            // Code 166 resets the page: it stops both loaders, empties the list and the
            // presenter's data, disables pull-to-load, resets the divider, flags loadMorePending
            // for updateLoadMoreState and refreshIfNeeded, resets the tab icon and removes the
            // sport header.
            listView.stopRefresh();
            listView.stopLoadMore();
            newsList.clear();
            adapter.notifyDataSetChanged();
            presenter.clearData();
            // Stores the current time minus 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours, under
            // the channel type plus "validTime".
            NewsPreferences.putLong(activity, titleInfo.getType() + "validTime", System.currentTimeMillis() - (3 * 60 * 60) * 1000);
            listView.setPullLoadEnable(false);
            adapter.setDividerPosition(0);
            loadMorePending = true;
            presenter.setDataReset(true);
            setStatusCode(0);
            sendTabIconNotify(false, false);
            hideSportHeader();
        } else if (code == 0) {

            NewsPreferences.putBoolean(AppUtils.getContext(),
                    "need_show_xxl_login_guide_view", false);
            listView.removeHeaderView(loginGuideView);
        } else if (code == 183) {
            if (bottomBar != null) {
                bottomBar.refreshVisibility(true);
            }
        } else if (code == 190) {
            if (notifyMsgEntity.getData() != null) {
                TitleInfo titleInfo1 = (TitleInfo) notifyMsgEntity.getData();
                // Matches the channel by name and copies the new type and column type into the
                // shared titleInfo, so later type checks and per-type preference keys in this
                // fragment use the new values.
                if (titleInfo != null && titleInfo.getName().equals(titleInfo1.getName())) {
                    titleInfo.setType(titleInfo1.getType());
                    titleInfo.setColumntype(titleInfo1.getColumntype());
                }
            }
        }


    }

    /**
     * Counts calls to showLoginGuideIfNeeded made while the guide flag is false and no one is
     * logged in; the guide can appear only on the third of these calls.
     */
    private int loginGuideShowCount = 0;

    /**
     * Counted in showToast for the toutiao channel and reset by resetRefreshCount.
     */
    private int refreshFailCount = 0;

    public void resetRefreshCount() {
        refreshFailCount = 0;
    }

    private Map<String, SaveChannelInfo> saveChannelInfoMap = new HashMap<>();
    private PreloadManager exposureTracker;

    /**
     * 数据被清空或列表为空时重新加载
     */
    public void refreshIfNeeded() {
        // Both branches require AppState.refreshAllowed. After a reset, the presenter is also told
        // to reload with a null argument; otherwise a reload happens only when the list is empty.
        boolean refreshAllowed = AppState.refreshAllowed;
        if (loadMorePending && refreshAllowed) {
            presenter.reload((String) null);
            reloadNews();
        } else if (!loadMorePending && refreshAllowed && newsList != null && newsList.size() == 0) {
            reloadNews();
        }
    }

    /**
     * 满足条件时在列表头部显示登录引导
     */
    private void showLoginGuideIfNeeded() {
        if (!NewsPreferences.getBoolean(AppUtils.getContext(), "need_show_xxl_login_guide_view", false)
                && !AccountManager.getInstance(AppUtils.getContext()).isLoggedIn()) {
            loginGuideShowCount++;
            String guideOpenCount = NewsPreferences.getString(AppUtils.getContext(), "login_guide_xxl_top", "0");
            int openAppCount = NewsPreferences.getInt(AppUtils.getContext(), "local_open_app_number", 0);
            int targetCount;
            try {
                targetCount = Integer.parseInt(guideOpenCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                targetCount = 0;
            }
            if (targetCount != 0 && openAppCount == targetCount && loginGuideShowCount == 3) {
                if (loginGuideView == null) {
                    loginGuideView = new LoginGuideView(activity);
                    loginGuideView.setOnGuideViewClickListener(guideViewClickListener);
                }
                NewsPreferences.putBoolean(AppUtils.getContext(), "need_show_xxl_login_guide_view", true);
                listView.addHeaderView(loginGuideView, null, false);
            }
        }
    }

    @Override
    public void reloadNews() {
        hideLoading();
    }

    /**
     * Acts only for "qiche" channels whose column type prints as "0". The header view is created
     * and loaded once, and any old "car_channel_flag" entry is removed before a new one is put at
     * index 0. This keeps one marker at the top across repeated calls, and an empty list gets
     * none.
     */
    private void updateCarChannelEntry(){
        if(!"qiche".equals(titleInfo.getType()) || !"0".equals(titleInfo.getColumntype().toString()) || newsList == null){
            return;
        }
        if(carChannelView == null){
            carChannelView = new CarChannelHeaderView(activity);
            carChannelView.loadLiveData();
        }
        for (int i = 0; i < newsList.size(); i++) {
            if ("car_channel_flag".equals(newsList.get(i).getType())) {
                newsList.remove(i);
                break;
            }
        }

        if (newsList.size() > 0
                && !"car_channel_flag".equals(newsList.get(0).getType())) {
            NewsEntity item2 = new NewsEntity();
            item2.setType("car_channel_flag");
            item2.setOtherObject(carChannelView);
            newsList.add(0, item2);
        }
    }


}

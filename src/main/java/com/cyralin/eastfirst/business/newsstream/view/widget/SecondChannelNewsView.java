/*
 * A pull-to-refresh news list for one channel key under a picture tab, acting as the view side of
 * NewsStreamPresenter2. The constructor inflates the layout, builds the adapter over newsList,
 * then creates and starts the presenter. Pulling down calls presenter.loadNextPage and auto-load
 * calls loadFixedPage. The presenter answers through the NewsContract.View2 callbacks, which fill
 * or extend newsList in place, drop the empty header once items exist and notify the adapter.
 * Scrolling and the time since the channel's stored refresh time set refreshState (0 none, 1
 * preload, 2 auto refresh). showToast slides a notice bar in and out, or on SDK below 11 shows it
 * for one second with a Timer.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.newsstream.presentation.news.NewsContract;
import com.cyralin.eastfirst.business.newsstream.presenter2.NewsStreamPresenter2;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.CloseNewsPopupView;
import com.cyralin.eastfirst.common.view.widget.NewsPreloadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 二级图片频道新闻view
 */
public class SecondChannelNewsView extends LinearLayout implements NewsContract.View2 {
    private Activity activity;
    private PicFragment fragment;
    private XListView listView;
    private TitleInfo titleInfo;
    private NewsListAdapter adapter;
    /**
     * The adapter holds this same list instance, so every callback changes it in place with clear
     * and addAll. Assigning a new list to the field would leave the adapter showing the old one.
     */
    private List<NewsEntity> newsList = new ArrayList<>();
    private NewsStreamPresenter2 presenter;
    /**
     * Set by pull-down and cleared by the presenter callbacks. While it is true, long-press does
     * not open the close popup.
     */
    private boolean isRefreshing = false;// 是否处于下拉刷新状态
    private RelativeLayout notifyLayout;
    private TextView notifyText;
    private String channelKey;
    /**
     * Header that holds the preloading indicator. It is attached while the list is empty and
     * removed once newsList has at least one item.
     */
    private View emptyHeaderView;
    private Timer timer;
    private AnimatorSet animatorSet;
    private NewsPreloadingView preloadingView;
    private CloseNewsPopupView popupView;// 关闭新闻弹出view
    /**
     * Becomes true at the first scroll event with more than five items, and checkAutoRefresh
     * requires it. Nothing in this class sets it back to false.
     */
    private boolean isListLong = false;// 频道列表是否够长
    private int firstVisiblePos, lastVisiblePos, adapterCount;// 第一个可见item，最后一个可见item，数据总量
    private int refreshState;// 0-无刷新 1-预加载刷新, 2-自动刷新
    /**
     * First-visible positions gathered while scrolling, at most 10. They are cleared whenever a
     * load finishes.
     */
    private List<Integer> visiblePositions = new ArrayList<>();
    private boolean noImgChange = false;// 用来判断无图模式下新闻是否发生改变

    /**
     * initView builds the list and adapter before the presenter exists. The presenter then gets
     * this view as its callback target, so any callback it makes finds the list already set up.
     */
    public SecondChannelNewsView(Activity activity, AttributeSet attrs, PicFragment fragment,
                                 TitleInfo titleInfo, String channelKey) {
        super(activity, attrs);
        this.activity = activity;
        this.fragment = fragment;
        this.titleInfo = titleInfo;
        this.channelKey = channelKey;
        initView(activity);
        //创建并开始presenter
        presenter = new NewsStreamPresenter2(this.activity, this.titleInfo, this, channelKey);
        presenter.start();
        presenter.updateLoaderState(false);

    }

    public SecondChannelNewsView(Activity activity, PicFragment fragment, TitleInfo titleInfo,
                                 String channelKey) {
        this(activity, null, fragment, titleInfo, channelKey);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.second_channel_news, this, true);
        notifyLayout = (RelativeLayout) findViewById(R.id.layout_notify);
        notifyText = (TextView) findViewById(R.id.tv_notify);
        listView = (XListView) findViewById(R.id.listview_content);
        setupListView();
    }

    private void setupListView() {
        // The header, item long-click and ad item listeners are fields initialised before the
        // constructor body runs, so they are non-null when attached here.
        adapter = new NewsListAdapter(activity, titleInfo, newsList, channelKey);
        adapter.setClickListener(headerClickListener);
        adapter.setItemLongClickListener(itemLongClickListener);
        adapter.setItemListener(adClickListener);

        // 添加加载图标
        emptyHeaderView = LayoutInflater.from(activity).inflate(R.layout.news_empty_view, null);
        preloadingView = (NewsPreloadingView) emptyHeaderView.findViewById(R.id.news_preloading_view);
        listView.addHeaderView(emptyHeaderView);
        listView.setAdapter(adapter);
        // Pull-up loading starts disabled; the presenter turns it on later through
        // setListPullLoadEnable. Auto-load is enabled from the start.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);

        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-down asks the presenter for the next page rather than reloading the current
                // one, and marks a refresh in progress.
                presenter.loadNextPage();
                isRefreshing = true;
            }

            @Override
            public void onLoadMore() {
                presenter.loadFixedPage();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateScrollState();
                // Marks the list as long as soon as more than five items are loaded, whatever the
                // scroll position.
                if (newsList != null && newsList.size() > 5) {
                    isListLong = true;
                }
            }
        });
    }

    /**
     * Clears the refreshing flag, then after one second on the list's handler triggers XListView's
     * programmatic refresh. Before that it re-attaches the empty header when the adapter has no
     * items.
     */
    public void autoRefreshList() {
        isRefreshing = false;
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter == null || adapter.getCount() <= 0 && listView != null) { //新闻列表为空
                    // Removing before adding keeps the header from being attached twice when it is
                    // still in the list.
                    listView.removeHeaderView(emptyHeaderView);
                    listView.addHeaderView(emptyHeaderView);
                }
                listView.autoRefresh();
            }

        }, 1000);
    }

    public void onResume() {
        // The presenter decides whether a refresh is due, then refreshState is re-derived from the
        // elapsed time.
        presenter.tryRefresh();
        checkRefreshState();
    }

    public void checkRefreshState() {
        //检查是否自动刷新或者预加载
        checkAutoRefresh();
        // When the pull header is open past 40 and no news is loaded, the state drops back to 0.
        if (listView.getHeadVisibleHeight() > 40) {
            if (newsList == null || newsList.size() == 0) {
                setRefreshState(0);
            }
        }
    }

    public void closePopup() {
        if (popupView != null) {
            popupView.closePopupWindow();
        }
    }

    /**
     * Empties the shared list and, only if it had items, restores the empty header. It then resets
     * the presenter: a null loader key, no pending refresh, loading-more set, its own list
     * cleared. Pull-up loading stays off until the presenter enables it again.
     */
    public void resetList() {
        if (newsList != null && newsList.size() > 0) {
            newsList.clear();
            if (listView != null) {
                listView.removeHeaderView(emptyHeaderView);
                listView.addHeaderView(emptyHeaderView);
            }
            adapter.notifyDataSetChanged();
        }
        //先禁用加载更多
        listView.setPullLoadEnable(false);
        adapter.setHeaderOffset(0);
        presenter.updateLoaderKey((String) null);
        presenter.setNeedRefresh(false);
        presenter.setLoadingMore(true);
        presenter.clearNewsList();
        setRefreshState(0);
    }

    public void notifyNoImgChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            setIsNoImgChange(true);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setmIsInited(boolean isInited) {
        // Only forwards the flag to presenter.setNeedRefresh.
        presenter.setNeedRefresh(isInited);
    }

    /**
     * 根据列表滚动情况设置刷新状态
     */
    private void updateScrollState() {
        // Runs on every onScroll. Item 0 is ignored, and state 2 is never overwritten here, so it
        // holds until a finishing callback resets it to 0.
        firstVisiblePos = listView.getFirstVisiblePosition();// 第一个可见item
        lastVisiblePos = listView.getLastVisiblePosition();// 最后一个可见item
        adapterCount = adapter.getAdapterCount();// 列表数据
        // 屏蔽头部滑动过程
        if (firstVisiblePos != 0) {
            //正向滑动，最多统计10个可见
            if (firstVisiblePos >= 1 && visiblePositions.size() < 10) {
                visiblePositions.add(firstVisiblePos);
            }
            if (adapterCount == 0) {
                if (refreshState != 2) {
                    if (1 >= visiblePositions.size() && visiblePositions.size() >= 0) {
                    }
                    setRefreshState(1);
                }
            } else if (refreshState != 2) {
                // With items loaded, a last visible position below adapterCount + 1 means preload
                // (1); otherwise auto refresh (2). For example, with 20 items, position 20 gives 1
                // and position 21 gives 2.
                if (lastVisiblePos < adapterCount + 1) {
                    if (1 >= visiblePositions.size() && visiblePositions.size() >= 0) {
                    }
                    //在数据不足之前进行预加载
                    setRefreshState(1);
                } else {
                    setRefreshState(2);
                    if (lastVisiblePos >= adapterCount) {
                    }
                }
            }
        }
    }


    public long getRemainingRefreshTime() {
        // Elapsed time since the refresh time stored under
        // "channel_refresh_time-<type>-<channelKey>", against a three-hour period. A channel
        // refreshed 2h55m ago has 5 min left. A never-stored channel reads 0 and so gets a large
        // negative remainder.
        long intervalTime = System.currentTimeMillis() - NewsPreferences.getLong(AppUtils.getContext(), "channel_refresh_time-" + titleInfo.getType() + "-" + channelKey, 0L);
        long remainingRefreshTime = 3 * 60 * 60 * 1000 - intervalTime;
        //计算离下一次刷新的时间
        return remainingRefreshTime;
    }

    /**
     * 自动刷新
     */
    private void checkAutoRefresh() {
        //若用户继续停留在当前频道，则会触发自动刷新
        long remainingRefreshTime = getRemainingRefreshTime();

        //算离下一次刷新的最近时间
        if (remainingRefreshTime <= 10 * 60 * 1000 && isListLong) {
            //离下次刷新时间不超过10min

            //离下次刷新时间不超过5min时自动刷新
            if (remainingRefreshTime <= 5 * 60 * 1000) {
                setRefreshState(2);
            } else {
                setRefreshState(1);
            }
            isListLong = true;
        }
    }

    public void setRefreshState(int refreshState) {
        this.refreshState = refreshState;
    }

    @Override
    public void setPresenter(NewsContract.Presenter presenter) {

    }

    @Override
    public void showToast(String info) {
        notifyText.setText(info);
        if (AppState.isNightMode) {
            notifyLayout.setBackgroundColor(AppUtils.getColor2(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppUtils.getColor2(R.color.dragdown_font_night));
        } else {
            notifyLayout.setBackgroundColor(AppUtils.getColor2(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(AppUtils.getColor2(R.color.dragdown_font_yellow_day));
        }
        // Below SDK 11 a one-second Timer hides the bar. Any earlier timer is cancelled so its
        // hide cannot cut the new notice short.
        if (Build.VERSION.SDK_INT < 11) {
            if (timer != null) {
                timer.cancel();
                notifyLayout.setVisibility(View.GONE);
            }
            notifyText.setText(info);
            notifyLayout.setVisibility(View.VISIBLE);
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the visibility change is handed
                    // to AppUtils.runOnUiThread.
                    AppUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            notifyLayout.setVisibility(View.GONE);
                        }
                    });

                }
            }, 1*1000);
        } else {
            ViewHelper.setAlpha(notifyLayout, 0.9f);
            // Cancelling a running set fires its cancel listener, which hides the bar before the
            // new set's start shows it again.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            // Three phases: slide in from minus the bar height over 300 ms, hold for 600 ms, slide
            // out over 300 ms, 1.2 s in total. The height is read now, so a bar not yet laid out
            // (height 0) appears and vanishes without sliding.
            PropertyValuesHolder _1 = PropertyValuesHolder.ofFloat("translationY", new float[]{-notifyLayout.getHeight(), 0.0F});
            PropertyValuesHolder _2 = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, 0.0F});
            PropertyValuesHolder _3 = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, -notifyLayout.getHeight()});
            ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, _1);
            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, _2);
            ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, _3);
            animator1.setDuration(300L);
            animator2.setDuration(600L);
            animator3.setDuration(300L);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    notifyLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    notifyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // play().after() chains the three animators so each starts when the previous one ends.
            animatorSet.play(animator2).after(animator1);
            animatorSet.play(animator3).after(animator2);
            animatorSet.start();
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown by the same delayed programmatic refresh a header tap uses.
        autoRefreshList();
    }

    @Override
    public void hideLoading() {

        // Ends any refresh: the header goes if items exist, the pull flag and refreshState reset,
        // and the gathered positions are dropped.
        removeEmptyHeader();
        isRefreshing = false;
        setRefreshState(0);
        visiblePositions.clear();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Every call is treated as the end of a refresh, whatever the argument.
        removeEmptyHeader();
        adapter.notifyDataSetChanged();
        isRefreshing = false;
        setRefreshState(0);
        visiblePositions.clear();
    }

    @Override
    public void showNewsList(List<NewsEntity> newsList) {
        // Replaces the content in place so the adapter's list reference stays valid.
        // showRefreshNewsList and showCachedNewsList do the same.
        this.newsList.clear();
        this.newsList.addAll(newsList);
        removeEmptyHeader();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendNewsList(List<NewsEntity> newsList) {
        // Adds the new items at the end of the current list.
        this.newsList.addAll(newsList);
        removeEmptyHeader();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        removeEmptyHeader();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadMore() {
        removeEmptyHeader();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRefreshNewsList(List<NewsEntity> newsList) {
        this.newsList.clear();
        this.newsList.addAll(newsList);
        removeEmptyHeader();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCachedNewsList(List<NewsEntity> newsList) {
        this.newsList.clear();
        this.newsList.addAll(newsList);
        removeEmptyHeader();
        adapter.notifyDataSetChanged();


    }

    @Override
    public void setListPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void showNoMoreMessage(String msg) {
        // Shows the message inside the list, closes the pull header and resets the same state as
        // hideLoading.
        listView.showNotifyText(true, msg);
        listView.stopRefresh();
        isRefreshing = false;
        setRefreshState(0);
        visiblePositions.clear();
    }

    @Override
    public boolean isListEmpty() {
        return adapter != null;
    }

    @Override
    public void notifyDataChanged() {
        // Only closes the load-more footer; the adapter is not notified here.
        listView.stopLoadMore();
    }


    public Activity getActivity() {
        return null;
    }



    private NewsListAdapter2.OnItemClickListener itemLongClickListener = new NewsListAdapter2.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, final int position, final NewsEntity newsEntity) {
            if (ClickUtils.isClickAllowed() && !isRefreshing) {
                popupView = new CloseNewsPopupView(activity);
                popupView.initData(newsEntity);
                popupView.showPopupWindow(itemView);
                popupView.setDeleteNewsListener(new CloseNewsPopupView.DeleteNewsListener() {
                    @Override
                    public void deleteNews(String selectClick) {
                        ClickLogger.reportClick("", null);
                        // Deletes by the position captured when the popup opened, then tells the
                        // presenter both to track the action and to remove that entity.
                        newsList.remove(position);
                        adapter.notifyDataSetChanged();
                        AppUtils.showToast(activity.getResources().getString(R.string.close_popup_hint));
                        presenter.trackAction(position, newsEntity, titleInfo.getType(), selectClick);
                        //删除list
                        presenter.removeNews(newsEntity);
                    }
                });
            }
        }
    };

    private OnClickListener headerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the header starts the same one-second delayed refresh as showLoading.
            autoRefreshList();
            ClickLogger.reportClick("", null);
        }
    };

    private OnItemClickListener adClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v, Object data) {
            // Casts every item payload to NewsEntity. Only items that carry a DSP ad tag are
            // reported, with 2 passed to report.
            DspAdTag dspAdTag = ((NewsEntity) data).getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.report(2);
            }
        }
    };



    @Override
    public List<NewsEntity> getLoadedNewsEntityList() {
        // Returns the live list rather than a copy, so callers see and can change what the adapter
        // shows.
        return newsList;
    }

    public boolean getIsNoImgChange() {
        return noImgChange;
    }

    public void setIsNoImgChange(boolean noImgChange) {
        this.noImgChange = noImgChange;
    }

    public void setName(String associatedName) {
        // Only the presenter's channel key changes. This view's channelKey stays the same, so
        // getRemainingRefreshTime still reads the original key.
        if (presenter != null) {
            presenter.setChannelKey(associatedName);
        }
    }

    public void removeEmptyHeader() {
        // The header is kept while the list is empty, so an empty result leaves the preloading
        // indicator in place.
        if (newsList != null && newsList.size() > 0) {
            listView.removeHeaderView(emptyHeaderView);
        }
    }

}

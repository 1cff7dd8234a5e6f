/*
 * Shows one video channel's items in a pull-to-refresh list, with a player view from
 * VideoPlayManager that is placed into the tapped row. A VideoListPresenter fetches data and
 * reports back through the callback field. Its methods renumber items and merge them into, or
 * replace, the newsList that the adapter and preload helper were given. They then stop the
 * refresh, show a tip, adjust load-more and detach the player. The fragment also observes
 * NotifyHub messages, and its visibility, pause and configuration hooks decide when the player is
 * stopped, released, or put back into its row after leaving landscape.
 */
package com.cyralin.eastfirst.business.video.view.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.layout.VideoAdHolder;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupManager;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.newsstream.util.TopNewsHelper;
import com.cyralin.eastfirst.business.video.callback.VideoCallback;
import com.cyralin.eastfirst.business.video.data.model.VideoConstant;
import com.cyralin.eastfirst.business.video.presenter.VideoLogReporter;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.presentation.adapter.VideoListAdapter;
import com.cyralin.eastfirst.business.video.presentation.detail.impl.VideoListPresenter;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.NewsListCallback;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.NewsPreloadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
// 视频频道的列表页fragment
public class VideoFragment extends BaseFragment implements Observer {

    /**
     * Channel whose type keys the refresh-time and valid-time preferences and is passed to the
     * presenter, the adapter and the play log.
     */
    private TitleInfo channelInfo;

    /**
     * Handed to the adapter, the preload helper and, through getNewsList, the presenter. Callbacks
     * change it in place, except insertNewsList, which may assign the list returned by
     * TopNewsHelper.
     */
    private List<NewsEntity> newsList;

    private XListView listView;

    private VideoListAdapter adapter;

    /**
     * Inflated once and cached, so later onCreateView calls return the same view instead of
     * inflating again.
     */
    private View fragmentView;

    private LoadingView loadingView;

    /**
     * Header holding the preloading view; it is added while the list has no data and removed once
     * data arrives.
     */
    private View emptyHeaderView;

    private NewsPreloadingView preloadingView;

    //视频播放控件
    private VideoPlayerView playerView;

    /**
     * Follows setUserVisibleHint, and setReadyToShow via onCreateView; player resets, reloads and
     * toasts are skipped while it is false.
     */
    private boolean isVisible;

    private Activity activity;

    private VideoLogReporter statistics;

    /**
     * Data position of the row whose playback was last confirmed, -1 until then; used to find the
     * row to put the player back into and the file size for the toast.
     */
    private int lastClickedPosition = -1;

    //当前所在页面position
    private int channelPosition;

    /**
     * Cleared by the adapter's action listener so the next matching onPause leaves the player
     * running; that onPause sets it back to true.
     */
    private boolean pauseEnabled = true;

    //竖屏时是否将播放器放回列表项
    private boolean restoreOnPortrait = true;

    //是否需要重新加载
    private boolean needReload = false;

    //创建视图时是否直接显示并刷新
    private boolean readyToShow = false;

    /**
     * Created lazily and bound to the list view and the current newsList for preloading.
     */
    private PreloadManager<NewsEntity> listHelper;
    /**
     * Only read by presenter.requestData on first inflation, so it must be set before the view is
     * created.
     */
    private int pageIndex;

    /**
     * Field initializers run before this body, so callback is already non-null when handed to the
     * presenter. The tip strings are read once here and reused by every refresh and load-more
     * outcome.
     */
    public VideoFragment(Activity activity, TitleInfo channelInfo, int channelPosition){
        this.channelInfo = channelInfo;
        this.channelPosition = channelPosition;
        this.newsList = new ArrayList<NewsEntity>();
        this.activity = activity;
        presenter = new VideoListPresenter(this.activity, this.channelInfo, callback);
        restText = AppUtils.getString(R.string.ss_have_a_rest);
        networkErrorText = AppUtils.getString(R.string.net_connect_failed_news);
        needReload = false;
    }

    private RelativeLayout rootLayout;

    private RelativeLayout notifyLayout;

    private TextView notifyText;

    /**
     * Kept so a new notify bar can cancel an animation that is still running.
     */
    private AnimatorSet animatorSet;


    /**
     * Can run before onCreateView, so adapter and fragmentView are null-checked and
     * presenter.onResume is only called once the view exists. On becoming visible, the channel
     * type is published to AppState and a tab icon message is posted if AppState.needTabIconAnim
     * is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (adapter != null) {
            adapter.setNightMode(isVisible);
        }
        if(isVisible){
            syncChannelType();
            if(fragmentView != null){
                presenter.onResume();
            }
            if (AppState.needTabIconAnim) {
                sendTabIconAnim(false, false);
            }
        }
    }

    /**
     * Both AppState fields end up holding this channel's type.
     */
    private void syncChannelType() {
        AppState.currentChannelType = channelInfo.getType();
        AppState.selectedChannelType = AppState.currentChannelType;
    }

    /**
     * Adds this fragment as a NotifyHub observer on each call, while deleteObserver runs only in
     * onDestroy. Data is requested only on the first inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NotifyHub.getInstance().addObserver(this);
        if(fragmentView == null){
            fragmentView = inflater.inflate(R.layout.fragment_video, container, false);
            bindViews(fragmentView);
            presenter.requestData(isVisible, pageIndex);
        }else{
            // A view can have only one parent, so the cached view is detached from its previous
            // container before it is returned and attached again.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if(parent != null){
                parent.removeView(fragmentView);
            }
        }
        updateNightMode();
        // After setReadyToShow(true), the fragment marks itself visible and starts a loading
        // refresh without waiting for setUserVisibleHint.
        if (readyToShow) {
            isVisible = true;
            if (adapter != null) {
                adapter.setNightMode(isVisible);
            }
            refreshData();
        }
        return fragmentView;
    }

    /**
     * Views must be found before initListView and initAdapter, which both use listView. The same
     * player view object is stored here, given to the adapter, and used by playVideo.
     */
    public void bindViews(View view) {
        notifyLayout = (RelativeLayout) view.findViewById(R.id.layout_video_notify);
        notifyText = (TextView) view.findViewById(R.id.tv_video_notify);
        rootLayout = (RelativeLayout) view.findViewById(R.id.video_fragment_root);
        listView = (XListView) view.findViewById(R.id.videolistView);
        loadingView = (LoadingView) view.findViewById(R.id.videoloadingView);
        loadingView.setOnClickListener(retryListener);
        playerView = VideoPlayManager.getInstance(getActivity()).getPlayerView();
        statistics = VideoLogReporter.getInstance(activity);
        initListView();
        initAdapter();
        listView.setAdapter(adapter);

        updateNightMode();

    }

    /**
     * The preloading view is null until initListView has run, hence the check.
     */
    private void updateNightMode() {
        if (AppState.isNightMode) {
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.common_bg_white_night));
        } else {
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.white));
        }
        listView.updateNightView();
        if (preloadingView != null) {
            preloadingView.initView();
        }
    }

    /**
     * Load-more starts out following the list size, on only with 10 or more items. The header is
     * inflated without a parent and then added to the list.
     */
    private void initListView() {
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        updateLoadMoreEnable();
        emptyHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_empty_view, null);
        preloadingView = (NewsPreloadingView) emptyHeaderView
                .findViewById(R.id.news_preloading_view);

        listView.addHeaderView(emptyHeaderView);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The key is per channel type and is written by showRefreshNotify. The default 0
                // means this channel was never refreshed, which leaves the time label empty.
                long lastRefreshTime = NewsPreferences.getLong(AppUtils.getContext(),
                        "video_channel_refresh_time" + channelInfo.getType(), 0);
                String timeStr = "";
                if (lastRefreshTime != 0) {
                    timeStr = AppUtils.getString(R.string.dragdown_last_refresh_time) + TimeFormatter.formatTime(lastRefreshTime);
                }
                listView.setRefreshTime(timeStr);
                presenter.refresh();
                // Jumps to the top and detaches the player, since the rows are about to change.
                listView.setSelection(0);
                resetPlayerView();
                LiveManager.getInstance().requestLiveRooms();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        // Created only once; binding passes the newsList reference held at this moment.
        if (listHelper == null) {
            listHelper = new PreloadManager<>();
        }
        listHelper.bindVideoPreload(listView, newsList);
    }

    /**
     * Item clicks are logged and start the same loading path as retry and refreshData. Cover
     * clicks start playback at the adapter position, and the action listener clears pauseEnabled.
     */
    private void initAdapter() {
        adapter = new VideoListAdapter(activity, channelInfo, newsList, listView, playerView);
        adapter.setNightMode(isVisible);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", "");
                callback.showLoading();
            }
        });
        adapter.setOnPlayListener(new VideoListAdapter.OnCoverClickListener() {
            @Override
            public void onCoverClick(int position) {
                playVideo(position);
            }
        });
        adapter.setOnActionListener(new VideoListAdapter.OnVideoActionListener() {
            @Override
            public void onVideoAction() {
                pauseEnabled = false;
            }
        });
    }

    /**
     * Every refresh outcome that has items ends here. It stores the refresh time that onRefresh
     * shows next time, shows the text in the list's bar, ends pull refresh, detaches the player
     * and updates the pull-load state.
     */
    private void showRefreshNotify(String text) {
        NewsPreferences.putLong(AppUtils.getContext(),
                "video_channel_refresh_time" + channelInfo.getType(),
                System.currentTimeMillis());
        listView.showNotifyText(true, text);
        listView.stopRefresh();

        resetPlayerView();

        updatePullLoadState();
    }

    /**
     * After a reset (needReload true), a refresh giving 8 items turns pull-load on and clears
     * needReload; exactly 10 items turns it off. Each caller runs updateLoadMoreEnable next, which
     * sets the final state from the size.
     */
    private void updatePullLoadState() {
        if (newsList != null && newsList.size() != 10) {//视频数据条数为10条
            if (needReload) {
                if (!listView.getPullLoadEnable()) {
                    listView.setPullLoadEnable(true);
                }
                needReload = false;
            }
        } else {
            if (listView.getPullLoadEnable()) {
                listView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Only onLoadMoreError passes false, which shows the network error text in the top notify bar.
     */
    private void onLoadMoreFinished(boolean hasMore) {
        listView.stopLoadMore();
        if (!hasMore) {
            showNotifyBar(networkErrorText);
        }
    }

    /**
     * For example, 12 items enable load-more and 9 disable it.
     */
    private void updateLoadMoreEnable() {
        if (newsList != null && newsList.size() >= 10) {  //视频数据条数为10条
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Playback starts only when VideoPlayManager calls onConfirm; on cancel nothing is recorded.
     * The position must be a valid index into newsList, or get throws.
     */
    private void playVideo(final int position) {
        final NewsEntity entity = this.newsList.get(position);
        VideoPlayManager.getInstance(activity).playVideo(
                1,
                entity,
                playerView,
                new VideoCallback() {
                    @Override
                    public void onConfirm() {
                        // Recorded only on confirm, so rotation and the size toast refer to the
                        // row that is actually playing.
                        lastClickedPosition = position;

                        playerView.setLocalActivityContext(activity);
                        playerView.play(entity, "newslist", "list", channelInfo.getType());

                        // All log values are strings; index and duration are converted by
                        // concatenation.
                        statistics.postOperationLog(
                                channelInfo.getType(),
                                entity.getType(),
                                entity.getIndex()+"",
                                entity.getVideo_link(),
                                entity.getVideoalltime()+"",
                                "0",
                                "0",
                                "play",
                                "newslist");
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }


    /**
     * Receives presenter results. Each outcome updates newsList and the adapter, then the loading
     * UI, then detaches the player because the rows may have moved.
     */
    private NewsListCallback callback = new NewsListCallback() {
        @Override
        public void showLoading() {
            // Skipped while a pull refresh is already running, so a second refresh is not started.
            if (listView != null && !listView.isPullRefreshing()) {
                loadingView.onLoading();

                // Runs on a later pass of the message loop. Removing the header before adding it
                // keeps a single copy of it when the list is empty.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && adapter.getCount() == 0) {
                            listView.removeHeaderView(emptyHeaderView);
                            listView.addHeaderView(emptyHeaderView);
                        }

                        listView.autoRefresh();
                    }
                });
            }
        }

        @Override
        public void onCacheLoaded(List<NewsEntity> data) {
            // Normal items are numbered 1, 2, 3 and others keep their index; for example, [normal,
            // non-normal, normal] gets 1, unchanged, 2. A null or empty cache keeps the current
            // list but still ends loading and removes the header.
            if (data != null && data.size() > 0) {
                int index = 0;
                for (NewsEntity newsEntity : data) {
                    if (newsEntity.getIsNormalNews() == 1) {//序号：只给普通新闻赋值
                        index += 1;
                        newsEntity.setIndex(index);
                    }
                }
                newsList.clear();
                newsList.addAll(data);
            }
            adapter.notifyDataSetChanged();
            loadingView.onLoadingSucess();
            listView.removeHeaderView(emptyHeaderView);
            updateLoadMoreEnable();
        }


        @Override
        public void onRefreshError() {
            // With no items shown, the error changes nothing here.
            if (callback.hasNews()) {
                showRefreshNotify(networkErrorText);
                updateLoadMoreEnable();
                resetPlayerView();
            }

        }

        @Override
        public void onRefreshCount(int number) {
            if (callback.hasNews()) {
                String showText;
                // For example, number 5 gives the app name followed by the update pattern filled
                // with "5"; 0 or less gives the rest text.
                if (number > 0) {
                    showText = buildCountTip(number);

                } else {
                    showText = restText;
                }
                showRefreshNotify(showText);
                updateLoadMoreEnable();
                resetPlayerView();
            }
        }

        @Override
        public void onRefreshSuccess(List<NewsEntity> data, int number) {
            // The tip counts both the inserted items and number; for example, 6 items and number 2
            // give 8.
            if (callback.hasNews()) {
                insertNewsList(data);
                adapter.notifyDataSetChanged();
                showRefreshNotify(buildUpdateTip(data, number));
                updateLoadMoreEnable();
                resetPlayerView();
            }
        }

        @Override
        public void onNoNetwork() {
            // With an empty list the loading view is hidden and then given its no-network state;
            // otherwise the header is dropped and the existing items stay.
            if (newsList == null || newsList.size() == 0) {
                loadingView.setVisibility(View.GONE);
                loadingView.onNonetwork();
            } else {
                listView.removeHeaderView(emptyHeaderView);
            }
            showRefreshNotify(networkErrorText);
            updateLoadMoreEnable();
            resetPlayerView();
        }

        @Override
        public void onNoNewNews() {
            showRefreshNotify(restText);
            updateLoadMoreEnable();
            resetPlayerView();
        }

        @Override
        public void onDataLoaded(List<NewsEntity> data) {
            applyRefreshData(data);
            updateLoadMoreEnable();
            resetPlayerView();
        }

        @Override
        public void onLoadMoreError() {
            adapter.notifyDataSetChanged();
            // Passing false shows the network error text in the notify bar.
            onLoadMoreFinished(false);
            updateLoadMoreEnable();
            resetPlayerView();
        }

        @Override
        public void onNoMoreData() {
            adapter.notifyDataSetChanged();
            // Passing true shows no bar, and load-more is turned off directly rather than by size.
            onLoadMoreFinished(true);
            listView.setPullLoadEnable(false);
            resetPlayerView();
        }

        @Override
        public void onLoadMoreSuccess(List<NewsEntity> data) {

            // Numbering continues after the last normal item. For example, an old list ending with
            // index 10 and then a non-normal item, followed by two new normal items, gives them 11
            // and 12. With no normal old item it starts at 1.
            int index = 0;
            for (int i = newsList.size() - 1; i >= 0; i--) {
                if (newsList.get(i).getIsNormalNews() == 1) {//序号：找到老新闻中最大的序号
                    index = newsList.get(i).getIndex();
                    break;
                }
            }
            if (data != null && data.size() > 0) {
                for (NewsEntity newsEntity : data) {
                    if (newsEntity.getIsNormalNews() == 1) {//序号：只给老新闻赋值
                        index += 1;
                        newsEntity.setIndex(index);
                    }
                }
                newsList.addAll(data);
            }
            adapter.notifyDataSetChanged();
            onLoadMoreFinished(true);
            updateLoadMoreEnable();
            resetPlayerView();
        }

        // Refresh callbacks use this to ignore results while nothing is shown.
        @Override
        public boolean hasNews() {
            return newsList != null && newsList.size() > 0;
        }

        @Override
        public List<NewsEntity> getNewsList() {
            return newsList;
        }

    };

    /**
     * Acts only when this fragment's activity is on top of the stack, the fragment is visible and
     * autoplay is off. Back in portrait, the player returns to the row at lastClickedPosition if
     * that row is on screen. If onPause cleared restoreOnPortrait, this only re-arms pausing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Activity curActivity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != curActivity) {
            return;
        }
        if (isVisible && !VideoPlayManager.getInstance(activity).getAutoPlay() && playerView != null) {
            playerView.onConfigurationChanged(newConfig);
            if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {//竖屏
                if (restoreOnPortrait) {
                    // Subtracting 1 turns list positions, which count the header row, into data
                    // positions like lastClickedPosition. For example, first 3 and last 8 give
                    // data range 2 to 7.
                    int lastVisible = listView.getLastVisiblePosition() - 1;//不显示头部和尾部的bug
                    int firstVisible = listView.getFirstVisiblePosition() - 1;//不显示头部和尾部的bug

                    if (lastClickedPosition <= lastVisible
                            && lastClickedPosition >= firstVisible) {//播放项在屏幕范围内
                        if(getVisibleItemTag(lastClickedPosition) instanceof VideoListAdapter.VideoItemHolder){
                            VideoListAdapter.VideoItemHolder holder = (VideoListAdapter.VideoItemHolder) getVisibleItemTag(lastClickedPosition);
                            if (holder != null && holder.videoContainer != null) {
                                // The player's old container is emptied first, because a view
                                // can't have two parents, and the row container is cleared so only
                                // the player is in it.
                                ViewGroup parent = (ViewGroup) playerView.getParent();
                                if (parent != null) {
                                    parent.removeAllViews();
                                }
                                holder.videoContainer.removeAllViews();
                                holder.videoContainer.addView(playerView);
                            }
                        }else if(getVisibleItemTag(lastClickedPosition) instanceof VideoAdHolder) {
                            VideoAdHolder holder = (VideoAdHolder) getVisibleItemTag(lastClickedPosition);
                            if (holder != null && holder.videoContainer != null) {
                                ViewGroup parent = (ViewGroup) playerView.getParent();
                                if (parent != null) {
                                    parent.removeAllViews();
                                }
                                holder.videoContainer.removeAllViews();
                                holder.videoContainer.addView(playerView);
                            }
                        }

                    }
                } else {
                    pauseEnabled = true;
                }
            }
        }
    }

    /**
     * 获取该视频列表对应的tag
     */
    private Object getVisibleItemTag(int lastClickedPosition) {
        Object tag = null;
        int visiblePosition = lastClickedPosition-listView.getFirstVisiblePosition()+1  ;//不显示头部和尾部的bug
        if(visiblePosition>=0) {
            View view = listView.getChildAt(visiblePosition);
            if(view!=null){
                if(view.getTag() instanceof VideoListAdapter.VideoItemHolder){
                    tag = (VideoListAdapter.VideoItemHolder)view.getTag();
                }else if(view.getTag() instanceof VideoListAdapter.LiveItemHolder){
                    tag = (VideoListAdapter.LiveItemHolder)view.getTag();
                }else if(view.getTag() instanceof VideoAdHolder){
                    tag = (VideoAdHolder)view.getTag();
                }
            }
        }
        return tag;
    }

    /**
     * Acts only for a visible channel whose position equals VideoConstant.currentPosition, with
     * autoplay off. It detaches, stops and releases the player unless pauseEnabled was cleared; in
     * that case it skips once and re-arms.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isVisible && !VideoPlayManager.getInstance(activity).getAutoPlay()) {
            if (channelPosition == VideoConstant.currentPosition) {
                if (pauseEnabled) {
                    ViewGroup parent = (ViewGroup) playerView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    // In landscape the activity is forced back to portrait and restoreOnPortrait
                    // is cleared. The resulting onConfigurationChanged then re-arms pausing
                    // instead of putting the stopped player back into a row.
                    if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                        restoreOnPortrait = false;
                        if (getActivity() != null) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    } else {
                        restoreOnPortrait = true;
                    }

                    playerView.stop();
                    playerView.release();
                } else {
                    pauseEnabled = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the addObserver calls in onCreateView.
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    public void pauseVideo() {
        resetPlayerView();
    }

    private void resetPlayerView() {
        // Does nothing while the fragment is hidden or before the player view is bound.
        if (isVisible && playerView != null) {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            playerView.stop();
            playerView.release();
        }
    }

    public void autoLoadIfEmpty() {

        // After a code 166 reset, a visible fragment reloads whatever it holds; otherwise it
        // reloads only when empty.
        if (needReload && isVisible ) {
            presenter.onResume();
        }else if (!needReload && isVisible && newsList!=null && newsList.size() == 0) {
            presenter.onResume();
        }
    }

    private void applyRefreshData(List<NewsEntity> data) {
        // realNum counts items whose isNormalNews is not 0; for example, 10 items with two zeros
        // give a tip of 8. Null data keeps the list and shows the rest text.
        int realNum = 0;
        if (data != null) {
            realNum = data.size();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIsNormalNews() == 0) {
                    realNum -= 1;
                }
            }
        }

        if (data != null && data.size() > 0) {
            int index = 0;
            for (NewsEntity newsEntity : data) {
                if (newsEntity.getIsNormalNews() == 1) {//序号：只给普通新闻赋值
                    index += 1;
                    newsEntity.setIndex(index);
                }
            }
            newsList.clear();
            newsList.addAll(data);
        }
        adapter.notifyDataSetChanged();
        String showText;
        if (realNum > 0) {
            showText = buildCountTip(realNum);

        } else {
            showText = restText;
        }
        loadingView.onLoadingSucess();
        listView.removeHeaderView(emptyHeaderView);
        showRefreshNotify(showText);
    }

    /**
     * The bar slides in from above, holds, then slides out, taking 300 + 600 + 300 = 1200 ms.
     * Cancelling a running set fires onAnimationCancel, which hides the layout before the new set
     * starts. The height is read at call time, so an unmeasured layout of height 0 does not move.
     */
    @TargetApi(14)
    private void showNotifyBar(String text) {
        notifyText.setText(text);
        if (AppState.isNightMode) {
            notifyLayout.setBackgroundColor(AppUtils.getColor(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppUtils.getColor(R.color.dragdown_font_night));
        } else {
            notifyLayout.setBackgroundColor(AppUtils.getColor(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(AppUtils.getColor(R.color.dragdown_font_yellow_day));
        }
        ViewHelper.setAlpha(notifyLayout, 0.9F);
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // 通知条：滑入、停留、滑出
        PropertyValuesHolder showValues = PropertyValuesHolder.ofFloat("translationY", new float[]{-notifyLayout.getHeight(), 0.0F});
        PropertyValuesHolder holdValues = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, 0.0F});
        PropertyValuesHolder hideValues = PropertyValuesHolder.ofFloat("translationY", new float[]{0.0F, -notifyLayout.getHeight()});
        ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{showValues});
        ObjectAnimator holdAnimator = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{holdValues});
        ObjectAnimator hideAnimator = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{hideValues});
        showAnimator.setDuration(300L);
        holdAnimator.setDuration(600L);
        hideAnimator.setDuration(300L);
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
            public void onAnimationRepeat(Animator animation) {}
        });
        // Chains the hold to start after the show ends, and the hide after the hold.
        animatorSet.play(holdAnimator).after(showAnimator);
        animatorSet.play(hideAnimator).after(holdAnimator);
        animatorSet.start();
    }


    @Override
    public void refreshData() {
        // Goes through showLoading, which posts autoRefresh unless a pull refresh is running.
        callback.showLoading();
    }

    public String buildCountTip(int number) {
        String updateTip = AppUtils.getString(R.string.ss_pattern_update);
        String appName = AppUtils.getString(R.string.app_name);
        // The count is passed as a string into the pattern and prefixed with the app name.
        return appName + String.format(updateTip, "" + number);
    }

    public String buildUpdateTip(List<NewsEntity> data, int prepend) {
        String updateTip = AppUtils.getString(R.string.ss_pattern_update);
        String appName = AppUtils.getString(R.string.app_name);
        // Null data counts as 0.
        int totalsize = (data != null ? data.size() : 0) + prepend;
        return appName + String.format(updateTip, "" + totalsize);
    }

    private VideoListPresenter presenter;

    private String restText;

    private String networkErrorText;

    /**
     * Tapping the loading view retries through the same loading path.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            callback.showLoading();
        }
    };

    /**
     * Drops the first divider left by an earlier refresh and numbers the new normal items
     * backwards from 0 or lower. For two channel types it swaps the top items, then zeroes the
     * indexes of top items. The result is top items, new data, a new divider, then the older
     * items.
     */
    private void insertNewsList(List<NewsEntity> data) {
        List<NewsEntity> topNewses = null;
        int totalIndex = 0;
        int prependptr = 0;
        int topNewsSize = 0;

        // Only the first divider is removed. The removal happens even when data is empty, in which
        // case no new divider is added.
        for (int i = 0; i < newsList.size(); i++) {
            if ("divider_flag".equals(newsList.get(i).getType())) {
                newsList.remove(i);
                break;
            }
        }
        prependptr = TopNewsHelper.countTopNews(newsList);

        for (int i = prependptr; i < newsList.size(); i++) {// 取得老新闻中第一条新闻的序号
            if (newsList.get(i).getIsNormalNews() == 1) {
                totalIndex = newsList.get(i).getIndex();
                break;
            }
        }
        // A positive first index becomes 0, so new items go below zero. For example, old first
        // index 1 gives 0, and three new normal items get -3, -2, -1 in list order. An old first
        // index of -4 makes the new ones continue below -4.
        totalIndex = totalIndex > 0 ? 0 : totalIndex;


        if (data != null && data.size() > 0) {
            // 新取得的新闻从最后一条往前赋值序号
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getIsNormalNews() == 1) {
                    totalIndex -= 1;
                    data.get(i).setIndex(totalIndex);
                }
            }


            // For these two types, the list returned by TopNewsHelper.replaceTopNews, built from
            // InformationSupManager's items and prependptr, becomes newsList.
            if ("799999".equals(channelInfo.getType()) || "shipin".equals(channelInfo.getType())) {
                topNewses = InformationSupManager.getInstance().getEjNews();

                newsList = TopNewsHelper.replaceTopNews(newsList,
                        topNewses, prependptr);
            }

            // 合并过程
            topNewsSize = TopNewsHelper.countTopNews(newsList);

            for (int i = 0; i < topNewsSize; i++) {// 设置置顶新闻的序号为0
                NewsEntity newsEntity = newsList.get(i);
                if (newsEntity != null) {
                    newsEntity.setIndex(0);
                }
            }

            NewsEntity dividerItem = new NewsEntity();
            dividerItem.setType("divider_flag");

            // The divider goes in at topNewsSize first. Inserting data at the same index then
            // pushes the divider behind the new data.
            newsList.add(topNewsSize, dividerItem);
            newsList.addAll(topNewsSize, data);
        }
    }

    /**
     * 显示当前播放视频的大小提示toast
     */
    private void showVideoDataToast(Context con) {
        // Shows only when NetworkUtils reports type 2, the fragment is visible, the player is
        // playing and lastClickedPosition is a valid index. A null entity gives size 0.
        if ((NetworkUtils.getNetworkType(con) == 2)
                && isVisible && playerView.isPlaying() && lastClickedPosition > -1 && lastClickedPosition < newsList.size()) {
            int size = 0;
            NewsEntity newsEntity = newsList.get(lastClickedPosition);
            if (newsEntity != null) {
                size = newsEntity.getFilesize();
            }
            MToast.showToastVideo(AppUtils.getContext(), AppUtils.formatMegabytes(size));

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data is cast to NotifyMsgEntity without a check. Code 17 repaints for night mode, -7
        // shows the size toast, 166 resets the channel, and 0 or 2 redraw the list; other codes
        // are ignored.
        int code = ((NotifyMsgEntity) data).getCode();
        if (code == 17) {
            updateNightMode();
            adapter.notifyDataSetChanged();
        } else if (code == -7) {
            if (getActivity() != null && isVisible) {
                showVideoDataToast(getActivity());
            }
        }  else if (code == 166) {
            listView.stopRefresh();
            listView.stopLoadMore();
            newsList.clear();
            adapter.notifyDataSetChanged();
            presenter.reset();
            // Stores a time 3 hours in the past: now minus 1000 * 60 * 60 * 3 = 10,800,000 ms.
            NewsPreferences.putLong(activity,channelInfo.getType() + "videoValidTime", System.currentTimeMillis() - 1000 * 60 * 60 * 3);
            listView.setPullLoadEnable(false);
            // Read by autoLoadIfEmpty and updatePullLoadState, which clears it again.
            needReload = true;//用于判断是否需要重新加载
        } else if (code == 0 || code == 2) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Only read in onCreateView.
     */
    public void setReadyToShow(boolean readyToShow) {
        this.readyToShow = readyToShow;
    }

    /**
     * Posts a code 149 message carrying a TabNewsIcon with status 0 and the two flags;
     * setUserVisibleHint sends false, false.
     */
    public void sendTabIconAnim(boolean changeAnim, boolean refreshAnim) {
        TabNewsIcon tabNewsIcon = new TabNewsIcon();
        tabNewsIcon.setStatusCode(0);
        tabNewsIcon.setChangsIconAnim(changeAnim);
        tabNewsIcon.setRefreshAnim(refreshAnim);
        NotifyMsgEntity entity = new NotifyMsgEntity();
        entity.setCode(149);//更新底部导航的数据
        entity.setData(tabNewsIcon);
        NotifyHub.getInstance().post(entity);
    }

    /**
     * Only a visible fragment asks the presenter to refresh when expired.
     */
    public void refreshIfStale() {
        if (isVisible) {
            presenter.refreshIfExpired();
        }
    }

    /**
     * Only affects the data request made on first inflation.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex=pageIndex;
    }
}

/*
 * Hosts the home news screen: a search bar, a horizontal channel tab strip and a ViewPager whose
 * pages are fragments built one per channel. Channels come from ChannelManager; cached local
 * channels are used at once, otherwise a loading animation runs until channelListener reports, and
 * an empty result shows the no-network view when nothing is on screen yet. Fragments are first
 * built into the staging lists by loadChannelsRunnable and copied into the live lists by message
 * 300 on uiHandler, while message 500 rebuilds the live lists in place, reusing fragments cached
 * by channel name. Selecting a page writes that channel into several static fields and TabState,
 * and enables notifications only on the selected NewsFragment.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.ListAdManager;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelsLoadedCallback;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ColumnSwitchManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.DongFangHaoHelper;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelSyncHelper;
import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.eastfirst.business.channel.view.fragement.LocalChannelFragment;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsFragmentPagerAdapter1;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.pager.NewsStreamPager;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.domain.interactor.background.SignManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.viewpager.NoSpeedViewPager;
import com.cyralin.eastfirst.common.view.widget.viewpagerindicator.TabPageIndicator;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes NotifyHub so update() can drop cached fragments by channel name, and handles clicks for
 * the search area, search button and scan button wired in initViews.
 */
public class NewsStreamView extends LinearLayout implements View.OnClickListener, Observer {

    /**
     * Static, so it is shared by every instance and by other classes; holds the selected channel's
     * type, or TabState.subscribeTab for a non-zero column type, and is passed to
     * TabState.setPreviousTab.
     */
    public static String channelType = TabState.nullString;
    /**
     * Both places that write it give it the same value as channelType, but this one is passed to
     * TabState.setCurrentTab.
     */
    public static String channelTypeFallback = TabState.nullString;

    private NoSpeedViewPager newsViewPager;
    private TabPageIndicator tabIndicator;
    private RelativeLayout newsRootLayout;
    private RelativeLayout searchBarLayout;
    private ImageView logoImage;
    private LinearLayout searchAreaLayout;
    private ImageView searchHintIcon;
    private TextView searchHintText;
    private ImageView newsSearchButton;
    private LinearLayout newsTabContainer;
    private RelativeLayout newsTabLayout;
    private ImageView tabArrowButton;
    private View dividerLine;
    private ImageView nativeLoadingView;
    private ImageView scanButton;
    private LoadingView loadingView;
    private AnimationDrawable loadingAnimation;

    /**
     * Index of the selected page, written only in onPageSelected; it decides which NewsFragment
     * gets notifications enabled, and stays 0 until a page is selected.
     */
    private int currentPage;
    private BaseFragment currentFragment;

    /**
     * Live lists shown by the pager; initViews hands these same list objects to the adapter and
     * the indicator, so the code clears and refills them in place and then calls
     * notifyDataSetChanged rather than reassigning them.
     */
    private List<BaseFragment> fragments;
    /**
     * Fragments keyed by TitleInfo name; two channels with the same name share one entry, the
     * later one winning.
     */
    private Map<String, BaseFragment> fragmentCache;
    private List<TitleInfo> titleInfos;

    // 加载频道时使用的新频道列表和fragment列表
    private List<BaseFragment> newFragments;
    /**
     * Staging copies filled by loadChannelsRunnable while it holds this view's monitor, then
     * copied into the live lists by message 300.
     */
    private Map<String, BaseFragment> newFragmentCache;
    private List<TitleInfo> newTitleInfos;


    private NewsFragmentPagerAdapter1 pagerAdapter;

    private ChannelManager channelManager;
    /**
     * Supplies the sign state read by showFirstEnterRedPoint.
     */
    private SignManager redPointManager;

    /**
     * Context for new fragments, activity launches and the support fragment manager; the
     * constructor sets it before initViews, which needs it.
     */
    FragmentActivity activity;

    /**
     * Channel type matched by refreshDefaultChannel.
     */
    private final String defaultChannel = "toutiao";

    /**
     * 异步加载频道
     */
    private Runnable loadChannelsRunnable = new Runnable() {
        // Posted to uiHandler, which is bound to the main looper, so this builds fragments on the
        // main thread; the result is published by sending message 300, handled after this run
        // returns.
        public void run() {
            // Holds the view's monitor while the staging lists are emptied and refilled.
            synchronized (NewsStreamView.this) {
                newTitleInfos.clear();
                newTitleInfos.addAll(channelManager.getLocalChannels());

                // 清除已加载的Fragment
                newFragments.clear();
                // Each run starts from empty staging lists, so no fragment from an earlier run is
                // carried over; reuse by name only happens in updateFragments.
                newFragmentCache.clear();

                // The first matching branch wins: a picture channel whose type is also "shipin"
                // becomes a PicFragment, and a local column only gets a LocalChannelFragment when
                // its name is the empty string.
                for (int i = 0; i < newTitleInfos.size(); i++) {
                    TitleInfo info = newTitleInfos.get(i);
                    BaseFragment fragment = null;

                    // 东方号处理
                    if (DongFangHaoHelper.getInstance().isDongFangHao(info)) {
                        fragment = new DongFangHaoFragment(activity, info);
                    }
                    // 本地频道处理
                    else if (ColumnSwitchManager.getInstance().isLocalColumn(info)
                            && "".equals(info.getName())) {
                        fragment = LocalChannelFragment.newInstance(info);
                    }
                    // 图片频道处理
                    else if (ChannelSyncHelper.isPictureChannel(info)) {
                        fragment = new PicFragment(activity, info);
                    }
                    // 视频处理
                    else if ("shipin".equals(info.getType())) {
                        fragment = new VideoFragment(activity, info, 1);
                    }
                    // 资讯
                    else {
                        fragment = new NewsFragment(activity, info);
                    }

                    // Keyed by name, so a repeated name overwrites the earlier cache entry while
                    // both fragments still go into the list.
                    newFragmentCache.put(info.getName(), fragment);
                    newFragments.add(fragment);
                }

                uiHandler.sendEmptyMessage(300);
            }
        }
    };

    /**
     * Retry handler for the loading view: does nothing offline; otherwise restarts the animation,
     * shows the loading state and asks ChannelManager again, with the result arriving in
     * channelListener.
     */
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                showLoadingAnimation();
                loadingView.onLoading();
                channelManager.loadChannels(channelListener, true);
            }
        }
    };

    private View.OnClickListener channelArrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the channel editor with the current page's type. The size check covers an
            // empty or short list: with five channels and PageHolder.page at 5, the extra stays
            // "".
            if (ClickUtils.isClickAllowed()) {
                String type = "";
                if (titleInfos != null && titleInfos.size() > PageHolder.page) {
                    type = titleInfos.get(PageHolder.page).getType();
                }
                ClickLogger.reportClick("", null);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                Intent intent = new Intent(activity, NewsChannelActivity.class);
                intent.putExtra("channel_type", type);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Inflates pager_news1 into this layout, creates empty live and staging lists, then wires
     * views before loading channels; loadChannelData can call showLoadingAnimation and
     * onChannelsLoaded, which use views found in initViews, so that order matters. Field
     * initializers such as channelListener and uiHandler have already run by this point.
     */
    public NewsStreamView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pager_news1, this, true);

        this.fragments = new ArrayList<BaseFragment>();
        this.fragmentCache = new HashMap<String, BaseFragment>();

        this.newFragments = new ArrayList<BaseFragment>();
        this.newFragmentCache = new HashMap<String, BaseFragment>();

        this.titleInfos = new ArrayList<TitleInfo>();
        this.newTitleInfos = new ArrayList<TitleInfo>();

        this.channelManager = ChannelManager.getInstance();
        this.redPointManager = SignManager.getInstance();

        initViews();
        loadChannelData();

        // Registered here and again in onAttachedToWindow, so observation resumes after a detach
        // and reattach.
        NotifyHub.getInstance().addObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotifyHub.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the detach completes, so the view is not left registered while off
        // screen.
        NotifyHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * 加载频道数据
     */
    private void loadChannelData() {
        // Cached local channels are used directly; only a null or empty list starts a load with
        // the loading animation showing.
        List<TitleInfo> localChannels = ChannelManager.getInstance().getLocalChannels();
        if (localChannels != null && localChannels.size() != 0) {
            onChannelsLoaded();
            return;
        }

        // 本地没有，重新加载
        showLoadingAnimation();
        channelManager.loadChannels(channelListener, true);
    }

    /**
     * 刷新UI
     */
    private void onChannelsLoaded() {
        // Builds fragments only for the first successful load; when titleInfos already holds
        // channels nothing is rebuilt here, and later changes go through scheduleRefresh and
        // message 500.
        hideLoadingAnimation();

        // 加载ViewPager
        // 如果fragment还是空的，才去加载
        if (titleInfos == null || titleInfos.size() == 0) {
            loadingView.setVisibility(View.GONE);
            uiHandler.post(loadChannelsRunnable);
        }
    }

    /**
     * Stops the animation and shows the no-network state only when no channels are on screen, so a
     * failed reload keeps the current pages.
     */
    private void onChannelsFailed() {
        hideLoadingAnimation();

        // 如果fragment还是空的，显示无网络
        if (titleInfos == null || titleInfos.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.onNonetwork();
        }
    }


    /**
     * Bound to the main looper so both cases touch views and the pager on the UI thread. Message
     * 300 publishes a build from loadChannelsRunnable; message 500 rebuilds in place through
     * updateFragments.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 300:
                    // Copies staging into the live lists in place, since the adapter and indicator
                    // were given these list objects.
                    titleInfos.clear();
                    titleInfos.addAll(newTitleInfos);

                    // currentPage is 0 before any selection, so on first load only the first
                    // page's NewsFragment gets notifications enabled in the loop below.
                    fragments.clear();
                    fragments.addAll(newFragments);

                    // 只有当前页的资讯fragment开启通知
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof NewsFragment) {
                            ((NewsFragment) fragment).setNotifyEnabled(currentPage == i);
                        }
                    }

                    fragmentCache.clear();
                    fragmentCache.putAll(newFragmentCache);

                    // Adapter and indicator are refreshed only after titles, fragments and cache
                    // are all updated, then the tab is reselected from PageHolder.page.
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    tabIndicator.setCurrentItem(PageHolder.page);

                    // 首次进入时显示小红点
                    showFirstEnterRedPoint(0);
                    // 记录第一个频道的类型
                    if (titleInfos != null && titleInfos.size() > 0) {
                        // Seeds the static channel state from the first channel the same way
                        // onPageSelected does for a chosen page: column type 0 stores its type,
                        // anything else stores TabState.subscribeTab and "sub_" plus the name for
                        // NewsStreamPager, with channelId set to the string "null".
                        TitleInfo titleInfo = titleInfos.get(0);
                        if (titleInfo.getColumntype() == 0) {
                            channelType = titleInfo.getType();
                            MainActivity.currentTab = titleInfo.getType();
                            channelTypeFallback = titleInfo.getType();
                            MainActivity.currentSubTab = titleInfo.getType();
                            NewsStreamPager.channelType = titleInfo.getType();
                            NewsStreamPager.channelId = "null";
                        } else {
                            channelType = TabState.subscribeTab;
                            MainActivity.currentTab = TabState.subscribeTab;
                            channelTypeFallback = TabState.subscribeTab;
                            MainActivity.currentSubTab = TabState.subscribeTab;
                            NewsStreamPager.channelType = "sub_" + titleInfo.getName();
                            NewsStreamPager.channelId = "null";
                        }
                        TabState.setPreviousTab(channelType);
                        TabState.setCurrentTab(channelTypeFallback);
                    }
                    break;
                case 500:
                    // Rebuilds the live lists from the current local channels, reusing cached
                    // fragments, before the adapter and indicator are told.
                    updateFragments();
                    pagerAdapter.notifyDataSetChanged();
                    //重置
                    tabIndicator.notifyDataSetChanged();

                    // The pending flag from DongFangHaoHelper is consumed once: it is cleared and
                    // the tab moves to the index that helper reports; otherwise the previously
                    // selected page is restored.
                    if (DongFangHaoHelper.getInstance().isPending()) {
                        DongFangHaoHelper.getInstance().setPending(false);
                        int index = DongFangHaoHelper.getInstance().findDongFangHaoIndex();
                        tabIndicator.setCurrentItem(index);
                    } else {
                        // 恢复tab选中
                        tabIndicator.setCurrentItem(PageHolder.page);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateFragments() {
        List<TitleInfo> localChannels = channelManager.getLocalChannels();
        // Returns without touching anything when ChannelManager has no local channels, so the
        // current pages stay on screen.
        if (localChannels == null || localChannels.size() == 0) {
            return;
        }

        // 更新title
        titleInfos.clear();
        titleInfos.addAll(localChannels);

        // 更新fragment
        fragments.clear();
        // The adapter is notified with an empty list before refilling, and message 500 notifies it
        // again once the list is rebuilt.
        pagerAdapter.notifyDataSetChanged();
        // Walks channels in their new order; a name found in fragmentCache reuses that fragment,
        // so a page keeps its instance across reorders, while an unseen name gets a new fragment
        // by the same branch order as loadChannelsRunnable.
        for (int i = 0; i < titleInfos.size(); i++) {
            TitleInfo info = titleInfos.get(i);
            if (fragmentCache.containsKey(info.getName())) {
                BaseFragment fragment = fragmentCache.get(info.getName());

                // 如果fragment是东方号fragment，切换了频道
                if (fragment instanceof DongFangHaoFragment && DongFangHaoHelper.getInstance().isDongFangHao(info)) {
                    // A cached fragment of this type whose channel still qualifies is replaced in
                    // the list by a new instance rather than reused.
                    fragment = new DongFangHaoFragment(activity, info);
                }

                fragments.add(fragment);
            } else {
                BaseFragment fragment;
                // 东方号处理
                if (DongFangHaoHelper.getInstance().isDongFangHao(info)) {
                    fragment = new DongFangHaoFragment(activity, info);
                }
                // 本地频道处理
                else if (ColumnSwitchManager.getInstance().isLocalColumn(info) && "".equals(info.getName())) {
                    fragment = LocalChannelFragment.newInstance(info);

                }
                // 图片频道处理
                else if (ChannelSyncHelper.isPictureChannel(info)) {
                    fragment = new PicFragment(activity, info);
                }
                // 视频处理
                else if ("shipin".equals(info.getType())) {
                    fragment = new VideoFragment(activity, info, 1);
                }
                // 资讯
                else {
                    fragment = new NewsFragment(activity, info);
                    ((NewsFragment) fragment).setNotifyEnabled(currentPage == i);
                }

                // New fragments are cached so the next rebuild can reuse them by name.
                fragmentCache.put(info.getName(), fragment);
                fragments.add(fragment);
            }

            // Applied to reused and new fragments alike, so only the NewsFragment at currentPage,
            // if there is one, ends up with notifications on.
            if (fragments.get(i) instanceof NewsFragment) {
                ((NewsFragment) fragments.get(i)).setNotifyEnabled(i == currentPage);
            }
        }

        // 加载成功
        if (fragments.size() > 0) {
            // Reports success to the loading view whenever at least one page was built.
            loadingView.onLoadingSucess();
        }
    }

    /**
     * Result of ChannelManager.loadChannels: a null or empty list counts as failure, anything else
     * runs the outer onChannelsLoaded; the second list is not used here.
     */
    private ChannelsLoadedCallback channelListener = new ChannelsLoadedCallback() {
        @Override
        public void onChannelsLoaded(List<TitleInfo> localChannels, List<TitleInfo> red) {
            if (localChannels == null || localChannels.size() == 0) {
                onChannelsFailed();
            } else {
                NewsStreamView.this.onChannelsLoaded();
            }
        }
    };

    /**
     * Looks up the views, picks one of two search hint strings from AppConfig.appTypeId, and
     * creates the pager adapter and tab indicator over the live lists, which are still empty at
     * this point.
     */
    private void initViews() {
        this.searchBarLayout = (RelativeLayout) findViewById(com.facebook.stetho.R.id.search_bar);
        this.logoImage = (ImageView) findViewById(R.id.iv_logo);
        this.searchAreaLayout = (LinearLayout) findViewById(R.id.search_area);
        this.searchHintIcon = (ImageView) findViewById(R.id.iv_search_hint);
        this.searchHintText = (TextView) findViewById(R.id.tv_hint);
        if ("".equals(AppConfig.appTypeId)) {
            searchHintText.setText(AppUtils.getString(R.string.main_search_hint_two));
        } else {
            searchHintText.setText(AppUtils.getString(R.string.main_search_hint));
        }
        this.newsSearchButton = (ImageView) findViewById(R.id.iv_news_search);
        this.dividerLine = findViewById(R.id.line);
        this.newsTabContainer = (LinearLayout) findViewById(R.id.ll_news_tab);
        this.newsTabLayout = (RelativeLayout) findViewById(R.id.rl_news_tab);
        this.newsRootLayout = (RelativeLayout) findViewById(R.id.rl_news_root);
        this.tabArrowButton = (ImageView) findViewById(R.id.iv_news_arrow);
        this.loadingView = (LoadingView) findViewById(R.id.loadingView);
        this.newsViewPager = (NoSpeedViewPager) findViewById(R.id.newsviewpager);
        this.nativeLoadingView = (ImageView) findViewById(R.id.iv_nativeLoading);
        this.scanButton = (ImageView) findViewById(R.id.pager_news1_iv_scan);
        // Clicks on the loading view act as a retry.
        loadingView.setOnClickListener(reloadClickListener);

        searchAreaLayout.setOnClickListener(this);
        newsSearchButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        //设置viewpager的adapter
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The adapter gets fragments and titleInfos themselves, so every later change to them is
        // made in place and followed by notifyDataSetChanged.
        pagerAdapter = new NewsFragmentPagerAdapter1(activity, fragmentManager, fragments, titleInfos);
        newsViewPager.setAdapter(pagerAdapter);

        tabIndicator = new TabPageIndicator(getContext());
        tabIndicator.setUserChannelList(titleInfos);//设置频道
        tabIndicator.setViewPager(newsViewPager);
        // Page changes reach pageChangeListener through the indicator, which has been given the
        // ViewPager.
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setIsSetTextSizeDelayB(true);
        LinearLayout.LayoutParams radioContainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        newsTabContainer.addView(tabIndicator, radioContainLayoutParams);
        tabIndicator.notifyDataSetChanged();

        tabArrowButton.setOnClickListener(channelArrowClickListener);
    }

    /**
     * The null check covers a call made before initViews assigns the adapter.
     */
    public void notifyPagerChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    // 根据日间/夜间模式更新界面
    public void applyTheme() {
        // Resets the tab bar layout first, then applies night or day resources to the same set of
        // views; the rounded search background uses a 30 dp radius at night and 2 dp by day.
        applyCompactLayout();
        if (AppState.isNightMode) {
            //顶部标签条及字体颜色设置
            searchBarLayout.setBackgroundResource(R.color.main_red_night);
            logoImage.setImageResource(R.drawable.label_logo_night);
            GradientDrawable drawable5 = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_3b3b3b), AppUtils.dpToPx(30));
            searchAreaLayout.setBackgroundDrawable(drawable5);
            searchHintIcon.setImageResource(R.drawable.search_hint_night);
            searchHintText.setTextColor(getResources().getColor(R.color.tab_text_color_night));

            //下方标签条及字体颜色设置
            tabIndicator.setBackgroundResource(R.color.bg_news_night);
            newsTabLayout.setBackgroundResource(R.color.bg_news_night);
            tabArrowButton.setImageResource(R.drawable.addordel_tab_drag_down_new_night);
            tabArrowButton.setBackgroundResource(R.drawable.shadow_tab_night);
            dividerLine.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            newsRootLayout.setBackgroundResource(R.color.bg_news_night);

            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload_night);
            scanButton.setImageResource(R.drawable.scan_home_night);
        } else {
            //顶部标签条及字体颜色设置
            searchBarLayout.setBackgroundResource(R.color.main_red_day);
            logoImage.setImageResource(R.drawable.label_logo);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.white), AppUtils.dpToPx(2));
            searchAreaLayout.setBackgroundDrawable(drawable);
            searchHintIcon.setImageResource(R.drawable.home_search_hint);
            searchHintText.setTextColor(getResources().getColor(R.color.color_text_hint));
            //下方标签条及字体颜色设置
            tabIndicator.setBackgroundResource(R.color.main_white_day);
            newsTabLayout.setBackgroundResource(R.color.main_white_day);
            tabArrowButton.setImageResource(R.drawable.addordel_tab_drag_down_new_day);
            tabArrowButton.setBackgroundResource(R.drawable.shadow_tab);
            dividerLine.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));

            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
            newsRootLayout.setBackgroundColor(Color.WHITE);

            scanButton.setImageResource(R.drawable.scan_home);
        }

        if (loadingView != null) {
            loadingView.updateNightView();
        }
        if (tabIndicator != null) {
            tabIndicator.updateNightView();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        // Ends by broadcasting the "update_theme" action through LocalBroadcastManager, which
        // delivers it only within this app's process.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent intent = new Intent();
        intent.setAction("update_theme");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 标签横条的适配
     */
    private void applyCompactLayout() {
        // Sizes the arrow button to 44 by 37 dp and the tab row to 37 dp; the first tab's 44 dp
        // right padding equals the arrow's width.
        searchBarLayout.setVisibility(VISIBLE);
        newsSearchButton.setVisibility(GONE);
        dividerLine.setVisibility(VISIBLE);
        // 设置向下箭头按钮
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) tabArrowButton.getLayoutParams();
        arrowParams.rightMargin = 0;
        arrowParams.width = AppUtils.dpToPx(44);
        arrowParams.height = AppUtils.dpToPx(37);
        tabArrowButton.setLayoutParams(arrowParams);
        tabArrowButton.setPadding(0, 0, AppUtils.dpToPx(7), 0);
        RelativeLayout.LayoutParams newsTabLayoutParams = (RelativeLayout.LayoutParams) newsTabLayout.getLayoutParams();
        newsTabLayoutParams.height = AppUtils.dpToPx(37);
        newsTabLayout.setLayoutParams(newsTabLayoutParams);
        RelativeLayout.LayoutParams newsTabContainerParams = (RelativeLayout.LayoutParams) newsTabContainer.getLayoutParams();
        newsTabContainerParams.rightMargin = 0;
        newsTabContainer.setLayoutParams(newsTabContainerParams);
        View firstTab = tabIndicator.getChildAt(0);
        if (firstTab != null) {
            firstTab.setPadding(0, 0, AppUtils.dpToPx(44), 0);
        }
        // Both text sizes are converted from dp to pixels before being passed.
        tabIndicator.setTextSize(AppUtils.dpToPx(16), AppUtils.dpToPx(18));
        // 确保新闻标签与ViewPager同步
        if (titleInfos != null && !titleInfos.isEmpty()) {
            // Re-syncs the indicator with the pager only when channels exist, so an empty tab list
            // is never indexed.
            tabIndicator.setCurrentItem(newsViewPager.getCurrentItem());
        }
        tabIndicator.setColorScheme(R.color.main_white_day, R.color.bg_news_night,
                R.color.tab_text_color_news, R.color.tab_text_color_news_night);
    }

    /**
     * Posts the entity only for page 0 when SignManager reports a sign state of -1; any other page
     * or state does nothing.
     */
    public void showFirstEnterRedPoint(int page) {
        //给小红点初始值
        if (page == 0 && redPointManager.getSignState(getContext()) == -1) {
            NotifyMsgEntity entity = new NotifyMsgEntity();
            entity.setCode(169);
            entity.setContent("first_enter_show_red_point");
            NotifyHub.getInstance().post(entity);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Scanning requires a logged-in user; otherwise LoginActivity opens with a "from"
            // extra of 27.
            case R.id.pager_news1_iv_scan:
                ClickLogger.reportClick("", null);
                if (SystemInfoUtils.isUserLoggedIn()) {
                    CaptureActivity.a(getContext());
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("from", 27);
                    getContext().startActivity(intent);
                }
                break;

            // The search area and the search button share this branch, throttled by
            // ClickUtils.isClickAllowed.
            case R.id.search_area:
            case R.id.iv_news_search:
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    intent = new Intent(getContext(), NewsSearchTabActivity.class);
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores anything that is not a NotifyMsgEntity; for code 177 with a String payload it
        // drops that channel's cached fragment, so the next updateFragments creates a new one. The
        // staging cache and the live fragment list stay as they are.
        if (arg == null || !(arg instanceof NotifyMsgEntity)) {
            return;
        }

        NotifyMsgEntity msg = (NotifyMsgEntity) arg;
        if (msg.getCode() == 177) {
            Object data = msg.getData();
            if (data != null && data instanceof String) {
                String channelName = (String) data;
                if (fragmentCache.containsKey(channelName)) {
                    fragmentCache.remove(channelName);
                }
            }
        }
    }

    /**
     * Reloads only when the network is up and the loading view is showing; otherwise it returns
     * without side effects.
     */
    public void refreshIfEmpty() {
        if (!NetworkUtils.isNetworkAvailable(activity) || loadingView.getVisibility() != VISIBLE) {
            return;
        }

        // 重新加载频道
        showLoadingAnimation();
        loadingView.onLoading();
        channelManager.loadChannels(channelListener, true);
    }

    /**
     * With true, cancels every pending message and posted runnable on uiHandler, including an
     * unrun loadChannelsRunnable, and schedules message 500 after 50 ms, so calls within that
     * window collapse into one rebuild. With false, only moves the pager back to PageHolder.page
     * when they differ.
     */
    public void scheduleRefresh(boolean shouldRefresh) {
        if (shouldRefresh) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.sendEmptyMessageDelayed(500, 50);
            return;
        }

        if (PageHolder.page != newsViewPager.getCurrentItem()) {
            // 恢复tab选中
            newsViewPager.setCurrentItem(PageHolder.page);
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // 通知主界面
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setStartTimeForTab(0);
            }
            // 统计广告
            AdManager.syncStatistics(AppUtils.getContext());

            // fragments and titleInfos are indexed by position without a bounds check, so both
            // lists must match the pager's page count when a page is selected.
            currentPage = position;
            currentFragment = fragments.get(currentPage);

            TitleInfo titleInfo = titleInfos.get(position);
            // Example: a channel with column type 2 and name "abc" sets channelType and both
            // MainActivity tab fields to TabState.subscribeTab, and NewsStreamPager.channelType to
            // "sub_abc".
            if (titleInfo.getColumntype() == 0) {
                channelType = titleInfo.getType();
                MainActivity.currentTab = titleInfo.getType();
                channelTypeFallback = titleInfo.getType();
                MainActivity.currentSubTab = titleInfo.getType();
                NewsStreamPager.channelType = titleInfo.getType();
                NewsStreamPager.channelId = "null";
            } else {
                channelType = TabState.subscribeTab;
                MainActivity.currentTab = TabState.subscribeTab;
                channelTypeFallback = TabState.subscribeTab;
                MainActivity.currentSubTab = TabState.subscribeTab;
                NewsStreamPager.channelType = "sub_" + titleInfo.getName();
                NewsStreamPager.channelId = "null";
            }

            TabState.setPreviousTab(channelType);
            TabState.setCurrentTab(channelTypeFallback);

            // A badge is cleared on the first selection after it was set, and the change is handed
            // to ChannelManager.updateBadge.
            if (titleInfo.isShowbadge()) {
                titleInfo.setShowbadge(false);
                ChannelManager.getInstance().updateBadge(titleInfo);
            }

            // PageHolder.page is the shared record of the selected index that uiHandler,
            // scheduleRefresh and the arrow button read back.
            PageHolder.page = position;
            showFirstEnterRedPoint(position);

            // Enables notifications on the selected NewsFragment and disables the rest; a selected
            // DongFangHaoFragment gets sendTabIconAnim(false, false), plus updateFirstLaunchFlag
            // when hosted by MainActivity.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof NewsFragment) {
                    ((NewsFragment) fragment).setNotifyEnabled(i == position);
                } else if (fragment instanceof DongFangHaoFragment && i == position) {//如果当前是东方号
                    if (NewsStreamView.this.activity != null && NewsStreamView.this.activity instanceof MainActivity) {
                        ((DongFangHaoFragment) fragment).updateFirstLaunchFlag();
                    }
                    ((DongFangHaoFragment) fragment).sendTabIconAnim(false, false);
                }
            }

            // Local columns with a non-empty name open the switch dialog for this position, while
            // those with an empty name were built as LocalChannelFragment.
            if (ColumnSwitchManager.getInstance().isLocalColumn(titleInfo) &&
                    !"".equals(titleInfo.getName())) {
                ColumnSwitchManager.getInstance().showSwitchDialog(activity, position);
            }

            // Every page change releases the shared video player view and lets ListAdManager check
            // for a list ad.
            VideoPlayManager.getInstance(activity).releasePlayerView();
            ListAdManager.getInstance(activity).checkAndShow();
        }

    };

    /**
     * 设置指定位置的fragment为可见
     *
     * @param position fragment的位置
     */
    public void setFragmentVisible(int position) {
        // A null list or an out-of-range position is ignored; only NewsFragment and PicFragment
        // react, in different ways.
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return;
        }

        Fragment fragment = fragments.get(position);
        if (fragment instanceof NewsFragment) {
            fragment.setUserVisibleHint(true);
        } else if (fragment instanceof PicFragment) {
            ((PicFragment) fragment).onPageVisible();
        }

    }

    /**
     * Uses the pager's current item rather than PageHolder.page; the size check skips the call
     * when fragments are not loaded yet.
     */
    public void refreshCurrentPage() {
        int position = newsViewPager.getCurrentItem();

        if (fragments != null && fragments.size() > position) {
            BaseFragment fragmentBase = fragments.get(position);
            fragmentBase.refresh();
        }
    }

    /**
     * Returns 0 when no fragment exists at the current item or it is not a NewsFragment; otherwise
     * the fragment's own getRefreshElapsed value.
     */
    public long getCurrentPageLastRefreshTimeDifference() {
        long deltaTime = 0;
        int position = newsViewPager.getCurrentItem();

        if (fragments != null && fragments.size() > position) {
            BaseFragment fragment = fragments.get(position);
            if (!(fragment instanceof NewsFragment)) {
                return deltaTime;
            }

            deltaTime = ((NewsFragment) fragment).getRefreshElapsed();
        }
        return deltaTime;
    }

    /**
     * Dispatches on fragment type in this order; only a NewsFragment runs checkAutoRefresh, while
     * the other three types get sendTabIconAnim(false, false).
     */
    public void getAutoRefreshChangsIcon() {
        int position = newsViewPager.getCurrentItem();
        if (fragments == null || fragments.size() <= position) {
            return;
        }

        BaseFragment fragment = fragments.get(position);
        if (fragment instanceof DongFangHaoFragment) {
            ((DongFangHaoFragment) fragment).sendTabIconAnim(false, false);
        } else if (fragment instanceof VideoFragment) {
            ((VideoFragment) fragment).sendTabIconAnim(false, false);
        } else if (fragment instanceof PicFragment) {
            ((PicFragment) fragment).sendTabIconAnim(false, false);
        } else if (fragment instanceof NewsFragment) {
            ((NewsFragment) fragment).checkAutoRefresh();
        }
    }


    /**
     * Asks the current fragment to refresh or load if needed: a NewsFragment runs refreshIfNeeded,
     * then a VideoFragment or PicFragment gets its own load call.
     */
    public void stopCurrentFragment() {
        int position = newsViewPager.getCurrentItem();

        if (fragments != null && fragments.size() > position) {
            BaseFragment fragmentBase = fragments.get(position);
            if (fragmentBase instanceof NewsFragment) {
                NewsFragment fragment = (NewsFragment) fragmentBase;
                fragment.refreshIfNeeded();
            }

            if (fragmentBase instanceof VideoFragment) {
                ((VideoFragment) fragmentBase).autoLoadIfEmpty();
            } else if (fragmentBase instanceof PicFragment) {
                ((PicFragment) fragmentBase).refreshIfNeeded();
            }
        }
    }

    /**
     * Sets the night or day animation background before starting it, so the frames match the
     * theme; the background is read back as an AnimationDrawable and started only if non-null.
     */
    private void showLoadingAnimation() {
        nativeLoadingView.setVisibility(View.VISIBLE);
        if (AppState.isNightMode) {
            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
        }
        loadingAnimation = (AnimationDrawable) nativeLoadingView.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Clearing loadingAnimation means a second call only hides the view again.
     */
    private void hideLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }

        nativeLoadingView.setVisibility(View.GONE);
    }

    /**
     * 对默认频道的资讯fragment执行重置
     */
    public void refreshDefaultChannel() {
        // Resets the refresh count on the first NewsFragment whose type equals defaultChannel and
        // stops there; other fragments are untouched.
        if (fragments == null) {
            return;
        }

        for (BaseFragment fragment : fragments) {
            if (fragment instanceof NewsFragment) {
                String type = ((NewsFragment) fragment).getTitleInfo().getType();
                if (defaultChannel.equals(type)) {
                    ((NewsFragment) fragment).resetRefreshCount();
                    break;
                }
            }
        }
    }
}

/*
 * Hosts the video tab: a pager of per-channel fragments under a scrolling title indicator, with a
 * search button and a loading or no-network overlay. The constructor inflates the layout, wires
 * the pager, indicator and views, starts the frame animation and asks ChannelManager to load
 * channels. Results come back through NotifyHub as update(): code 62 builds pages from the
 * manager's cached titles, and code 65 shows the no-network state. Building pages fills
 * titleInfos, fragments and titleNames together, and selecting a page writes the chosen channel
 * type into shared static fields here, in MainActivity, TabState and VideoTypeState. Nothing is
 * shown until the owner has called setUserVisible; onResume, retryLoadIfNeeded and the pause,
 * resume and refresh methods let the owner drive loading and the current page.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.business.video.presenter.ChannelManager;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsFragmentPagerAdapter1;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.business.video.view.state.VideoTypeState;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.common.view.widget.viewpager.NoSpeedViewPager;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoPagerView extends LinearLayout implements Observer {
    private FragmentActivity activity;
    private ChannelManager dataManager;
    /**
     * Channel list handed by reference to the pager adapter and read by pageChangeListener;
     * loadDataTask clears and refills it in place, so the adapter keeps seeing the same list
     * object.
     */
    private List<TitleInfo> titleInfos;
    /**
     * Pages built in loadDataTask, also handed by reference to the adapter; the pager's current
     * item is used as an index into this list.
     */
    private List<BaseFragment> fragments;
    private NoSpeedViewPager viewPager;
    private NewsFragmentPagerAdapter1 pagerAdapter;

    private LoadingView loadingView;
    private ImageView nativeLoadingView, searchArrow, searchShadow;
    /**
     * dataLoaded becomes true once loadDataTask has built pages, after which every load path does
     * nothing; userVisible is set only by setUserVisible and must be true before cached data or
     * the no-network state can show.
     */
    private boolean dataLoaded, userVisible;
    private net.lucode.hackware.magicindicator.b.b.a_2 navigator;
    private MagicIndicator magicIndicator;
    /**
     * Indicator labels, added in the same loop iteration as each fragment; getCount reports this
     * list's size.
     */
    private List<String> titleNames = new ArrayList<>();
    private View lineView;
    /**
     * 当前频道类型
     */
    public static String currentType = TabState.nullString;
    /**
     * 当前频道类型的副本
     */
    public static String currentTypeCopy = TabState.nullString;
    /**
     * Frame animation taken from nativeLoadingView's background; stopLoadingAnimation sets it back
     * to null, which onResume reads as not running.
     */
    private AnimationDrawable loadingAnimation;
    private RelativeLayout tabLayout;
    private RelativeLayout rootLayout;

    /**
     * Order matters: views must be inflated before the init methods look them up, and
     * startLoadingAnimation needs nativeLoadingView, which initViews finds.
     */
    public VideoPagerView(FragmentActivity context) {
        super(context);
        this.activity = context;
        dataManager = ChannelManager.getInstance(activity);

        LayoutInflater.from(getContext()).inflate(R.layout.pager_video, this, true);
        NotifyHub.getInstance().addObserver(this);

        titleInfos = new ArrayList<>();
        fragments = new ArrayList<>();
        initViewPager();//初始化ViewPager
        initIndicator();//初始化滑动指示器
        initViews();//初始化其它View
        startLoadingAnimation();//开启缓冲动画


        // Loading is requested only after every view exists, so a result delivered through
        // update() finds loadingView and the adapter ready.
        ChannelManager.getInstance(activity).loadChannels();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes the observer, so registering again here lets a view that is
        // detached and re-attached still receive channel results.
        NotifyHub.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.videoviewpager);

        FragmentManager manager = activity.getSupportFragmentManager();
        // The adapter gets the live fragments and titleInfos lists, so the in-place changes made
        // by loadDataTask reach it after notifyDataSetChanged.
        pagerAdapter = new NewsFragmentPagerAdapter1(activity, manager, fragments, titleInfos);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        navigator = new net.lucode.hackware.magicindicator.b.b.a_2(activity);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.b.b.a.a_2() {

            @Override
            public int getCount() {
                // Returns 0 before any channels are loaded, so no title views are requested until
                // titleNames has been filled.
                return titleNames == null ? 0 : titleNames.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.d_2 getTitleView(Context context, final int position) {

                net.lucode.hackware.magicindicator.b.b.d.b_2 titleView = new ColorFlipPagerTitleView(context);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // position must be below titleNames.size(), the count getCount just reported.
                String title = titleNames.get(position);
                stringBuilder.append(title);
                // Only for the DFTT app type does the whole title get a span with the bundled
                // font; for a five-letter title the span covers 0 to 5.
                if ("DFTT".equals(AppConfig.appTypeId)) {
                    stringBuilder.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/FZLTHYS_GBK_YS.ttf")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(stringBuilder, TextView.BufferType.SPANNABLE);

                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size passed is already in pixels
                // from dip2px.
                titleView.setTextSize(0, DensityUtils.dip2px(activity, 16));
                // Colours are read from AppState.isNightMode when the view is built, so a mode
                // change only shows on title views created afterwards.
                if (AppState.isNightMode) {
                    titleView.setNormalColor(getResources().getColor(R.color.found_radio_text_night));
                    titleView.setSelectedColor(getResources().getColor(R.color.common_text_red_night));
                } else {
                    titleView.setNormalColor(getResources().getColor(R.color.color_1));
                    titleView.setSelectedColor(getResources().getColor(R.color.found_radio_text_day));
                }
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to the same index as the title.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.c_2 getIndicator(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.b.b.a_2(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dip2px(context, 2));
                indicator.setLineWidth(DensityUtils.dip2px(context, 10));
                indicator.setRoundRadius(DensityUtils.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // As with the titles, the line colour is fixed at creation time from the current
                // night mode.
                if (AppState.isNightMode) {
                    indicator.setColors(getResources().getColor(R.color.common_text_red_night));
                } else {
                    indicator.setColors(getResources().getColor(R.color.found_radio_text_day));

                }
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        net.lucode.hackware.magicindicator.c_2.a(magicIndicator, viewPager, pageChangeListener);

    }

    /**
     * 初始化其它视图
     */
    private void initViews() {
        lineView = findViewById(R.id.view_line);
        rootLayout = findViewById(R.id.rl_videoroot);
        tabLayout = findViewById(R.id.tabLayout);
        loadingView = findViewById(R.id.videoloadingView);
        nativeLoadingView = findViewById(R.id.iv_nativeLoading);
        searchArrow = findViewById(R.id.iv_news_arrow);
        searchShadow = findViewById(R.id.iv_news_shadow);

        loadingView.setOnClickListener(retryClickListener);
        searchArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen opens only when ClickUtils.canClick() allows it, with from=6
                // and type=0 in its extras.
                if (ClickUtils.canClick()) {
                    ClickLogger.reportClick("", null);
                    Intent intent = new Intent(getContext(), NewsSearchTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 6);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        nativeLoadingView = findViewById(R.id.iv_nativeLoading);
        loadingView = findViewById(R.id.videoloadingView);
        loadingView.setOnClickListener(retryClickListener);
    }

    /**
     * Swaps backgrounds and images of the fixed views for the current mode, hides the divider line
     * at night, then updates the loading view, calls the navigator and notifies the adapter so the
     * pages and titles can pick up the mode.
     */
    public void applyTheme() {
        if (AppState.isNightMode) {
            magicIndicator.setBackgroundResource(R.color.main_red_night);
            rootLayout.setBackgroundResource(R.color.bg_news_night);
            tabLayout.setBackgroundResource(R.color.main_red_night);
            lineView.setVisibility(GONE);
            searchArrow.setImageResource(R.drawable.video_search_qihu_night);
            searchShadow.setImageResource(R.drawable.video_search_shadow_night);
            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
            magicIndicator.setBackgroundResource(R.color.color_19);
            rootLayout.setBackgroundResource(R.color.bg_news_day);
            tabLayout.setBackgroundResource(R.color.color_19);
            lineView.setVisibility(VISIBLE);
            searchArrow.setImageResource(R.drawable.video_search_qihu);
            searchShadow.setImageResource(R.drawable.video_search_shadow);
        }
        loadingView.updateNightView();
        navigator.a();
        pagerAdapter.notifyDataSetChanged();
    }

    public void setUserVisible() {
        userVisible = true;
    }

    /**
     * The size check skips the call while no pages exist, for example before loading, when
     * currentItem is 0 and fragments is empty.
     */
    public void refreshCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > currentItem) {
            BaseFragment baseFragment = fragments.get(currentItem);
            baseFragment.refresh();
        }
    }

    /**
     * Reloads only when no pages are built, the tab has been made visible, the network is
     * available and the error overlay is showing; if any of these is false it does nothing.
     */
    public void retryLoadIfNeeded() {
        if (!dataLoaded && userVisible && NetworkUtils.isNetworkAvailable(activity) && loadingView.getVisibility() == View.VISIBLE) {
            startLoadingAnimation();
            loadingView.onLoading();
            dataManager.loadChannels();
        }

    }

    /**
     * If the manager already holds titles, pages are built from them; otherwise the no-network
     * state is shown unless the loading animation is still running.
     */
    public void onResume() {
        if (!dataLoaded) {
            if (dataManager.getTitles() != null && dataManager.getTitles().size() > 0) {
                showCachedData();
            } else if (loadingAnimation == null || !loadingAnimation.isRunning()) {
                showNoNetwork();
            }
        }
    }

    /**
     * 页面切换监听
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setStartTimeForTab(1);
            }
            /* 页面切换时上报 */
            reportPage(position);

            AdManager.syncStatistics(AppUtils.getContext());

            // 记录当前选择的type
            currentType = titleInfos.get(position).getType();
            MainActivity.currentTab = titleInfos.get(position).getType();
            currentTypeCopy = titleInfos.get(position).getType();
            MainActivity.currentSubTab = titleInfos.get(position).getType();
            // currentType and currentTypeCopy hold the same value here, so TabState's previous and
            // current tab are both set to the new type.
            TabState.setPreviousTab(currentType);
            TabState.setCurrentTab(currentTypeCopy);
            // 释放playerview
            VideoPlayManager.getInstance(activity).releasePlayerView();
            VideoTypeState.currentType = titleInfos.get(position).getType();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void reportPage(int position) {
        // Position 1 is checked for a ZhiBoFragment before the click is reported; all other
        // positions report directly.
        switch (position) {
            case 1:
                if (fragments != null && fragments.size() > 1 && (fragments.get(1) instanceof ZhiBoFragment)) {
                    ClickLogger.reportClick("", null);

                } else {
                    ClickLogger.reportClick("", null);

                }
                break;
            default:
                ClickLogger.reportClick("", null);
                break;
        }
    }

    /**
     * Only a VideoFragment page is paused; a ZhiBoFragment page or an empty pager is left alone.
     */
    public void pauseCurrentVideo() {
        int currentItem = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > currentItem) {
            BaseFragment baseFragment = fragments.get(currentItem);
            if (baseFragment instanceof VideoFragment) {
                ((VideoFragment) baseFragment).pauseVideo();
            }
        }
    }

    /**
     * Only a VideoFragment page is asked to refreshIfStale; other pages and an empty pager are
     * skipped.
     */
    public void resumeCurrentVideo() {
        int currentItem = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > currentItem) {
            BaseFragment baseFragment = fragments.get(currentItem);
            if (baseFragment instanceof VideoFragment) {
                ((VideoFragment) baseFragment).refreshIfStale();
            }
        }
    }

    /**
     * 开启缓冲动画
     */
    private void startLoadingAnimation() {
        // The background is set again on every start so the frames match the current night mode;
        // the cast assumes both animation resources are AnimationDrawable.
        nativeLoadingView.setVisibility(VISIBLE);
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
     * 关闭缓冲动画
     */
    private void stopLoadingAnimation() {
        // Clearing the field lets onResume treat the animation as finished.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        nativeLoadingView.setVisibility(GONE);
    }

    /**
     * The animation stops every time, but pages are built only before loading has finished, only
     * after setUserVisible, and only while titleInfos is still empty; a repeated code-62 message
     * therefore just stops the animation.
     */
    private void showCachedData() {
        stopLoadingAnimation();
        if (!dataLoaded && userVisible && (titleInfos == null || titleInfos.size() == 0)) {
            loadingView.setVisibility(GONE);
            loadDataTask.run();
        }
    }

    /**
     * Like showCachedData, it always stops the animation but shows the no-network overlay only
     * while nothing is loaded, the tab is visible and titleInfos is empty.
     */
    private void showNoNetwork() {
        stopLoadingAnimation();
        if (!dataLoaded && userVisible && (titleInfos == null || titleInfos.size() == 0)) {
            loadingView.setVisibility(VISIBLE);
            loadingView.onNonetwork();
        }
    }

    /**
     * Rebuilds titleInfos, fragments and titleNames from dataManager.getTitles() and marks loading
     * done; it runs on the calling thread when showCachedData calls run(), and the block locks on
     * this view.
     */
    private Runnable loadDataTask = new Runnable() {
        @Override
        public void run() {
            synchronized (VideoPagerView.this) {
                titleInfos.clear();
                titleInfos.addAll(dataManager.getTitles());
                if (titleInfos != null && titleInfos.size() > 0) {
                    // The first channel becomes the current type, matching the pager's starting
                    // item 0.
                    currentType = titleInfos.get(0).getType();
                    MainActivity.currentTab = titleInfos.get(0).getType();
                    currentTypeCopy = titleInfos.get(0).getType();
                    MainActivity.currentSubTab = titleInfos.get(0).getType();
                    TabState.setPreviousTab(currentType);
                    TabState.setCurrentTab(currentTypeCopy);
                    VideoTypeState.currentType = titleInfos.get(0).getType();
                }

                fragments.clear();
                titleNames.clear();

                for (int i = 0; i < titleInfos.size(); i++) {
                    TitleInfo titleInfo = titleInfos.get(i);
                    BaseFragment fragment = null;
                    // A live ("zhibo") channel gets a ZhiBoFragment only above API level 14,
                    // otherwise its title is removed; every other channel gets a VideoFragment
                    // told its index i.
                    if ("zhibo".equals(titleInfo.getType())) {//直播频道
                        if (Build.VERSION.SDK_INT > 14) {
                            fragment = new ZhiBoFragment(activity, titleInfo);
                        } else {
                            titleInfos.remove(titleInfo);
                        }
                    } else {
                        fragment = new VideoFragment(activity, titleInfo, 2);
                        ((VideoFragment) fragment).setPageIndex(i);
                    }
                    // A title gets a label only when a fragment was made for it, so labels and
                    // fragments are added as pairs.
                    if (fragment != null) {
                        fragments.add(fragment);
                        titleNames.add(titleInfo.getName());
                    }
                }
                // The overlay is hidden before the adapter and navigator are told about the new
                // pages, and dataLoaded is set last, after the pages are built.
                loadingView.setVisibility(GONE);
                pagerAdapter.notifyDataSetChanged();
                navigator.a();
                dataLoaded = true;
            }
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the error overlay restarts loading only when the network is available;
            // otherwise the tap does nothing.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                startLoadingAnimation();
                loadingView.onLoading();
                dataManager.loadChannels();
            }
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        // The cast expects every NotifyHub message to be a NotifyMsgEntity; codes other than 62
        // and 65 are ignored.
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) data;
        int code = msgEntity.getCode();
        if (code == 62) {
            showCachedData();
        } else if (code == 65) {
            showNoNetwork();
        }
    }
}

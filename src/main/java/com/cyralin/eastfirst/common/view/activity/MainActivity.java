/*
 * Hosts the app's main screen: a four-page ViewPager (news stream, video, EastMark, user page)
 * driven by a bottom bar. In that bar, news is a standalone clickable layout and the other three
 * entries are RadioButtons in one RadioGroup. onCreate builds the views, then the pagers,
 * receivers and presenter, then routes the launch intent through dispatchIntentTag; later intents
 * reach onNewIntent and are routed by their "type" extra. Codes posted through NotifyHub land in
 * onNotifyMessage, which recolors the theme, switches the news icon between its idle and
 * highlighted states, tracks the task red point and starts or stops polling on login changes. Page
 * selection flows through PageChangeListener into switchTab, which updates currentTag;
 * getPageName, getLogExtras and getResumeTime read currentTag to attribute time to the active
 * page. finish moves the task to the background instead of destroying the activity unless
 * finishAllowed is true.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.FirstAdManager;
import com.cyralin.eastfirst.business.ad.OpenAdManager;
import com.cyralin.eastfirst.business.ad.storage.AdCacheManager;
import com.cyralin.eastfirst.business.ad.layout.ShareDialogAdView;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.business.bindingapk.BindingApkUtils;
import com.cyralin.eastfirst.business.eastlive.view.widget.NeedLoginDialog;
import com.cyralin.eastfirst.business.eastmark.view.pager.EastMarkPager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.manager.PushRemindManager;
import com.cyralin.eastfirst.business.newsstream.view.pager.NewsStreamPager;
import com.cyralin.eastfirst.business.newsstream.view.widget.NewsStreamView;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.ota.upgrade.UpgradeManager;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.business.video.data.model.VideoConstant;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.pager.VideoPager;
import com.cyralin.eastfirst.business.video.view.widget.VideoPagerView;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.cache.db.NewsBlackDao;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.NewsContentFetcher;
import com.cyralin.eastfirst.common.domain.interactor.background.AlarmScheduler;
import com.cyralin.eastfirst.common.domain.interactor.background.MessagePollingManager;
import com.cyralin.eastfirst.common.domain.interactor.background.SignManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ImeInfo;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsModel;
import com.cyralin.eastfirst.common.domain.model.WakeUpPushInfo;
import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;
import com.cyralin.eastfirst.common.presentation.bonus.PresenterContract;
import com.cyralin.eastfirst.common.presentation.bonus2.ContactSyncPresenter;
import com.cyralin.eastfirst.common.presentation.bonus2.MainPresenterImpl;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.mainpager.UserPager;
import com.cyralin.eastfirst.common.view.widget.BasePager;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ActionKeys;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.receiver.NetChangeOrUnlockReceiver;
import com.cyralin.eastfirst.service.BlackService;
import com.cyralin.eastfirst.service.PollingService;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.ActivityStack3;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.DiskCacheManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

/**
 * 首页
 */
@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class MainActivity extends BaseActivity implements PresenterContract.MainView {

    // Built once in initPagers over the pagers list and kept, so a repeated initPagers call
    // reattaches the same adapter rather than creating another.
    private MainPagerAdapter pagerAdapter;

    //左右滑动的布局控件
    private ViewPager viewPager;
    //底部选项卡容器
    private RadioGroup bottomRadioGroup;
    //资讯
    private LinearLayout newsBottomLayout;

    //首页相关缓存实体
    private ArrayList<BasePager> pagers;
    //新闻页面相关实体
    private NewsStreamPager newsStreamPager;
    //视频页面相关实体
    private VideoPager videoPager;
    //我的页面相关实体
    private UserPager minePager;
    //视界页面
    private EastMarkPager eastMarkPager;
    //根布局view
    private View rootView;
    //视频
    private RadioButton videoRadioButton;
    //我的
    private RadioButton mineRadioButton;
    //视界
    private RadioButton subscribeRadioButton;
    //底部选项卡布局容器
    private RelativeLayout radioGroupContainer;
    //内容页容器
    private RelativeLayout contentPagerContainer;
    //资讯图标
    private ImageView newsIconView;
    //新消息提示
    private ImageView newMsgIconView;
    //资讯文本
    private TextView newsTextView;
    //分割线
    private View lineView;
    //全屏视频的容器
    private FrameLayout videoFullContainer;

    // Reset to false in onCreate and set to true by CheckedChangeListener whenever the
    // RadioGroup's checked id changes.
    private boolean tabSelectedByUser;
    // Set true by every RadioGroup check change and cleared by the video button's click handler. A
    // tap that newly selects video fires the check change before the click, so the flag is true
    // and videoPager.onTabClick runs. A tap on the already-checked video button fires no change,
    // so the flag is false and the video list refreshes.
    private boolean tabReselected;

    /**
     * 上次按返回键的时间
     */
    private long lastBackPressTime;

    private final String logTag = "MainActivity";

    // Set true when the user tab is checked.
    private boolean mineTabSelected = false;//判断是否是MineTabPager标签页

    //资讯图标是否处于选中状态
    private boolean newsRefreshing = false;

    //是否显示任务红点
    private boolean showRedPoint = false;

    // onStop stamps stopTime2 and sets wasStopped; the next onResume turns the gap into whole
    // seconds. For example, stop at 10000 ms and resume at 73500 ms gives 63500 / 1000 = 63 s
    // after integer division.
    private boolean wasStopped = false;//是否走过onStop，用于计算用户从后台切换到前台停留的时间
    private long stopTime2 = 0;
    private long resumeTime2 = 0;

    //栏目tab
    public static String currentTab = TabState.nullString;//栏目
    // Static, so both values are shared by every MainActivity instance and can be read by class
    // name; the news, video, subscribe and mine click handlers always overwrite currentTab and
    // currentSubTab together.
    public static String currentSubTab = TabState.nullString;//子栏目

    // Suffixes that onCreate prefixes with the class's simple name, turning "_0" into
    // "MainActivity_0"; switchTab copies one of the four into currentTag.
    private static String newsTag = "_0";
    private static String videoTag = "_1";
    private static String eastMarkTag = "_2";
    private static String mineTag = "_3";
    // Always one of the four tag strings, starting at newsTag; the logging getters compare it with
    // equals, so it must hold the same prefixed values built in onCreate.
    private String currentTag;//当前栏目的tag

    // Read from the launch bundle's deeplinkIntentTag key in handleDeepLink; only the value 3
    // acts, by jumping to the user page.
    private int deeplinkTag = 0; //处理其它应用跳转 到我的应用

    // Passed to every signManager.checkSign call in onNotifyMessage.
    private SignCallback signCallback;

    /**
     * 网络变化及解锁广播接收器
     */
    private NetChangeOrUnlockReceiver netChangeReceiver;
    // No-argument Handler bound to the thread that constructs the activity, which is the main
    // thread; used for the 100 ms delayed binding-apk launches in onCreate.
    private Handler handler = new Handler();
    //签到方法
    private SignManager signManager;

    /**
     * 联系人同步辅助类
     */
    private ContactSyncPresenter taskPresenter;

    // The news icon animations are rebuilt on every setNewsIconState call; resetNewsIcon checks
    // them for null before clearing views.
    private Animation newsIconAnim;//动态图标动画
    private Animation newsTextAnim;
    // 0 shows the plain highlighted icon and 1 shows the refresh hint with the red dot; set from
    // TabNewsIcon in the 149 branch and reused by refreshNewsTab and the theme branch.
    private int newsIconStatus; //0:默认   1：有刷新
    private TranslateAnimation bounceTranslateAnim;//红点弹跳动画
    private Animation refreshRotateAnim;//图标重刷新动画
    // Last flags received with a 149 code; the theme branch of onNotifyMessage passes them back to
    // setNewsIconState so the news icon keeps its animation state after recoloring.
    private boolean changeIconAnim;
    private boolean refreshAnim;

    //标签图标的大小
    private int iconSize;

    // Created at the end of onCreate, which runs before onStart, so onStart and onStop always find
    // it set; it also receives results for request code 10001.
    private JPluginPlatformInterface pushPlatform;

    // Delegates to openTaskCenter.
    private View.OnClickListener taskCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openTaskCenter();
        }
    };


    // Assigned in onCreate and called from onResume, onPause, onDestroy and the tab branches;
    // setPresenter leaves this field unchanged.
    PresenterContract.MainPresenter presenter;

    // Contract callback with an empty body; the presenter used by this activity is the
    // MainPresenterImpl created in onCreate.
    @Override
    public void setPresenter(PresenterContract.MainPresenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means a recreated activity does not restore
        // saved fragment or view state; initPagers also clears the FragmentManager's fragment list
        // before rebuilding the pages.
        super.onCreate(null);

        // Requested before setContentView, so the opening ad is triggered before the main layout
        // is inflated.
        OpenAdManager.getInstance(this).showOpenAd();//开屏广告

        setContentView(R.layout.activity_main);
        AppUtils.setupPlainStatusBar(this);

        ActivityStack3.push(this);
        // Registration makes updateRGContentBottom receive posted String events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Advances the stored carousel login hint counter by one step on each creation.
        updateCarouselHint();
        AppUtils.recordAppOpenCount();
        wasStopped = false;
        signCallback = new SignCallback();
        signManager = SignManager.getInstance();

        // Tab icons are square at half the title bar height, for example a 96 px bar gives 48 px
        // icons; applyTheme and updateMineIcon bound every tab drawable to this size, so it must
        // be set before initViews.
        iconSize = getResources().getDimensionPixelSize(R.dimen.title_bar_height) / 2;

        // Each tag gets the class name as a prefix, so currentTag starts as the prefixed news tag.
        newsTag = getClass().getSimpleName() + newsTag;
        videoTag = getClass().getSimpleName() + videoTag;
        eastMarkTag = getClass().getSimpleName() + eastMarkTag;
        mineTag = getClass().getSimpleName() + mineTag;
        currentTag = newsTag;
        // Loads the stored day or night mode into AppState before initViews, because applyTheme
        // inside initViews chooses resources from AppState.nightMode.
        applyNightMode();

        // Order matters: initViews finds the views that initPagers uses, including
        // bottomRadioGroup and newsIconView for setNewsIconState; registerNetReceiver and the
        // NotifyHub observer follow so callbacks only arrive once the views and pagers exist.
        initViews();
        initPagers();
        registerNetReceiver();
        // Registers this activity so NotifyHub codes reach onNotifyMessage; removed in onDestroy.
        NotifyHub.getInstance().addObserver(this);

        tabSelectedByUser = false;
        tabReselected = false;

        // The presenter is started after the pagers exist and before the launch intent is
        // dispatched.
        presenter = new MainPresenterImpl(this);
        presenter.start();

        // Acts on the IntentTag extra of the intent that launched the activity; onNewIntent calls
        // it again for type 4 intents.
        dispatchIntentTag();

        // The binding mode comes from a string resource; only the two exact values below launch an
        // extra screen, and any other value launches nothing.
        String bindingType = AppUtils.getString4(R.string.banding_app_tag);

        //捆绑apk
        if ("binding_one_apk".equals(bindingType)) {

            // The 100 ms delay lets onCreate return before the binding screen starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BindingApkUtils.startBindingApkActivity(activityContext);
                }
            }, 100);
        } else if ("binding_two_apk".equals(bindingType)) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BindingApkUtils.startBindingTwoApkActivity(activityContext);
                }
            }, 100);

        }

        ActivityRewardManager rewardManager = ActivityRewardManager.getInstance();
        // The reward dialog shows only when TabState is enabled and the reward manager reports new
        // activities for this context.
        if (TabState.isEnabled() && rewardManager.hasNewActivities(this)) {
            rewardManager.showDialog(this);
        }
        // Also stores the UpgradeManager in helper, which the -7 branch of onNotifyMessage uses
        // for autoUpdateIfAllowed.
        checkForUpdate();
        pushPlatform = new JPluginPlatformInterface(getApplicationContext());

        // Uploads cached ads judged overtime and preloads first-ad images, both keyed to this
        // activity's context.
        AdCacheManager.getInstance(activityContext).uploadOvertimeAds();
        FirstAdManager.getInstance(activityContext).preloadImages();

        // Kept in a field so onDestroy can pass the same intent to stopService.
        blackServiceIntent = new Intent(this, BlackService.class);
    }

    /*
     * 跳到任务中心页面
     */
    private void openTaskCenter() {
        // Reports the click, then opens the task center with a "from" extra of "hongbaoDialog".
        ClickLogger.reportClick("", "");
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, TaskCenterActivity.class);
        intent.putExtra("from", "hongbaoDialog");
        MainActivity.this
                .startActivity(intent);
    }

    // Creates a new UpgradeManager each call, replacing the one in helper, and starts the version
    // check.
    public void checkForUpdate() {
        //跟新版本检查
        helper = new UpgradeManager(this, 0);
        helper.checkUpdate();
    }

    /**
     * 注册网络连接广播接收器
     */
    private void registerNetReceiver() {
        // One receiver handles connectivity changes, device unlock (ACTION_USER_PRESENT) and
        // system dialog closing; onDestroy unregisters it and nulls the field.
        netChangeReceiver = new NetChangeOrUnlockReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(netChangeReceiver, filter);
    }

    @Override
    public void finish() {
        // The alive flag is cleared on every finish call, even when the activity only moves to the
        // background and keeps running.
        AppState.mainActivityAlive = false;

        if (!finishAllowed) {
            exitToBackground();
        } else {
            super.finish();
        }
    }

    // moveTaskToBack(true) moves the whole task regardless of whether this activity is its root;
    // it returns false when the task cannot be moved, and then the process is ended with
    // System.exit(0).
    private void exitToBackground() {
        // 将任务移到后台，失败时直接退出进程
        boolean result = this.moveTaskToBack(true);

        if (!result) {
            System.exit(0);
        }

    }

    // Defaults to false; while it stays false, finish and the double-back exit in handleBackPress
    // only background the task.
    private boolean finishAllowed;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing "type" extra yields -200. Types 0 to 2 switch tabs without storing the intent,
        // so getIntent keeps the earlier intent. Type 4 stores and dispatches the intent. Every
        // other value only stores it, so onResume's handleDeepLink reads its bundle.
        int type = intent.getIntExtra("type", -200);
        if (type == 0) {
            refreshNewsTab();
        } else if (type == 1) {
            // Checking the radio fires CheckedChangeListener, which moves the ViewPager to the
            // user page.
            bottomRadioGroup.check(R.id.rb_bottom_mine);
        } else if (type == 2) {
            bottomRadioGroup.check(R.id.rb_bottom_subscribe);
        } else if (type == 4) {
            // setIntent must come first because dispatchIntentTag reads getIntent.
            setIntent(intent);
            dispatchIntentTag();
        } else {
            setIntent(intent);
        }

    }

    public void initViews() {
        lineView = findViewById(R.id.view_line);
        //全屏布局
        videoFullContainer = ((FrameLayout) findViewById(R.id.layout_video_full_container));
        viewPager = (ViewPager) findViewById(R.id.vp_content_pager);
        radioGroupContainer = (RelativeLayout) findViewById(R.id.rl_radiogroup);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_content_bottom);
        subscribeRadioButton = (RadioButton) findViewById(R.id.rb_bottom_subscribe);
        // The view with id rb_bottom_subscribt is the video tab; CheckedChangeListener maps it to
        // page 1, while rb_bottom_subscribe maps to page 2.
        videoRadioButton = (RadioButton) findViewById(R.id.rb_bottom_subscribt);
        mineRadioButton = (RadioButton) findViewById(R.id.rb_bottom_mine);
        rootView = findViewById(R.id.root_view);
        //内容页容器
        contentPagerContainer = (RelativeLayout) findViewById(R.id.layout_content_pager);

        newMsgIconView = (ImageView) findViewById(R.id.img_newmsg_one);
        //底部资讯布局点击
        initNewsBottomClick();
        //判断当前是否是夜间模式，做对应处理
        applyTheme();
        //根据未读消息和离线下载任务更新显示状态
        (new BaseSubscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public boolean filter(Void aVoid) {
                boolean hasMessage = MessagePollingManager.getInstance(getApplicationContext()).getUnreadCount() > 0;
                //没有未读消息时，再看是否有离线下载的任务
                boolean visible = hasMessage || OffLineDownLoadManager.getInstance().hasContent();
                setVisible(visible);
                return visible;
            }
        }).onNext(null);
    }

    /**
     * 处理首页底部
     */
    private void initNewsBottomClick() {
        // The news entry is a plain LinearLayout outside the RadioGroup, so it gets its own click
        // listener and refreshNewsTab clears the radio check by hand.
        newsBottomLayout = (LinearLayout) findViewById(R.id.ll_news_bottom);
        newsIconView = (ImageView) findViewById(R.id.iv_news_two);
        newsTextView = (TextView) findViewById(R.id.tv_news);

        //切换到资讯
        newsBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The news click records the news stream channel keys in TabState and the static
                // fields before switching pages.
                setTabKeys(NewsStreamView.channelType, NewsStreamView.channelTypeFallback);
                currentTab = NewsStreamView.channelType;
                currentSubTab = NewsStreamView.channelTypeFallback;

                refreshNewsTab();
            }
        });


    }

    /**
     * 释放视频播放器
     */
    private void resetVideoState() {
        // Releases the shared player view held by VideoPlayManager; called when leaving for the
        // subscribe and user tabs and when re-entering news.
        VideoPlayManager.getInstance(this).releasePlayerView();
    }

    // Shared by the news click, onNewIntent type 0 and codes 167 and 201. The first call while the
    // icon is idle shows the news page and highlights the icon; a call while it is already
    // highlighted refreshes the stream instead.
    private void refreshNewsTab() {
        // clearCheck unchecks all three radios and fires CheckedChangeListener with -1, which
        // matches no case.
        bottomRadioGroup.clearCheck();
        // The page switch is posted to run after the current message, so it happens after
        // clearCheck's change callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                viewPager.setCurrentItem(0, false);
                // The video position mirrors the active tab: 1 for news, 2 for video, 3 for
                // EastMark and 4 for the user page.
                VideoConstant.currentPosition = 1;

                hideLuckyBag();
                // newsRefreshing is set by setNewsIconState and cleared by resetNewsIcon. Coming
                // from another tab, it is false, so the first tap only shows the news page; a
                // second tap finds it true and refreshes.
                if (!newsRefreshing) {

                    // This call sets newsRefreshing to true, so the next news tap takes the
                    // refresh branch.
                    setNewsIconState(newsIconStatus, false, false);
                    resetVideoState();

                    // 正常处理资讯中视频的暂停与继续播放功能
                    AppState.isNewsTab = true;
                    newsStreamPager.resume();
                    if (newsStreamPager != null) {
                        newsStreamPager.showPage();
                    }
                    newsStreamPager.updateAutoRefreshIcon();
                } else {
                    // ClickUtils gates repeated taps, so a burst of taps on the highlighted news
                    // icon triggers at most one refresh per allowed window.
                    if (ClickUtils.isClickAllowed()) {
                        if (1 == newsIconStatus) {//刷新数据
                            ClickLogger.reportClick("", null);
                        } else {//自动刷新
                            ClickLogger.reportClick("", null);
                        }
                        // Both icon states report a click and then take the same refresh path.
                        refreshNewsStream();
                    }
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the lifecycle event to the push plugin; onStop forwards the matching stop.
        pushPlatform.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart the icon keeps its highlighted refresh state if it had one; otherwise it
        // returns to the idle look.
        if (newsRefreshing) {
            newsStreamPager.updateAutoRefreshIcon();
        } else {
            resetNewsIcon();
        }

    }

    // Restores the idle news tab look: hides the red dot, stops icon animations, and resets the
    // icon, label and color for the current day or night mode.
    private void resetNewsIcon() {
        newsRefreshing = false;
        newMsgIconView.setVisibility(View.INVISIBLE);

        // The animation fields stay null until setNewsIconState first runs, so the views are only
        // cleared once an animation has been built.
        if (newsTextAnim != null || refreshRotateAnim != null) {
            newsIconView.clearAnimation();
        }
        if (bounceTranslateAnim != null) {
            newMsgIconView.clearAnimation();
        }

        if (AppState.nightMode) {
            newsIconView.setImageResource(R.drawable.news_night);
            newsTextView.setText(AppUtils.getString4(R.string.title_news));
            newsTextView.setTextColor(AppUtils.getColorStateList2(R.color.uncheaked_night));
        } else {
            newsIconView.setImageResource(R.drawable.news);
            newsTextView.setText(AppUtils.getString4(R.string.title_news));
            newsTextView.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color));
        }
    }

    // status 1 shows the refresh label and red dot; any other value shows the highlighted news
    // label. changeIconAnim pulses the icon and bounces the dot, and refreshAnim hides the dot and
    // spins the icon.
    private void setNewsIconState(int status, boolean changeIconAnim, boolean refreshAnim) {

        newsIconAnim = AnimationUtils.loadAnimation(this, R.anim.anim_news_icon);//动态图标动画
        // Moves the red dot vertically from 20 px above its place down to its place; with no
        // repeat and a BounceInterpolator over 1000 ms it drops once and bounces to rest.
        bounceTranslateAnim = new TranslateAnimation(0, 0, -20, 0);
        bounceTranslateAnim.setRepeatCount(0);// 动画的循环
        bounceTranslateAnim.setDuration(1000);// 动画的周期
        bounceTranslateAnim.setRepeatMode(Animation.REVERSE);
        bounceTranslateAnim.setInterpolator(new BounceInterpolator());// 弹出效果
        refreshRotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_refresh_rotate_news_icon);//图标重刷新动画
        LinearInterpolator lir = new LinearInterpolator();//线性差值器
        refreshRotateAnim.setInterpolator(lir);

        // Set to true for every status, so any call marks the news tab as highlighted and makes
        // the next refreshNewsTab refresh rather than switch.
        newsRefreshing = true;
        if (AppState.nightMode) {
            if (1 == status) {//数据更新
                newsIconView.setImageResource(R.drawable.news_refresh_hint_night);
                newsTextView.setText(AppUtils.getString4(R.string.title_refresh));
            } else {
                newsIconView.setImageResource(R.drawable.news_press_night);
                newsTextView.setText(AppUtils.getString4(R.string.title_news));
            }
            newsTextView.setTextColor(AppUtils.getColorStateList2(R.color.tab_title_night));
        } else {
            if (1 == status) {//数据更新
                newsIconView.setImageResource(R.drawable.news_refresh_hint_day);
                newsTextView.setText(AppUtils.getString4(R.string.title_refresh));
            } else {
                newsIconView.setImageResource(R.drawable.news_press);
                newsTextView.setText(AppUtils.getString4(R.string.title_news));
            }
            newsTextView.setTextColor(AppUtils.getColorStateList2(R.color.main_red_day));
        }


        if (1 == status) {
            // The red dot is shown before the animation checks; the rotating refresh state hides
            // it again.
            newMsgIconView.setVisibility(View.VISIBLE);
            if (changeIconAnim) {
                newsIconView.startAnimation(newsIconAnim);//动态图标动画
                // setAnimation only attaches the bounce, which runs when the dot is next drawn,
                // while startAnimation on the icon starts its pulse at once.
                newMsgIconView.setAnimation(bounceTranslateAnim);//红点弹跳动画
            }

            // 重刷新状态，图标会有旋转动画
            if (refreshAnim) {
                // A refreshing state shows the spinning icon without the red dot.
                newMsgIconView.setVisibility(View.INVISIBLE);
                newsIconView.startAnimation(refreshRotateAnim);//图标重刷新动画
            } else {
                if (newsIconView.getAnimation() == refreshRotateAnim) {
                    newsIconView.clearAnimation();
                }
            }

        } else {
            // Any status other than 1 hides the dot and stops both views' animations.
            newMsgIconView.setVisibility(View.INVISIBLE);
            newsIconView.clearAnimation();

            if (bounceTranslateAnim != null) {
                newMsgIconView.clearAnimation();
            }

        }
    }


    // Chooses day or night resources from AppState.nightMode for the bottom bar, the red dot, the
    // separator line and the root background. It then recolors the user tab and each pager that
    // already exists; onThemeApplied runs last.
    public void applyTheme() {
        if (AppState.nightMode) {
            newMsgIconView.setImageResource(R.drawable.news_refresh_red_oval_night);
            lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup_night);
            radioGroupContainer.setBackgroundResource(R.color.bg_radiogroup_night);

            Drawable newsDrawable = AppUtils.getDrawable2(R.drawable.bottom_news_selector_night);
            Drawable subDrawable = AppUtils.getDrawable2(R.drawable.bottom_subscribe_selector_night);
            Drawable videoDrawable = AppUtils.getDrawable2(R.drawable.bottom_video_selector_night);
            // Every tab drawable is bounded to the same iconSize square because
            // setCompoundDrawables, unlike the intrinsic-bounds variant, draws with the bounds
            // already set.
            newsDrawable.setBounds(0, 0, iconSize, iconSize);
            subDrawable.setBounds(0, 0, iconSize, iconSize);
            videoDrawable.setBounds(0, 0, iconSize, iconSize);

            subscribeRadioButton.setCompoundDrawables(null, subDrawable, null, null);
            videoRadioButton.setCompoundDrawables(null, videoDrawable, null, null);


            subscribeRadioButton.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color_night));
            videoRadioButton.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color_night));
            mineRadioButton.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color_night));
            rootView.setBackgroundColor(getResources().getColor(R.color.main_red_night));
        } else {

            newMsgIconView.setImageResource(R.drawable.news_refresh_red_oval_day);
            lineView.setBackgroundResource(R.drawable.line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup);
            radioGroupContainer.setBackgroundResource(R.color.bg_radiogroup);

            Drawable newsDrawable = AppUtils.getDrawable2(R.drawable.bottom_news_selector);
            Drawable subDrawable = AppUtils.getDrawable2(R.drawable.bottom_subscribe_selector);
            Drawable videoDrawable = AppUtils.getDrawable2(R.drawable.bottom_video_selector);
            newsDrawable.setBounds(0, 0, iconSize, iconSize);
            subDrawable.setBounds(0, 0, iconSize, iconSize);
            videoDrawable.setBounds(0, 0, iconSize, iconSize);
            subscribeRadioButton.setCompoundDrawables(null, subDrawable, null, null);
            videoRadioButton.setCompoundDrawables(null, videoDrawable, null, null);

            videoRadioButton.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color));
            subscribeRadioButton.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color));
            mineRadioButton.setTextColor(AppUtils.getColorStateList2(R.drawable.bottom_text_color));
            rootView.setBackgroundColor(getResources().getColor(R.color.main_red_day));
        }
        updateMineIcon();
        // The null checks are needed because initViews calls applyTheme before initPagers creates
        // the pagers.
        if (newsStreamPager != null) {
            newsStreamPager.refresh();
        }

        if (eastMarkPager != null) {
            eastMarkPager.refreshWidget();
        }

        if (videoPager != null) {
            videoPager.refreshTheme();
        }

        if (minePager != null) {
            minePager.refreshTheme();
        }
        onThemeApplied();
    }


    /**
     * 主题被应用时被调用，在此方法中更新 Activity 内部的界面元素
     */
    public void onThemeApplied() {

    }

    //加载内容页的数据和布局
    public void initPagers() {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            // Clears the support FragmentManager's fragment list, guarding against getFragments
            // returning null.
            if (supportFragmentManager.getFragments() != null) {
                supportFragmentManager.getFragments().clear();
            }
        }
        if (pagers == null) {
            pagers = new ArrayList<>();
        }
        // Pagers are created only if absent, so a repeated call keeps existing pager state; the
        // news pager's start time is stamped at creation.
        if (newsStreamPager == null) {
            newsStreamPager = new NewsStreamPager(this);
            newsStreamPager.setStartTime(System.currentTimeMillis());
        }
        if (minePager == null) {
            minePager = new UserPager(this);
        }
        if (eastMarkPager == null) {
            eastMarkPager = new EastMarkPager(this);
        }
        if (videoPager == null) {
            videoPager = new VideoPager(this);
        }

        // Clearing before adding keeps the list at exactly four entries when initPagers runs more
        // than once.
        pagers.clear();
        //添加视图
        pagers.add(newsStreamPager);//资讯
        pagers.add(videoPager);//视频
        pagers.add(eastMarkPager);//视界
        pagers.add(minePager);//我的

        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(this, pagers);
        }
        //加载数据
        viewPager.setAdapter(pagerAdapter);
        //默认被点击
        setNewsIconState(0, false, false);
        // Only news and video load data up front; EastMark and user page data is loaded by
        // PageChangeListener.onPageSelected when they are first shown.
        pagers.get(0).initData();
        pagers.get(1).initData();
        //左右滑动事件
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //底部选项卡切换事件
        bottomRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        videoRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Records the video channel keys, then uses tabReselected to choose between a
                // tab-click action and a list refresh.
                setTabKeys(VideoPagerView.currentType, VideoPagerView.currentTypeCopy);
                currentTab = VideoPagerView.currentType;
                currentSubTab = VideoPagerView.currentTypeCopy;
                //首先判断是否是重选
                if (!tabReselected) {
                    refreshVideoStream();
                } else {
                    videoPager.onTabClick();
                }
                tabReselected = false;//取消重选

            }
        });

        subscribeRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The subscribe page records an empty channel with the follow-page sub key and
                // releases the shared video player.
                setTabKeys(TabState.nullString, TabState.followPage);
                currentTab = TabState.nullString;
                currentSubTab = TabState.followPage;

                //释放播放器
                resetVideoState();
            }
        });

        mineRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setTabKeys(TabState.nullString, TabState.userPage);
                currentTab = TabState.nullString;
                currentSubTab = TabState.userPage;

                resetVideoState();

                // Opening the user tab trims the disk cache and reloads the user info when the
                // pager exists.
                DiskCacheManager.getInstance().trimCache();

                if (minePager != null) {
                    minePager.refreshUserInfo();
                }
            }
        });
        // The IME upload runs only once the device state upload flag is stored and the IME flag is
        // not, so each initPagers call retries until the server accepts it.
        boolean mobileStateUploaded = NewsPreferences.getBoolean(this, "mobile_state_uploaded", false);
        boolean mobileIMEUploaded = NewsPreferences.getBoolean(this, "mobile_ime_uploaded", false);
        if (mobileStateUploaded && !mobileIMEUploaded) {
            uploadImeInfo();
        }
    }

    // Sends the IMEI and IME to the stats API via Retrofit and records success in the
    // mobile_ime_uploaded preference.
    private void uploadImeInfo() {
        String api = "https://stats.example/traffic/addime";
        String imei = SystemInfoUtils.getImei();
        String ime = SystemInfoUtils.getIme();
        // The request runs on the shared IO scheduler and results are delivered on a new thread,
        // so the preference writes below happen off the main thread.
        RetrofitFactory.createApi(ApiService.class).fetchImeSimple(api, imei, ime).subscribeOn(
                ExecutorHolder.getIoScheduler()).unsubscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                .subscribe(new SimpleSubscriber<ImeInfo>() {
                    @Override
                    public void onNext(ImeInfo imeInfo) {
                        super.onNext(imeInfo);
                        // Only response code 0 sets the flag to true; any other code or an error
                        // stores false, which makes initPagers try again on a later run.
                        if (imeInfo.getCode() == 0) {
                            NewsPreferences.putBoolean2(MainActivity.this, "mobile_ime_uploaded",
                                    true);
                        } else {
                            NewsPreferences.putBoolean2(MainActivity.this, "mobile_ime_uploaded",
                                    false);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        NewsPreferences.putBoolean2(MainActivity.this, "mobile_ime_uploaded",
                                false);
                    }
                });
    }

    public void refreshNewsStream() {
        // Returns early when the ViewPager index falls outside pagers, for example if initPagers
        // has not filled the list.
        int i = viewPager.getCurrentItem();
        if (i < 0 || i >= pagers.size()) {
            return;
        }

        try {
            if (newsStreamPager != null) {
                // Calls release on the news pager; any exception is printed and swallowed so a
                // failed refresh does not crash the tap handler.
                newsStreamPager.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshVideoStream() {
        // Same index guard as refreshNewsStream; the video list refresh is wrapped so an exception
        // only prints.
        int i = viewPager.getCurrentItem();
        if (i < 0 || i >= pagers.size()) {
            return;
        }
        try {
            if (videoPager != null) {
                videoPager.refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onResume() {

        // Marks the app as foreground, then re-reads day or night mode before the pagers are
        // resumed, so they see the current mode.
        super.onResume();

        AppState.setInBackground(false);

        applyNightMode();

        presenter.onResume();

        //广告统计
        AdManager.syncStatistics(AppUtils.getContext());

        if (minePager != null) {
            minePager.resumeUserPage();
        }

        if (newsStreamPager != null) {
            newsStreamPager.showPage();
        }

        // Only the news page loads on resume, and only when it is the current page.
        if (viewPager.getCurrentItem() == 0 && newsStreamPager != null) {
            newsStreamPager.loadPage();
        }

        // The EastMark widget flag is only shown when page 2 is current; onPause hides it under
        // the same condition.
        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            if (eastMarkPager != null) {
                eastMarkPager.showWidgetFlag();
            }
        }

        // 统计界面从后台回到前台的停留时间
        if (wasStopped && stopTime2 != 0) {
            // Runs once per return from the background: onStop sets wasStopped and a nonzero
            // stopTime2, and the flag is cleared below.
            resumeTime2 = System.currentTimeMillis();

            // Time spent away in whole seconds, reported as the click value.
            long stayTime = (resumeTime2 - stopTime2) / 1000;
            try {

                ClickLogger.reportClick("", String.valueOf(stayTime));

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newsStreamPager != null) {
                // After a background stay, the news pager cache is cleared and the video pager
                // checks whether its list needs a refresh.
                newsStreamPager.clearCache();
            }

            if (videoPager != null) {
                videoPager.checkRefresh();//视频的是否需要刷新
            }
            // Clearing the flag stops a later onResume without a new onStop from reporting the
            // same stay again.
            wasStopped = false;
        }

        //更新小红点
        PushRemindManager pushRemindManager = new PushRemindManager();
        // Recomputes the push reminder state on every resume.
        pushRemindManager.updatePushRemind(this);

        // Consumes any deeplink tag in the current intent's bundle on each resume.
        handleDeepLink();

        // Restarts the current page's timer, so time spent in the background is not counted toward
        // that tab.
        refreshCurrentStartTime();


    }

    private void applyNightMode() {
        // A missing value defaults to "day"; any stored value other than "day" turns night mode
        // on.
        String mode = NewsPreferences.getString(this, "mode", "day");
        if ("day".equals(mode)) {
            AppState.setNightMode(false);
        } else {
            AppState.setNightMode(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The presenter pauses first, then the user page, then the EastMark widget.
        presenter.onPause();


        if (minePager != null) {
            minePager.pauseUserPage();
        }

        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            if (eastMarkPager != null) {
                eastMarkPager.hideWidgetFlag();
            }
        }
        // The widget is stopped on every pause, while the flag is only hidden when page 2 is
        // current.
        if (eastMarkPager != null) {
            eastMarkPager.stopWidget();
        }
    }


    public void handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. With a press
        // at 5000 ms, a second press at 6500 ms (1500 ms later) calls finish, while one at 7600 ms
        // (2600 ms later) shows the toast again and restarts the window.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 2000) {
            MToast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // finish here backgrounds the task unless finishAllowed is true.
            finish();
        }
    }


    // 储存当前页面位置
    private void saveCurrentPosition(int pos) {
        // Stores the page index in a static field of NavigationHelper.
        NavigationHelper.currentTab = pos;
    }


    private void reportTabStat(int tabIndex) {
        // Only indexes 0 to 3 report; any other index is ignored.
        switch (tabIndex) {
            case 0:
                ClickLogger.reportClick("", null);
                break;
            case 1:
                ClickLogger.reportClick("", null);
                break;
            case 2:
                ClickLogger.reportClick("", null);
                break;
            case 3:
                ClickLogger.reportClick("", null);
                break;
            default:
                break;
        }
    }


    /**
     * 功能简述:接收消息的具体操作
     */

    @Override
    public void onNotifyMessage(NotifyMsgEntity entity) {

        // Each branch compares the numeric code from entity.getCode(); codes not listed fall
        // through without effect.
        int action = entity.getCode();

        // Codes 17 and 11 reapply the theme and then repaint the news icon, either as idle or with
        // the last saved status and animation flags.
        if (action == 17 || action == 11) {
            applyTheme();
            if (!newsRefreshing) {
                resetNewsIcon();
            } else {
                setNewsIconState(newsIconStatus, changeIconAnim, refreshAnim);
            }
        } else if (action == -3) {
            if (newsStreamPager != null) {
                newsStreamPager.pause();
            }
        } else if (action == 14) {
            // Code 14 reloads the user page data.
            if (minePager != null) {
                minePager.initData();
            }
        } else if (action == 50
                || action == 51
                || action == 52
                || action == 53
                || action == 54
                || action == -100 || action == 169) {// 刷新小红点


            if (MessagePollingManager.getInstance(this).getUnreadCount() <= 0
                    && !OffLineDownLoadManager.getInstance().hasContent()
                    && (minePager == null || !minePager.hasRedPoint()) && !showRedPoint) {
                // 没有任何提示时不做处理
            }
            // Code 169 may turn on the task red point from entity content, which must be a String;
            // a failed cast is caught and printed.
            if (action == 169) {
                try {
                    String reason = (String) entity.getContent();
                    //首次启动，判断⏰状态
                    boolean luckyBagOut = NewsPreferences.getBoolean(AppUtils.getContext(), "lucklybag_out", false);

                    // Offline users keep isOpenRedPoint true, so the condition below fails and the
                    // red point stays off; online users read a per-account clicked flag, keyed
                    // with their accid.
                    boolean isOpenRedPoint = true;
                    AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
                    if (accountManager.isOnLine()) {
                        String accid = accountManager.getAccid2();
                        isOpenRedPoint = NewsPreferences.getBoolean(AppUtils.getContext(), "online_task_red_point_click-" + accid, false);
                    }
                    //且必须是第一次启动，且背包出现的情况下且没打开过宝箱才显示
                    if ("first_enter_show_red_point".equals(reason) && luckyBagOut && !isOpenRedPoint) {
                        showRedPoint = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (action == 68) {
            showRedPoint = false;

        } else if (action == 0) {
            // Codes 0 and 2 both clear the red point, refresh the user tab icon and run a sign
            // check; 0 starts the polling service with an interval argument of 3600 and 2 stops
            // it.
            showRedPoint = false;
            updateMineIcon();
            signManager.checkSign(this, true, signCallback);
            AlarmScheduler.startPollingService(this, 3600, PollingService.class, "com.sampleauthor.service.PollingService");
        } else if (action == 2) {
            showRedPoint = false;
            updateMineIcon();
            signManager.checkSign(this, true, signCallback);
            AlarmScheduler.stopPollingService(this, PollingService.class, "com.sampleauthor.service.PollingService");
        } else if (action == 25) {
            // The data is cast and unboxed to boolean, so null or non-Boolean data would throw
            // here.
            boolean isShowBack = (boolean) entity.getData();
            if (newsStreamPager != null) {
                newsStreamPager.setAutoRefresh(isShowBack);
            }
        } else if (action == 167) {
            refreshNewsTab();
        } else if (action == 18
                || action == 19) {
            if (newsStreamPager != null) {
                // Codes 18 and 19 turn auto refresh on for the news pager.
                newsStreamPager.setAutoRefresh(true);
            }
        } else if (action == 66) {
            refreshVideoStream();
        } else if (action == 149) {
            // Icon updates from code 149 are ignored unless the news page is current, so the idle
            // icon is not changed on other tabs.
            if (viewPager.getCurrentItem() != 0) {
                return;
            }

            TabNewsIcon newsIcon = (TabNewsIcon) entity.getData();
            // The status and both animation flags are saved, so later theme changes and news taps
            // can reapply them.
            newsIconStatus = newsIcon.getStatusCode();
            changeIconAnim = newsIcon.isChangsIconAnim();
            refreshAnim = newsIcon.isRefreshAnim();

            setNewsIconState(newsIconStatus, changeIconAnim, refreshAnim);

        } else if (action == 156) {
            // The contact sync presenter is created on the first code 156 and reused afterwards.
            if (taskPresenter == null) {//第一次进来会为null，init初始化避免空指针
                taskPresenter = new ContactSyncPresenter(MainActivity.this);
            }
            taskPresenter.showFriendsDialog();
        } else if (action == 157) {
            if (minePager != null) {
                minePager.refreshRedPoint();
            }
        } else if (action == -7) {
            // Code -7 hides the loading state of the news and video pagers and lets the upgrade
            // manager, if one exists, start an allowed automatic update.
            if (newsStreamPager != null) {
                newsStreamPager.hideLoading();
            }
            if (videoPager != null) {
                videoPager.hideLoading();
            }
            if (helper != null) {
                helper.autoUpdateIfAllowed();
            }
        } else if (action == 201) {
            // On the news page, code 201 is forwarded as code 173; on another page it switches to
            // news through refreshNewsTab.
            if (viewPager.getCurrentItem() == 0) {//当前页面
                NotifyHub.getInstance().postCode(173);
            } else {
                refreshNewsTab();
            }
        }


    }

    /**
     * 功能简述:切回资讯页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRGContentBottom(String mark) {
        // Runs on the main thread through EventBus; only the readNewsAction string acts,
        // unchecking the radios and showing page 0 without the news tab highlight logic of
        // refreshNewsTab.
        if (mark != null) {
            if (ActionKeys.readNewsAction.equals(mark)) {
                bottomRadioGroup.clearCheck();
                viewPager.setCurrentItem(0, false);
                newsStreamPager.updateAutoRefreshIcon();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, back turns off auto play if it was on, posts code 158, forces portrait and
        // consumes the key. In portrait, it runs the double-press exit check but returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (VideoPlayManager.getInstance(this).getAutoPlay()) {
                    VideoPlayManager.getInstance(this).setAutoPlay(false);
                    NotifyHub.getInstance().postCode(158);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
                return true;
            } else {
                //handle backPress
                handleBackPress();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only acts when this activity is on top of the activity stack and auto play is off;
        // otherwise layout changes are left to other code.
        if ((this == ActivityStack2.getInstance().getTopActivity() && !VideoPlayManager.getInstance(this).getAutoPlay())) {//仅处理栈顶的Activity
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏

                // Portrait restores the bottom bar, line and content and hides the full-screen
                // container.
                radioGroupContainer.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                contentPagerContainer.setVisibility(View.VISIBLE);
                videoFullContainer.setVisibility(View.GONE);
            } else {//横屏

                radioGroupContainer.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                contentPagerContainer.setVisibility(View.GONE);
                videoFullContainer.setVisibility(View.VISIBLE);

                VideoPlayerView playerView = VideoPlayManager.getInstance(this).getPlayerView();
                // A View can have only one parent, so the player is removed from its current
                // container before being added to the full-screen one; removeAllViews also removes
                // any other children of that container.
                ViewGroup viewGroup = (ViewGroup) playerView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                videoFullContainer.removeAllViews();
                videoFullContainer.addView(playerView);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus, NotifyHub and receiver registrations made in onCreate; the receiver
        // field is nulled so a second unregister is skipped.
        EventBus.getDefault().unregister(this);
        NotifyHub.getInstance().deleteObserver(this);// 废弃观察者
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);// 注销绑定
            netChangeReceiver = null;
        }
        presenter.onDestroy();

        // Stops the service built in onCreate and clears unblocked entries from the news black
        // list store.
        stopService(blackServiceIntent);
        NewsBlackDao.getInstance(this).clearUnblocked();
    }

    /**
     * 处理从推送跳转到首页,则直接启动详情页面
     */
    private void dispatchIntentTag() {
        // An IntentTag of 0 or a missing IntentTag does nothing. Tags 1 to 15 open a destination,
        // and every tag except 13 needs the IntentExtraBundle.
        Intent intent2 = getIntent();
        if (intent2 != null) {
            int intentTag = intent2.getIntExtra("IntentTag", 0);
            if (intentTag != 0) {
                Bundle intentExtraBundle = getIntent().getBundleExtra(
                        "IntentExtraBundle");
                switch (intentTag) {
                    case 1:
                        // Tags 1 and 12 both open news detail from the bundle.
                        if (intentExtraBundle != null) {
                            NewsNavigator.startNewsDetailFromBundle(this, intentExtraBundle);
                        }
                        break;
                    case 2:
                        if (intentExtraBundle != null) {
                            Intent intent = new Intent(activityContext, NewsTopicActivity.class);
                            intent.putExtras(intentExtraBundle);
                            activityContext.startActivity(intent);
                        }
                        break;
                    case 3:
                        if (intentExtraBundle != null) {
                            Intent intent = new Intent(activityContext, MallAndHuodongActivity.class);
                            intent.putExtras(intentExtraBundle);
                            activityContext.startActivity(intent);
                        }
                        break;
                    case 4:
                        if (intentExtraBundle != null) {
                            // The live info is read as a Serializable under "type_live" and passed
                            // on even if it is null.
                            LivePushInfo livePushInfo = (LivePushInfo) intentExtraBundle.getSerializable("type_live");
                            NewsNavigator.startLiveLoading(activityContext, livePushInfo, true);
                        }
                        break;
                    // Tags 5 and 8 fetch fresh content before opening the detail page.
                    case 5://处理热点新闻
                    case 8://处理普通新闻
                        if (intentExtraBundle != null) {
                            openTopNews(intentExtraBundle);
                        }
                        break;
                    case 6:
                    // Tags 6 and 9 both open image news.
                    case 9:
                        if (intentExtraBundle != null) {
                            NewsNavigator.startImageNews(this, intentExtraBundle);
                        }
                        break;
                    case 10:
                        if (intentExtraBundle != null) {
                            NewsNavigator.startVideoDetail(this, intentExtraBundle);
                        }
                        break;
                    case 7:
                        if (intentExtraBundle != null) {
                            NewsNavigator.startNewsDetail(this, intentExtraBundle);
                        }
                        break;
                    case 11:
                        // Tag 11 acts only when the bundle also carries param_upload_wake_up_log
                        // set to true.
                        if (intentExtraBundle != null && intentExtraBundle.getBoolean("param_upload_wake_up_log", false)) {
                            handleWakeUpPush(intentExtraBundle);
                        }
                        break;
                    case 12:
                        if (intentExtraBundle != null) {
                            NewsNavigator.startNewsDetailFromBundle(this, intentExtraBundle);
                        }
                        break;
                    case 13:
                        // Tag 13 needs no bundle and opens the task center with a slide
                        // transition.
                        startActivity(new Intent(this, TaskCenterActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case 14:
                        if (intentExtraBundle != null) {
                            NewsNavigator.startMallActivity(this, intentExtraBundle);
                        }
                        break;
                    case 15://打开链接
                        if (intentExtraBundle != null) {
                            String rewardUrl = intentExtraBundle.getString("url");
                            // Tag 15 skips a null or empty URL.
                            if (!TextUtils.isEmpty(rewardUrl)) {
                                JumpUtils.shareWithDefaults(this, rewardUrl);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Does nothing unless the bundle's topNewsInfo is a TopNewsInfo. On success, fetched fields
    // are copied into the original object, which is put back in the bundle before news detail
    // opens; on failure nothing opens.
    private void openTopNews(final Bundle intentExtraBundle) {
        final TopNewsInfo newsTopInfo;
        Serializable object = intentExtraBundle.getSerializable("topNewsInfo");
        if (object instanceof TopNewsInfo) {
            newsTopInfo = (TopNewsInfo) object;
            String url = newsTopInfo.getUrl();

            NewsContentFetcher contentUtil = new NewsContentFetcher(activityContext);
            contentUtil.setTopNewsListener(new NewsContentFetcher.TopNewsCallback() {
                @Override
                public void onSuccess(TopNewsInfo newsTopInfo2) {
                    JumpUtils.copyNewsFields(newsTopInfo, newsTopInfo2);
                    intentExtraBundle.putSerializable("topNewsInfo", newsTopInfo);
                    NewsNavigator.startNewsDetail(activityContext, intentExtraBundle);
                }

                @Override
                public void onFailure() {
                }
            });
            contentUtil.fetchTopNews(url);
        }

    }

    //保存首页tab每一次点击的频道名
    private void setTabKeys(String type, String typeCopy) {
        // The first argument is stored as the previous tab and the second as the current tab; each
        // caller passes a channel key and its sub key.
        TabState.setPreviousTab(type);
        TabState.setCurrentTab(typeCopy);
    }

    // ViewPager calls onPageSelected both for swipes and for setCurrentItem changes, so the radio
    // handlers' page moves also pass through here.
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int tabIndex) {
            // Stores the selected page index in a static field of ActivityUrlBuilder.
            ActivityUrlBuilder.requestCount = tabIndex;
            // initData runs on every selection of a page, not only the first.
            pagers.get(tabIndex).initData();

            // The user page is paused and marked invisible on every other page, and resumed and
            // marked visible on page 3.
            if (tabIndex != 3) {
                if (minePager != null) {
                    minePager.pauseUserPage();
                    minePager.setVisibleToUser(false);
                }
            } else if (minePager != null) {
                minePager.resumeUserPage();
                minePager.setVisibleToUser(true);
            }

            if (tabIndex != 2) {
                if (eastMarkPager != null) {
                    eastMarkPager.hideWidgetState();
                }
            } else {
                if (eastMarkPager != null) {
                    eastMarkPager.showWidgetState();
                }
            }
            saveCurrentPosition(tabIndex);
            reportTabStat(tabIndex);

            if (tabIndex == 0) { //切换到资讯tab时发送通知
                // Selecting page 0 posts code 173 only when NotifyHub.enabled is true.
                if (NotifyHub.enabled) {
                    NotifyHub.getInstance().postCode(173);
                }
            }

            // switchTab runs last so the duration report covers the tab being left before
            // currentTag changes.
            switchTab(tabIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    // Cycles the stored counter 0, 1, 2, 3, 0 once per onCreate; a missing value (-1) or any value
    // outside 0 to 3 resets it to 0. From a fresh install, the first five launches store 0, 1, 2,
    // 3, 0.
    public void updateCarouselHint() {

        int val = NewsPreferences.getInt(activityContext, "carousel_login_hint", -1);

        if (val == 0) {
            NewsPreferences.putInt2(activityContext, "carousel_login_hint", 1);
        } else if (val == 1) {
            NewsPreferences.putInt2(activityContext, "carousel_login_hint", 2);
        } else if (val == 2) {
            NewsPreferences.putInt2(activityContext, "carousel_login_hint", 3);
        } else if (val == 3) {
            NewsPreferences.putInt2(activityContext, "carousel_login_hint", 0);
        } else {
            NewsPreferences.putInt2(activityContext, "carousel_login_hint", 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The stop time is also copied to AppConfig.stopTimestamp; onResume uses stopTime2 and
        // wasStopped to report the stay.
        stopTime2 = System.currentTimeMillis();
        AppConfig.stopTimestamp = stopTime2;
        wasStopped = true;

        pushPlatform.onStop(this);
    }


    @Override
    public boolean supportSlideBack() {
        // Swipe-to-go-back is turned off for this screen.
        return false;
    }


    class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // Both flags are set for every change, including the -1 sent by clearCheck, which then
            // matches no case.
            tabSelectedByUser = true;
            tabReselected = true;

            switch (arg1) {
                // 视频
                case R.id.rb_bottom_subscribt:
                    // Video: its pager is reset and shown before the ViewPager moves to page 1;
                    // the news icon returns to idle and the lucky bag is hidden.
                    VideoConstant.currentPosition = 2;
                    if (videoPager != null) {
                        videoPager.resetState();
                        videoPager.showPage();
                    }

                    viewPager.setCurrentItem(1, false);
                    presenter.resetAppState();
                    AppState.isNewsTab = false;
                    resetNewsIcon();
                    hideLuckyBag();
                    break;
                //视界
                case R.id.rb_bottom_subscribe:
                    // EastMark moves to page 2 and resets app state and the news icon; the widget
                    // itself is handled in PageChangeListener.
                    VideoConstant.currentPosition = 3;
                    viewPager.setCurrentItem(2, false);
                    AppState.isNewsTab = false;

                    presenter.resetAppState();
                    resetNewsIcon();
                    hideLuckyBag();
                    break;
                case R.id.rb_bottom_mine:
                    VideoConstant.currentPosition = 4;
                    // 正在显示我的页面
                    mineTabSelected = true;
                    //加载用户个人中心页面
                    viewPager.setCurrentItem(3, false);
                    if (minePager != null) {
                        // loadOnce runs only while the user radio is checked, then onTabSelected
                        // always runs when the pager exists.
                        if (mineRadioButton.isChecked()) {//默认加载一次
                            minePager.loadOnce();
                        }
                        minePager.onTabSelected();
                    }

                    AppState.isNewsTab = false;
                    presenter.resetAppState();
                    resetNewsIcon();

                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected String getPageName() {
        // The page name is looked up in the app log configuration by the current prefixed tag.
        return AppLogManager.getInstance(this).getConfig(currentTag);
    }

    @Override
    protected String getLogExtras() {
        String extras;
        // Each tag maps to its pager's key; an unrecognised tag falls back to the news pager.
        if (newsTag.equals(currentTag)) {
            extras = newsStreamPager.getCacheKey();
        } else if (videoTag.equals(currentTag)) {
            extras = videoPager.getCacheKey();
        } else if (eastMarkTag.equals(currentTag)) {
            extras = eastMarkPager.buildCacheKey();
        } else if (mineTag.equals(currentTag)) {
            extras = minePager.joinSegments();
        } else {
            extras = newsStreamPager.getCacheKey();
        }
        return extras;
    }

    @Override
    protected long getResumeTime() {
        long resumeTime;
        // Returns the start time of the pager that matches currentTag, with news as the fallback.
        if (newsTag.equals(currentTag)) {
            resumeTime = newsStreamPager.getStartTime();
        } else if (videoTag.equals(currentTag)) {
            resumeTime = videoPager.getStartTime();
        } else if (eastMarkTag.equals(currentTag)) {
            resumeTime = eastMarkPager.getStartTime();
        } else if (mineTag.equals(currentTag)) {
            resumeTime = minePager.getStartTime();
        } else {
            resumeTime = newsStreamPager.getStartTime();
        }
        return resumeTime;
    }

    // Returning true tells the base class to skip its own timing, because this screen times each
    // tab through the pager start times.
    @Override
    protected boolean shouldSkipStats() {
        /*
         * 该页面计时处理在onPause/onResume
         * */
        return true;
    }

    /**
     * 重置指定tab的开始时间
     */
    public void setStartTimeForTab(int tabId) {
        // Reports the current duration first, then restarts the timer only for tab 0 or tab 1;
        // other ids only report.
        reportOnlineDuration();
        switch (tabId) {
            case 0:
                newsStreamPager.setStartTime(System.currentTimeMillis());
                break;
            case 1:
                videoPager.setStartTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    private void refreshCurrentStartTime() {
        // Unlike the getters, there is no fallback: a tag matching none of the four leaves every
        // timer unchanged.
        if (newsTag.equals(currentTag)) {
            newsStreamPager.setStartTime(System.currentTimeMillis());
        } else if (videoTag.equals(currentTag)) {
            videoPager.setStartTime(System.currentTimeMillis());
        } else if (eastMarkTag.equals(currentTag)) {
            eastMarkPager.setStartTime(System.currentTimeMillis());
        } else if (mineTag.equals(currentTag)) {
            minePager.setStartTime(System.currentTimeMillis());
        }
    }

    private void switchTab(int tabId) {
        // reportOnlineDuration runs before currentTag changes, so any lookup it makes through
        // getPageName, getLogExtras or getResumeTime still sees the tab being left.
        reportOnlineDuration();
        switch (tabId) {
            case 0:
                currentTag = newsTag;
                newsStreamPager.setStartTime(System.currentTimeMillis());
                break;
            case 1:
                currentTag = videoTag;
                videoPager.setStartTime(System.currentTimeMillis());
                break;
            case 2:
                currentTag = eastMarkTag;
                eastMarkPager.setStartTime(System.currentTimeMillis());
                break;
            case 3:
                currentTag = mineTag;
                minePager.setStartTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    // Receives results from signManager.checkSign; the body is empty, so sign results do not
    // change this screen.
    class SignCallback implements DataConsumer<SignEntity> {
        @Override
        public void accept(SignEntity data) {

        }
    }

    private void updateMineIcon() {
        Drawable mineDrawable;
        // Logged-in users get the mine label and logged-in drawable; others get the not-logged-in
        // prompt. Both paths pick the day or night variant and bound it to the iconSize square.
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            mineRadioButton.setText(AppUtils.getString4(R.string.mine));
            if (AppState.nightMode) {
                mineDrawable = AppUtils.getDrawable2(R.drawable.bottom_mine_selector_night_logined);
            } else {
                mineDrawable = AppUtils.getDrawable2(R.drawable.bottom_mine_selector_logined);
            }
        } else {
            mineRadioButton.setText(AppUtils.getString4(R.string.drawer_right_tip_no_login));
            if (AppState.nightMode) {
                mineDrawable = AppUtils.getDrawable2(R.drawable.bottom_mine_selector_night);
            } else {
                mineDrawable = AppUtils.getDrawable2(R.drawable.bottom_mine_selector);
            }
        }

        mineDrawable.setBounds(0, 0, iconSize, iconSize);
        mineRadioButton.setCompoundDrawables(null, mineDrawable, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果是 我的活动页面，有跳转页面的请求，直接在首页打开跳转对应的页面
        if (requestCode == 110 || requestCode == 111) {
            if (data == null) {
                return;
            } else {
                Bundle activityBundle = data.getBundleExtra("activity");
                if (AccountManager.getInstance(this).isOnLine() && activityBundle != null) {
                    if ("1".equals(activityBundle.getString("my_activity_one_gowhere"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", activityBundle.getString("my_activity_one_url"));
                        MallAndHuodongActivity.start(activityContext, bundle);
                    } else if ("2".equals(activityBundle.getString("my_activity_one_gowhere"))) {
                        Intent intent = new Intent(activityContext, MallAndHuodongActivity.class);
                        intent.putExtra("url", activityBundle.getString("my_activity_one_url"));
                        intent.putExtra("from", "activity");
                        startActivity(intent);
                    }
                }

            }

        } else if (requestCode == 0) {//从登录页面返回，如果是从唤起过来的，就上传服务器
            // Code 0 is the login result from openLoginActivity; it retries the wake-up upload
            // from the launch intent's bundle once an accid exists.
            Bundle intentExtraBundle = getIntent().getBundleExtra("IntentExtraBundle");
            if (intentExtraBundle == null) {
                return;
            }
            boolean isLoginSuccess = AccountManager.getInstance(AppUtils.getContext()).hasAccid();
            if (isLoginSuccess) {
                WakeUpPushInfo wakeUpPushInfo = (WakeUpPushInfo) intentExtraBundle.getSerializable("param_wake_up_push_info");
                // The upload is skipped when the push info, its push accid or its timestamp is
                // missing or empty.
                if (wakeUpPushInfo == null || TextUtils.isEmpty(wakeUpPushInfo.getPushaccid()) ||
                        TextUtils.isEmpty(wakeUpPushInfo.getPushts())) {
                    return;
                }
                new WakeUpFriendsModel().uploadMyWaken(wakeUpPushInfo.getPushaccid(),
                        wakeUpPushInfo.getPushts(), wakeUpPushInfo.getUrl());
            }
        }

        // These checks are separate ifs, so the push plugin and the share dialog receive their
        // codes whatever happened above.
        if (requestCode == 10001) {
            pushPlatform.onActivityResult(this, requestCode, resultCode, data);
        }

        if (requestCode == 7) {
            ShareDialogAdView.onShareResult(this);
        }
    }

    private void hideLuckyBag() {
        //隐藏背包
        if (minePager != null && minePager.getLuckyBagView() != null) {
            minePager.getLuckyBagView().hidenLucklyBag();
        }
    }

    /**
     * 处理唤醒推送，未登录时提示登录
     */
    private void handleWakeUpPush(Bundle intentExtraBundle) {

        // Online users upload the wake-up record directly. Offline users get a login prompt whose
        // button opens login for result 0, and onActivityResult then retries the upload.
        if (intentExtraBundle != null) {
            boolean isLoginSuccess = AccountManager.getInstance(AppUtils.getContext()).isOnLine();
            if (isLoginSuccess) {
                WakeUpPushInfo wakeUpPushInfo = (WakeUpPushInfo) intentExtraBundle.getSerializable("param_wake_up_push_info");
                if (wakeUpPushInfo == null ||
                        TextUtils.isEmpty(wakeUpPushInfo.getPushaccid()) ||
                        TextUtils.isEmpty(wakeUpPushInfo.getPushts())) {
                    return;
                }
                new WakeUpFriendsModel().uploadMyWaken(wakeUpPushInfo.getPushaccid(), wakeUpPushInfo.getPushts(), wakeUpPushInfo.getUrl());
            } else {
                dismissPushDialog();
                // The dialog is created once and reused; build and bindListeners run on each
                // prompt before it is shown.
                if (liveWakeUpDialog == null) {
                    liveWakeUpDialog = new NeedLoginDialog(MainActivity.this);
                }
                liveWakeUpDialog
                        .build()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setListener(new NeedLoginDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(int which) {
                                ClickLogger.reportClick("", null);
                                openLoginActivity();
                                liveWakeUpDialog.dismiss();
                            }
                        })
                        .bindListeners()
                        .show();
                String livewake = AppUtils.getString4(R.string.wake_up_login_tips);
                // The title is set after show, on the already displayed dialog.
                liveWakeUpDialog.setTitle(livewake);
            }
        }
    }

    private void openLoginActivity() {// 认证后登陆
        Intent intent = new Intent(activityContext, LoginActivity.class);
        // Request code 0 routes the login result to the wake-up upload branch of onActivityResult.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    private Intent blackServiceIntent;

    // Created lazily on the first logged-out wake-up push and reused afterwards.
    private NeedLoginDialog liveWakeUpDialog;

    /**
     * 处理其它应用跳转 到我的应用
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("IntentExtraBundle");
            if (bundle != null) {
                // The key is removed after reading, so a bundle's deeplink acts once; later
                // resumes with the same intent read 0. A value of 3 resets the news icon and shows
                // the user page.
                deeplinkTag = bundle.getInt("deeplinkIntentTag", 0);
                bundle.remove("deeplinkIntentTag");
                if ((3 == deeplinkTag) && viewPager != null) {
                    //需要跳转到我的页面
                    resetNewsIcon();
                    bottomRadioGroup.check(R.id.rb_bottom_mine);
                    viewPager.setCurrentItem(3, false);
                }
            }
        }
    }


}

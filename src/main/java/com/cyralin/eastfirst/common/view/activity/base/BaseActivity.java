/*
 * Base screen for the app that ties activity lifecycle callbacks to analytics, a navigation
 * registry, foreground tracking and a popup screen ad shown when the app comes back from the
 * background. onStop records when the app left the foreground, and onResume uses that timestamp
 * plus stored preferences to decide whether to overlay the ad view on the content root. Each
 * instance observes a global notification hub. update() turns certain message codes into dialogs
 * only while this activity is on top, then passes the message to the onNotifyMessage hook unless
 * the push branch returned early. Subclasses tune behaviour by overriding the boolean hooks near
 * the end of the class.
 */
package com.cyralin.eastfirst.common.view.activity.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ali.auth.third.core.context.KernelContext;
import com.analytics.agent.AnalyticsAgent;
import com.bugtags.library.Bugtags;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.ad.RetreatAdManager;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.ota.upgrade.UpgradeManager;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.callback.CompletionCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.ScreenAdManager;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.dialog.HaveReceivedRedBagTipDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.PushDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.swipeback.SwipeBackBySystemActivity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.PushManager;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.MallLauncher;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.ScreenAdController;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends SwipeBackBySystemActivity implements Observer {
    public UpgradeManager helper;
    protected Context activityContext;
    protected String topActivityName;//顶层Activity类名
    /**
     * Subclasses can clear this to suppress only the popup ad; the other return-from-background
     * work in onResume (retreat ad, live polling refresh, ad statistics sync) still runs.
     */
    protected boolean adEnabled = true;
    /**
     * Makes releaseNavigation run once, whether it is reached from onPause while finishing or from
     * onDestroy.
     */
    private boolean isDestroyEventHandled = false;
    /**
     * Set false in onCreate and true in onDestroy, and read through wasDestroyed.
     */
    private boolean isDestroyed = false;
    // 应用是否处于前台，onStop时更新
    public static boolean appOnForeground = true;
    /**
     * These six log fields are joined by getLogExtras into the online-duration report; any field
     * left unset is written as the text "null".
     */
    protected String logPageType;
    protected String logPageFrom;
    protected String logChannel;
    protected String logSourceId;
    protected String logExtraOne;
    protected String logExtraTwo;
    private long logStopTimeStamp; //activity停止时间戳
    private long logResumeTimeStamp; //activity重开时间戳
    /**
     * The popup ad view is attached once and reused while mPopupAdView is non-null; the close
     * callback nulls both references, so the next qualifying resume builds a fresh view.
     */
    ViewGroup mRootViewGroup;
    ScreenAdController mPopupAd;
    View mPopupAdView;
    ShareLoginTipDialog loginTipDialog;
    /**
     * Stops repeated taps on the login tip from opening the mall page twice; it is reset to
     * openMall's return value, so a launch that returns false allows another try.
     */
    private boolean mIsLoginActivityStarted;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Seeded here as well as in onResume, so getResumeTime is valid before the first resume.
        logResumeTimeStamp = System.currentTimeMillis();

        // Registration depends on needsReceiver, and removal checks the same hook, so a subclass's
        // answer must not change over its lifetime.
        if(needsReceiver()){
            NavigationHelper.addActivity(this);
        }
        helper = new UpgradeManager(this, 0);
        isDestroyed = false;
        // deleteObserver in onDestroy is the counterpart; without it the hub would keep a
        // reference to this screen and call update on it after destruction.
        NotifyHub.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume so reportOnlineDuration in onPause measures only the current
        // visible stretch.
        logResumeTimeStamp = System.currentTimeMillis();
        if (AppDebugConfig.bugtagsEnabled){
            Bugtags.onResume(this);
        }
        if (!shouldSkipStats()) {
            AnalyticsAgent.onResume(this);
            PushManager.onPageResume(this);
        }
        AppState.setForeground(true);
        AppState.currentActivity = this;
        updateWakesAppType();
        // The static flag limits the install report to one per process, and only screens that
        // allow startup tasks can send it.
        if (!AppState.installReported && shouldRunStartupTask()) {
            ReportHelper.reportInstall();
            AppState.installReported = true;
        }

        // 屏幕广告显示区域
        if (!appOnForeground && shouldShowAd()) {
            // Seconds in the background, truncated: a stop 95,400 ms ago gives 95.
            long time = System.currentTimeMillis() - logStopTimeStamp;
            time = time / 1000;
            RetreatAdManager.getInstance(this).tryShowRetreatAd(time);


            // Cleared first so later resumes in the same foreground session skip this block.
            appOnForeground = true;
            long lastShowTime = NewsPreferences.getLong(this, "last_show_ad_time", 0);//上次展示广告时间
            long ad_show_interval = NewsPreferences.getLong(this, "ad_show_interval", 21600000);//广告展示间隔，默认6小时
            long current_time = System.currentTimeMillis();//当前时间
            boolean show_ad = false;//是否展示广告
            ScreenAdManager manager = ScreenAdManager.getInstance(getApplicationContext());
            if (manager.shouldShowAd()) {
                // last_show_ad_time is written in onStop when the app leaves the foreground, so
                // the interval counts from that moment: with the 6-hour default, a return after 5
                // hours shows no ad and one after 7 hours does.
                if (current_time >= lastShowTime + ad_show_interval) {
                    show_ad = true;
                }
            }

            if (adEnabled && show_ad) {
                if (mPopupAdView == null) {
                    // The first child of the content frame is the layout given to setContentView;
                    // the ad view is inserted into it.
                    mRootViewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    mRootViewGroup = (ViewGroup) mRootViewGroup.getChildAt(0);

                    mPopupAd = new ScreenAdController(this);
                    mPopupAdView = mPopupAd.createView();
                    // RelativeLayout and FrameLayout stack children, so an appended view draws
                    // over the content; any other container gets the view at index 0, placing it
                    // first in its flow.
                    if (mRootViewGroup instanceof RelativeLayout || mRootViewGroup instanceof FrameLayout) {
                        mRootViewGroup.addView(mPopupAdView);
                    } else {
                        mRootViewGroup.addView(mPopupAdView, 0);
                    }
                }
                Log.e("TAG", "mIsAppOnForeground===>" + appOnForeground);
                mPopupAd.showWithAnimation();
                // The ad closes itself after 3000 ms; the callback drops the references so the
                // next qualifying resume creates a new view.
                mPopupAd.scheduleClose(3000, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        mPopupAd = null;
                        mPopupAdView = null;
                    }
                });
            }
            LiveManager.getInstance().refreshPollingIfStale();
            AdManager.syncStatistics(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs before the foreground flag is cleared and uses the timestamp set in onResume.
        reportOnlineDuration();
        if (AppDebugConfig.bugtagsEnabled){
            Bugtags.onPause(this);
        }
        if (!shouldSkipStats()) {
            AnalyticsAgent.onPause(this);
            PushManager.onPagePause(this);
        }
        AppState.setForeground(false);
        // A finishing screen leaves the navigation registry at pause time rather than waiting for
        // onDestroy.
        if (isFinishing()) {
            releaseNavigation();
        }
    }

    // 只执行一次：从导航栈移除当前页面
    private void releaseNavigation() {
        if(!isDestroyEventHandled){
          isDestroyEventHandled=true;
          if(needsReceiver()){
           NavigationHelper.removeActivity(this);
          }
      }
    }

    protected void onStop() {
        super.onStop();
        logStopTimeStamp = System.currentTimeMillis();
        // Asks whether any screen of the app is still in front; when moving to another screen of
        // the app this stays true, so the next resume shows no ad.
        appOnForeground = ThreadUtils.isAppForeground(this);

        if (!appOnForeground) {
            // Only a real move to the background stamps this time, which the interval check in
            // onResume measures from.
            NewsPreferences.putLong(this, "last_show_ad_time", System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseNavigation();
        if(needsReceiver()){
            NavigationHelper.removeActivity(this);
        }
        isDestroyed = true;
        NotifyHub.getInstance().deleteObserver(this);

        // Dismisses the login tip so the dialog is not left attached to this destroyed window.
        if (loginTipDialog != null) {
            loginTipDialog.dismiss();
            loginTipDialog = null;
        }
    }

    /**
     * Compares the class name of the top activity in the first running task with this screen's
     * local class name using contains, so a substring match also counts; the code assumes the
     * returned task list is not empty.
     */
    public boolean isTopActivity() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = list.get(0);

        String completeName = info.topActivity.getClassName();             // 完整类名
        boolean isActivityFirst = completeName.contains(this.getLocalClassName());
        return isActivityFirst;
    }

    @Override
    public void update(Observable observable, final Object object) {

        // Payloads that are not NotifyMsgEntity are ignored and do not reach onNotifyMessage.
        if (object == null || !(object instanceof NotifyMsgEntity)) {
            return;
        }
        final NotifyMsgEntity msg = (NotifyMsgEntity) object;
        // Only the topmost observer shows dialogs, so several live screens do not each open one;
        // every observer still reaches onNotifyMessage below.
        if (isTopActivity()) {
            if (msg.getCode() == 7) {
                // The tip appears 1000 ms later, with the payload's toString inserted into the
                // message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoginTip("恭喜您获得注册有礼活动赠送的" + msg.getData().toString() + "");
                    }
                }, 1000);
            }

            // The push dialog is skipped on WelcomeActivity and, on API 19 and above, when
            // notifications are disabled; these early returns also skip onNotifyMessage.
            if (msg.getCode() == 20
                    && !(activityContext instanceof WelcomeActivity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!SystemUtils.isNotificationEnabled(activityContext)) {
                        return;
                    }
                }

                final NewsPushInfo pushInfo = (NewsPushInfo) msg.getData();
                if (null == pushInfo || TextUtils.isEmpty(pushInfo.getContent())) { //content为空的不显示弹框
                    return;
                }
                // Shown after 500 ms; on success AppState.pushDialogShown is set, and any
                // exception while showing is printed and swallowed.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (BaseActivity.this == null) {
                            return;
                        }
                        try {
                            showPushDialog((NewsPushInfo) msg.getData());
                            AppState.pushDialogShown = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },500);

            }

            if (msg.getCode() == 63 && !(activityContext instanceof WelcomeActivity)){
                ActivityRewardManager.getInstance().showDialog(this);
            }

            if (msg.getCode() == 184){
                showRedBagTipDialog(String.valueOf(msg.getContent()));
            }
        }
        // Reached for every entity that passed the checks above, whether or not this screen is on
        // top.
        onNotifyMessage(msg);
    }

    /**
     * Empty hook for subclasses that react to hub messages.
     */
    protected void onNotifyMessage(NotifyMsgEntity entity) {

    }
    /**
     * Does nothing once the screen is finishing; each call builds a new dialog and replaces the
     * loginTipDialog reference, which onDestroy dismisses.
     */
    public void showLoginTip(String msg) {
        if (!isFinishing()) {
            loginTipDialog = new ShareLoginTipDialog(this);
            loginTipDialog.setCanceledOnTouchOutside(false);
            loginTipDialog.setMessage(msg);
            loginTipDialog.setPostiveButton("");
            loginTipDialog.setNagativeButton("");
            loginTipDialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
                @Override
                public void OnLogin() {
                    if (loginTipDialog != null) {
                        loginTipDialog.dismiss();
                    }

                    if (!mIsLoginActivityStarted) {
                        mIsLoginActivityStarted = true;
                        MallLauncher launcher = new MallLauncher(BaseActivity.this);
                        mIsLoginActivityStarted = launcher.openMall(ApiUrls2.AUTO_LOGIN_URL);

                    }

                }

                @Override
                public void OnCancel() {
                    if (loginTipDialog != null) {
                        loginTipDialog.dismiss();
                    }

                }
            });
            loginTipDialog.show();
        }

    }


//=======================push===========================

    PushDialog pushDialog;

    /**
     * The click listener reads the pushDialog field when clicked, which by then holds the dialog
     * created below; any click dismisses it, and only btn_ok routes to handlePushClick. A dialog
     * already showing is dismissed first, so one push dialog is visible at a time.
     */
    public void showPushDialog(final NewsPushInfo info) {
        PushDialog.Builder builder = new PushDialog.Builder(this);
        builder.setPushInfo(info);
        builder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_ok:
                        handlePushClick(info, pushDialog);
                        break;
                    default:
                        break;
                }
                pushDialog.dismiss();
            }
        });

        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }

        pushDialog = builder.create();
        pushDialog.show();
    }

    /**
     * Saves the push URL under NOTIFY_URL_KEY, copies the push fields into a TopNewsInfo and picks
     * a destination. A video link wins; next a non-empty uid with push_type 0; then push_type 1
     * (topic) or 3 (live); anything else opens news detail. Example: no video link, empty uid,
     * push_type 0 falls through to startNewsDetail.
     */
    protected void handlePushClick(NewsPushInfo info, PushDialog pushDialog) {
        NewsPreferences.putString(AppUtils.getContext(), ApiUrls.NOTIFY_URL_KEY, info.getUrl());
        TopNewsInfo newsInfo = new TopNewsInfo();
        newsInfo.setUrl(info.getUrl());
        newsInfo.setTopic(info.getV_topic());
        newsInfo.setPreload(info.getPreload());
        newsInfo.setVideo_link(info.getV_link());
        newsInfo.setDate(info.getV_date());
        newsInfo.setSource(info.getV_source());
        newsInfo.setDfh_uid(info.getD_uid());
        newsInfo.setDfh_headpic(info.getD_img());
        newsInfo.setDfh_nickname(info.getD_nick());
        String enterDetailSource = "-1";
        // enterDetailSource becomes "from_push_dialog" only when a detail or topic screen is
        // already on top; otherwise it stays "-1".
        topActivityName = ActivityStack2.getInstance().getTopActivityName();
        if (topActivityName != null && (topActivityName.contains("NewsDetailHardwareActivity") ||
                topActivityName.contains("EastMarkDetailActivity") ||
                topActivityName.contains("NewsTopicActivity"))) {
            enterDetailSource = "from_push_dialog";
        }

        if (!StringUtils.isEmptyOrNull(newsInfo.getVideo_link())) {
            // Video pushes force preload 2, and the east flag is 1 when a uid is present and 0
            // otherwise.
            newsInfo.setPreload(2);
            if (StringUtils.isEmptyOrNull(newsInfo.getDfh_uid())) {
                newsInfo.setEast(0);
            } else {
                newsInfo.setEast(1);
            }
            NewsNavigator.startVideoDetailWithFlags(this, newsInfo, true, "null", "notify", "notify", false);

            if (pushDialog != null && pushDialog.isShowing()) {
                pushDialog.dismiss();
            }

        } else {
            if (!StringUtils.isEmptyOrNull(newsInfo.getDfh_uid())&&(info.getPush_type()==0)) {
                NewsNavigator.startEastMarkDetailOrPlain(this, newsInfo, "-1",
                        "notify", "notify", enterDetailSource);

                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.dismiss();
                }
            } else if (info.getPush_type() == 1) {
                NewsNavigator.startNewsTopic(this, newsInfo, "-1", "notify",
                        "notify", enterDetailSource);
            }else if (info.getPush_type() == 3) {
                 LivePushInfo livePushInfo = new LivePushInfo();
                 livePushInfo.setRoomkey(info.getRoomkey());
                 livePushInfo.setApp_id(info.getApp_id());
                 NewsNavigator.startLiveLoading(KernelContext.context,livePushInfo,true);
            }else {
                NewsNavigator.startNewsDetail(this, newsInfo, "-1", "notify", "notify", enterDetailSource);
            }
        }

    }

    /**
     * Every start through this class slides the new screen in from the right; finish below plays
     * the mirror animation.
     */
    public void startActivity(Intent paramIntent)
    {
        super.startActivity(paramIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * When the system font scale is not 1, a default Configuration is applied, so the system font
     * size setting does not enlarge text; if that throws, the plain resources are returned
     * instead.
     */
    @Override
    public Resources getResources() {
        Resources resources;
        try {
            resources = super.getResources();
            if (resources.getConfiguration().fontScale != 1) {//非默认值
                Configuration configuration = new Configuration();
                configuration.setToDefaults();//设置默认
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
            resources = super.getResources();
        }
        return resources;
    }

    public boolean wasDestroyed() {
        return isDestroyed;
    }

    /**
     * Returning true skips the analytics and push page callbacks in onResume and onPause.
     */
    protected boolean shouldSkipStats() {
        return false;
    }

    /**
     * Returning false makes onResume skip the whole return-from-background block, including the
     * retreat ad and statistics sync.
     */
    protected boolean shouldShowAd() {
        return true;
    }

    /**
     * Returning false keeps this screen from sending the one-time install report.
     */
    protected boolean shouldRunStartupTask() {
        return true;
    }

    /**
     * Returning false keeps this screen out of the NavigationHelper registry.
     */
    protected boolean needsReceiver(){
      return true;
    }

    protected void dismissPushDialog() {
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
    }

    /**
     * Nothing is sent when reporting is off, the page has no configured name, the resume time is
     * unset, or the screen was visible under one second. Example: resumed 12,500 ms ago gives
     * content "12@#<current epoch seconds>@#<page>@#<extras>".
     */
    protected void reportOnlineDuration() {
        if (!AppLogManager.getInstance(this).isReportEnabled()) {
            return;
        }
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName) || getResumeTime() <= 0) {
            return;
        }
        long onlineDuration = System.currentTimeMillis() - getResumeTime();
        if (onlineDuration < 1000 || getResumeTime() <= 0) {
            return;
        }

        String content = onlineDuration / 1000 + "@#"
                + System.currentTimeMillis() / 1000 + "@#"
                + pageName + "@#"
                + getLogExtras();
        AppLogManager.getInstance(BaseActivity.this).reportLog("online", content);
    }

    /**
     * Page names come from the log configuration keyed by the simple class name; an empty result
     * disables the online report for that screen.
     */
    protected String getPageName() {
        return AppLogManager.getInstance(this).getConfig(getClass().getSimpleName());
    }

    protected String getLogExtras() {
        return new StringBuilder()
                .append(logPageType).append("@#")
                .append(logPageFrom).append("@#")
                .append(logChannel).append("@#")
                .append(logSourceId).append("@#")
                .append(logExtraOne).append("@#")
                .append(logExtraTwo)
                .toString();
    }

    protected long getResumeTime() {
        return logResumeTimeStamp;
    }

    protected void setResumeTime(long logResumeTimeStamp) {
        this.logResumeTimeStamp = logResumeTimeStamp;
    }

    // 从启动Intent中读取唤醒类型并写入AppConfig，读取后移除
    private void updateWakesAppType() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle intentExtraBundle = intent.getBundleExtra("IntentExtraBundle");
            if (intentExtraBundle != null) {
                String wakesAppType = intentExtraBundle.getString("wakes_app_type_key");
                // Reset to empty whenever the bundle exists, so a bundle without the key clears
                // any earlier value; removing the key stops later resumes of the same intent from
                // applying it again.
                AppConfig.wakesAppType = "";
                if (!TextUtils.isEmpty(wakesAppType)) {
                    AppConfig.wakesAppType = wakesAppType;
                    intentExtraBundle.remove("wakes_app_type_key");
                }
            }
        }
    }

    /**
     * Confirm dismisses the dialog, logs a click and opens TaskCenterActivity through the
     * overridden startActivity, so the slide animation applies.
     */
    private void showRedBagTipDialog(String description){
        final HaveReceivedRedBagTipDialog redBagDialog = new HaveReceivedRedBagTipDialog(activityContext);
        redBagDialog.setOnButtonClickListener(new HaveReceivedRedBagTipDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                redBagDialog.dismiss();
                ClickLogger.reportClick("", null);
                Intent intent = new Intent(activityContext, TaskCenterActivity.class);
                startActivity(intent);
            }
        });
        redBagDialog.setText(description);
        redBagDialog.setTitleText(AppUtils.getString(R.string.the_phone_number_has_been_successfully_bound));
        redBagDialog.setConfirmText(AppUtils.getString(R.string.check_out_more_ways_to_make_money));
        redBagDialog.show();
    }
}

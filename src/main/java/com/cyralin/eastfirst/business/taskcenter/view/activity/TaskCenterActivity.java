/*
 * Assembles the task center screen from a header, a scrolling notice strip, a banner and a task
 * list, and lets a presenter drive them through the view callbacks it implements. onCreate sets a
 * day or night theme before inflating the layout, then runs initData, initViews and loadData in
 * that order: initViews needs the presenter made in initData, and loadData needs the views found
 * in initViews. Static flags on CoinsTreeController, NotifyHub, TaskCenterHelper and this class
 * are reset at creation and checked again in onResume, onPageStarted and onDestroy. Notification
 * codes and activity result codes are each mapped to removing a fixed task id from the list and
 * refreshing it.
 */
package com.cyralin.eastfirst.business.taskcenter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsLoadingView;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsTreeController;
import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterHelper;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskCenterContract;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskCenterPresenter;
import com.cyralin.eastfirst.business.taskcenter.view.rotatingView.MarqueeAdapter;
import com.cyralin.eastfirst.business.taskcenter.view.rotatingView.MarqueeView;
import com.cyralin.eastfirst.business.taskcenter.view.rotatingView.NoticeMarqueeAdapter;
import com.cyralin.eastfirst.business.taskcenter.view.widget.CenterTaskListView;
import com.cyralin.eastfirst.business.taskcenter.view.widget.ShareCodeLayout;
import com.cyralin.eastfirst.business.taskcenter.view.widget.TaskCenterBannerView;
import com.cyralin.eastfirst.business.taskcenter.view.widget.TaskCenterHeadView;
import com.cyralin.eastfirst.business.taskcenter.view.widget.guide.TaskGuideDialog;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterActivity extends BaseActivity
        implements TaskCenterContract.TaskCenterView,CoinsLoadingView {

    private TaskCenterPresenter presenter;
    private RelativeLayout rootView;
    private TitleBar titleBar;
    private TaskCenterHeadView headView;
    private MarqueeView marqueeView;
    private TaskCenterBannerView bannerView;
    private CenterTaskListView taskListView;
    /**
     * Set to null in onDestroy, so showEmptyState treats a null value as a sign that the page has
     * already been left.
     */
    private CoinsTreeController guideManager;

    private WProgressDialog progressDialog;
    /**
     * Every delayed runnable in this class is posted here, so the single
     * removeCallbacksAndMessages(null) in onDestroy cancels all of them.
     */
    private Handler handler = new Handler();

    /**
     * Built lazily on the first window focus, not in initViews, and set back to null in onDestroy.
     */
    private ShareCodeLayout floatingView;
    private ScrollView scrollView;

    /**
     * The adapter keeps this same list object by reference, so onHistoryData refills it in place
     * rather than replacing it.
     */
    private final List<String> noticeList = new ArrayList<>();
    private MarqueeAdapter<TextView, String> marqueeAdapter;
    /**
     * Parsed from the presenter's coin text and treated as valid only in the range 1 to 100.
     */
    private int withdrawalsThreshold;
    private TaskGuideDialog guidePopup;
    /**
     * Public static, so it outlives any one instance; initData clears it and onResume consumes it
     * once.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so that the inflated views resolve the
        // day or night style attributes.
        if (AppState.isNightMode) {
            setTheme(R.style.night_bonus);
        } else {
            setTheme(R.style.day_bonus);
        }
        setContentView(R.layout.activity_task_center_override);
        initData();
        initViews();
        loadData();
    }

    public void initData() {
        presenter = new TaskCenterPresenter(this);
        // Statics survive across activity instances, so any timer and tree state left by an
        // earlier visit is reset here.
        CoinsTreeController.remainingSeconds = -1;
        CoinsTreeController.endTimeMillis = -1;
        CoinsTreeController.hasShownTree = false;
        NotifyHub.enabled = true;
        TaskCenterActivity.needRefresh = false;
        TaskCenterHelper.sharePending = false;
    }

    public void initViews() {
        AppUtils.setupStatusBar(this);

        rootView = (RelativeLayout) findViewById(R.id.root_view);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLlOrientation(LinearLayout.VERTICAL);
        titleBar.setTitelText(getString(R.string.title_task_center));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        if(ActivityStack2.getInstance().getActivityCount() > 2){//如果是从其他页面进入任务中心，show出返回按钮
            titleBar.showLeftSecondBtn(true);
        }else{//否则不show出返回按钮
            titleBar.showLeftSecondBtn(false);
        }

        headView = findViewById(R.id.task_center_head_view);
        headView.setIntent(getIntent());
        headView.setupData();
        headView.setWithdrawalsLinstener(withdrawalsListener);

        marqueeView = (MarqueeView) findViewById(R.id.marqueeview);
        marqueeAdapter = new NoticeMarqueeAdapter(this);
        marqueeView.setMarqueeFactory(marqueeAdapter);
        if (AppState.isNightMode) {// 夜间模式
            marqueeView.setBackgroundResource(R.color.color_292929);
        } else {
            marqueeView.setBackgroundResource(R.color.color_ffe6ba);
        }
        // The list is still empty at this point, and setItems returns early on an empty list, so
        // no notice views exist until onHistoryData fills it.
        marqueeAdapter.setItems(noticeList);

        guideManager = new CoinsTreeController(this, titleBar);
        guideManager.loadConfig();
        bannerView = (TaskCenterBannerView) findViewById(R.id.center_task_banner);

        taskListView = (CenterTaskListView) findViewById(R.id.center_task_view);
        taskListView.setupRecyclerView();

        presenter.registerObserver();
        scrollView = (ScrollView) findViewById(R.id.sc_view);
        // Returning false lets the ScrollView still handle the gesture; on finger lift the
        // banner's auto scroll is reset only if the banner is visible.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if(bannerView != null && bannerView.getVisibility() == View.VISIBLE){
                            bannerView.resetAutoScroll();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Starts four independent loads whose results come back later through the view callbacks
     * below, so their order of arrival is not fixed.
     */
    private void loadData() {
        presenter.loadDrawHistory();
        headView.resumeSign();
        bannerView.loadBanner();
        presenter.loadGuidePop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {// 创建弹层
            if (floatingView == null && rootView != null) {
                if (floatingView == null && rootView != null) {
                    floatingView = new ShareCodeLayout(this);
                    floatingView.setVisibility(View.INVISIBLE);
                    floatingView.registerLayoutListener();
                    rootView.addView(floatingView);
                }
            }
        }
    }

    @Override
    public void onHistoryData(List<String> notices) {
        if (null != notices) {
            noticeList.clear();
            noticeList.addAll(notices);
            if (noticeList.size() > 0) {
                marqueeView.setVisibility(View.VISIBLE);
                marqueeView.startFlipping();
                marqueeAdapter.setItems(noticeList);
            }
        }
    }


    @Override
    public void showEmptyState() {
        if (guideManager == null){//已退出页面
            return;
        }
        if(presenter.isGuideShown()){
            guideManager.setDialog(guidePopup);
            guideManager.scheduleCoinsPopup(handler);
        }
    }


    @Override
    public void onPageStarted() {
        if(CoinsTreeController.hasShownTree){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (guideManager != null){
                        guideManager.dismissDialog();
                    }
                    if (guidePopup != null && guidePopup.isShowing()){
                        guidePopup.dismiss();
                    }
                    CoinsTreeController.hasShownTree = false;
                }
            },200);
        }
    }

    @Override
    public void onError() {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onRevisionData(List<TaskCenterRevisionBean.DataBean> list) {
        if (taskListView != null) {
            taskListView.setTaskList(list);
            updateWithdrawalsBar();    //更新提现bar
        }
    }

    @Override
    public void onGuidePopData(TaskCenterGuidePopBean.DataBean bean) {
        if (guidePopup == null && !this.wasDestroyed()) {
            guidePopup = new TaskGuideDialog.Builder(this).create();
            guidePopup.show(bean, this);
        }
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity mNotifyMsgEntity) {
        if (mNotifyMsgEntity.getCode() == 0) {
            if (floatingView != null) {
                floatingView.refreshShareCode();
            }
            if(guideManager != null){
                guideManager.showTimeText();
            }
            if (presenter != null){
                presenter.unregisterObserver();
            }
            if (headView != null){
                headView.reloadSignData();
            }
        } else {
            if (mNotifyMsgEntity.getCode() == 173) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigationHelper.startMainActivity((Context) TaskCenterActivity.this);
                    }
                }, 50);
            }
            else if (mNotifyMsgEntity.getCode() == 185) {
                if (taskListView != null) {
                    taskListView.removeTaskAndRefresh(23);
                }
            } else if (mNotifyMsgEntity.getCode() == 186) {
                if (taskListView != null) {
                    taskListView.removeTaskAndRefresh(22);
                }
            } else if (mNotifyMsgEntity.getCode() == 178) {
                if (taskListView != null) {
                    taskListView.removeTaskAndRefresh(25);
                }
            } else if (mNotifyMsgEntity.getCode() == 188) {
                if (taskListView != null) {
                    taskListView.removeTaskAndRefresh(41);
                }
            } else if (mNotifyMsgEntity.getCode() == 189) {
                // Before its task is removed, code 189 also stores a boolean preference.
                NewsPreferences.putBoolean2(this,"contactsPermission",
                        true);
                if (taskListView != null) {
                    taskListView.removeTaskAndRefresh(45);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onPageStart();
        bannerView.startAutoScroll();
        if(TaskCenterActivity.needRefresh){
            if (presenter != null){
                presenter.unregisterObserver();
            }
            needRefresh = false;
        }
        if(TaskCenterHelper.sharePending){
            if (taskListView != null){
                taskListView.removeTaskAndRefresh(31);
            }
            TaskCenterHelper.sharePending = false;
        }
    }

    @Override
    protected void onPause() {
        // Auto scroll is paused while the page is hidden and started again in onResume.
        super.onPause();
        bannerView.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onPageStop();
        onComplete();
        if (guideManager != null){
            guideManager.release();
            guideManager = null;
        }
        floatingView = null;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        NotifyHub.enabled = false;
        TaskCenterHelper.dismissPushDialog();
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        guidePopup = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001
                || requestCode == 50){
            if (presenter != null){
                presenter.unregisterObserver();
                updateWithdrawalsBar();
            }
        }else if (requestCode == 32) {//任务中心提醒开启推送权限
            if(taskListView != null){
                if (SystemUtils.isNotificationEnabled(AppUtils.getContext())) {//开启了推送
                    TaskCenterHelper.reportDeviceInfo(ApiUrls.openPushAuthUrl);

                    taskListView.removeTaskAndRefresh(46);
                    MToast.showToast(AppUtils.getContext(),
                            R.string.task_center_open_push_ok,2000,true);
                }
                taskListView.refreshAdapter();
            }
        }else if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            if (taskListView != null){
                taskListView.removeTaskAndRefresh(40);
            }
        }else if (requestCode == 34 && resultCode == Activity.RESULT_OK){
            if (taskListView != null){
                taskListView.removeTaskAndRefresh(21);
            }
        }
    }

    /**
     * Opens MallAndHuodongActivity with the extra "from" set to "tiXian" after logging the click.
     */
    private TaskCenterHeadView.WithdrawalsListener withdrawalsListener
            = new TaskCenterHeadView.WithdrawalsListener() {
        @Override
        public void onWithdrawalsClick() {//去提现
            ClickLogger.reportClick("", null);
            Intent intent = new Intent(activityContext, MallAndHuodongActivity.class);
            intent.putExtra("from", "tiXian");
            activityContext.startActivity(intent);
        }
    };

    @Override
    public void showLoading() {
        if(this.wasDestroyed()){
            return;
        }
        if(guidePopup != null && !guidePopup.isShowing()){
            guidePopup.show();
        }
        if (presenter != null){
            presenter.setGuideShown(true);
        }
        showEmptyState();
    }

    @Override
    public void hideLoading() {
        if(this.wasDestroyed()){
            return;
        }
        if (presenter != null) {
            presenter.setGuideShown(true);              //标记当前页面有气泡显示
        }
        showEmptyState();
    }

    /**
     * 更新提现的bar的显示与隐藏
     */
    private void updateWithdrawalsBar() {
        String taskCoinText = presenter.getTaskCoinText();
        final String taskCoinHint = presenter.getTaskCashText();
        //如果未能获取提现金币数或未登录，那么就不显示"去提现"按钮
        if (TextUtils.isEmpty(taskCoinText) || !SystemInfoUtils.isUserLoggedIn()) {
            headView.setShowWithdrawalsBar(false);
            return;
        }
        withdrawalsThreshold = StringUtils.safeParseInt(taskCoinText);
        if (withdrawalsThreshold <= 0 || withdrawalsThreshold > 100) {
            headView.setShowWithdrawalsBar(false);
        } else {
            headView.setShowWithdrawalsBar(true);
            headView.setWithdrawalsHintContent(taskCoinHint);
            String coinTextStr = presenter.getTaskScoreText();
            if (TextUtils.isEmpty(coinTextStr)) {
                coinTextStr = "0";
            }
            float taskScore = StringUtils.safeParseFloat(coinTextStr);
            if (taskScore >= withdrawalsThreshold) {
                headView.setWithdrawalsBtn(true);
            } else {
                headView.setWithdrawalsBtn(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()){
            super.onBackPressed();
        }
    }
}

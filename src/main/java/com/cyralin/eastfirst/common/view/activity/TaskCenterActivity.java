/*
 * Runs the task-center screen: a seven-day sign-in strip, the filtered task list, a lucky-bag
 * entry, a hongbao entry and a marquee of draw history. onCreate calls initData, initViews,
 * setupShareCodeLayout and then loadTaskData, and that order matters because each step uses state
 * the one before it created. Data comes back through callbacks. Sign results go through
 * handleSignData and task lists go through TaskListCallback. These share the flags signLoaded,
 * needAutoSign and signDataReady, which decide when the progress dialog closes and when
 * refreshPresenter may hand the chosen currentDialog to DialogPresenter. The lucky-bag flags taken
 * from the sign response drive showLuckyBagDialog, updateSignView and the click handlers.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.utils.AppUtils;
import com.cyralin.common.utils.pref.PrefUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.helper.ShareCodeHelper;
import com.cyralin.eastfirst.business.share.view.builder.ShareBuilder;
import com.cyralin.eastfirst.business.share.view.builder.ShareDialogBuilder;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewOne;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewThree;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewTwo;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubscribtTastGuideActivity;
import com.cyralin.eastfirst.common.data.remote.ResultCallback;
import com.cyralin.eastfirst.common.data.remote.SignResult;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.data.remote.api.RetrofitClient;
import com.cyralin.eastfirst.common.domain.interactor.NotifyMsgUseCase;
import com.cyralin.eastfirst.common.domain.interactor.task.TaskUseCase;
import com.cyralin.eastfirst.common.domain.interactor.helper.InviteCodeBinder;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.DrawHistoryInfo;
import com.cyralin.eastfirst.common.domain.model.GetLucklyBagModel;
import com.cyralin.eastfirst.common.domain.model.LucklyBagEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.SignTaskInfo;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.presentation.presenter.DialogPresenter;
import com.cyralin.eastfirst.common.presentation.presenter.task.TaskListPresenter;
import com.cyralin.eastfirst.common.presentation.adapter.TaskListAdapter;
import com.cyralin.eastfirst.common.view.TaskSignBakground;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.RippleBackground;
import com.cyralin.eastfirst.common.view.widget.TaskSignView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.dialog.LucklybagTakeTipDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.LucklybagTipDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareInviteFriendsDialog;
import com.cyralin.eastfirst.common.view.widget.rotatingView.MarqueeFactory;
import com.cyralin.eastfirst.business.taskcenter.view.rotatingView.MarqueeView;
import com.cyralin.eastfirst.common.view.widget.rotatingView.NoticeMF;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.MakeMoneyHelper;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.tracking.EventManager;
import com.cyralin.eastfirst.utils.tracking.StatisticsUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务中心
 */
public class TaskCenterActivity extends BaseActivity {

    /**
     * Built in initTitleBar and then handed to DialogPresenter in initViews, so initTitleBar has
     * to run before the presenter is constructed.
     */
    private TitleBar titleBar;//通用 titlebar

    /**
     * Created lazily by loadTaskData and reused on later reloads. It is dismissed by
     * refreshTaskList, by handleSignData when a lucky bag is available, and by TaskListCallback
     * once sign data has also arrived.
     */
    private WProgressDialog progressDialog;//加载dialog

    private TextView signText;

    /**
     * Set from WeekprensentEntity.getToday_taked() == 1 in handleSignData, and forced to true
     * after a successful take response in luckyBagCallback.
     */
    private boolean luckyBagTaken = false; //福袋今日已领取

    /**
     * Set from getToday_can_take() == 1. Together with luckyBagTaken it decides whether a click on
     * the bag area takes the bag or opens the detail screen.
     */
    private boolean luckyBagAvailable = false;//福袋今日可领取

    /**
     * When this is false for a logged-in user, showLuckyBagDialog hides the bag layout and its dot
     * entirely.
     */
    private boolean weekpresentStatus = false; //福袋活动状态

    private TextView signRuleText;

    private TextView makeMoneyText;

    private TextView hasSignedDaysText;//已签到天数

    private TextView signTodayText;

    private TextView signTomorrowText;

    private ImageView otherIcon;

    private ImageView giftIcon;//签到礼包图标

    private TaskSignView taskSignView;//签到bar

    private TaskSignBakground taskSignBackground;

    private RippleBackground rippleBackground;

    private ListView taskListView;

    private View signTabView;

    private ImageView luckyBagIcon, makeMoneyIcon, arrowIcon;

    private RelativeLayout luckyBagLayout;

    private TaskListAdapter taskAdapter;

    /**
     * Starts as the copy cached by TaskUseCase, so updateSignView can draw before the network
     * answers. Each valid sign response replaces it.
     */
    private SignEntity signEntity;

    /**
     * The same list object is given to TaskListAdapter, so TaskListCallback clears and refills it
     * in place instead of replacing it.
     */
    private List<TaskEntity> taskEntities;

    /**
     * Always holds seven rows, for days 1 to 7. updateSignView rewrites only their get_bonus flag
     * (1 for a signed day, 0 otherwise).
     */
    private List<SignTaskInfo> signTaskInfos;

    private ImageView hongbaoIcon;

    private TaskUseCase taskUseCase;

    private NotifyMsgUseCase notifyMsgLoader;

    private TaskListPresenter taskListLoader;

    private View luckyDotView;//福袋红点

    private SignCallback signCallback;

    private FirstSignCallback firstSignCallback;

    private TaskListCallback taskListCallback;

    private LucklybagTipDialog luckyBagTipDialog;

    private LucklybagTakeTipDialog luckyBagTakeTipDialog;

    /**
     * Shows queued dialogs anchored on the title bar. It is destroyed and nulled in onDestroy, and
     * every use checks for null.
     */
    private DialogPresenter taskPresenter;

    /**
     * Chosen by showLuckyBagDialog and handed to the presenter only inside refreshPresenter. It
     * stays null when no lucky-bag tip is due.
     */
    private Dialog currentDialog;

    /**
     * Filled by globalInfoListener when TaskListPresenter reports it. It is attached to every
     * guide intent and to the invite share dialog, and is null until that report arrives.
     */
    private TaskListBean.DataBean.GlobalInfoBean globalInfo;

    private View hongbaoLayout;

    private View hongbaoContentView;//红包内容

    private TextView hongbaoLabelText;//红包title

    private TextView hongbaoGetText;//红包 内容

    private ShareCodeViewOne shareCodeViewOne;

    private ShareCodeViewTwo shareCodeViewTwo;

    private ShareCodeViewThree shareCodeViewThree;

    private HongbaoStateCallback hongbaoCallback;

    /**
     * Read from the launching intent. It is consumed once in handleSignData, which triggers a sign
     * right after the first sign data arrives. While it is true, the progress dialog is kept open.
     */
    private boolean needAutoSign = false;

    private WProgressDialogWithNoBg noBgProgressDialog;

    private String fromSource;// 打开任务中心的来源

    private boolean needRefreshSignIcon;// 是否需要刷新签到图标

    /**
     * Reset in loadTaskData and set by TaskListCallback on every result, cached or remote.
     */
    private boolean taskListLoaded = false;

    /**
     * Set at the top of handleSignData even for bad input. TaskListCallback checks it before
     * dismissing the shared progress dialog.
     */
    private boolean signLoaded = false;

    private MarqueeView marqueeView;

    private MarqueeFactory<TextView, String> marqueeFactory;

    private boolean enabled = true;

    private final int requestCodeTask = 1001;

    private final int requestCodeGuide = 1002;

    /**
     * Used for WakeUpFriendActivity. Its result, like requestCodeGuide's, only triggers an adapter
     * refresh in onActivityResult.
     */
    private final int requestCodeFriend = 1003;

    /**
     * Carries the delayed task-list load, the pending-dialog display and the post-login sign
     * check. onDestroy removes all of them, so none runs after the activity is gone.
     */
    private Handler handler = new Handler();

    /**
     * This same list instance is given to marqueeFactory in initViews. loadDrawHistory replaces
     * its contents rather than the reference.
     */
    private final List<String> drawHistory = new ArrayList<>();

    /**
     * Becomes true only after the first FirstSignCallback result. Until then refreshPresenter does
     * nothing, even if the task list arrives first.
     */
    private boolean signDataReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the layout inflates with the day or night
        // bonus style.
        if (AppConfig.isNightMode) {
            setTheme(R.style.night_bonus);
        } else {
            setTheme(R.style.day_bonus);
        }
        setContentView(R.layout.activity_task_center);
        UiUtils.setCurrentActivity(this);
        // initData must come first: initViews relies on taskListLoader, signTaskInfos, the cached
        // signEntity and the callbacks it creates.
        initData();
        initViews();
        // Registered after initViews because it needs the three share-code views that initViews
        // looks up.
        setupShareCodeLayout();
        loadTaskData();
    }

    /**
     * Called from both FirstSignCallback and TaskListCallback, so the dialog may be handed over
     * more than once. It is skipped until sign data is ready, which means showLuckyBagDialog has
     * already chosen currentDialog (possibly null) by then.
     */
    public void refreshPresenter() {
        if (taskPresenter != null && signDataReady) {
            taskPresenter.setDialog(currentDialog);
            taskPresenter.showDialog(handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rippleBackground != null) {
            // The ripple only invites a tap while today is not signed. signEntity may still be the
            // cached copy at this point.
            if (signEntity != null && !signEntity.isToday_signed()) {
                rippleBackground.startRippleAnimation();
            }
        }
        // pendingShow is a static flag on DialogPresenter. After a 200 ms delay the pending dialog
        // is shown and the flag is cleared, but only if the presenter still exists.
        if (DialogPresenter.pendingShow) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (taskPresenter != null) {
                        taskPresenter.showPending();
                        DialogPresenter.pendingShow = false;
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ripple while the screen is hidden. onResume restarts it only when today is
        // still unsigned.
        if (rippleBackground != null) {
            if (rippleBackground.isRippleAnimationRunning()) {
                rippleBackground.stopRippleAnimation();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback fields are nulled here. The lookups and requests already started received
        // their own references when they were called.
        if (signCallback != null) {
            signCallback = null;
        }
        if (taskListCallback != null) {
            taskListCallback = null;
        }

        if (hongbaoCallback != null) {
            hongbaoCallback = null;
        }

        if (luckyBagTipDialog != null) {
            luckyBagTipDialog.dismiss();
            luckyBagTipDialog = null;
        }

        if (luckyBagTakeTipDialog != null) {
            luckyBagTakeTipDialog.dismiss();
            luckyBagTakeTipDialog = null;
        }

        if (taskPresenter != null) {
            taskPresenter.destroy();
            taskPresenter = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Removes the delayed task-list load and the 1500 ms post-login runnable, so neither can
        // touch views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Also clears the sign progress dialog in case a sign request is still outstanding when
        // the screen closes.
        dismissNoBgProgress();
    }

    private void initData() {
        DialogPresenter.lastShowTime = -1;//每次切换页面，都把上次展示的lastShowTime值初始化为-1
        // Dismiss time and the pending flag are static too, so a fresh screen starts with no
        // carried-over dialog timing or queued display.
        DialogPresenter.lastDismissTime = -1;
        DialogPresenter.pendingShow = false;
        Intent intent = getIntent();
        if (intent != null) {
            needAutoSign = intent.getBooleanExtra("needAutoSign", false);
            fromSource = intent.getStringExtra("from");
            needRefreshSignIcon = intent.getBooleanExtra("needRefreshSignIcon", false);
            if (needRefreshSignIcon) {
                //发送一个更新任务中心签到图标消息
                EventManager.getInstance().post(67);
            }
        }

        taskUseCase = TaskUseCase.getInstance();
        taskListLoader = new TaskListPresenter(getApplicationContext());
        taskListLoader.setGlobalInfoListener(globalInfoListener);
        notifyMsgLoader = new NotifyMsgUseCase(getApplicationContext());
        signEntity = taskUseCase.getSignEntity();
        taskEntities = new ArrayList<>();
        signCallback = new SignCallback();
        taskListCallback = new TaskListCallback();
        firstSignCallback = new FirstSignCallback();
        hongbaoCallback = new HongbaoStateCallback();
        //默认我们将任务中心七行签到事先放入 signTaskInfos 中，为了后面统一操作
        signTaskInfos = new ArrayList<>();
        // Builds the seven placeholder rows: days 1 to 7, descriptions "1天" to "7天", and get_bonus
        // 0. The sign view is given them before any sign data exists.
        for (int i = 0; i < 7; i++) {
            SignTaskInfo task = new SignTaskInfo();
            task.setDays(i + 1);
            task.setDsc((i + 1) + "天");
            task.setGet_bonus(0);
            signTaskInfos.add(task);
        }
        // The request starts before initViews assigns marqueeView. Retrofit delivers the callback
        // on the main thread, which is still busy finishing onCreate, so the views exist by the
        // time onResponse runs.
        loadDrawHistory();
    }

    private void loadDrawHistory() {
        RetrofitClient.create(ApiService.class).getDrawHistory(AppConstants.DRAW_HISTORY_URL).
                enqueue(new Callback<DrawHistoryInfo>() {
                    @Override
                    public void onResponse(Call<DrawHistoryInfo> call, Response<DrawHistoryInfo> response) {
                        DrawHistoryInfo body = response.body();
                        // Only a body whose status equals "ok" replaces the history. A failure, a
                        // null body or another status leaves the list and the marquee as they
                        // were.
                        if (body != null && body.getStatus() != null && body.getStatus().equals("ok")) {
                            drawHistory.clear();
                            drawHistory.addAll(body.getData());
                            // An empty "ok" list still clears the old entries but does not call
                            // setData, so the marquee is not given the emptied list again.
                            if (drawHistory.size() > 0) {
                                marqueeView.setVisibility(View.VISIBLE);
                                marqueeView.startFlipping();
                                marqueeFactory.setData(drawHistory);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DrawHistoryInfo> call, Throwable t) {
                    }
                });
    }

    private void initViews() {
        initTitleBar();
        // Every view below is looked up before any listener or loader can call back into it.
        // updateSignView and applyThemeColors at the end need all of them.
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        makeMoneyIcon = (ImageView) findViewById(R.id.make_money_icon);
        makeMoneyText = (TextView) findViewById(R.id.tv_make_money);
        makeMoneyText.setOnClickListener(viewClickListener);
        marqueeView = (MarqueeView) findViewById(R.id.marqueeview);
        shareCodeViewOne = (ShareCodeViewOne) findViewById(R.id.shareCodeViewOne);
        shareCodeViewTwo = (ShareCodeViewTwo) findViewById(R.id.shareCodeViewTwo);
        shareCodeViewThree = (ShareCodeViewThree) findViewById(R.id.shareCodeViewThree);
        taskSignBackground = (TaskSignBakground) findViewById(R.id.task_sign_view_back);
        rippleBackground = (RippleBackground) findViewById(R.id.ripple_view);
        taskSignView = (TaskSignView) findViewById(R.id.task_sign_view);
        taskSignView.setTask_sign_view_back(taskSignBackground);
        signTabView = findViewById(R.id.rl_tab);
        signTodayText = (TextView) findViewById(R.id.tv_sign_today);
        signTomorrowText = (TextView) findViewById(R.id.tv_sign_tomorrow);
        giftIcon = (ImageView) findViewById(R.id.iv_gift_icon);
        otherIcon = (ImageView) findViewById(R.id.iv_task_center_other);
        signText = (TextView) findViewById(R.id.tv_sign);
        hasSignedDaysText = (TextView) findViewById(R.id.tv_has_signed_days);
        luckyBagIcon = (ImageView) findViewById(R.id.iv_luckbag);
        luckyBagLayout = (RelativeLayout) findViewById(R.id.rl_lucklycontent);
        luckyDotView = findViewById(R.id.luck_dot);
        signRuleText = (TextView) findViewById(R.id.tv_sign_rule);
        taskListView = (ListView) findViewById(R.id.lv_task);
        // A zero divider height removes the separators between task rows.
        taskListView.setDividerHeight(0);

        //初始化点击事件
        signRuleText.setOnClickListener(viewClickListener);
        signTabView.setOnClickListener(viewClickListener);
        luckyBagLayout.setOnClickListener(viewClickListener);
        taskListView.setOnItemClickListener(taskItemClickListener);

        //红包布局
        hongbaoIcon = (ImageView) findViewById(R.id.iv_hongbao);
        hongbaoContentView = findViewById(R.id.ll_hongbao_content);
        hongbaoLayout = findViewById(R.id.rl_hongbao);
        hongbaoLabelText = (TextView) findViewById(R.id.tv_hongbao_get_label);
        hongbaoGetText = (TextView) findViewById(R.id.tv_hongbao_get);
        hongbaoLayout.setOnClickListener(viewClickListener);

        // A logged-in user gets the full hongbao icon and an invite code derived from the user id
        // in the first share-code view. A guest gets the offline icon and grey hint text built
        // with Html.fromHtml.
        LoginHelper loginHelper = LoginHelper.getInstance(getApplicationContext());
        if (loginHelper.isLogin()) {
            hongbaoIcon.setImageResource(R.drawable.icon_hongbao);
            shareCodeViewOne.setTvCode(AppUtils.getInviteCode(loginHelper.getUserId()));
        } else {
            hongbaoIcon.setImageResource(R.drawable.icon_hongbao_unline);
            hongbaoLabelText.setText(Html.fromHtml("<font color='#888888'>领取百元红包</font>"));
            hongbaoGetText.setText(Html.fromHtml("<font color='#888888'>见着有份，快来领取</font>"));
        }

        // Built here rather than in initData because it needs the title bar that initTitleBar just
        // assigned.
        taskPresenter = new DialogPresenter(this, titleBar);
        taskPresenter.init();

        // Cached tasks go through the same TaskListCallback as network results, so the list can
        // fill before loadTaskData's request completes.
        taskListLoader.loadCachedTasks(taskListCallback);
        // The sign view starts from the seven placeholder rows. updateSignView below marks the
        // signed days if a cached entity exists.
        taskSignView.initData(signTaskInfos);
        marqueeFactory = new NoticeMF(this);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        // The marquee gets the shared drawHistory list, which is usually still empty here and is
        // filled later by loadDrawHistory.
        marqueeFactory.setData(drawHistory);
        // Draws the sign area from the cached entity. It returns without changing anything when
        // TaskUseCase has no cached sign data.
        updateSignView();
        applyThemeColors();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLlOrientation(LinearLayout.VERTICAL);
        titleBar.setTitelText(getString(R.string.title_task_center));
        // 左上角返回按钮监听
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }

    private void loadTaskData() {
        // Both flags are reset so TaskListCallback waits for the new sign result before closing
        // the progress dialog.
        taskListLoaded = false;
        signLoaded = false;
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        // 获取签到数据及福袋状态
        taskUseCase.loadSignData(this, true, firstSignCallback);
        // The task-list request runs 1000 ms after the sign request through handler, so onDestroy
        // cancels it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskListLoader.loadTaskList(taskListCallback);
            }
        }, 1000);
        //获取百元红包状态
        notifyMsgLoader.loadHongbaoState(hongbaoCallback);
    }

    private void applyThemeColors() {
        if (AppConfig.isNightMode) {
            signRuleText.setTextColor(UiUtils.getColor(R.color.color_3));
            makeMoneyText.setTextColor(UiUtils.getColor(R.color.color_3));
            // In night mode the other-task icon and the hongbao icon are dimmed to 30% alpha. The
            // day branch restores them to full opacity.
            ViewHelper.setAlpha(otherIcon, 0.3f);
            ViewHelper.setAlpha(hongbaoIcon, 0.3f);
            marqueeView.setBackgroundColor(UiUtils.getColor(R.color.night_line));
            makeMoneyIcon.setImageResource(R.drawable.make_money_night_icon);
            arrowIcon.setImageResource(R.drawable.sign_icon_night);
        } else {
            arrowIcon.setImageResource(R.drawable.sign_icon_day);
            makeMoneyIcon.setImageResource(R.drawable.make_money_day_icon);
            marqueeView.setBackgroundColor(UiUtils.getColor(R.color.dragdown_bg_yellow_day));
            signRuleText.setTextColor(UiUtils.getColor(R.color.color_7));
            makeMoneyText.setTextColor(UiUtils.getColor(R.color.color_7));
            ViewHelper.setAlpha(otherIcon, 1.0f);
            ViewHelper.setAlpha(hongbaoIcon, 1.0f);
        }
    }

    private void setupShareCodeLayout() {
        // The share-code layout needs measured view sizes, so it waits for the first global layout
        // pass.
        ViewTreeObserver vto = shareCodeViewOne.getViewTreeObserver();
        if (null != vto) {
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Laid out once, after which the listener removes itself. Later layout
                            // passes do not move the codes. onNotifyMessage lays them out again
                            // when the user changes.
                            ShareCodeHelper.layoutShareCodes(TaskCenterActivity.this, shareCodeViewOne, shareCodeViewTwo, shareCodeViewThree);
                            ViewTreeObserver obs = shareCodeViewOne.getViewTreeObserver();
                            // Before API 16 only the older removeGlobalOnLayoutListener name
                            // exists, so the version check picks the matching method.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                obs.removeGlobalOnLayoutListener(this);
                            } else {
                                obs.removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    private void refreshTaskList() {
        // The adapter is created lazily on the first refresh and is bound to taskEntities, so
        // later refreshes only need notifyDataSetChanged.
        if (taskAdapter == null) {
            taskAdapter = new TaskListAdapter(this, taskEntities);
            taskListView.setAdapter(taskAdapter);
        }
        // Every refresh also closes the loading dialog, even when sign data has not arrived yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Only chooses currentDialog and updates the bag layout and dot. Display happens later in
     * refreshPresenter. Preference flags are written when a dialog is chosen, not when it is
     * shown. Example for a logged-in user with the activity on, a bag available and not taken, and
     * both prefs false: the dot shows, the take tip is chosen, then the plain tip overrides it
     * because the take tip is not showing, and both prefs become true.
     */
    private void showLuckyBagDialog() {
        // Nothing is changed when the screen was opened with the "hongbaoDialog" source, or before
        // the bag layout exists.
        if (luckyBagLayout == null || "hongbaoDialog".equals(fromSource)) {
            return;
        }
        LoginHelper loginHelper = LoginHelper.getInstance(this);
        if (!loginHelper.isLogin()) {
            // A guest sees the tip dialog only the first time, with the dot hidden. On later
            // visits the whole bag area is hidden.
            boolean isLogined = PrefUtils.getBoolean(this, "lucklybag_inner", false);
            if (!isLogined) {
                if (luckyBagTipDialog == null) {
                    luckyBagTipDialog = new LucklybagTipDialog(this);
                    luckyBagTipDialog.setOnContentClickListener(luckyBagClickListener);
                }
                currentDialog = luckyBagTipDialog;
                PrefUtils.putBoolean(this, "lucklybag_inner", true);
                luckyDotView.setVisibility(View.GONE);
            } else {
                luckyBagLayout.setVisibility(View.GONE);
                luckyDotView.setVisibility(View.GONE);
            }
        } else {
            // An inactive weekly activity hides the bag area and the dot and ends here, so neither
            // tip dialog can be chosen.
            if (!weekpresentStatus) {
                luckyBagLayout.setVisibility(View.GONE);
                luckyDotView.setVisibility(View.GONE);
                return;
            }
            if (luckyBagAvailable && !luckyBagTaken) {
                luckyDotView.setVisibility(View.VISIBLE);
                boolean isTakeShowed = PrefUtils.getBoolean(this, "lucklybagtakeTip", false);
                if (!isTakeShowed) {
                    if (luckyBagTakeTipDialog == null) {
                        luckyBagTakeTipDialog = new LucklybagTakeTipDialog(this);
                    }
                    currentDialog = luckyBagTakeTipDialog;
                    PrefUtils.putBoolean(this, "lucklybagtakeTip", true);
                }
            } else {
                luckyDotView.setVisibility(View.GONE);
            }
            // The plain tip is considered only when the take tip is absent or not currently
            // visible, and only if it has never been chosen before.
            if (luckyBagTakeTipDialog == null || !luckyBagTakeTipDialog.isShowing()) {
                boolean isLogined = PrefUtils.getBoolean(this, "lucklybag_inner", false);
                if (!isLogined) {
                    if (luckyBagTipDialog == null) {
                        luckyBagTipDialog = new LucklybagTipDialog(this);
                        luckyBagTipDialog.setOnContentClickListener(luckyBagClickListener);
                    }
                    currentDialog = luckyBagTipDialog;
                    PrefUtils.putBoolean(this, "lucklybag_inner", true);
                }
            }
        }
    }

    /**
     * Draws the sign area from signEntity. The text, tab background and ripple colour differ for
     * three cases: logged out, signed today, and not yet signed. Nothing happens when no entity
     * exists.
     */
    private void updateSignView() {
        if (signEntity == null) {
            return;
        }
        LoginHelper loginHelper = LoginHelper.getInstance(getApplicationContext());
        if (loginHelper.isLogin()) {
            signText.setText("签到");
        } else {
            signText.setText("未登录");
        }
        // This streak text is written first for every case and overwritten by each branch below.
        if(AppConfig.isNightMode){
            hasSignedDaysText.setText(Html.fromHtml("已经连续签到<font color=#4b8fc4>" + signEntity.getLast_sign_day() + "</font>天"));
        }else{
            hasSignedDaysText.setText(Html.fromHtml("已经连续签到<font color=#f44b50>" + signEntity.getLast_sign_day() + "</font>天"));
        }
        if (loginHelper.isLogin()) {
            // Marks the first last_sign_day rows as signed. Example: last_sign_day = 3 gives rows
            // 0 to 2 get_bonus 1 and rows 3 to 6 get_bonus 0. Any value of 7 or more marks all
            // seven rows.
            int last_sign_day = signEntity.getLast_sign_day();
            for (int i = 0; i < 7; i++) {
                if (i < last_sign_day) {
                    signTaskInfos.get(i).setGet_bonus(1);
                } else {
                    signTaskInfos.get(i).setGet_bonus(0);
                }
            }
            taskSignView.setWeekprensentEntity(signEntity.getWeekpresent());
            taskSignView.updateData(signTaskInfos);
            if (signEntity.isToday_signed()) {
                giftIcon.setVisibility(View.GONE);
                signText.setVisibility(View.GONE);
                signTodayText.setVisibility(View.VISIBLE);
                signTomorrowText.setVisibility(View.VISIBLE);
                // When round_num - 1 equals the streak, for example round_num 7 and streak 6,
                // tomorrow's text becomes "明日签到有礼". When the streak equals round_num, tomorrow's
                // text is hidden. Otherwise it shows tomorrow's bonus.
                if (signEntity.getRound_num() - 1 == signEntity.getLast_sign_day()) {
                    signTodayText.setVisibility(View.VISIBLE);
                    signTomorrowText.setText("明日签到有礼");
                } else {
                    if (signEntity.getRound_num() == signEntity.getLast_sign_day()) {
                        signTomorrowText.setVisibility(View.GONE);
                    } else {
                        signTomorrowText.setVisibility(View.VISIBLE);
                        if (signEntity.getTomorrow_get_bonus() == 0) {
                            signTomorrowText.setText("明日签到+" + signEntity.getTomorrow_get_bonus());
                        } else {
                            signTomorrowText.setText("明日签到+" + signEntity.getTomorrow_get_bonus());
                        }
                    }
                }

                if (signEntity.getToday_get_bonus() == 0) {
                    signTodayText.setText("+" + signEntity.getToday_get_bonus());
                } else {
                    signTodayText.setText("+" + signEntity.getToday_get_bonus());
                }

                // Once today is signed the tab stops accepting clicks, so startSign cannot be
                // triggered again from it.
                signTabView.setClickable(false);
                signTodayText.setBackgroundResource(android.R.color.transparent);
                if (AppConfig.isNightMode) {
                    rippleBackground.updateColor(UiUtils.getColor(R.color.color_1));
                    signTabView.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
                    hasSignedDaysText.setText(Html.fromHtml("已经连续签到<font color=#4b8fc4>" + signEntity.getLast_sign_day() + "</font>天"));
                } else {
                    rippleBackground.updateColor(UiUtils.getColor(R.color.color_20));
                    signTabView.setBackgroundResource(R.drawable.bg_task_center_sign_sharp);
                    hasSignedDaysText.setText(Html.fromHtml("已经连续签到<font color=#f44b50>" + signEntity.getLast_sign_day() + "</font>天"));
                }
            } else {
                // An unsigned user one day short of the round (round_num - 1 equals the streak)
                // sees the gift icon instead of the "签到" label.
                if (signEntity.getRound_num() - 1 == signEntity.getLast_sign_day()) {
                    giftIcon.setVisibility(View.VISIBLE);
                    signText.setVisibility(View.GONE);
                } else {
                    giftIcon.setVisibility(View.GONE);
                    signText.setVisibility(View.VISIBLE);
                }
                if (AppConfig.isNightMode) {
                    rippleBackground.updateColor(UiUtils.getColor(R.color.color_1));
                    signTabView.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
                    hasSignedDaysText.setText(
                            Html.fromHtml(UiUtils.getString(R.string.has_signed_continuous)
                                    + "<font color=#4b8fc4>" + signEntity.getLast_sign_day()
                                    + "</font>" + UiUtils.getString(R.string.day)));
                } else {
                    rippleBackground.updateColor(UiUtils.getColor(R.color.main_red_day));
                    signTabView.setBackgroundResource(R.drawable.bg_task_center_unsign_sharp);
                    hasSignedDaysText.setText(
                            Html.fromHtml(UiUtils.getString(R.string.has_signed_continuous)
                                    + "<font color=#f44b50>" + signEntity.getLast_sign_day()
                                    + "</font>" + UiUtils.getString(R.string.day)));
                }
                // The unsigned tab stays clickable, which is how viewClickListener reaches
                // startSign.
                signTabView.setClickable(true);
                signTodayText.setVisibility(View.GONE);
                signTomorrowText.setVisibility(View.GONE);
            }
        } else {
            // A logged-out user always sees a streak of 0 and the plain sign label, whatever the
            // cached entity holds.
            if(AppConfig.isNightMode){
                rippleBackground.updateColor(UiUtils.getColor(R.color.color_1));
                signTabView.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
                hasSignedDaysText.setText(
                        Html.fromHtml(UiUtils.getString(R.string.has_signed_continuous)
                                + "<font color=#4b8fc4>0</font>" + UiUtils.getString(R.string.day)));
            } else{
                rippleBackground.updateColor(UiUtils.getColor(R.color.main_red_day));
                signTabView.setBackgroundResource(R.drawable.bg_task_center_unsign_sharp);
                hasSignedDaysText.setText(
                        Html.fromHtml(UiUtils.getString(R.string.has_signed_continuous)
                                + "<font color=#f44b50>0</font>" + UiUtils.getString(R.string.day)));
            }
            signText.setVisibility(View.VISIBLE);
            signTodayText.setVisibility(View.GONE);
            signTomorrowText.setVisibility(View.GONE);
            giftIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginHelper loginHelper = LoginHelper.getInstance(getApplicationContext());
        //登录回调
        if (requestCode == 2 || requestCode == 4 || requestCode == 6 || requestCode == 2001 || requestCode == 21) {
            // 若登录成功
            if (loginHelper.isLogin()) {
                signText.setText("签到");
                hongbaoIcon.setImageResource(R.drawable.icon_hongbao);
                hongbaoLabelText.setText(Html.fromHtml("<font color='#888888'>领取百元红包</font>"));
                hongbaoGetText.setText(Html.fromHtml("<font color='#888888'>见着有份，快来领取</font>"));
            } else {
                showUnloggedHongbao();
            }
            loadTaskData();
        }

        // Code 10 is what startSign uses when it sends a guest to log in. After 1500 ms the sign
        // status is checked. A status of -1 signs immediately and reloads only the task list; any
        // other value reloads everything.
        if (requestCode == 10) {
            if (loginHelper.isLogin()) {
                signText.setText("签到");
                hongbaoIcon.setImageResource(R.drawable.icon_hongbao);
                hongbaoLabelText.setText(Html.fromHtml("<font color='#888888'>领取百元红包</font>"));
                hongbaoGetText.setText(Html.fromHtml("<font color='#888888'>见着有份，快来领取</font>"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int signStatus = taskUseCase.getSignStatus(getApplicationContext());
                        if(signStatus == -1){
                            startSign();
                            taskListLoader.loadTaskList(taskListCallback);
                        }else{
                            loadTaskData();
                        }
                    }
                }, 1500);//1.5s
            } else {
                showUnloggedHongbao();
                loadTaskData();
            }
        }
        // Guide, friend and wake-up returns only redraw the current task rows. No new data is
        // requested.
        if (requestCode == 1001 || requestCode == 1002 || requestCode == 1003 || requestCode == 21) {
            taskAdapter.notifyDataSetChanged();
        }
        // Code 21 passes through three blocks: the login-refresh reload, the adapter refresh, and
        // here, where it marks wake-up as clicked and opens WakeUpFriendActivity if the user is
        // logged in.
        if (requestCode == 21) {
            LoginHelper loginHelper1 = LoginHelper.getInstance(this);
            PrefUtils.putBoolean(UiUtils.getContext(), "click_wake_up_friends", true);
            if (loginHelper1.isLogin()) {
                Intent friendIntent = new Intent(this, WakeUpFriendActivity.class);
                startActivityForResult(friendIntent, requestCodeFriend);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    private void showUnloggedHongbao() {
        signText.setText("未登录");
        hongbaoIcon.setImageResource(R.drawable.icon_hongbao_unline);
        // Unlike the login paths, these labels are set as plain text without the grey Html colour.
        hongbaoLabelText.setText("领取百元红包");
        hongbaoGetText.setText("见着有份，快来领取");
    }

    /**
     * 领取福袋
     */
    private void takeLuckyBag() {
        // The request result arrives in luckyBagCallback, which updates the flags, the cached sign
        // data and the sign view.
        GetLucklyBagModel model = new GetLucklyBagModel();
        model.takeLucklyBag(LoginHelper.getInstance(this).getUserId(),
                luckyBagCallback);
    }

    private void startSign() {
        // A guest is sent to login with request code 10. onActivityResult then resumes by signing
        // once the status check allows it.
        if (!LoginHelper.getInstance(this).isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 10);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // Without a network the sign is not attempted and only a toast is shown.
            if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                UiUtils.showToast(UiUtils.getString(R.string.net_connect_failed));
                return;
            }
            // This progress dialog is closed by SignCallback before the result is processed.
            showNoBgProgress();
            taskUseCase.sign(this, signCallback);
        }
    }

    private void openHongbaoIntegral() {
        // The click is recorded before the login and network checks, so it is recorded even when
        // nothing opens.
        notifyMsgLoader.markHongbaoClicked();
        LoginHelper loginHelper = LoginHelper.getInstance(this);
        if (!loginHelper.isLogin()) {
            StatisticsUtils.onEvent("147", "");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("from", 6);
            intent.putExtra("extra", AppConstants.HONGBAO_URL);
            // Both branches use request code 6, so returning from login or from the integral
            // screen runs the login-refresh block in onActivityResult.
            startActivityForResult(intent, 6);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                UiUtils.showToast(UiUtils.getString(R.string.net_connect_failed));
                return;
            }
            StatisticsUtils.onEvent("146", "");
            Intent intent = new Intent(this, IntegralActivity.class);
            intent.putExtra("rurl", AppConstants.HONGBAO_URL);
            intent.putExtra("url", AppConstants.HONGBAO_URL);
            intent.putExtra("source", IntegralActivity.DEFAULT_SOURCE);
            startActivityForResult(intent, 6);
        }
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sign rule uses task info 1, and a missing entry is reported as a network failure.
            // The sign tab goes to startSign. The bag area first requires login (code 2), then
            // takes an available untaken bag, otherwise opens the bag detail screen with the
            // loader's task map.
            switch (v.getId()) {
                case R.id.tv_sign_rule:
                    StatisticsUtils.onEvent("80", null);
                    TaskListBean.DataBean.EachInfoBean eachinfo = taskListLoader
                            .getEachInfo(1);
                    if (eachinfo == null) {
                        UiUtils.showToast(UiUtils.getString(R.string.net_connect_failed));
                        return;
                    }
                    startGuideActivity(TaskGuideActivity.class, eachinfo, false);
                    break;
                case R.id.rl_tab:
                    StatisticsUtils.onEvent("79", null);
                    startSign();
                    break;
                case R.id.tv_make_money:
                    // ClickUtils.canClick throttles repeated taps before the money screen opens.
                    if (ClickUtils.canClick()) {
                        StatisticsUtils.onEvent("359", null);
                        MakeMoneyHelper.getInstance().open(TaskCenterActivity.this);
                    }
                    break;
                case R.id.rl_lucklycontent:
                    LoginHelper loginHelper = LoginHelper.getInstance(TaskCenterActivity.this);
                    if (!loginHelper.isLogin()) {
                        Intent intent = new Intent(TaskCenterActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return;
                    }
                    // Taking the bag returns early, so the detail screen opens only when no bag is
                    // waiting to be taken.
                    if (luckyBagAvailable && !luckyBagTaken) {
                        takeLuckyBag();
                        StatisticsUtils.onEvent("132", "");
                        return;
                    }

                    if (ClickUtils.canClick()){
                        StatisticsUtils.onEvent("133", "");
                        Intent intent = new Intent();
                        intent.putExtra("task", (HashMap) taskListLoader.getTaskMap());
                        intent.setClass(TaskCenterActivity.this, LucklyBagDetailActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.rl_hongbao:
                    if (ClickUtils.canClick()) {
                        openHongbaoIntegral();
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener taskItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id is narrowed to int and used as the task id for getEachInfo and the switch
            // below. Ids -50, -51 and -52 are ignored.
            int sign = (int) (id);
            if (sign == -52 || sign == -51 || sign == -50) {
                return;
            }
            TaskListBean.DataBean.EachInfoBean bean = taskListLoader.getEachInfo(sign);
            // A task with no info entry is reported with the network-failure toast and nothing
            // opens.
            if (bean == null) {
                UiUtils.showToast(UiUtils.getString(R.string.net_connect_failed));
                return;
            }
            String userid;
            switch (sign) {
                case 6: // 分享邀请好友
                    if (ClickUtils.canClick()) {
                        StatisticsUtils.onEvent("82", null);
                        // The first invite click sets a preference and redraws the list before the
                        // share dialog opens.
                        if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_invite_tu", false)) {
                            PrefUtils.putBoolean(UiUtils.getContext(), "click_invite_tu", true);
                            refreshTaskList();
                        }
                        shareInvite(bean);
                    }
                    break;
                case 8:
                    startGuideActivity(TaskGuideActivity.class, bean, false);
                    break;
                case 9:
                    // The invite code is bound only for a logged-in user. The guide screen opens
                    // either way.
                    userid = "0";
                    LoginHelper loginHelper = LoginHelper.getInstance(TaskCenterActivity.this);
                    if (loginHelper.isLogin()) {
                        userid = loginHelper.getUserId();
                    }
                    if (!userid.equals("0")) {
                        new InviteCodeBinder().bind(TaskCenterActivity.this, userid);
                    }
                    startGuideActivity(TaskGuideActivity.class, bean, false);
                    break;
                case 10:
                    startGuideActivity(SubscribtTastGuideActivity.class, bean, false);
                    break;
                case 12://热门评论
                    StatisticsUtils.onEvent("208", null);
                    // On the first tap the preference is recorded, and both branches then open the
                    // same guide screen.
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_hot_comment", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_hot_comment", true);
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    } else {
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    }
                    break;
                case 13://评论被赞
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_comment_be_zan", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_comment_be_zan", true);
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    } else {
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    }
                    break;
                case 14://评论被回复
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_comment_be_reply", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_comment_be_reply", true);
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    } else {
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    }
                    break;
                case 15://推送新闻
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_push_news", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_push_news", true);
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    } else {
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    }
                    break;
                case 16: //赞赏广告
                    // The first tap opens the guide for a result under requestCodeGuide. Later
                    // taps open it without waiting for a result.
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_appreciate_the_advertising", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_appreciate_the_advertising", true);
                        startGuideActivityForResult(TaskGuideActivity.class, bean, requestCodeGuide);
                    } else {
                        startGuideActivity(TaskGuideActivity.class, bean, false);
                    }
                    break;
                case 17:// 高级阅读
                    // Both branches open the guide for a result, so the list is always redrawn
                    // when the user returns.
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_advanced_reading", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_advanced_reading", true);
                        startGuideActivityForResult(TaskGuideActivity.class, bean, requestCodeGuide);
                    } else {
                        startGuideActivityForResult(TaskGuideActivity.class, bean, requestCodeGuide);
                    }
                    break;
                case 18:
                    StatisticsUtils.onEvent("338", null);
                    openWakeUpFriend();
                    break;
                case 19:
                    StatisticsUtils.onEvent("363", null);
                    // The preference is set once, and the guide always opens for a result.
                    if (!PrefUtils.getBoolean(UiUtils.getContext(), "click_show_reward", false)) {
                        PrefUtils.putBoolean(UiUtils.getContext(), "click_show_reward", true);
                    }
                    startGuideActivityForResult(TaskGuideActivity.class, bean, requestCodeGuide);
                    break;
                default:
                    startGuideActivity(TaskGuideActivity.class, bean, false);
                    break;
            }
        }
    };

    /**
     * With isRequestCode true the guide opens under 2001, which onActivityResult treats as a login
     * return and answers with a full reload. Every call in this class passes false.
     */
    private void startGuideActivity(Class<?> clazz, TaskListBean.DataBean.EachInfoBean eachInfoBean, boolean isRequestCode) {
        if (ClickUtils.canClick()) {
            Intent intent = new Intent(this, clazz);
            Bundle bundle = new Bundle();
            bundle.putSerializable("eachinfo", eachInfoBean);
            // globalInfo is null if the task loader has not reported yet, and the guide then
            // receives a null extra.
            bundle.putSerializable("globalinfo", globalInfo);
            intent.putExtras(bundle);
            if (isRequestCode) {
                startActivityForResult(intent, 2001);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Same bundle as startGuideActivity, but the caller picks the request code, which here is
     * always requestCodeGuide.
     */
    private void startGuideActivityForResult(Class<?> clazz, TaskListBean.DataBean.EachInfoBean eachInfoBean, int requestCode) {
        if (ClickUtils.canClick()) {
            Intent intent = new Intent(this, clazz);
            Bundle bundle = new Bundle();
            bundle.putSerializable("eachinfo", eachInfoBean);
            bundle.putSerializable("globalinfo", globalInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        }
    }

    protected void shareInvite(TaskListBean.DataBean.EachInfoBean bean) {
        LoginHelper loginHelper = LoginHelper.getInstance(this);
        // Builds an invite share with share type 1 and source "invite", and passes it the task
        // info and global info. A guest is sent to login without a request code, so no reload
        // follows their return.
        if (loginHelper.isLogin()) {
            AppUtils.getInviteCode(loginHelper.getUserId());
            ShareDialogBuilder mCircleDialog = new ShareDialogBuilder(this, "76");
            ((ShareBuilder) mCircleDialog).setTitle("每日资讯，让你边看新闻边挣零花钱，赶快来下载!");
            mCircleDialog.setCircleTitle("每日资讯，让你边看新闻边挣零花钱，赶快来下载!");
            mCircleDialog.setContent("第一时间传递价值资讯。一边看新闻，一边挣零花钱，花样赚金币，商城兑换豪礼不断！");
            mCircleDialog.setImageUrl(AppUtils.getShareIconUrl(this));
            mCircleDialog.setUrl(AppConstants.INVITE_SHARE_URL);
            mCircleDialog.prepare();
            ((ShareBuilder) mCircleDialog).setShareType(1);
            mCircleDialog.setEachInfo(bean);
            mCircleDialog.setGlobalInfo(globalInfo);
            mCircleDialog.setFrom("invite");
            mCircleDialog.showDialog(ShareInviteFriendsDialog.INVITE_FRIENDS_SHARE_DIALOG_STYLE);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * 开启唤醒好友功能
     */
    private void openWakeUpFriend() {
        // The wake-up preference is written before the login check, so a guest also marks it. The
        // task list is redrawn after either screen opens.
        if (ClickUtils.canClick()) {
            LoginHelper loginHelper = LoginHelper.getInstance(TaskCenterActivity.this);
            PrefUtils.putBoolean(UiUtils.getContext(), "click_wake_up_friends", true);
            if (loginHelper.isLogin()) {
                Intent friendIntent = new Intent(this, WakeUpFriendActivity.class);
                startActivityForResult(friendIntent, requestCodeFriend);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            refreshTaskList();
        }
    }

    /**
     * 处理签到数据
     *
     * @param obj 参数
     */
    private void handleSignData(Object obj) {
        // signLoaded is set before validation so TaskListCallback can still close the progress
        // dialog when the sign data is null or of the wrong type.
        signLoaded = true;
        if (obj == null) {
            UiUtils.showToast(getResources().getString(R.string.get_data_error));
            return;
        }
        if (!(obj instanceof SignEntity)) {
            UiUtils.showToast(getResources().getString(R.string.get_data_error));
            return;
        }

        signEntity = (SignEntity) obj;
        WeekprensentEntity weekprensentEntity = signEntity.getWeekpresent();
        // Without a weekly-present entry the three lucky-bag flags keep their previous values.
        if (weekprensentEntity != null) {
            weekpresentStatus = weekprensentEntity.isStatus();
            luckyBagAvailable = weekprensentEntity.getToday_can_take() == 1;
            luckyBagTaken = weekprensentEntity.getToday_taked() == 1;
        }

        // The bag dialog is chosen before the sign view is redrawn, and FirstSignCallback relies
        // on this when it calls refreshPresenter afterwards.
        showLuckyBagDialog();
        updateSignView();
        EventManager.getInstance().post(68);
        // When a bag is available, the loader updates the bag tasks and reports back through
        // TaskListCallback. Otherwise it is given null, so the list is not refreshed from here.
        if (luckyBagAvailable) {
            if (!needAutoSign && progressDialog != null) {
                progressDialog.dismiss();
            }
            taskListLoader.updateLuckyBagTasks(weekpresentStatus, taskListCallback);
        } else {
            taskListLoader.updateLuckyBagTasks(weekpresentStatus, null);
        }

        // The flag is cleared before signing, so the SignCallback result that comes back through
        // handleSignData does not sign a second time.
        if (needAutoSign) {
            needAutoSign = false;
            taskUseCase.sign(getApplicationContext(), signCallback);
        }
        // A signed day stops the ripple that onResume started earlier for the unsigned state.
        if(signEntity != null && signEntity.isToday_signed()){
            if(rippleBackground != null){
                if(rippleBackground.isRippleAnimationRunning()){
                    rippleBackground.stopRippleAnimation();
                }
            }
        }
    }

    /**
     * 过滤掉不在任务中心展示的任务
     *
     * @param taskList 任务列表信息
     */
    private List<TaskEntity> filterTasks(List<TaskEntity> taskList) {
        // Removes tasks with ids 19, 18, 16, 6, 9, 17, 13, 14 and 10 in place and returns the same
        // list. Example: ids [6, 8, 12] become [8, 12].
        Iterator<TaskEntity> iterator = taskList.iterator();
        while (iterator.hasNext()) {
            TaskEntity taskEntity = iterator.next();
            if (taskEntity.getId() == 19
                    || taskEntity.getId() == 18
                    || taskEntity.getId() == 16
                    || taskEntity.getId() == 6
                    || taskEntity.getId() == 9
                    || taskEntity.getId() == 17
                    || taskEntity.getId() == 13
                    || taskEntity.getId() == 14
                    || taskEntity.getId() == 10) {
                iterator.remove();
            }
        }
        return taskList;
    }

    /**
     * Reuses the dialog while it exists.
     */
    public void showNoBgProgress() {
        if (noBgProgressDialog == null) {
            noBgProgressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        noBgProgressDialog.show();
    }

    public void dismissNoBgProgress() {
        if (noBgProgressDialog != null && noBgProgressDialog.isShowing()) {
            // The field is nulled after dismissal, so the next showNoBgProgress creates a fresh
            // dialog.
            noBgProgressDialog.dismiss();
            noBgProgressDialog = null;
        }
    }

    /**
     * 百元红包状态回调
     */
    class HongbaoStateCallback implements ResultCallback<SignResult> {
        @Override
        public void onResult(SignResult obj) {

            // Only status 1 reveals the hongbao content. Other results leave the view as it was
            // and never hide it.
            if (obj == null || obj.getStatus() != 1) {
                return;
            }
            hongbaoContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取签到数据回调
     */
    class FirstSignCallback implements ResultCallback {

        @Override
        public void onResult(Object obj) {
            // 处理获取到的签到信息
            handleSignData(obj);
            // The flag is set after handleSignData has chosen currentDialog, so refreshPresenter
            // hands over the up-to-date choice.
            signDataReady = true;
            refreshPresenter();
        }
    }

    /**
     * 签到回调
     */
    class SignCallback implements ResultCallback {

        @Override
        public void onResult(Object obj) {
            // The progress dialog from startSign closes before the result is handled. This path
            // does not call refreshPresenter.
            dismissNoBgProgress();
            // 处理获取到的签到信息
            handleSignData(obj);
        }
    }

    /**
     * 返回任务列表后回调
     */
    class TaskListCallback implements ResultCallback {

        @Override
        public void onResult(Object obj) {
            taskListLoaded = true;
            // The shared progress dialog closes here only if sign data already arrived and no
            // automatic sign is pending. Otherwise handleSignData or refreshTaskList closes it.
            if (signLoaded && !needAutoSign && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (obj == null) {
                return;
            }

            List<TaskEntity> taskList = (List<TaskEntity>) obj;
            // A null or empty task result keeps the rows already shown, such as the cached ones.
            if (taskList == null || taskList.size() == 0) {
                return;
            }
            taskEntities.clear();
            // The list is filtered before it is copied, so hidden task ids never reach the
            // adapter.
            taskEntities.addAll(filterTasks(taskList));
            refreshTaskList();
            refreshPresenter();
        }
    }

    /**
     * 领取福袋回调
     */
    private retrofit2.Callback<LucklyBagEntity> luckyBagCallback = new Callback<LucklyBagEntity>() {
        @Override
        public void onResponse(Call<LucklyBagEntity> call, Response<LucklyBagEntity> response) {
            // A response with a body shows the coin count, with different text when TaskUseCase
            // reports every bag taken. It then marks the bag taken, saves the updated sign data,
            // reruns showLuckyBagDialog so the dot hides, and redraws the sign view.
            if(response!=null){
                LucklyBagEntity responseinfo = response.body();
                if(responseinfo!=null){
                    int coins = responseinfo.getBonus();
                    if(taskUseCase.isAllLuckyBagTaken()){
                        MToast.showToast(TaskCenterActivity.this,"+ " + coins + "金币    \n 已领取全部福袋奖励",Toast.LENGTH_SHORT);
                    }else{
                        MToast.showToast(TaskCenterActivity.this,"+ " + coins + "金币    \n福袋奖励已发放至钱包",Toast.LENGTH_SHORT);
                    }
                    luckyBagTaken = true;
                    WeekprensentEntity weekprensentEntity = null;
                    if (signEntity != null) {
                        weekprensentEntity = signEntity.getWeekpresent();
                        if (weekprensentEntity != null) {
                            weekprensentEntity.setToday_taked(1);
                            taskUseCase.saveSignEntity(TaskCenterActivity.this, signEntity);
                        }
                    }
                    // This runs after luckyBagTaken is set, so the "available and not taken"
                    // branch no longer selects the take tip.
                    showLuckyBagDialog();
                    if (weekprensentEntity != null) {
                        taskSignView.setWeekprensentEntity(weekprensentEntity);
                        taskSignView.updateData(signTaskInfos);
                    }
                }else{
                    MToast.showToast(TaskCenterActivity.this,"领取失败，请检查网络",Toast.LENGTH_SHORT);
                }
            }else{
                MToast.showToast(TaskCenterActivity.this,"领取失败，请检查网络",Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(Call<LucklyBagEntity> call, Throwable t) {
            MToast.showToast(TaskCenterActivity.this,"领取失败，请检查网络",Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        // Code 0 refreshes the invite code and share-code layout, refreshes the presenter, and
        // reloads sign data and tasks. Unlike loadTaskData, this reload shows no progress dialog.
        if (notifyMsgEntity.getCode() == 0) {
            shareCodeViewOne.setTvCode(AppUtils.getInviteCode(LoginHelper.getInstance(this).getUserId()));
            ShareCodeHelper.layoutShareCodes(this, shareCodeViewOne, shareCodeViewTwo, shareCodeViewThree);
            if (taskPresenter != null) {
                taskPresenter.refresh();
            }
            if (taskUseCase != null) {
                if (firstSignCallback != null) {
                    taskUseCase.loadSignData(this, true, firstSignCallback);
                }
            }
            if (taskListLoader != null) {
                taskListLoader.loadTaskList(taskListCallback);
            }

        }
    }

    private View.OnClickListener luckyBagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            LoginHelper loginHelper = LoginHelper.getInstance(TaskCenterActivity.this);
            if (!loginHelper.isLogin()) {
                Intent intent = new Intent(TaskCenterActivity.this, LoginActivity.class);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            }
            StatisticsUtils.onEvent("133", "");
            Intent intent = new Intent();
            intent.putExtra("task", (HashMap) taskListLoader.getTaskMap());
            intent.setClass(TaskCenterActivity.this, LucklyBagDetailActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 任务中心globalinfo的监听
     */
    private TaskListPresenter.GlobalInfoListener globalInfoListener = new TaskListPresenter.GlobalInfoListener() {
        @Override
        public void onGlobalInfo(TaskListBean.DataBean.GlobalInfoBean info) {
            globalInfo = info;
        }
    };

    @Override
    protected void onStart() {
        // The marquee is restarted every time the screen becomes visible, in addition to the start
        // in initViews.
        super.onStart();
        marqueeView.startFlipping();
    }

    @Override
    protected void onStop() {
        super.onStop();
        marqueeView.startFlipping();
    }
}

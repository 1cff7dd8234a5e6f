/*
 * Shows a paged list of friends that can be woken, under a header holding a contact-sync button, a
 * friend count, a batch wake button with a pulse animation and a per-friend bonus text. After
 * layout, onCreate starts three requests: the first page of friends, the wake-up flag and the
 * wake-up config. Each result is delivered to an inner subscriber. Pages are staged in
 * loadedFriends, and the handler copies them into the adapter's list on the main looper. The two
 * entries of loadedFlags keep the batch button unchanged until both the flag and the first page
 * have finished. A notify message with code 17 recreates the activity so the theme is chosen
 * again.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.common.domain.model.Friend;
import com.cyralin.eastfirst.common.domain.model.GetWakeUpFlagResponse;
import com.cyralin.eastfirst.common.domain.model.LoadFriendsResponse;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsConfigResponse;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsModel;
import com.cyralin.eastfirst.common.presentation.adapter.FriendsRecyclerAdapter;
import com.cyralin.eastfirst.common.presentation.bonus2.WakeUpSyncPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.pulseview.PulseView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WakeUpFriendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView syncContactView;
    private TextView friendCountView;
    private TextView batchWakeUpButton;
    private ImageView headerCover;
    private RelativeLayout headerRoot;
    private TextView bonusView;

    private View headerView;
    private PulseView pulseView;

    private FriendsRecyclerAdapter friendAdapter;
    private XRecyclerView recyclerView;
    private TitleBar titleBar;
    private View loadingView;
    private View emptyView;
    private View failView;
    private ImageView noFriendImage;
    private ProgressBar loadingProgress;

    /**
     * Index 0 is set by WakeUpFlagSubscriber and index 1 by LoadFriendsSubscriber. loadFirstPage
     * resets only index 1, so a reload holds the button's state until the new first page arrives.
     */
    private boolean[] loadedFlags = new boolean[2]; // 已加载标记，0 是否允许唤醒，1 好友列表

    private WakeUpFriendsModel model;

    /**
     * This is the list given to the adapter. It is only refilled from loadedFriends inside the
     * handler.
     */
    private List<Friend> friends = new ArrayList<>();
    /**
     * Staging list built by the load callbacks and rendered through updateViewState.
     */
    private List<Friend> loadedFriends = new ArrayList<>();

    /**
     * Page numbers start at 1. loadFirstPage resets the page to 1, and loadNextPage increments it
     * before sending the request.
     */
    private int page = 1;
    /**
     * Total taken from the first-page response. It is used for the header text, the button's
     * enabled state and the wake-up toast. Loading more pages does not change it.
     */
    private int friendCount;
    /**
     * While true, the fail-view retry and the contact sync are ignored.
     */
    private boolean loading = false;
    private boolean wakeUpEnabled = false;  // 是否允许唤醒
    private WakeUpSyncPresenter syncController;

    /**
     * Set only by WakeUpConfigSubscriber. updateBonusText does nothing until it holds text.
     */
    private String oneFriendBonus;

    /**
     * Both beans come from the config response. The rule button opens TaskGuideActivity only when
     * both are non-null.
     */
    private TaskListBean.DataBean.EachInfoBean eachInfo;
    private TaskListBean.DataBean.GlobalInfoBean globalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.flagM) {
            setTheme(R.style.night_wake_up_friends);
        } else {
            setTheme(R.style.day_wake_up_friends);
        }
        setContentView(R.layout.activity_wake_up_friend);
        AppUtils.setupStatusBar(this);
        model = new WakeUpFriendsModel();
        // Finds the views and builds the header. It must run before the post call below, because
        // recyclerView is assigned there.
        hideLoading4();
        // The runnable runs on the main thread after onCreate returns, so showEmptyState at the
        // end of onCreate has already styled the views before any request starts.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // 布局完成后开始请求数据
                loadFirstPage();
                model.getWakeUpFlag(new WakeUpFlagSubscriber());
                model.getWakeUpFriendsConfig(new WakeUpConfigSubscriber());
            }
        });
        showEmptyState();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
        super.onNotifyMessage(msgEntity);
        // recreate() is API 11 and later. The rebuilt activity reads AppState.flagM again in
        // onCreate.
        if (msgEntity.getCode() == 17
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        }
    }

    /**
     * initHeader must come after the lookups, because it attaches the adapter and the header to
     * recyclerView.
     */
    private void hideLoading4() {
        initTitleBar();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        loadingView = findViewById(R.id.layout_loading);
        failView = findViewById(R.id.ll_fail_laoding);
        emptyView = findViewById(R.id.layout_empty);
        loadingProgress = (ProgressBar) findViewById(R.id.iv_nativeLoading);
        noFriendImage = (ImageView) findViewById(R.id.iv_no_friend_to_wake_up);
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the fail view reloads from page 1, but only when no load is in progress.
                if (!loading) {
                    loadFirstPage();
                }
            }
        });
        initHeader();
    }

    private void initHeader() {
        // The header is inflated without a parent and added to the list as its header view below.
        headerView = getLayoutInflater().inflate(R.layout.layout_wake_up_friend_header, null);
        syncContactView = (ImageView) headerView.findViewById(R.id.im_sync_contact);
        batchWakeUpButton = (TextView) headerView.findViewById(R.id.btn_batch_wake_up);
        friendCountView = (TextView) headerView.findViewById(R.id.num_of_friends_to_wake_up);
        pulseView = (PulseView) headerView.findViewById(R.id.pulse_view);
        bonusView = (TextView) headerView.findViewById(R.id.one_friend_bonus);
        headerRoot = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        headerCover = (ImageView) headerView.findViewById(R.id.iv_header_cover);

        syncContactView.setOnClickListener(this);
        batchWakeUpButton.setOnClickListener(this);
        // The handler later refills the friends field and notifies this adapter.
        friendAdapter = new FriendsRecyclerAdapter(this, friends);
        recyclerView.setAdapter(friendAdapter);
        recyclerView.addHeaderView(headerView);
        // Loading more starts off. setLoadMoreState turns it on only after a page holding 20 or
        // more items.
        recyclerView.setLoadingMoreEnabled(false);//禁止加载更多
        recyclerView.setNoMore(true);//不允许加载更多
        recyclerView.setPullRefreshEnabled(false);//不允许下拉刷新
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Paging is driven only by this callback. Each page goes through
                // LoadMoreFriendsSubscriber.
                loadNextPage();
            }

        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.left_drawer_item_wake_up_friend));
        titleBar.setRightBtnText(getString(R.string.wake_up_rule));
        titleBar.showRightBtn(true);

        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        // The second left button is shown only when more than two activities are on
        // ActivityStack2. Otherwise it keeps its layout default.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }

        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {

                ClickLogger.reportClick("", null);

                //跳转到规则说明界面

                if (eachInfo != null && globalInfo != null) {
                    Intent intent = new Intent(WakeUpFriendActivity.this, TaskGuideActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eachinfo", eachInfo);
                    bundle.putSerializable("globalinfo", globalInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    AppUtils.showToast("");
                }

            }
        });
    }

    /**
     * Applies the night or day colors to the title bar, header, button, count label and the
     * loading, empty and fail views. It relies on hideLoading4 having found all of these views.
     */
    public void showEmptyState() {
        if (AppState.flagM) {
            //夜间
            titleBar.showBottomDivider(false);
            bonusView.setTextColor(AppUtils.getColor2(R.color.text_color6));
            headerRoot.setBackgroundResource(R.color.main_red_night);
            headerCover.setVisibility(View.GONE);
            pulseView.setColor(Color.parseColor("#8F8F8F"));
            batchWakeUpButton.setTextColor(AppUtils.getColorStateList2(R.color.txt_color_batch_wake_up_friend_night));
            batchWakeUpButton.setBackgroundResource(R.drawable.bg_btn_wake_up_friend_night);
            friendCountView.setBackgroundColor(Color.parseColor("#212121"));
            friendCountView.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
            emptyView.setBackgroundColor(Color.parseColor("#212121"));
            failView.setBackgroundColor(Color.parseColor("#212121"));
            loadingView.setBackgroundColor(Color.parseColor("#212121"));
            loadingProgress.setIndeterminateDrawable(AppUtils.getDrawable2(R.drawable.anim_nativeload_night));
            noFriendImage.setImageResource(R.drawable.img_no_friend_to_wake_up_night);
        } else {
            //日间
            titleBar.showBottomDivider(true);
            bonusView.setTextColor(AppUtils.getColor2(R.color.color_wake_up_friend_header_prompt));
            headerRoot.setBackgroundResource(R.drawable.gradient_red_item);
            headerCover.setVisibility(View.VISIBLE);
            pulseView.setColor(AppUtils.getColor2(R.color.color_wake_up_friend_header_prompt));
            batchWakeUpButton.setTextColor(AppUtils.getColorStateList2(R.color.txt_color_batch_wake_up_friend));
            batchWakeUpButton.setBackgroundResource(R.drawable.bg_btn_wake_up_friend);
            friendCountView.setBackgroundColor(AppUtils.getColor2(R.color.white));
            friendCountView.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            emptyView.setBackgroundColor(AppUtils.getColor2(R.color.white));
            failView.setBackgroundColor(AppUtils.getColor2(R.color.white));
            loadingView.setBackgroundColor(AppUtils.getColor2(R.color.white));
            loadingProgress.setIndeterminateDrawable(AppUtils.getDrawable2(R.drawable.anim_nativeload));
            noFriendImage.setImageResource(R.drawable.img_no_friend_to_wake_up);
        }
        // Redraws the bonus text with the highlight color for the current mode. This does nothing
        // if the config has not arrived yet.
        updateBonusText();
        recyclerView.b(AppState.flagM);
    }

    /**
     * 按日夜间模式更新唤醒单个好友的奖励文字
     */
    private void updateBonusText() {
        // A null or empty bonus leaves the current text unchanged.
        if (!TextUtils.isEmpty(oneFriendBonus)) {
            if (AppState.flagM) {
                // The bonus is wrapped in a font tag and substituted into the string resource's
                // %s. For a bonus of "10", the inserted part becomes <font
                // color="#55aaec">10</font>, and Html.fromHtml turns it into a colored span.
                String bonus_coin = String.format("<font color=\"#55aaec\">%s</font>", oneFriendBonus);
                String wake_up_one_friend_bonus = String.format(AppUtils.getString4(R.string.wake_up_one_friend_bonus), bonus_coin);
                bonusView.setText(Html.fromHtml(wake_up_one_friend_bonus));
            } else {
                // The day branch builds the same text with a different highlight color.
                String bonus_coin = String.format("<font color=\"#ffff00\">%s</font>", oneFriendBonus);
                String wake_up_one_friend_bonus = String.format(AppUtils.getString4(R.string.wake_up_one_friend_bonus), bonus_coin);
                bonusView.setText(Html.fromHtml(wake_up_one_friend_bonus));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_sync_contact:
                // 同步联系人
                if (ClickUtils.isClickAllowed() && !loading) {
                    ClickLogger.reportClick("", null);
                    if (syncController == null) {
                        syncController = new WakeUpSyncPresenter(activityContext);
                    }
                    // When the sync finishes, syncCallback reloads the list from page 1.
                    syncController.setSyncListener(syncCallback);
                    syncController.startSync();
                }
                break;
            case R.id.btn_batch_wake_up:
                ClickLogger.reportClick("", null);
                // 批量唤醒
                wakeUpAll();
                break;
            default:
                break;
        }
    }

    /**
     * After the contact sync completes, the list is rebuilt from page 1 so newly synced friends
     * can appear.
     */
    private WakeUpSyncPresenter.SyncListener syncCallback = new WakeUpSyncPresenter.SyncListener() {
        @Override
        public void onSyncComplete() {
            loadFirstPage();
        }
    };

    /**
     * Clears all state views and the staged list, so updateViewState(0) shows the loading view.
     * Loading more is also turned off until the first page decides whether more pages exist.
     */
    private void loadFirstPage() {
        loading = true;
        friendCountView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadedFlags[1] = false;
        loadedFriends.clear();
        updateViewState(0);
        setLoadMoreState(true);

        // These are reset before the request, so a failed load leaves a count of 0.
        friendCount = 0;
        page = 1;
        model.loadFriends(String.valueOf(page), new LoadFriendsSubscriber());
    }

    private void loadNextPage() {
        loading = true;
        page++;
        model.loadFriends(String.valueOf(page), new LoadMoreFriendsSubscriber());
    }

    /**
     * The staged list is emptied first, so updateViewState(3) shows the fail view in place of
     * stale rows.
     */
    private void showLoadError() {
        loadedFriends.clear();
        updateViewState(3);
        setLoadMoreState(true);
    }

    /**
     * Replaces the staged list, because this is the first page. The header count is formatted from
     * friendCount, which LoadFriendsSubscriber set just before calling this.
     */
    private void showFriends(List<Friend> list, boolean no_more) {
        friendCountView.setText(String.format(AppUtils.getString4(R.string.num_of_friends_to_wake_up), friendCount));
        friendCountView.setVisibility(View.VISIBLE);
        loadedFriends.clear();
        loadedFriends.addAll(list);
        updateViewState(2);
        setLoadMoreState(no_more);
    }

    /**
     * With an empty staged list, state 2 shows the empty view.
     */
    private void showEmptyResult() {
        loadedFriends.clear();
        updateViewState(2);
        setLoadMoreState(true);
    }

    /**
     * loading_state：0 加载中，2 加载完成，3 加载失败
     */
    private void updateViewState(int loading_state) {
        // Runs on every render, so rows added by later pages are marked as well.
        markLocalItems();
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        if (loadedFriends.isEmpty()) {
            // 已接在数据為0才重置各狀態的顯示結果
            loadingView.setVisibility(loading_state == 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(loading_state == 2 ? View.VISIBLE : View.GONE);
            failView.setVisibility(loading_state == 3 ? View.VISIBLE : View.GONE);
        }
        // The actual list update is posted to the handler rather than applied here.
        handler.sendEmptyMessage(1);
    }

    /**
     * Passing true turns loading more off and marks the list as having no more pages. Passing
     * false turns loading more on.
     */
    private void setLoadMoreState(boolean isNoMore) {
        recyclerView.setLoadingMoreEnabled(!isNoMore);//加载完毕时禁止加载更多
        recyclerView.setNoMore(isNoMore);
    }

    private void onLoadMoreError() {
        setLoadMoreState(true);
    }

    /**
     * Appends to the staged list instead of replacing it, so earlier pages stay on screen.
     */
    private void appendFriends(List<Friend> list, boolean no_more) {
        loadedFriends.addAll(list);
        updateViewState(2);
        setLoadMoreState(no_more);
    }

    private void onLoadMoreEmpty() {
        setLoadMoreState(true);
    }

    private void wakeUpAll() {
        if (ClickUtils.isClickAllowed()) {
            model.wakeUpFriend(new WakeUpSignalSubscriber());
        }
    }

    /**
     * 将已加载的好友标记为普通列表项
     */
    private void markLocalItems() {
        for (Friend friend : loadedFriends) {
            // Every staged friend gets local_item_type 1 before it is copied into the adapter's
            // list.
            friend.setLocal_item_type(1);
        }
    }

    /**
     * 更新可否唤醒
     */
    private void updateWakeButton() {
        // Nothing changes until both the flag request and the first page have finished, in either
        // order. For example, with wakeUpEnabled true but friendCount 0, the pulse is hidden and
        // the button is disabled.
        if (loadedFlags[0] && loadedFlags[1]) {
            if (wakeUpEnabled && friendCount > 0) {
                pulseView.setVisibility(View.VISIBLE);
                batchWakeUpButton.setEnabled(true);
            } else {
                pulseView.setVisibility(View.GONE);
                batchWakeUpButton.setEnabled(false);
            }
        }
    }

    /**
     * Handles messages on the main looper and ignores the message code. Removing all pending
     * messages first means that, when several updates are queued, one copy of the current
     * loadedFriends serves them all.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            removeCallbacksAndMessages(null);
            friends.clear();
            friends.addAll(loadedFriends);
            friendAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Handles pages after the first. It stores the page's data and renders it in onCompleted. A
     * failed or empty page only turns loading more off, and the rows already shown stay.
     */
    class LoadMoreFriendsSubscriber extends BaseSubscriber {
        List<Friend> loaded;

        @Override
        public boolean handleNext(Object object) {
            return handleResponse((LoadFriendsResponse) object);
        }

        public boolean handleResponse(LoadFriendsResponse response) {
            if (response != null) {
                loaded = response.getData();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            loading = false;
            if (loaded != null && !loaded.isEmpty()) {
                // A page with fewer than 20 items is treated as the last one. For example, 20
                // items leave loading more on, while 12 items turn it off.
                appendFriends(loaded, loaded.size() < 20);
            } else {
                onLoadMoreEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            loading = false;
            onLoadMoreError();
        }
    }

    /**
     * Handles page 1. It records both the friends and the total count, and once it finishes, it
     * marks index 1 of loadedFlags so the batch button can be evaluated.
     */
    class LoadFriendsSubscriber extends BaseSubscriber {
        List<Friend> loaded;

        @Override
        public boolean handleNext(Object object) {
            return handleResponse((LoadFriendsResponse) object);
        }

        public boolean handleResponse(LoadFriendsResponse response) {
            if (response != null) {
                loaded = response.getData();
                // Only the first-page response sets friendCount.
                friendCount = response.getCount();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            loading = false;
            loadedFlags[1] = true;
            if (loaded != null && !loaded.isEmpty()) {
                showFriends(loaded, loaded.size() < 20);
            } else {
                showEmptyResult();
            }
            updateWakeButton();
        }

        @Override
        public void onError(Throwable e) {
            loading = false;
            showLoadError();
            // The flag is set on failure too, so the button is still evaluated, with friendCount
            // at 0 from loadFirstPage.
            loadedFlags[1] = true;
            updateWakeButton();
        }
    }

    /**
     * Wake-up is enabled only when the response data's hxflag equals "1". A null response, null
     * data or an error leaves it disabled. In every case index 0 of loadedFlags becomes true.
     */
    class WakeUpFlagSubscriber extends BaseSubscriber {
        GetWakeUpFlagResponse response;

        @Override
        public boolean handleNext(Object object) {
            return setResponse((GetWakeUpFlagResponse) object);
        }

        public boolean setResponse(GetWakeUpFlagResponse response) {
            this.response = response;
            return false;
        }

        @Override
        public void onCompleted() {
            loadedFlags[0] = true;
            wakeUpEnabled = response != null && response.getData() != null
                    && "1".equals(response.getData().getHxflag());
            updateWakeButton();
        }

        @Override
        public void onError(Throwable e) {
            loadedFlags[0] = true;
            wakeUpEnabled = false;
            updateWakeButton();
        }
    }

    /**
     * Sends the batch wake-up. Only a result with status 1 shows a toast with friendCount and then
     * disables further wake-ups. Other statuses and errors produce no feedback.
     */
    class WakeUpSignalSubscriber extends BaseSubscriber {
        EastMarkSub result;

        @Override
        public boolean handleNext(Object object) {
            return setResult((EastMarkSub) object);
        }

        public boolean setResult(EastMarkSub response) {
            result = response;
            return false;
        }

        @Override
        public void onCompleted() {
            if (result != null && result.getStatus() == 1) {
                String toastText = String.format(AppUtils.getString4(R.string.wake_up_signal_has_been_send), friendCount);
                MToast.makeText(AppUtils.getContext(), toastText, Toast.LENGTH_LONG).show();
                // Clearing the flag makes updateWakeButton hide the pulse and disable the button,
                // because both loadedFlags entries are already true.
                wakeUpEnabled = false;
                updateWakeButton();
            }
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * Extends Subscriber directly rather than BaseSubscriber. It keeps the last config it receives
     * and applies it in onCompleted.
     */
    class WakeUpConfigSubscriber extends Subscriber {

        WakeUpFriendsConfigResponse config;

        @Override
        public void onNext(Object object) {
            setConfig((WakeUpFriendsConfigResponse) object);
        }

        @Override
        public void onCompleted() {
            // The bonus text, globalInfo and eachInfo are all set only when the bonus is
            // non-empty. A config without a bonus leaves the rule button showing only a toast.
            if (config != null && !TextUtils.isEmpty(config.getOne_friend_bonus())) {
                oneFriendBonus = config.getOne_friend_bonus();
                String bonus_coin = String.format("<font color=\"#ffff00\">%s</font>", config.getOne_friend_bonus());
                String wake_up_one_friend_bonus = String.format(AppUtils.getString4(R.string.wake_up_one_friend_bonus), bonus_coin);
                bonusView.setText(Html.fromHtml(wake_up_one_friend_bonus));

                globalInfo = config.getGlobalInfoBean();
                eachInfo = config.getEachInfoBean();

            }
        }

        /**
         * Errors are ignored, so the bonus text and the rule data stay unset.
         */
        @Override
        public void onError(Throwable e) {
        }

        public void setConfig(WakeUpFriendsConfigResponse config) {
            this.config = config;
        }
    }


}

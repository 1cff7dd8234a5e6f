/*
 * Shows the list of subscribed accounts in a channel tab, loaded through an
 * EastMarkSubscribePresenter that calls back into the View2 methods (showAccounts, appendAccounts,
 * setLoadMoreEnabled, showError). Loading is gated by dataLoaded, needsLoad and isUserVisible plus
 * an inflated rootView, so the first load starts from whichever of setUserVisibleHint or
 * onCreateView comes last. Between onCreateView and onDestroy the fragment observes NotifyHub, and
 * several messages raise the refreshing flag of the shared DongFangHaoSubscribeManager, which
 * checkLoginState reads on each resume to drop read items and reload. Clicks open account screens
 * and store a per-login read marker, and a sync guide is shown or hidden from two preference
 * values.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.subscribe.OffitialAccountContract;
import com.cyralin.eastfirst.business.channel.subscribe.adapter.SubscribeAccountAdapter;
import com.cyralin.eastfirst.business.channel.subscribe.presenter.EastMarkSubscribePresenter;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.business.eastmark.view.widget.SyncEastMarkGuideView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.DongfanhaoPreloadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 东方号频道Fragment
 */
@SuppressLint("ValidFragment")
public class DongFangHaoFragment extends BaseFragment implements AdapterView.OnItemClickListener, SubscribeAccountAdapter.OnAccountClickListener, OffitialAccountContract.View2, Observer {

    /**
     * Prefix of the read-marker preference key. markAsRead appends the logged-in accid and the
     * item id, e.g. accid "u1" and id "42" give "DFH_READ_ID_KEYu142".
     */
    private static final String READ_ID_KEY = "DFH_READ_ID_KEY";

    @BindView(R.id.listView)
    protected XListView mLvNewsList;
    /**
     * Cached across onCreateView calls, so the inflated hierarchy and the views bound into it are
     * reused when the fragment's view is rebuilt.
     */
    private View rootView;
    @BindView(R.id.news_fragment_root)
    protected RelativeLayout mLayoutRoot;
    private EastMarkSubscribePresenter presenter;
    private SubscribeAccountAdapter adapter;
    private TitleInfo titleInfo;

    private Activity activity;

    /**
     * Only ever changes from true to false, in updateFirstLaunchFlag once the user is online.
     */
    private boolean isFirstLaunch = true;
    private boolean isUserVisible = false;
    /**
     * Set to true when a load starts and back to false in showAccounts, so a second start is
     * blocked while one request is outstanding.
     */
    private boolean dataLoaded;
    /**
     * True until the first load starts; setUserVisibleHint only tries to load while it is set.
     */
    private boolean needsLoad = true;
    private boolean noMoreData;
    private boolean hasReadItem;
    private DongfanhaoPreloadingView preloadingView;

    /**
     * Set to true only after the sync button is tapped; while it is true, message 175 no longer
     * raises the refreshing flag.
     */
    private boolean eastmarkGuideDismissed = false;  // 是否已在指引中点击同步
    /**
     * Attached to the sync guide view in initListView, after the views are bound.
     */
    private SyncEastMarkGuideView.OnSyncViewClickListener syncGuideListener = new SyncEastMarkGuideView.OnSyncViewClickListener() {
        @Override
        public void onSyncClick() {
            // Hiding the guide first also stores it as shown and resets the counter, so
            // updateSyncGuideVisibility won't bring it back.
            dismissSyncGuide();
            presenter.syncEastMark();
            // Set before the post so that this fragment's own update handler ignores the 175
            // message it is about to send.
            eastmarkGuideDismissed = true;

            NotifyMsgEntity msg = new NotifyMsgEntity(
                    175,
                    null
            );
            NotifyHub.getInstance().post(msg);
        }

        @Override
        public void onSyncDismiss() {
            dismissSyncGuide();
        }
    };


    @Override
    public void setPresenter(Object presenter) {
        attachView((OffitialAccountContract.Presenter) presenter);
    }

    @SuppressLint("ValidFragment")
    public DongFangHaoFragment(Activity activity, TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
        this.activity = activity;
        presenter = new EastMarkSubscribePresenter(this.activity, this.titleInfo, this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags are reset on each create, so a recreated fragment loads once its view exists
        // and it is visible.
        dataLoaded = false;
        needsLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility is stored first; a hint that arrives before onCreateView only records the
        // state, because loadIfVisible also needs rootView, and the load then starts from
        // onCreateView.
        isUserVisible = isVisibleToUser;
        if (needsLoad && isUserVisible) {
            loadIfVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration lasts until onDestroy, not until the view is destroyed.
        NotifyHub.getInstance().addObserver(this);
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout params aren't resolved against the
            // container.
            rootView = inflater.inflate(R.layout.fragment_dongfanghao, null);
            // Created once per cached view and added as a list header only while the adapter is
            // empty.
            preloadingView = new DongfanhaoPreloadingView(activity);
            ButterKnife.bind(this, rootView);

            initListView();
            loadIfVisible();
        } else {
            // A reused view may still be attached to its previous container; a View can have only
            // one parent, so it must be detached before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so that changes flagged while the fragment was in the background
        // (login, network, sync) are applied.
        checkLoginState();
    }

    private void loadIfVisible() {
        // All three must hold. Example: a visibility hint before inflation sees a null rootView
        // and does nothing; onCreateView later passes all checks and starts the load.
        if (!dataLoaded && isUserVisible && rootView != null) {
            dataLoaded = true;
            needsLoad = false;
            startLoading();
        }
    }

    private void checkLoginState() {

        // The refreshing flag is raised by messages 0, 2 and 175 and by network changes. When it
        // is set, read items are removed and a reload is attempted.
        if (DongFangHaoSubscribeManager.getInstance().isRefreshing()) {
            presenter.removeReadItems();

            //登录状态发生变化，重置首次上线状态
            updateFirstLaunchFlag();
            loadIfVisible();
        }
        else if (isUserVisible && rootView != null && !DongFangHaoSubscribeManager.getInstance().hasMoreDataFlag() ) {
            presenter.trimExcess();
        }

        // Cleared on every resume, so a hasMoreData set by markAsRead affects only the next
        // resume.
        DongFangHaoSubscribeManager.getInstance().setHasMoreData(false);
    }

    public void initListView() {

        // Pull-to-refresh and auto load stay off; manual load-more is turned on only by
        // setLoadMoreEnabled(false).
        mLvNewsList.setPullRefreshEnable(false);
        mLvNewsList.setAutoLoadEnable(false);

        mLvNewsList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // noMoreData holds the last value passed to setLoadMoreEnabled.
                if (noMoreData) {
                    mLvNewsList.stopLoadMore();
                    mLvNewsList.setPullLoadEnable(false);
                } else {
                    requestMore();
                }
            }
        });

        // The adapter reports follow taps back to onAccountClick through this fragment.
        adapter = new SubscribeAccountAdapter(activity, this);
        mLvNewsList.setAdapter(adapter);
        mLvNewsList.setOnItemClickListener(this);
        // The load-more footer starts disabled until the presenter reports that more data exists.
        mLvNewsList.stopLoadMore();
        mLvNewsList.setPullLoadEnable(false);

        // Must run after ButterKnife.bind, because the guide view field is null before binding.
        sync_eastmark_guide_view.setOnSyncViewClickListener(syncGuideListener);
    }


    public void attachView(OffitialAccountContract.Presenter presenter) {
    }

    private void startLoading() {
        // The preloading header is added only when the list is empty, so a reload over visible
        // data shows no placeholder; showAccounts removes it.
        if (mLvNewsList != null && adapter!= null && adapter.getCount() <= 0) {
            mLvNewsList.addHeaderView(preloadingView);
        }
        presenter.refreshEastMark();
        checkEmpty();
    }

    @Override
    public void showAccounts(List<DongFangHaoOffitialAccountBO> accounts) {
        mLvNewsList.removeHeaderView(preloadingView);
        adapter.setAccounts(accounts);
        mLvNewsList.stopRefresh();
        mLvNewsList.stopLoadMore();
        onListUpdated();

        // Cleared so that the next loadIfVisible from a resume, a network change or an error can
        // request again.
        dataLoaded = false;  // 允许再次加载

        // The sync guide is checked again after each full list arrives.
        updateSyncGuideVisibility();  // 开启时，检测无登录时订阅的数量，以显示第一次登录后的指引

        // Lowering the flag stops checkLoginState from reloading again until a message raises it.
        DongFangHaoSubscribeManager.getInstance().setRefreshing(false);
    }

    private void requestMore() {
        presenter.loadSubscribedList();
    }

    /**
     * 追加账号
     */
    @Override
    public void appendAccounts(List<DongFangHaoOffitialAccountBO> accounts) {
        // Appends to the current list and stops the footers; dataLoaded is left unchanged.
        adapter.appendAccounts(accounts);
        mLvNewsList.stopRefresh();
        mLvNewsList.stopLoadMore();
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Guards calls the presenter may make before the view has been created.
        if (adapter != null && mLvNewsList != null) {
            mLvNewsList.stopRefresh();
            mLvNewsList.stopLoadMore();
            onListUpdated();
        }
    }

    private void checkEmpty() {
        if (adapter != null && adapter.getCount() == 0) {
        }
    }

    private void onListUpdated() {

    }

    public void applyNightMode() {
        // Colors are picked from the global night flag; the list then redraws through showEmpty,
        // and the preloading view re-initialises itself.
        if (AppState.isNightMode) {
            mLayoutRoot.setBackgroundColor(AppUtils.getColor2(R.color.common_bg_white_night));
        } else {
            mLayoutRoot.setBackgroundColor(AppUtils.getColor2(R.color.color_19));
        }
        mLvNewsList.updateNightView();
        showEmpty();

        if (preloadingView != null) {
            preloadingView.initView();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // A true argument means no more data. true stops and disables the footer; false enables
        // pull-to-load.
        noMoreData = enable;
        if (noMoreData) {
            mLvNewsList.stopLoadMore();
            mLvNewsList.setPullLoadEnable(false);
        } else {
            mLvNewsList.setPullLoadEnable(true);
        }
    }

    @Override
    public void showEmpty() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy rather than onDestroyView, matching the cached rootView that
        // outlives the view.
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every message is cast to NotifyMsgEntity; codes with no case are ignored.
        NotifyMsgEntity msg = (NotifyMsgEntity) data;
        int statusCode = msg.getCode();
        switch (statusCode) {
            case -7:
                onNetworkChanged(activity);
                break;

            case 172:
                // The presenter is notified only once the list and adapter exist.
                if (adapter != null && mLvNewsList != null) {
                    presenter.onSubscriptionChanged(msg);
                }

                break;

            case 176:
                if (adapter != null && mLvNewsList != null) {
                    presenter.onTopChanged(msg);
                }
                break;

            case 17:
                applyNightMode();
                break;


            // Codes 0 and 2 both rebuild the presenter and raise the refreshing flag, and 2 also
            // clears the manager first. The reload itself waits for checkLoginState on the next
            // resume.
            case 0:
                resetPresenter();
                DongFangHaoSubscribeManager.getInstance().setRefreshing(true);
                break;


            case 2:
                resetPresenter();
                DongFangHaoSubscribeManager.getInstance().clearAll();
                DongFangHaoSubscribeManager.getInstance().setRefreshing(true);
                break;


            case 175:
                // Ignored once the user has tapped sync in the guide.
                if (!eastmarkGuideDismissed) {
                    DongFangHaoSubscribeManager.getInstance().setRefreshing(true);
                }
                break;
        }
    }


    public void onNetworkChanged(Context context) {
        int status = NetworkUtils.getNetworkType(context);
        // Only network types 1 and 2 raise the flag and try a load; any other value is ignored.
        if (status == 2 || status == 1) {
            DongFangHaoSubscribeManager.getInstance().setRefreshing(true);

            loadIfVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void resetPresenter() {
        // Resets the load-more state and the list footers, then swaps in a fresh presenter; every
        // later call goes to the new instance.
        noMoreData = false;
        adapter.notifyDataSetChanged();
        mLvNewsList.stopLoadMore();
        mLvNewsList.stopRefresh();
        mLvNewsList.setPullLoadEnable(false);

        presenter = null;
        presenter = new EastMarkSubscribePresenter(activity, titleInfo, this);
    }

    @Override
    public void onRefreshTriggered() {
    }


    public void updateFirstLaunchFlag() {
        // Only ever clears the flag, and only while the user is online.
        if (LoginHelper.getInstance(AppUtils.getContext()).isOnLine() && isFirstLaunch) {
            isFirstLaunch = false;
        }
    }

    void openJingXuan() {
        // Opens only when ClickUtils allows the click; the intent is built with getActivity() but
        // started from the stored activity.
        if (ClickUtils.isAllowed()) {
            ClickLogger.reportClick("", null);
            Intent intent = new Intent(getActivity(), DongFangHaoJingXuanActivity.class);
            intent.putExtra("from", 10);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * 点击回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition is used because the position also counts header views, such as the
        // preloading view.
        Object object = mLvNewsList.getItemAtPosition(position);
        if (object instanceof DongFangHaoOffitialAccountBO) {
            DongFangHaoOffitialAccountBO account = (DongFangHaoOffitialAccountBO) object;
            // item_type_local picks the action: 0 opens the selection screen, 2 does nothing, and
            // any other value opens the account centre and marks the item as read. For 1, the
            // update count is also zeroed and the row's indicator hidden.
            int action = account.getItem_type_local();
            if (action == 0) {
                openJingXuan();
            } else if (action == 2) {
                // do nothing
            } else {
                EastMarkNavigator.openCenterFromAccount(activity, account);

                markAsRead(account);

                if (action == 1) {
                    account.setUpdatenum(0);
                    view.findViewById(R.id.img_indicator).setVisibility(View.GONE);
                }
            }
        }
    }

    private void markAsRead(DongFangHaoOffitialAccountBO account) {
        String accid = "";
        LoginHelper manager = LoginHelper.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = manager.getCurrentLoginInfo(AppUtils.getContext());
        // accid is added only when online, so offline reads are stored under a key without an
        // account part.
        if (manager.isOnLine()) {
            accid = loginInfo.getAccid();
        }

        NewsPreferences.putBoolean2(getActivity(), READ_ID_KEY + accid + account.getId(), true);
        hasReadItem = true;

        // Makes the next checkLoginState skip the trim.
        DongFangHaoSubscribeManager.getInstance().setHasMoreData(true);
    }

    /**
     * Posts message 149 with a TabNewsIcon of status 0 that carries both animation switches.
     */
    public void sendTabIconAnim(boolean isRedDotVisible, boolean isAnimating) {
        TabNewsIcon icon = new TabNewsIcon();
        icon.setStatusCode(0);
        icon.setChangsIconAnim(isRedDotVisible);
        icon.setRefreshAnim(isAnimating);
        NotifyMsgEntity msgEntity = new NotifyMsgEntity();
        msgEntity.setCode(149);
        msgEntity.setData(icon);
        NotifyHub.getInstance().post(msgEntity);
    }

    @Override
    public void onAccountClick(DongFangHaoOffitialAccountBO account) {
        // Subscribing is left to the presenter; results come back through the view callbacks.
        presenter.subscribe(account);
    }

    @Override
    public void showError() {
        loadIfVisible();
    }



    @BindView(R.id.sync_eastmark_guide_view)
    protected SyncEastMarkGuideView sync_eastmark_guide_view;

    // 已登录、还没有关闭过指引，并且无登录时订阅过一个或一个以上东方号账号时显示指引
    private void updateSyncGuideVisibility() {
        // Visible only when online, not yet dismissed and count > 0. Example: online, flag false,
        // count 3 gives visible; after dismissSyncGuide the flag is true and the count 0, so it is
        // gone.
        boolean guide_shown = NewsPreferences.getBoolean(AppUtils.getContext(), "is_sync_eastmark_guide_view_showed", false);
        int count = NewsPreferences.getInt(AppUtils.getContext(), "num_of_subscribed_eastmark_without_login", 0);

        if (LoginHelper.getInstance(AppUtils.getContext()).isOnLine() && !guide_shown && count > 0) {
            sync_eastmark_guide_view.setVisibility(View.VISIBLE);
        } else {
            sync_eastmark_guide_view.setVisibility(View.GONE);
        }
    }

    private void dismissSyncGuide() {
        // 不再显示该指引
        NewsPreferences.putBoolean2(AppUtils.getContext(), "is_sync_eastmark_guide_view_showed", true);
        // 清空计数
        NewsPreferences.putInt2(AppUtils.getContext(), "num_of_subscribed_eastmark_without_login", 0);
        sync_eastmark_guide_view.setVisibility(View.GONE);
    }
}

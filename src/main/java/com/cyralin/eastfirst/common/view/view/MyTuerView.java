/*
 * Shows the user's invited friends ("徒儿") as a paged list, with loading, empty and no-network
 * states, and can read the phone's contacts to give the adapter a nickname map. MyTuerPresenter
 * loads pages and reports back through onTuersLoaded, onLoadFailed, showEmpty and setHeaderInfo;
 * ViewPresenter reads contacts and reports through onContactsRead, onReadFailed or
 * onPermissionDenied. Preference flags carry contact state across sessions:
 * have_read_contacts_permission with need_recognize_tuer lets init repeat recognition silently,
 * and should_try_read_contacts_directly decides whether a tap reads contacts or shows the
 * permission dialog. The view also listens on NotifyHub to mark friends registered and toggles the
 * recognize button while scrolling.
 */
package com.cyralin.eastfirst.common.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.view.widget.NoTuerView;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.share.view.dialog.WakeUpFriendsShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerHeaderInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsConfigResponse;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsModel;
import com.cyralin.eastfirst.common.presentation.adapter.InviteFriendsAdapter;
import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;
import com.cyralin.eastfirst.common.presentation.bonus2.MyTuerPresenter;
import com.cyralin.eastfirst.common.presentation.bonus2.ViewPresenter;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.InviteFriendLoadingView;
import com.cyralin.eastfirst.common.view.widget.ReadContactsPermissionDeniedDialogFactory;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogNew;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import reactive.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的徒儿界面
 */
public class MyTuerView extends RelativeLayout implements View.OnClickListener, ContactContract.ContactsView, InviteFriendsAdapter.FriendActionListener, Observer {

    @BindView(R.id.news_fragment_root)
    protected RelativeLayout mLayoutRoot;
    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;
    @BindView(R.id.listView)
    protected XListView mLvMyTuer;
    @BindView(R.id.loading_view)
    protected InviteFriendLoadingView mLoadingView;
    @BindView(R.id.no_data_view)
    protected NoTuerView mNoTuerView;
    @BindView(R.id.tv_recognize_tuer)
    protected TextView mTvRecognizeTuer;

    /**
     * True when recognition starts without a tap; then no progress dialog and no toast are shown.
     * A tap on the recognize button sets it false.
     */
    private boolean autoRecognize = true;
    /**
     * Kept from the constructor; onClick casts it to Activity when creating the permission dialog.
     */
    private final Context context;
    private InviteFriendsAdapter adapter;
    private MyTuerPresenter presenter;// my tuer view presenter

    private String inviteHtml;// 邀请好友页面的html
    /**
     * Filled when the wake-up config completes and null until then; both share dialogs receive it
     * as is.
     */
    private String oneFriendBonus;

    // 识别通讯录好友相关
    private ContactContract.ContactsReader contactsReader;
    private WProgressDialogNew progressDialog;
    private CommonDialog permissionDialog;
    /**
     * The latest map from onContactsRead, handed to the adapter on every page load so reloaded
     * rows keep the nicknames.
     */
    private Map<String, String> contacts;

    /**
     * Opens the system details screen for this app, where permissions can be changed, and sets
     * should_try_read_contacts_directly so the next tap tries a direct read again.
     */
    private ReadContactsPermissionDeniedDialogFactory.Callback permissionCallback = new ReadContactsPermissionDeniedDialogFactory.Callback() {
        @Override
        public void onOkBtnClick() {
            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            getContext().startActivity(intent);
            NewsPreferences.putBoolean2(getContext(), "should_try_read_contacts_directly", true);
        }
    };

    public MyTuerView(Context context) {
        this(context, null);
    }

    public MyTuerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance.
     */
    public MyTuerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Inflation comes before ButterKnife.bind so the ids exist. setupList creates the adapter and
     * list setup before loadData starts the presenter, whose callbacks use them.
     */
    public void init(Context context) {
        NotifyHub.getInstance().addObserver(this);
        inflate(context, R.layout.item_my_invite_friends, this);
        presenter = new MyTuerPresenter(this);
        ButterKnife.bind(this, this);
        setupList();
        loadData();

        // Silent recognition runs only when an earlier read succeeded and the user once asked for
        // recognition by tapping.
        boolean hasReadPermission = NewsPreferences.getBoolean(getContext(), "have_read_contacts_permission", false);
        boolean needRecognize = NewsPreferences.getBoolean(getContext(), "need_recognize_tuer", false);
        if (hasReadPermission && needRecognize) {
            autoRecognize = true;
            recognizeContacts();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotifyHub.getInstance().addObserver(this);
    }

    /**
     * Deregistering on detach stops NotifyHub updates from reaching a view that has been removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * Also hides the no-data view, so each new state starts with both overlays cleared.
     */
    private void hideLoading() {
        mLoadingView.hideAnim();
        mLoadingView.setVisibility(GONE);
        mNoTuerView.setVisibility(GONE);
    }

    /**
     * Reached through the binder's debounced listener when the loading view shows the no-network
     * state.
     */
    @OnClick(R.id.loading_view)
    void onReLoadClick() {
        hideLoading();
        loadData();
    }

    // 设置list
    public void setupList() {
        // Pull-to-refresh is off; load-more starts disabled and is enabled only when onTuersLoaded
        // reports a page that is not the last.
        mLvMyTuer.setPullRefreshEnable(false);
        mLvMyTuer.setAutoLoadEnable(true);
        mLvMyTuer.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The next page comes back through onTuersLoaded or onLoadFailed(false).
                presenter.loadNextPage();
            }
        });

        adapter = new InviteFriendsAdapter(context, this);
        mLvMyTuer.setAdapter(adapter);
        mLvMyTuer.stopLoadMore();
        mLvMyTuer.setPullLoadEnable(false);
        mTvRecognizeTuer.setOnClickListener(this);
        mLvMyTuer.setOnScrollListener(scrollListener);
        // The button background is chosen once, from the night-mode state at setup time.
        mTvRecognizeTuer.setBackgroundResource(AppState.isNightMode ? R.drawable.bg_recognize_tuer_night : R.drawable.bg_recognize_tuer);
    }

    // 加载数据
    private void loadData() {
        // The recognize button stays hidden until a successful load allows it, and the wake-up
        // config is fetched again on every load.
        presenter.refresh();
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.onLoading();
        mTvRecognizeTuer.setVisibility(GONE);
        getWakeUpConfig();
    }

    // 加载数据成功
    public void onTuersLoaded(List<MyTuerInfo> tuers, boolean lastPage, boolean showRecognize) {
        hideLoading();
        adapter.setNicknameMap(contacts);
        adapter.setItems(tuers);
        adapter.notifyDataSetChanged();
        mLvMyTuer.stopRefresh();
        mLvMyTuer.stopRefresh();
        if (lastPage) {
            mLvMyTuer.setPullLoadEnable(false);
        } else {
            mLvMyTuer.setPullLoadEnable(true);
        }
        // The button appears only when the presenter allows it and the list is non-empty.
        if (showRecognize && tuers != null && !tuers.isEmpty()) {
            mTvRecognizeTuer.setVisibility(VISIBLE);
        }
    }

    // 加载数据失败
    public void onLoadFailed(boolean isRefresh) {
        // Returns early if the callback arrives before the list, adapter and loading view exist.
        if (adapter == null || mLvMyTuer == null || mLoadingView == null) {
            return;
        }
        AppUtils.showToast(AppUtils.getString4(R.string.net_connect_failed));
        // A failed page load shows the message in the list's footer; a failed refresh instead
        // turns the loading view into its no-network state, which a tap retries.
        if (!isRefresh) {
            mLvMyTuer.showNotifyText(true, AppUtils.getString4(R.string.net_connect_failed));
        }
        mLvMyTuer.setPullLoadEnable(false);
        mLvMyTuer.stopRefresh();
        mLvMyTuer.stopLoadMore();
        if (isRefresh) {
            hideLoading();
            mLoadingView.setVisibility(VISIBLE);
            mLoadingView.onNonetwork();
        }
    }

    /**
     * Replacing the items with an empty list clears rows left over from an earlier load.
     */
    public void showEmpty() {
        mLvMyTuer.stopRefresh();
        mLvMyTuer.stopLoadMore();
        mLvMyTuer.setPullLoadEnable(false);
        hideLoading();
        mNoTuerView.setVisibility(VISIBLE);
        if (adapter != null) {
            adapter.setItems(new ArrayList<MyTuerInfo>());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRuleClick() {
        openInvitePage();
    }

    @Override
    public void onUrgeClick(FriendsBottomInfo bottomBean) {
        ClickLogger.reportClick("", null);
        // A new dialog is built on every tap; oneFriendBonus may still be null if the config has
        // not completed.
        WakeUpFriendsShareDialog wakeUpFriendsShareDialog = new WakeUpFriendsShareDialog(context, "76", bottomBean, oneFriendBonus, false);
        wakeUpFriendsShareDialog.sendUrgeSms();
    }

    @Override
    public void onHxClick(FriendsBottomInfo bottomBean) {
        // The share flow starts only for an online account; otherwise the tap is ignored.
        if (AccountManager.getInstance(context).isOnLine()) {
            WakeUpFriendsShareDialog wakeUpFriendsShareDialog = new WakeUpFriendsShareDialog(context, "76", bottomBean, oneFriendBonus, false);
            wakeUpFriendsShareDialog.initShare();
            wakeUpFriendsShareDialog.setNotifyEnabled(true);
            wakeUpFriendsShareDialog.setShareType("huanxing");
            wakeUpFriendsShareDialog.startShare("");
        }
    }

    private void getWakeUpConfig() {
        WakeUpFriendsModel wakeUpFriendsModel = new WakeUpFriendsModel();
        wakeUpFriendsModel.getWakeUpFriendsConfig(new WakeUpConfigSubscriber());
    }

    /**
     * onNext only stores the response, and onCompleted copies one_friend_bonus into the field and
     * the preference. onError does nothing, so a failed fetch leaves the previous bonus in place.
     */
    class WakeUpConfigSubscriber extends ResultSubscriber {

        WakeUpFriendsConfigResponse config;

        @Override
        public void onNext(Object o) {
            WakeUpFriendsConfigResponse response = (WakeUpFriendsConfigResponse) o;
            setConfig(response);
        }

        @Override
        public void onCompleted() {
            if (config != null && !TextUtils.isEmpty(config.getOne_friend_bonus())) {
                oneFriendBonus = config.getOne_friend_bonus();
                if (!TextUtils.isEmpty(oneFriendBonus)) {
                    NewsPreferences.putString2(AppUtils.getContext(), "wake_one_friend_bonus", oneFriendBonus);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        public void setConfig(WakeUpFriendsConfigResponse config) {
            this.config = config;
        }
    }


    /**
     * Only mTvRecognizeTuer registers this listener, so every click here is the recognize button.
     * need_recognize_tuer is saved first so later inits can repeat recognition, and
     * should_try_read_contacts_directly defaults to true, so the first tap reads contacts
     * directly.
     */
    @Override
    public void onClick(View view) {
        ClickLogger.reportClick("", null);
        autoRecognize = false;
        // 标记需要识别通讯录好友
        NewsPreferences.putBoolean2(context, "need_recognize_tuer", true);
        boolean shouldTry2Read = NewsPreferences.getBoolean(context, "should_try_read_contacts_directly", true);
        if (shouldTry2Read) {
            recognizeContacts();
        } else {
            if (permissionDialog == null) {
                permissionDialog = ReadContactsPermissionDeniedDialogFactory.create((Activity) context, permissionCallback);
            }
            permissionDialog.show();
        }
    }

    public void setHeaderInfo(MyTuerHeaderInfo headerInfo) {
        if (headerInfo != null) {
            inviteHtml = headerInfo.html_base64ed;
        }
        if (adapter != null) {
            adapter.setHeaderInfo(headerInfo);
        }
    }

    /**
     * data is cast to NotifyMsgEntity without a check. Only code 195 with a FriendsBottomInfo
     * payload is handled, marking the friend with that apprentice name as registered.
     */
    @Override
    public void update(Observable observable, Object data) {
        NotifyMsgEntity msg = (NotifyMsgEntity) data;
        if (msg.getCode() == 195) {
            if(msg.getData() instanceof FriendsBottomInfo) {
                FriendsBottomInfo friendsBottomInfo = (FriendsBottomInfo) msg.getData();
                String nickName = friendsBottomInfo.getApprentice();
                adapter.markRegistered(nickName);
            }
        }
    }

    /**
     * Scroll positions from the previous onScroll call, compared against the current one to tell
     * scroll direction.
     */
    private int lastFirstVisible = 0;
    private int lastScrollEnd = 0;
    private boolean buttonShown = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Moving down hides the button and moving up shows it. For example, a previous first
            // item of 3 with 5 visible gives lastScrollEnd 8: first = 4 hides it, and a later
            // first = 2 shows it again. lastScrollEnd > 0 skips hiding on the very first callback.
            if (adapter != null && adapter.hasFriends() && buttonShown && lastScrollEnd > 0 && (firstVisibleItem > lastFirstVisible || (firstVisibleItem + visibleItemCount) > lastScrollEnd)) {
                mTvRecognizeTuer.setVisibility(GONE);
                buttonShown = false;
            } else if (adapter != null && adapter.hasFriends() && !buttonShown && (firstVisibleItem < lastFirstVisible || (firstVisibleItem + visibleItemCount) < lastScrollEnd)) {
                mTvRecognizeTuer.setVisibility(VISIBLE);
                buttonShown = true;
            }
            // Updated on every call, including calls that change nothing, so each comparison uses
            // the immediately previous scroll position.
            lastFirstVisible = firstVisibleItem;
            lastScrollEnd = firstVisibleItem + visibleItemCount;
        }
    };

    /**
     * The reader is created lazily and reused, and a progress dialog appears only for a tapped
     * recognition.
     */
    public void recognizeContacts() {
        if (contactsReader == null) {
            contactsReader = new ViewPresenter(this);
        }
        if (!autoRecognize) {
            showProgress("正在识别好友");
        }
        contactsReader.readContacts();
    }

    /**
     * Success records the permission flag that lets init recognize silently next time, and closes
     * the dialog at once.
     */
    @Override
    public void onContactsRead(Map<String, String> contacts) {
        NewsPreferences.putBoolean2(getContext(), "have_read_contacts_permission", true);
        this.contacts = contacts;
        if (adapter != null) {
            adapter.setNicknameMap(contacts);
            adapter.notifyDataSetChanged();
        }
        dismissProgressDelayed(0);
        if (!autoRecognize) {
            ToastUtil.show3(getContext(), "", Toast.LENGTH_SHORT);
        }
    }

    /**
     * A failure other than a denial keeps direct reading enabled for the next tap; the dialog
     * closes after 500 ms.
     */
    @Override
    public void onReadFailed() {
        NewsPreferences.putBoolean2(getContext(), "should_try_read_contacts_directly", true);
        dismissProgressDelayed(500);
    }

    /**
     * A denial clears both flags, so init no longer recognizes on its own and the next tap shows
     * the permission dialog.
     */
    @Override
    public void onPermissionDenied() {
        NewsPreferences.putBoolean2(getContext(), "have_read_contacts_permission", false);
        NewsPreferences.putBoolean2(getContext(), "should_try_read_contacts_directly", false);
        dismissProgressDelayed(0);
    }

    /**
     * One dialog instance is created lazily and reused, with only its message replaced.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = WProgressDialogNew.createDialog(getContext());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * The dismissal is posted to this view's message queue; the isShowing check makes it a no-op
     * when no dialog was ever shown, as in silent recognition.
     */
    private void dismissProgressDelayed(int delayMillis) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, delayMillis);
    }

    private void openInvitePage() {
        ClickLogger.reportClick("", null);
        // inviteHtml comes from setHeaderInfo; until a header with HTML arrives, a network-failure
        // toast is shown instead.
        if (!TextUtils.isEmpty(inviteHtml)) {
            openHtmlPage(inviteHtml);
        } else {
            AppUtils.showToast(AppUtils.getString4(R.string.net_connect_failed));
        }
    }

    /**
     * Decodes the Base64 text with Base64.DEFAULT, builds the string with the platform's default
     * charset, and passes the HTML to MallAndHuodongActivity as the "html" extra. Malformed Base64
     * makes decode throw IllegalArgumentException.
     */
    private void openHtmlPage(String source) {
        // 解码 base64 的 HTML
        String dts = new String(Base64.decode(source.getBytes(), Base64.DEFAULT));
        Intent mIntent = new Intent(context, MallAndHuodongActivity.class);
        mIntent.putExtra("html", dts);
        context.startActivity(mIntent);
    }
}

/*
 * Screen that lists the friends a user has invited, with paged loading, loading and empty states,
 * a rules page and a share action. onCreate picks the theme, binds the views, reads or requests
 * the sender amount and starts the first load. MyInviteFriendsPresenter then reports back through
 * the InviteFriendsView methods. The fields noMoreData, dataLoaded, ruleHtml and senderMoney carry
 * state between those callbacks, user clicks and notification messages. For example, a
 * network-change message reloads the list only while dataLoaded is still false.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralin.common.utils.AppUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.view.widget.NoTuerView;
import com.cyralin.eastfirst.business.share.helper.ShareCodeHelper;
import com.cyralin.eastfirst.business.share.view.builder.ShareDialogBuilder;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewOne;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewThree;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewTwo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendNewCheckInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.presentation.adapter.MyInviteFriendsAdapter;
import com.cyralin.eastfirst.common.presentation.presenter.impl.MyInviteFriendsPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.InviteFriendLoadingView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareInviteFriendsDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.Constants;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.statistics.NewsUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInviteFriendsActivity extends BaseActivity implements MyInviteFriendsPresenter.InviteFriendsView {

    @BindView(R.id.news_fragment_root)
    protected RelativeLayout mLayoutRoot;

    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;

    @BindView(R.id.listView)
    protected XListView mLvNewsList;

    @BindView(R.id.loading_view)
    protected InviteFriendLoadingView mLoadingView;

    @BindView(R.id.no_data_view)
    protected NoTuerView mNoTuerView;

    private MyInviteFriendsPresenter presenter;
    private MyInviteFriendsAdapter adapter;
    /**
     * Set by setNoMoreData and read by onLoadMore to decide whether the presenter is asked for
     * another page.
     */
    private boolean noMoreData;
    /**
     * Becomes true in showFriends or showNoData and is never reset here, so a network change after
     * a successful load triggers no reload.
     */
    private boolean dataLoaded;
    /**
     * Base64 text from setShareInfo; it stays null until then, and in that case openRule shows the
     * connection-failed toast instead of a page.
     */
    private String ruleHtml;
    /**
     * "--" marks an unknown amount; readIntentExtras requests the value from the server while this
     * placeholder or null remains.
     */
    private String senderMoney = "--";
    private ShareCodeViewOne shareCodeViewOne;
    private ShareCodeViewTwo shareCodeViewTwo;
    private ShareCodeViewThree shareCodeViewThree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout picks up the day or
        // night style.
        if (AppConfig.nightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_my_invite_friends);
        // The presenter and the bound views must exist before initViews and loadData use them, and
        // setupShareLayoutListener needs the share views that initViews looks up.
        presenter = new MyInviteFriendsPresenter(this);
        ButterKnife.bind(this, this);
        readIntentExtras();
        initViews();
        setupShareLayoutListener();
        loadData();

        UiUtils.setupActivity(this);
    }

    /**
     * Hides both the loading view and the empty view; callers that need one of them shown make it
     * visible again afterwards.
     */
    private void hideLoadingViews() {
        mLoadingView.hideAnim();
        mLoadingView.setVisibility(View.GONE);
        mNoTuerView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        super.onNotifyMessage(msg);
        int code = msg.getCode();
        // Message code 17 reapplies the night-mode colours and code -7 is treated as a network
        // change; other codes are left to the base class.
        if (code == 17) {
            updateNightMode();
        } else if (code == -7) {
            onNetworkChanged(this);
        }
    }


    public void onNetworkChanged(Context context) {
        int networkType = NetworkUtils.getNetworkType(context);
        // Only network types 1 and 2 lead to a reload, and only when neither data nor an empty
        // result has arrived yet.
        if (networkType == 2 || networkType == 1) {
            if (!dataLoaded) {
                loadData();
            }
        }
    }

    @OnClick(R.id.loading_view)
    void onReLoadClick() {
        // Clears the error state first so the loading animation that loadData starts is the only
        // state shown.
        hideLoadingViews();
        loadData();
    }

    @OnClick(R.id.hint)
    void onNoDataHintClick() {
        openRule();
    }

    @OnClick(com.facebook.stetho.R.id.text)
    void onNoDataReLoadClick() {
        // The share dialog receives only the sender amount as bonus, which is still "--" if the
        // request for it has not answered or has failed.
        NewsUtils.b1358NewsClick("337", null);
        TaskListBean.DataBean.EachInfoBean mTaskListInfo = new TaskListBean.DataBean.EachInfoBean();
        mTaskListInfo.setBonus(senderMoney);
        showShareDialog(mTaskListInfo);
    }


    public void initViews() {
        initTitleBar();
        shareCodeViewOne = (ShareCodeViewOne) findViewById(R.id.shareCodeViewOne);
        shareCodeViewTwo = (ShareCodeViewTwo) findViewById(R.id.shareCodeViewTwo);
        shareCodeViewThree = (ShareCodeViewThree) findViewById(R.id.shareCodeViewThree);
        // Pull-to-refresh is off; load-more stays disabled until setNoMoreData(false) turns it on.
        mLvNewsList.setPullRefreshEnable(false);
        mLvNewsList.setAutoLoadEnable(true);
        mLvNewsList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // If the list reaches its end after the last page, this stops the footer and
                // disables further loading instead of calling the presenter.
                if (noMoreData) {
                    mLvNewsList.stopLoadMore();
                    mLvNewsList.setPullLoadEnable(false);
                } else {
                    presenter.loadMore();
                }
            }
        });
        adapter = new MyInviteFriendsAdapter(this);
        mLvNewsList.setAdapter(adapter);
        mLvNewsList.stopLoadMore();
        mLvNewsList.setPullLoadEnable(false);
    }

    /**
     * 获取发送方提示金额
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        if (data != null && data.hasExtra("sender_money")) {
            senderMoney = data.getStringExtra("sender_money");
        }
        // getStringExtra can return null for an extra of another type, so null is treated like the
        // "--" placeholder.
        if (null == senderMoney || "--".equals(senderMoney)) {
            requestSenderMoney();
        }
    }

    /**
     * 获取邀请界面配置信息
     */
    private void requestSenderMoney() {
        ApiService mInviteFriendsService = RetrofitFactory.create(ApiService.class);
        // A logged-out user sends the literal text "null" as the ticket.
        String ticket = "null";
        if (LoginHelper.getInstance(this).isLogin()) {
            ticket = LoginHelper.getInstance(this).getToken();
        }

        Call<InviteFriendNewCheckInfo> call = mInviteFriendsService.getInviteFriendCheck(Constants.INVITE_FRIEND_CHECK_URL, ticket);
        call.enqueue(new Callback<InviteFriendNewCheckInfo>() {
            @Override
            public void onResponse(Call<InviteFriendNewCheckInfo> call, Response<InviteFriendNewCheckInfo> response) {
                // body() is null for an unsuccessful HTTP response, and in that case senderMoney
                // keeps its earlier value.
                InviteFriendNewCheckInfo result = response.body();
                if (result != null) {
                    senderMoney = result.getSender_money();
                }
            }

            // A failed request leaves senderMoney as it was, normally "--".
            @Override
            public void onFailure(Call<InviteFriendNewCheckInfo> call, Throwable t) {
            }
        });
    }

    /**
     * 异步获取控件大小 填充控件尺寸
     */
    private void setupShareLayoutListener() {
        // The share code views are sized only after the first layout pass, when their measured
        // sizes exist. The listener removes itself so the sizing runs once.
        ViewTreeObserver viewTreeObserver = shareCodeViewOne.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ShareCodeHelper.layoutShareCodes(MyInviteFriendsActivity.this, shareCodeViewOne,
                            shareCodeViewTwo, shareCodeViewThree);
                    // The observer is fetched again because the one captured earlier may no longer
                    // be alive when the callback runs.
                    ViewTreeObserver viewTreeObserver = shareCodeViewOne.getViewTreeObserver();
                    // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                    // older removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT < 16) {
                        viewTreeObserver.removeGlobalOnLayoutListener(this);
                    } else {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    private void initTitleBar() {
        // Looks up again the same view that ButterKnife already bound to this field.
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitelText(getString(R.string.my_invite_friend));
        mTitleBar.setRightBtnText(getString(R.string.my_invite_friend_rule));
        mTitleBar.showRightBtn(true);
        mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // The second left button appears only when ActivityStackManager counts more than two open
        // activities.
        if (ActivityStackManager.getInstance().getOpenCount() > 2) {
            mTitleBar.showLeftSecondBtn(true);
        }
        mTitleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                openRule();
            }
        });
    }

    /**
     * 点击活动规则
     */
    private void openRule() {
        // The click statistic is sent even when the rules text is unavailable.
        NewsUtils.b1358NewsClick("336", null);
        if (!TextUtils.isEmpty(ruleHtml)) {
            openRuleWebPage(ruleHtml);
        } else {
            UiUtils.showToast(getString(R.string.net_connect_failed));
        }
    }

    private void openRuleWebPage(String html) {
        // Decodes ruleHtml from Base64 into HTML using the platform default charset; text that is
        // not valid Base64 makes Base64.decode throw IllegalArgumentException.
        String content = new String(Base64.decode(html.getBytes(), Base64.DEFAULT));
        Intent intent = new Intent(this, IntegralActivity.class);
        intent.putExtra("url", "url");
        intent.putExtra("html", content);
        intent.putExtra("source", IntegralActivity.SOURCE_INVITE_RULE);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void loadData() {
        // The presenter request starts before the loading animation, and the presenter's callbacks
        // later hide the animation.
        presenter.loadData();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.onLoading();
    }

    @Override
    public void showFriends(List<FriendsBottomInfo> data) {
        // Marks data as loaded so later network-change messages do not start another load.
        dataLoaded = true;
        mLoadingView.onLoadingSucess();
        mLoadingView.setVisibility(View.GONE);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // Also hides the empty view and stops the loading animation in case an earlier state left
        // them visible.
        hideLoadingViews();
        mLvNewsList.stopRefresh();
        mLvNewsList.stopLoadMore();
    }

    @Override
    public void showLoadError(boolean showNotify) {
        // Returns silently if the adapter or the views are not set up, and in that case no toast
        // is shown either.
        if (adapter != null && mLvNewsList != null && mLoadingView != null) {
            UiUtils.showToast(UiUtils.getString(R.string.net_connect_failed));
            if (showNotify) {
                mLvNewsList.showNotifyText(true, UiUtils.getString(R.string.net_connect_failed));
            }
            mLvNewsList.stopRefresh();
            mLvNewsList.stopLoadMore();
            // The full-screen no-network state appears only when the list is empty; with items
            // already shown the user just gets the toast, and the list stays.
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                hideLoadingViews();
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.onNonetwork();
            }
        }
    }

    @Override
    public void showNoData() {
        // An empty result also counts as loaded, and load-more is switched off because there is
        // nothing to page through.
        dataLoaded = true;
        mLvNewsList.stopRefresh();
        mLvNewsList.stopLoadMore();
        mLvNewsList.setPullLoadEnable(false);
        hideLoadingViews();
        mNoTuerView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setData(new ArrayList<FriendsBottomInfo>());
            adapter.notifyDataSetChanged();
        }
    }

    public void updateNightMode() {
        // Only the colours are switched here; the theme chosen in onCreate is not applied again.
        if (AppConfig.nightMode) {
            mLayoutRoot.setBackgroundColor(UiUtils.getColor(R.color.common_bg_white_night));
        } else {
            mLayoutRoot.setBackgroundColor(UiUtils.getColor(R.color.color_19));
        }
        mLvNewsList.updateNightView();
        mNoTuerView.updateTheme();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        // True stops and disables the load-more footer, false enables it, so the presenter decides
        // after each page whether more can be fetched.
        this.noMoreData = noMoreData;
        //判断是否加载到底部
        if (this.noMoreData) {
            mLvNewsList.stopLoadMore();
            mLvNewsList.setPullLoadEnable(false);
        } else {
            mLvNewsList.setPullLoadEnable(true);
        }
    }

    @Override
    public void setShareInfo(String shareUrl, String shareContent, String ruleHtml) {
        // The share link and text go to the adapter, and the rules text is kept for openRule.
        adapter.setShareUrl(shareUrl);
        adapter.setShareContent(shareContent);
        this.ruleHtml = ruleHtml;
    }

    @Override
    public void appendFriends(List<FriendsBottomInfo> data) {
        mLoadingView.onLoadingSucess();
        mLoadingView.setVisibility(View.GONE);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        hideLoadingViews();
        mLvNewsList.stopRefresh();
        mLvNewsList.stopLoadMore();
    }

    /**
     * 显示分享dialog
     */
    protected void showShareDialog(TaskListBean.DataBean.EachInfoBean mEachInfo) {
        LoginHelper loginHelper = LoginHelper.getInstance(this);
        if (loginHelper.isLogin()) {
            ShareDialogBuilder builder = new ShareDialogBuilder(this, "76");
            builder.setTitle("资讯速递，让你边看新闻边挣零花钱，赶快来下载!");
            builder.setShareText("资讯速递，让你边看新闻边挣零花钱，赶快来下载!");
            builder.setDescription("第一时间传递价值资讯。一边看新闻，一边挣零花钱，花样赚金币，商城兑换豪礼不断！");
            builder.setLink(AppUtils.getShareUrl(this));
            builder.setChannel(Constants.INVITE_SHARE_CHANNEL);
            builder.build();
            builder.setShareType(1);
            builder.setEachInfo(mEachInfo);
            builder.setGlobalInfo(null);
            builder.setFrom("invite");
            builder.setStyle(ShareInviteFriendsDialog.INVITE_FRIENDS_SHARE_DIALOG_STYLE_MY_TUER);
        }

    }

}

/*
 * Lists the user's divided reward entries page by page and offers an invite share dialog. onCreate
 * applies the day or night theme, sets up the views and adapter, prepares the share texts, then
 * requests page 0 behind a progress dialog. RewardsCallback handles two kinds of request: the
 * first one, which picks between the list and the empty layout, and scroll-driven ones from the
 * adapter, which append rows. page advances only when a non-empty page arrives. The button opens a
 * share dialog that is built once and then reused.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.DivideRewardsEntity;
import com.cyralin.eastfirst.common.domain.model.GetInviteFriendBonusModel;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.presentation.adapter.DivideRewardsAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DivideRewardDetailsActivity extends BaseActivity {

    private TitleBar titleBar;
    /**
     * Index of the next page to request; it starts at 0 and rises by one for each non-empty
     * successful response.
     */
    private int page = 0;

    private ListView listView;
    private Button getButton;

    private LinearLayout divideRewardsLayout;
    private LinearLayout notDivideLayout;

    private DivideRewardsAdapter adapter;
    /**
     * The same list is handed to the adapter in initViews, and the first-load branch clears it
     * before adding rows.
     */
    private List<DivideRewardsEntity.Data> rewards;

    private LoginInfo loginInfo;
    private WProgressDialog progressDialog;

    /**
     * 分享
     */
    private AccountInfo accountInfo;
    private ShareDialog2 shareDialog;
    private String shareTitle;
    private String shareContent;
    private String shareIcon;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout is inflated with the day or
        // night styles.
        if (AppState.isNightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_divide_reward_details);
        AppUtils.setupStatusBar(this);

        //初始化
        initViews();
        // initViews creates the adapter that RewardsCallback uses, so it must come before
        // loadRewards; initShareData fills the values the share button passes.
        initShareData();
        loadRewards();
    }

    @Override
    protected void onDestroy() {
        // Dismissing and clearing the dialog here lets a response that arrives after destruction
        // skip it, through the null checks in RewardsCallback.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    //初始化
    private void initViews() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.lv_bonusdetail);
        getButton = (Button) findViewById(R.id.btn_first_get);
        divideRewardsLayout = (LinearLayout) findViewById(R.id.divide_rewards_details);
        notDivideLayout = (LinearLayout) findViewById(R.id.not_divide_rewards);
        rewards = new ArrayList<>();
        adapter = new DivideRewardsAdapter(DivideRewardDetailsActivity.this,rewards);
        adapter.setOnLoadMoreListener(adapterListener);
        listView.setAdapter(adapter);

        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareTitle is passed as both the share title and the shown title; shareIcon and
                // shareUrl fill the two URL parameters.
                showShareDialog(shareTitle,shareTitle,shareContent,shareIcon,shareUrl);
            }
        });

    }

    private DivideRewardsAdapter.OnLoadMoreListener adapterListener = new DivideRewardsAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Scroll requests go straight to the network with no progress dialog and reuse the
            // current page value.
            reloadRewards();
        }
    };

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.divide_rewards_details));
        // 设置返回的监听
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {

            @Override
            public void onClick() {
                finish();
            }

        });
        titleBar.showLeftSecondBtn(true);
    }

    private void initShareData(){
        accountInfo = AccountManager.getInstance(this).getAccountInfo();
        //分享信息
        shareTitle = String.format(getString(R.string.invite_share_title), getString(R.string.app_name));
        shareContent = String.format(getString(R.string.invite_share_des), getString(R.string.app_name));
        shareIcon = SystemUtils.getAppIconUrl(DivideRewardDetailsActivity.this);
        // The account id is encoded with SystemUtils.encodeParam before it is appended to the
        // invite URL.
        shareUrl = UrlConfig.INVITE_SHARE_URL + SystemUtils.encodeParam(accountInfo.getAccid());
    }

    //第一次加载分成打赏列表
    private void loadRewards(){
        GetInviteFriendBonusModel inviteFriendBonusModel = new GetInviteFriendBonusModel();
        loginInfo = AccountManager.getInstance(this).getCurrentLoginInfo(this);
        String uid = loginInfo.getAccid();
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        // The uid is read fresh from the current login on each request; false marks the first
        // load, whose callback chooses between the list and the empty layout.
        RewardsCallback rewardsCallback = new RewardsCallback(false);
        inviteFriendBonusModel.getDivideRewards(this, uid, page, rewardsCallback);
    }

    //滚动加载分成打赏列表
    private void reloadRewards(){
        GetInviteFriendBonusModel inviteFriendBonusModel = new GetInviteFriendBonusModel();
        loginInfo = AccountManager.getInstance(DivideRewardDetailsActivity.this).getCurrentLoginInfo(DivideRewardDetailsActivity.this);
        String uid = loginInfo.getAccid();
        RewardsCallback rewardsCallback = new RewardsCallback(true);
        inviteFriendBonusModel.getDivideRewards(DivideRewardDetailsActivity.this, uid, page, rewardsCallback);
    }

    /**
     * Callback shared by both kinds of request; refresh true means a scroll load that appends, and
     * false means the first load.
     */
    class RewardsCallback implements Callback<DivideRewardsEntity> {
        private boolean refresh;

        public RewardsCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onResponse(Call<DivideRewardsEntity> call, Response<DivideRewardsEntity> response) {
            // The dialog is dismissed for every response, even one with a null body, which
            // otherwise leaves the screen unchanged.
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            DivideRewardsEntity entity = response.body();
            if (entity != null) {
                boolean status = entity.getStatus();
                List<DivideRewardsEntity.Data> datas = entity.data;
                if (status) {
                    // Append path: rows are added even when the page is empty, but page advances
                    // only for a non-empty one, so an empty reply makes the next scroll ask for
                    // the same page again.
                    if (refresh) {
                        adapter.addData(datas);
                        if (datas != null && datas.size() > 0) {
                            page++;
                        }
                    } else {
                        // First load: a non-empty page shows the list and hides the empty layout,
                        // while an empty or null page shows the empty layout and leaves page at 0.
                        if (datas != null && datas.size() > 0) {
                            divideRewardsLayout.setVisibility(View.VISIBLE);
                            notDivideLayout.setVisibility(View.GONE);
                            rewards.clear();
                            adapter.addData(datas);
                            if (datas != null && datas.size() > 0) {
                                page++;
                            }
                        } else {
                            divideRewardsLayout.setVisibility(View.GONE);
                            notDivideLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A false status adds an empty list to the adapter and leaves page unchanged.
                    List<DivideRewardsEntity.Data> datas2 = new ArrayList<>();
                    adapter.addData(datas2);
                }

            }

        }

        @Override
        public void onFailure(Call<DivideRewardsEntity> call, Throwable t) {
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            // A failure only closes the dialog and shows a toast; page is not changed, so the next
            // load asks for the same index again.
            MToast.showToast(DivideRewardDetailsActivity.this,"网络开小差了，请稍候重试",Toast.LENGTH_SHORT);
        }
    }

    //显示分享框
    protected void showShareDialog(String shareTitle,String showTitle,String content,String url,String url2) {
        // The dialog is configured only on the first call; later calls reuse it, so any arguments
        // passed then are ignored.
        if (shareDialog == null) {
            shareDialog = new ShareDialog2(this,"5");
            shareDialog.setShareTitle(shareTitle);
            shareDialog.setShowTitle(showTitle);
            shareDialog.setShareContent(content);
            shareDialog.setShareIcon(url);
            shareDialog.setPageUrl(ApiUrls.INVITE_PAGE_URL);
            shareDialog.prepare();
            shareDialog.setShareUrl(url2);
            shareDialog.setShareMode(1);
            shareDialog.setExtraEnabled(false);
        }
        shareDialog.showDialog("3");
    }
}

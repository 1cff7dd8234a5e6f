/*
 * Shows a paged list of reward dynamics for the account passed in the intent extra "reader", with
 * pull-to-refresh, load-more and day/night theming. onCreate looks up the views, applies the
 * theme, starts the first request through RewardDynamicPresenterImpl, and only then registers the
 * activity as the list's loading listener. Results return through the RewardDynamicView callbacks,
 * which edit dynamicList in place and then notify the adapter. Pages hold 20 items, and the page
 * field tracks the last page asked for by load-more. A code-17 notification through update
 * reapplies the theme and redraws the list.
 */
package com.cyralin.eastfirst.business.reward.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.reward.presenter.RewardDynamicPresenter;
import com.cyralin.eastfirst.business.reward.presenter.RewardDynamicPresenterImpl;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.business.reward.view.adapter.DynamicRewardAdapter;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class RewardDynamicActivity extends BaseActivity implements
        XRecyclerView.LoadingListener, RewardDynamicView {

    private View contentView;
    private TitleBar titleBar;
    private XRecyclerView recyclerView;
    private LinearLayout noDynamicLayout;
    private LinearLayout notNetworkLayout;
    private ImageView loadingImage;
    private ImageView noDynamicImage;
    private TextView noDynamicText;

    private AnimationDrawable loadingAnimation;

    /**
     * Backing data given to the adapter; every callback changes this list in place and then
     * notifies the adapter, so the field is never reassigned.
     */
    private List<RewardDynamicInfo> dynamicList = new ArrayList<>();
    private DynamicRewardAdapter adapter;
    private RewardDynamicPresenter presenter;
    private LoginInfo loginInfo;
    /**
     * Last page number requested. It starts at 1; onLoadMore raises it before asking, onRefresh
     * resets it, and a failed load-more (error 2) lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in contentView so applyTheme can recolor the root background on later theme
        // changes.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_reward_dynamic,
                null);
        setContentView(contentView);
        AppUtils.setupStatusBar(this);

        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }

        // initViews must run first, because applyTheme and loadData use the views it looks up.
        initViews();
        applyTheme();
        loadData();
        initListener();
    }

    private void applyTheme() {
        Resources resource = getResources();
        titleBar.updateNightView();
        if (AppState.isNightMode) {
            contentView.setBackgroundColor(resource.getColor(R.color.layout_partbg_night_color));
            noDynamicImage.setImageResource(R.drawable.no_reword_record_night);
            noDynamicText.setTextColor(resource.getColor(R.color.text_night_color_one));
            recyclerView.b(true);
        } else {
            contentView.setBackgroundColor(resource.getColor(R.color.white));
            noDynamicImage.setImageResource(R.drawable.no_reword_record_day);
            noDynamicText.setTextColor(resource.getColor(R.color.color_7));
            recyclerView.b(false);
        }
    }

    public void loadData() {
        presenter = new RewardDynamicPresenterImpl(this);
        // Without this extra, or with an empty account id, no request is made and no adapter is
        // created.
        loginInfo = (LoginInfo) getIntent().getSerializableExtra("reader");
        if(loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccid())) {
            // First request: 20 items, page 1, last argument 0, the same number that showError
            // treats as the full-screen no-network case.
            presenter.loadRewardRecords(loginInfo.getAccid(), 20, 1, 0);
            loadingImage.setVisibility(View.VISIBLE);
            if (AppState.isNightMode) {
                loadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
            } else {
                loadingImage.setBackgroundResource(R.drawable.anim_nativeload);
            }
            // The drawable set just above is read back as an AnimationDrawable so it can be
            // started here and stopped once results or an error arrive.
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            if (null != loadingAnimation) {
                loadingAnimation.start();
            }

            // Besides the list, the adapter also receives the presenter and the account.
            adapter = new DynamicRewardAdapter(this, dynamicList, presenter, loginInfo);
            recyclerView.setAdapter(adapter);
        }
    }

    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        noDynamicLayout = (LinearLayout) findViewById(R.id.ll_no_reward_dynamic);
        notNetworkLayout = (LinearLayout) findViewById(R.id.ll_not_network);
        noDynamicImage = (ImageView) noDynamicLayout.findViewById(R.id.img_no_dynamic);
        noDynamicText = (TextView) noDynamicLayout.findViewById(R.id.tv_no_dynamic);
        loadingImage = (ImageView) findViewById(R.id.iv_nativeLoading);
        initTitleBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initTitleBar() {
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        titleBar.setTitelText("打赏动态");
        titleBar.showLeftSecondBtn(true);
        titleBar.setLeftSecondBtnText("关闭");
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                NavigationHelper.startMainActivity((Context) RewardDynamicActivity.this);
            }
        });
        titleBar.showBottomDivider(true);
    }

    public void initListener() {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void showDynamics(List<RewardDynamicInfo> dynamicInfoList) {
        // Any first-page or refresh result ends the loading state, whether it has items or not.
        loadingImage.setVisibility(View.GONE);
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
        if (dynamicInfoList != null && dynamicInfoList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            notNetworkLayout.setVisibility(View.GONE);
            noDynamicLayout.setVisibility(View.GONE);
            // Clearing before adding replaces the whole list, so a refresh drops pages loaded
            // before it.
            dynamicList.clear();
            dynamicList.addAll(dynamicInfoList);
            recyclerView.c();
            // Fewer than 20 items means this is the only page, so load-more is turned off; a full
            // page of 20 turns load-more back on.
            if (dynamicInfoList.size() < 20) {
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result hides the list and shows the no-dynamics layout, and leaves
            // the load-more settings as they were.
            recyclerView.setVisibility(View.GONE);
            noDynamicLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendDynamics(List<RewardDynamicInfo> dynamicInfoList) {
        if (dynamicInfoList != null && dynamicInfoList.size() != 0) {
            // New items go after the existing ones. A short page, such as 7 of 20, marks the end
            // of the data, while a full page of 20 leaves load-more open.
            dynamicList.addAll(dynamicInfoList);
            recyclerView.a();
            if (dynamicInfoList.size() < 20) {
                recyclerView.setNoMore(true);
            }
            // The badge is hidden after appends and refreshes, and shown again only by
            // updateDynamicStatus.
            adapter.setHideBadge(true);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null page also ends paging, so no further load-more requests follow.
            recyclerView.a();
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void updateDynamicStatus(int position, String istoday) {
        // position indexes dynamicList and must be in range, or get throws.
        dynamicList.get(position).setIsdy(istoday);
        adapter.setHideBadge(false);
        // The adapter row is one past the data index, so item 0 is redrawn at row 1.
        adapter.notifyItemChanged(position + 1);
    }

    @Override
    public void showError(int error) {
        // Cases match the last argument passed to loadRewardRecords: 0 from the first load and its
        // retry, 1 from onRefresh, and 2 from onLoadMore. Any other code does nothing.
        switch (error) {
            case 0:
                recyclerView.setVisibility(View.GONE);
                notNetworkLayout.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);

                if (null != loadingAnimation) {
                    loadingAnimation.stop();
                }

                // Tapping the no-network layout repeats the page-1 request with mode 0 and
                // restarts the animation. Each code-0 error installs a new listener.
                notNetworkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notNetworkLayout.setVisibility(View.GONE);
                        presenter.loadRewardRecords(loginInfo.getAccid(), 20, 1, 0);
                        loadingImage.setVisibility(View.VISIBLE);
                        if (null != loadingAnimation) {
                            loadingAnimation.start();
                        }
                    }
                });
                break;
            case 1:
                MToast.makeText(RewardDynamicActivity.this,
                        getResources().getString(R.string.netword_err_msg), Toast.LENGTH_SHORT).show();
                recyclerView.c();
                break;
            case 2:
                MToast.makeText(RewardDynamicActivity.this,
                        getResources().getString(R.string.netword_err_msg), Toast.LENGTH_SHORT).show();
                recyclerView.a();
                // Undoes the increment from onLoadMore so the next attempt asks for the same page.
                // For example, page goes 1 to 2 on scroll, the request fails, page returns to 1,
                // and the next scroll asks for 2 again.
                page--;
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after page 1 the first load-more asks for page 2.
        page++;
        presenter.loadRewardRecords(loginInfo.getAccid(), 20, page, 2);
    }

    @Override
    public void onRefresh() {
        page = 1;
        adapter.setHideBadge(true);
        // A refresh always asks for page 1 with mode 1, which showError answers by toast rather
        // than by the full-screen layout.
        presenter.loadRewardRecords(loginInfo.getAccid(), 20, 1, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object args) {
        // args must be a NotifyMsgEntity, or this cast throws.
        NotifyMsgEntity entity = (NotifyMsgEntity) args;
        // code 17: day/night mode switched
        if (entity.getCode() == 17) {
            applyTheme();
            // The adapter is null when no account id was given, so the redraw is skipped then.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

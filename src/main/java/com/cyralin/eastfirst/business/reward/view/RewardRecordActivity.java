/*
 * Shows the user's paged reward records with pull-to-refresh, load-more and day/night theming. It
 * also receives reward payment outcomes as a RewardPayView. onCreate looks up the views, applies
 * the theme, creates RewardRecordPresenterImpl and the adapter, and starts the page-1 request
 * before the activity becomes the list's loading listener. Record results edit recordList in place
 * and notify the adapter, with 20 items per page and the page field tracking load-more. Payment
 * callbacks show toasts through AppUtils.runOnUiThread, and a success also marks the record at the
 * adapter's clicked position. A code-17 notification reapplies the theme.
 */
package com.cyralin.eastfirst.business.reward.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.reward.presenter.RewardRecordPresenter;
import com.cyralin.eastfirst.business.reward.presenter.RewardRecordPresenterImpl;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.view.adapter.RewardRecordAdapter;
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

public class RewardRecordActivity extends BaseActivity implements
        XRecyclerView.LoadingListener, RewardPayView, RewardRecordView {

    private View contentView;
    private TitleBar titleBar;
    private XRecyclerView recyclerView;
    private LinearLayout noRecordLayout;
    private LinearLayout notNetworkLayout;
    private ImageView loadingImage;
    private ImageView noRecordImage;
    private TextView noRecordText;

    private AnimationDrawable loadingAnimation;

    /**
     * Backing data given to the adapter; callbacks change it in place and never reassign the
     * field.
     */
    private List<RewardRecordInfo> recordList = new ArrayList<>();
    private RewardRecordAdapter adapter;
    /**
     * Filled by applyTheme on each theme pass and used there for color lookups.
     */
    private Resources resources;
    private RewardRecordPresenter presenter;
    /**
     * Last page number requested. onLoadMore raises it, onRefresh resets it to 1, and a failed
     * load-more (error 2) lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(this).inflate(R.layout.activity_reward_record, null);
        setContentView(contentView);
        AppUtils.setupStatusBar(this);

        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }

        // initViews must run before applyTheme and loadData, which use the views it finds.
        initViews();
        applyTheme();
        loadData();
        initListener();
    }

    private void applyTheme() {
        resources = getResources();
        titleBar.updateNightView();
        if (AppState.isNightMode) {
            contentView.setBackgroundColor(resources.getColor(R.color.layout_partbg_night_color));
            noRecordImage.setImageResource(R.drawable.no_reword_record_night);
            noRecordText.setTextColor(resources.getColor(R.color.text_night_color_one));
            recyclerView.b(true);
        } else {
            contentView.setBackgroundColor(resources.getColor(R.color.white));
            noRecordImage.setImageResource(R.drawable.no_reword_record_day);
            noRecordText.setTextColor(resources.getColor(R.color.color_7));
            recyclerView.b(false);
        }
    }

    public void loadData() {
        // This screen reads no account: the presenter and adapter are always created, and the
        // adapter is attached before the first request is sent.
        presenter = new RewardRecordPresenterImpl(this);
        adapter = new RewardRecordAdapter(RewardRecordActivity.this, recordList, presenter);
        recyclerView.setAdapter(adapter);
        // First request: 20 items, page 1, last argument 0, which showError treats as the
        // full-screen no-network case.
        presenter.showRewardRecordCount(20, 1, 0);
        loadingImage.setVisibility(View.VISIBLE);
        if (AppState.isNightMode) {
            loadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            loadingImage.setBackgroundResource(R.drawable.anim_nativeload);
        }
        // The background set just above is read back as an AnimationDrawable so it can be started
        // here and stopped when results or an error arrive.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        if(null != loadingAnimation) {
            loadingAnimation.start();
        }
    }

    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        noRecordLayout = (LinearLayout) findViewById(R.id.ll_no_reward_record);
        notNetworkLayout = (LinearLayout) findViewById(R.id.ll_not_network);
        noRecordImage = (ImageView) noRecordLayout.findViewById(R.id.img_no_record);
        noRecordText = (TextView) noRecordLayout.findViewById(R.id.tv_no_record);
        loadingImage = (ImageView) findViewById(R.id.iv_nativeLoading);
        initTitleBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void initListener() {
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void showRecords(List<RewardRecordInfo> recordInfoList) {
        // Any first-page or refresh result ends the loading state, empty or not.
        loadingImage.setVisibility(View.GONE);
        if(null != loadingAnimation) {
            loadingAnimation.stop();
        }
        if (recordInfoList != null && recordInfoList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            notNetworkLayout.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            // Clearing before adding replaces every record, so a refresh drops pages loaded before
            // it.
            recordList.clear();
            recordList.addAll(recordInfoList);
            recyclerView.c();
            // Load-more is switched on first, then off again for a short page. For example, 20
            // items leave it on, while 12 items turn it off.
            recyclerView.setNoMore(false);
            recyclerView.setLoadingMoreEnabled(true);
            if (recordInfoList.size() < 20) {
                recyclerView.setNoMore(true);
                recyclerView.setLoadingMoreEnabled(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result hides the list and shows the no-record layout.
            recyclerView.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendRecords(List<RewardRecordInfo> recordInfoList) {
        if (recordInfoList != null && recordInfoList.size() != 0) {
            // New records go after the existing ones. A page shorter than 20 marks the end, but
            // load-more stays enabled.
            recordList.addAll(recordInfoList);
            recyclerView.a();
            if (recordInfoList.size() < 20) {
                recyclerView.setNoMore(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null page also ends paging.
            recyclerView.a();
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void showError(int error) {
        // Cases match the last argument passed to showRewardRecordCount: 0 from the first load and
        // its retry, 1 from onRefresh, and 2 from onLoadMore. Any other code does nothing.
        switch (error) {
            case 0:
                recyclerView.setVisibility(View.GONE);
                notNetworkLayout.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);

                if(null != loadingAnimation) {
                    loadingAnimation.stop();
                }

                // Tapping the no-network layout repeats the page-1 request with mode 0 and
                // restarts the animation. Each code-0 error installs a new listener.
                notNetworkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notNetworkLayout.setVisibility(View.GONE);
                        presenter.showRewardRecordCount(20, 1, 0);
                        loadingImage.setVisibility(View.VISIBLE);
                        if(null != loadingAnimation) {
                            loadingAnimation.start();
                        }
                    }
                });
                break;
            case 1:
                MToast.makeText(RewardRecordActivity.this,
                        getResources().getString(R.string.netword_err_msg), Toast.LENGTH_SHORT).show();
                recyclerView.c();
                break;
            case 2:
                MToast.makeText(RewardRecordActivity.this,
                        getResources().getString(R.string.netword_err_msg), Toast.LENGTH_SHORT).show();
                recyclerView.a();
                // Undoes onLoadMore's increment so the failed page is asked for again. For
                // example, page goes 1 to 2, the request fails, page returns to 1, and the next
                // scroll asks for 2.
                page--;
                break;
        }
    }

    private void initTitleBar() {
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        titleBar.setTitelText("我的打赏");
        titleBar.showLeftSecondBtn(true);
        titleBar.setLeftSecondBtnText("关闭");
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                NavigationHelper.startMainActivity((Context) RewardRecordActivity.this);
            }
        });
        titleBar.showBottomDivider(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // A refresh always asks for page 1 with mode 1, so a failure only toasts and keeps the
        // current list.
        presenter.showRewardRecordCount(20, 1, 1);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after page 1 the first load-more asks for page 2.
        page++;
        presenter.showRewardRecordCount(20, page, 2);
    }

    @Override
    public void onRewardSuccess() {
        // The toast and the list change both run through AppUtils.runOnUiThread, as the other
        // payment callbacks do.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.makeText(RewardRecordActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                if (adapter != null) {
                    // getClickedPosition must be a valid index into recordList, or get throws.
                    // Only that record's paystatus changes, but the whole list is redrawn.
                    recordList.get(adapter.getClickedPosition()).setPaystatus("1");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRewardFailed() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.makeText(RewardRecordActivity.this, "打赏失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRewardCancel() {

    }

    @Override
    public void onNetworkError() {
        // Network failures during payment only show a toast; the list is not touched.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.makeText(RewardRecordActivity.this, "网络开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showCentreInfo(EastMarkCentreInfoData eastMarkCentreInfoData) {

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
            // The null check allows a code-17 notification that arrives before loadData has
            // created the adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

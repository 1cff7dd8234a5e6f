/*
 * Lists the fans of the account whose accid arrives in the intent, loading pages through
 * LiveFanPresenter and appending each page to fanList, which backs the adapter. The presenter
 * reports through the LiveFanView callbacks. showEmpty opens the progress dialog and showError
 * closes it. showFanInfo appends data, and showLoading ends a load-more and may switch to the
 * empty view. Tapping a fan opens LiveAnchorInfoActivity for that entry's host id.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.adapter.FansAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanPresenter;
import com.cyralin.eastfirst.business.live.view.LiveFanView;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播的粉丝列表
 */
public class LiveFansActivity extends BaseActivity implements LiveFanView {

    private XListView listView;
    private EmptyView emptyView;
    private FansAdapter adapter;
    private LiveFanPresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * The list only grows by appending and is never cleared, so each reply adds to what is already
     * shown.
     */
    private List<LiveFanInfo.Data> fanList = new ArrayList<>();
    private String accId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, or it does not apply to the inflated
        // layout.
        if (AppState.flagM) {
            this.setTheme(R.style.account_parent_night);
        } else {
            this.setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_guan_zhu);
        AppUtils.setupStatusBar(this);
        accId = getIntent().getStringExtra("accid");

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getIntent().getStringExtra("title"));

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(getResources().getColor(AppState.flagM ? R.color.color_151515 : R.color.color_f4f4f4));
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_fans_empty));
        emptyView.setEmptyIcon(R.drawable.live_follow_empty_day, R.drawable.live_follow_empty_night);

        listView = (XListView) findViewById(R.id.listView);
        // Only loading more is offered; pull-to-refresh is off and its listener is empty.
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadEnable(true);
        updatePullLoadEnable();
        adapter = new FansAdapter(this, fanList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more repeats the same request with the same accid, and the activity passes
                // no page number.
                presenter.submitComment(accId);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(LiveFansActivity.this, LiveAnchorInfoActivity.class);
                // The list position runs one ahead of fanList, so position 1 opens the first fan.
                intent.putExtra("accid", fanList.get(i - 1).getHostid());
                startActivity(intent);
            }
        });

        presenter = new LiveFanPresenter(this);
        // Requests the first page; later pages come from onLoadMore.
        presenter.submitComment(accId);
    }

    private void updatePullLoadEnable() {
        // Load-more is offered only once 20 or more items are held. For example, 15 fans keep it
        // off, while 20 or 40 turn it on.
        listView.setPullLoadEnable(fanList.size() >= 20);
    }

    /**
     * 请求失败
     */
    @Override
    public void showLoading() {
        listView.stopLoadMore();
        // The empty view replaces the list only when nothing has been loaded, so fans already
        // shown stay visible when a later page fails.
        if (fanList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFanInfo(LiveFanInfo info) {
        listView.stopLoadMore();
        // An empty or missing page leaves existing items in place and shows the empty view only
        // when the list is empty.
        if (info == null || info.getData() == null || info.getData().size() == 0) {
            if (fanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            fanList.addAll(info.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        updatePullLoadEnable();
    }

    /**
     * 第一页开始加载
     */
    @Override
    public void showEmpty() {
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void showError() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Shows a list of fan entries for the account id passed in the intent, with a follow toggle on
 * each row. onCreate reads the extras, builds the title bar, empty view and load-more list, then
 * asks LiveFanListPresenter for the first batch. The presenter reports back through the
 * LiveFanListView callbacks, which append rows to fanList, switch between the list and the empty
 * view, and flip a row's follow state. fanList is the one list shared with FanListAdapter, so each
 * change to it is followed by notifyDataSetChanged. Tapping a row opens LiveAnchorInfoActivity for
 * that row's host id.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.adapter.FanListAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanListPresenter;
import com.cyralin.eastfirst.business.live.view.LiveFanListView;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class LiveGuanZhuActivity extends BaseActivity implements LiveFanListView {

    private TitleBar titleBar;
    private XListView listView;
    private LinearLayout rootLayout;
    private EmptyView emptyView;

    private FanListAdapter adapter;
    private LiveFanListPresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * Shared by reference with FanListAdapter and only grown by appendFan. The item click listener
     * indexes it by click position minus one, but the follow callback indexes it by adapter
     * position.
     */
    private List<LiveFanInfo.Data> fanList = new ArrayList<>();

    private String title;
    private String accId;
    private boolean fromFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme runs before setContentView so the inflated layout picks up the style that
        // AppState.flagM selects.
        if (AppState.flagM) {
            this.setTheme(R.style.account_parent_night);
        }else{
            this.setTheme(R.style.account_parent_day);
        }

        setContentView(R.layout.activity_live_guan_zhu);

        AppUtils.setupStatusBar(LiveGuanZhuActivity.this);

        // Extras must be read before initViews, because the title bar uses title and the adapter
        // uses fromFlag. accId must also be set before the first presenter call.
        initIntentData();
        initViews();
        presenter = new LiveFanListPresenter(LiveGuanZhuActivity.this);
        presenter.submitComment(accId);
    }

    private void initIntentData() {

        // With no intent, finish() only schedules closing and onCreate still goes on, so title and
        // accId stay null and fromFlag stays false.
        if(getIntent()==null){
            finish();
        }else{
            title = getIntent().getStringExtra("title");
            accId = getIntent().getStringExtra("accid");
            fromFlag = getIntent().getBooleanExtra("from" , false);
        }
    }


    private void initTitleBar() {

        titleBar = (TitleBar)findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(title);


        // The second left title-bar button is turned on only when ActivityStack2 holds more than
        // two activities; otherwise it is not touched here.
        if(ActivityStack2.getInstance().getActivityCount()>2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {

        initTitleBar();

        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        emptyView = (EmptyView)findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_follow_empty));
        emptyView.setEmptyIcon(R.drawable.live_follow_empty_day , R.drawable.live_follow_empty_night);

        listView = (XListView)findViewById(R.id.listView);
        listView.setPullRefreshEnable(false);
        // fanList is still empty at this point, so load-more starts disabled until a batch brings
        // the total to at least 20 rows.
        updatePullLoadEnable();
        listView.setAutoLoadEnable(true);

        adapter = new FanListAdapter(LiveGuanZhuActivity.this, fanList , fromFlag);
        adapter.setOnFanClickListener(followClickListener);
        listView.setAdapter(adapter);

        initBackground();

        initListeners();
    }

    private void initBackground() {
        if (AppState.flagM) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
        }else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        }
    }

    private void initListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // Repeats the first-load call with the same accId, and appendFan appends whatever
                // comes back.
                presenter.submitComment(accId);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

                Intent intent = new Intent(LiveGuanZhuActivity.this, LiveAnchorInfoActivity.class);
                // Click positions run one ahead of fanList indices here, so click position 1 reads
                // fanList.get(0).
                intent.putExtra("accid" , fanList.get(i-1).getHostid());
                startActivity(intent);
            }
        });
    }

    private void updatePullLoadEnable() {
        // Load-more is enabled only when the list holds 20 or more rows in total: 19 rows disables
        // it, while 20 or 40 enable it.
        if(fanList.size()<20){
            listView.setPullLoadEnable(false);
        }else{
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void showLoading() {

        // The dialog is created on the first call and reused by every later showLoading.
        if(progressDialog ==null){
            progressDialog = WProgressDialogWithNoBg.createDialog(LiveGuanZhuActivity.this);
        }
        progressDialog.show();
    }

    @Override
    public void showError() {

        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void appendFan(LiveFanInfo entity) {

        // The load-more footer is stopped first on every result, whichever branch runs below.
        listView.stopLoadMore();
        if(entity ==null||entity.getData()==null||entity.getData().size()==0){

            // An empty or null result shows the empty view only when nothing was loaded before, so
            // a later empty page leaves the existing rows visible.
            if(fanList.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }else{
            fanList.addAll(entity.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        updatePullLoadEnable();
    }

    @Override
    public void showEmptyState() {

        listView.stopLoadMore();

        if(fanList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeFanAt(int position) {

    }

    @Override
    public void updateFanCount(int position) {


        // Flips the hasCancel flag of the row at position and redraws it; position must be a valid
        // fanList index.
        boolean isFollow = fanList.get(position).isHasCancel();
        fanList.get(position).setHasCancel(!isFollow);
        adapter.notifyDataSetChanged();
    }

    private FanListAdapter.FanClickListener followClickListener = new FanListAdapter.FanClickListener() {

        @Override
        public void onFollowClick(int position) {

            ClickLogger.reportClickAction("",null);

            // Passes 1 when the row's hasCancel is set and 0 otherwise, together with the row's
            // host id and its position.
            if(fanList.get(position).isHasCancel()){
                presenter.sendGiftWithCount(1,fanList.get(position).getHostid() , position);
            }else {
                presenter.sendGiftWithCount(0,fanList.get(position).getHostid() , position);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed here so the dialog does not outlive the activity's window.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}

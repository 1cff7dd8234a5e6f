/*
 * Lists the rooms the current account has watched and lets the user clear them all. onCreate sets
 * the theme and layout, builds the title bar, empty view and load-more list through hideLoading4,
 * then asks LiveHistoryPresenter to load rooms for the account id from AccountManager. The
 * presenter answers through the LiveHistoryView callbacks: onRefresh and onClose show and hide a
 * progress dialog, showHistory appends rooms to roomList, and showError falls back to the empty
 * view. The right title-bar button that opens the clear-all dialog is shown only once rooms are
 * listed. Tapping a valid room opens either a live player or LiveChatActivity, depending on its
 * room type.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.adapter.MyFansAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.presenter.LiveHistoryPresenter;
import com.cyralin.eastfirst.business.live.view.LiveHistoryView;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryActivity extends BaseActivity implements LiveHistoryView {

    private TitleBar titleBar;
    private XListView listView;
    private LinearLayout rootLayout;
    private EmptyView emptyView;

    private MyFansAdapter adapter;
    private LiveHistoryPresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * Shared by reference with MyFansAdapter, and every add or clear is followed by
     * notifyDataSetChanged.
     */
    private List<LiveRoomInfo.Rooms> roomList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (AppState.flagM) {
            this.setTheme(R.style.account_parent_night);
        }else{
            this.setTheme(R.style.account_parent_day);
        }

        setContentView(R.layout.activity_live_history);

        AppUtils.setupStatusBar(LiveHistoryActivity.this);

        // Must run before the presenter is created, because callbacks such as showHistory and
        // showError use listView, emptyView and titleBar, which are only looked up there.
        hideLoading4();

        presenter = new LiveHistoryPresenter(this);
        // This screen passes 0 as the first argument, where LiveHouseActivity passes 1 to the same
        // method.
        presenter.loadRooms(0,AccountManager.getInstance(AppUtils.getContext()).getAccid2() , true);
    }

    /**
     * Sets up the title bar only. The back button closes the activity, and a right text button
     * opens the delete confirmation.
     */
    private void showEmptyState() {

        titleBar = (TitleBar)findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getResources().getString(R.string.live_history));

        // The right button stays hidden until showHistory receives at least one room, so clear-all
        // is not offered on an empty list.
        titleBar.showRightBtn(false);
        titleBar.setRightBtnText(getResources().getString(R.string.live_history_delete));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                ClickLogger.reportClickAction("",null);

                showDeleteConfirm();
            }
        });


        if(ActivityStack2.getInstance().getActivityCount()>2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void hideLoading4() {

        // The title bar is configured first because showDeleteConfirm and showHistory both rely on
        // titleBar being assigned.
        showEmptyState();

        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        emptyView = (EmptyView)findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_watch_empty));
        emptyView.setEmptyIcon(R.drawable.live_watch_empty_day , R.drawable.live_watch_empty_night);
        listView = (XListView)findViewById(R.id.listView);
        listView.setPullRefreshEnable(false);
        // roomList is still empty here, so load-more starts disabled.
        updatePullLoadEnable();
        listView.setAutoLoadEnable(true);

        adapter = new MyFansAdapter(LiveHistoryActivity.this, roomList);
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
                // Repeats the first-load call with the same arguments, and showHistory appends the
                // result.
                presenter.loadRooms(0,AccountManager.getInstance(AppUtils.getContext()).getAccid2(), true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click position minus one gives the roomList index, so click position 1 maps to
                // the first room.
                LiveRoomInfo.Rooms rooms = roomList.get(position-1);

                LogParamsInfo info = new LogParamsInfo();
                info.setFrom("history");
                // Invalid rooms and type-1 rooms whose conversion returns null show the same error
                // toast. Room types other than 1 and 2 do nothing.
                if(rooms.checkValid()) {
                    if(rooms.getRoomtype()==1){
                        EastLiveBean liveRoom = LiveRoomConverter.convertLiveRoom(rooms);
                        if(liveRoom ==null){
                            MToast.showToast(LiveHistoryActivity.this , R.string.live_video_error,Toast.LENGTH_SHORT);
                        }else {
                            NewsNavigator.startLiveWithLog(LiveHistoryActivity.this , liveRoom , info);
                        }
                    }else if(rooms.getRoomtype()==2){
                        LiveChatActivity.start(LiveHistoryActivity.this , rooms , info );
                    }
                }else{
                    MToast.showToast(LiveHistoryActivity.this , R.string.live_video_error,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showDeleteConfirm() {
        final CommonHintDialog dialog = new CommonHintDialog(this,R.style.WeslyDialog);
        dialog.setContent(getResources().getString(R.string.live_delete_records));
        dialog.setCancelTxt(getResources().getString(R.string.live_cancel));
        dialog.setConfirmTxt(getResources().getString(R.string.live_delete));
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                // The list is cleared locally right after the request is issued, without waiting
                // for any presenter callback. The arguments 0, 1 and an empty string differ from
                // the single-row delete in LiveHouseActivity, which passes 1, 0 and a row's
                // history value.
                presenter.saveHistory(AccountManager.getInstance(LiveHistoryActivity.this).getAccid2(),0,1,"");
                roomList.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // Hides the clear-all button again since nothing is left to delete.
                titleBar.showRightBtn(false);

            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updatePullLoadEnable() {

        // Load-more turns on only at 20 or more rooms in total; 19 rooms keep it off.
        if(roomList.size()<20){
            listView.setPullLoadEnable(false);
        }else{
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {

        // Created on the first call and reused on later ones.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void onClose() {

        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showHistory(LiveHistoryInfo info) {

        listView.stopLoadMore();

        // A null or empty result shows the empty view only if nothing was loaded before, so
        // earlier rooms stay on screen.
        if(info==null||info.getData()==null||info.getData().size()==0){

            if(roomList.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }else{
            // Rooms are present now, so the clear-all button becomes visible.
            titleBar.showRightBtn(true);
            roomList.addAll(info.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            titleBar.showRightBtn(true);
        }
        updatePullLoadEnable();
    }

    @Override
    public void showError() {

        // On error the footer is stopped and rooms already loaded stay visible; only an empty list
        // falls back to the empty view.
        listView.stopLoadMore();

        if(roomList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed so the dialog does not outlive the activity's window.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}

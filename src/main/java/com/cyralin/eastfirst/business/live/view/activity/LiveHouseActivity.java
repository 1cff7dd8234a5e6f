/*
 * Lists the current account's rooms, loaded through LiveHistoryPresenter with a first argument of
 * 1, and lets the user delete single entries. The layout is built by hideLoading4 before the
 * presenter is created. The presenter reports back through the LiveHistoryView callbacks, which
 * append to roomList or fall back to the empty view. roomList is shared with LiveHouseAdapter, so
 * each add or remove is followed by notifyDataSetChanged. A right title-bar image button works
 * only when microphone and camera permission are both granted, and row taps open a live player or
 * LiveChatActivity depending on room type.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyralin.common.util.CameraPermissionChecker;
import com.cyralin.common.util.MicPermissionChecker;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.adapter.LiveHouseAdapter;
import com.cyralin.eastfirst.business.live.api.LivePersonInfoLauncher;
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
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class LiveHouseActivity extends BaseActivity implements LiveHistoryView {

    private TitleBar titleBar;
    private XListView listView;
    private EmptyView emptyView;

    private LiveHouseAdapter adapter;
    private LiveHistoryPresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * Shared with LiveHouseAdapter. The delete callback indexes it by adapter position, while the
     * item click listener subtracts one from the click position.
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

        setContentView(R.layout.activity_live_house);

        AppUtils.setupStatusBar(LiveHouseActivity.this);

        // Views must exist before the presenter is created, because its callbacks use listView and
        // emptyView.
        hideLoading4();

        presenter = new LiveHistoryPresenter(this);
        presenter.loadRooms(1,AccountManager.getInstance(AppUtils.getContext()).getAccid2(), true);
    }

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
        titleBar.setTitelText(getResources().getString(R.string.live_house));
        // The add icon follows AppState.flagM: the night drawable when it is set, the day drawable
        // otherwise.
        titleBar.showRightImgBtn(true);
        if(AppState.flagM){
            titleBar.setRightImgBtn(R.drawable.live_add_night);
        }else{
            titleBar.setRightImgBtn(R.drawable.live_add);
        }
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {

                // Both permissions must already be granted. If either is missing, only a toast is
                // shown, and nothing is logged or launched.
                if(MicPermissionChecker.hasMicPermission(LiveHouseActivity.this) && CameraPermissionChecker.hasCameraPermission(LiveHouseActivity.this)) {
                    ClickLogger.reportClickAction("",null);
                    LivePersonInfoLauncher.checkPersonInfo(LiveHouseActivity.this , 8);
                }else{
                    MToast.showToast(LiveHouseActivity.this,getResources().getString(R.string.live_open_camera),Toast.LENGTH_SHORT);
                }

            }
        });
        if(ActivityStack2.getInstance().getActivityCount()>2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void hideLoading4() {

        showEmptyState();

        emptyView = (EmptyView)findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_open_watch_empty));
        emptyView.setEmptyIcon(R.drawable.live_watch_empty_day , R.drawable.live_watch_empty_night);
        listView = (XListView)findViewById(R.id.listView);
        listView.setPullRefreshEnable(false);
        // Runs on the still-empty roomList, so load-more starts disabled.
        updatePullLoadEnable();
        listView.setAutoLoadEnable(true);

        adapter = new LiveHouseAdapter(LiveHouseActivity.this, roomList);
        listView.setAdapter(adapter);

        initListeners();
    }

    private void initListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Repeats the first-load call with identical arguments, and showHistory appends
                // the result.
                presenter.loadRooms(1,AccountManager.getInstance(AppUtils.getContext()).getAccid2() , true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions run one ahead of roomList indices, so position 1 reads
                // roomList.get(0).
                LiveRoomInfo.Rooms rooms = roomList.get(position-1);
                // Invalid rooms and type-1 rooms whose conversion returns null show the same error
                // toast. Types other than 1 and 2 are ignored.
                if(rooms.checkValid()){
                    if(rooms.getRoomtype()==1){
                        EastLiveBean liveRoom = LiveRoomConverter.convertLiveRoom(rooms);
                        if(liveRoom ==null){
                            MToast.showToast(LiveHouseActivity.this,R.string.live_video_error,Toast.LENGTH_SHORT);
                        }else {
                            // An empty LogParamsInfo is passed here, whereas the history screen
                            // sets its from value before navigating.
                            NewsNavigator.startLiveWithLog(LiveHouseActivity.this , liveRoom , new LogParamsInfo());
                        }
                    }else if(rooms.getRoomtype()==2){
                        LiveChatActivity.start(LiveHouseActivity.this , rooms , new LogParamsInfo());
                    }
                }else{
                    MToast.showToast(LiveHouseActivity.this,R.string.live_video_error,Toast.LENGTH_SHORT);
                }
            }
        });

        adapter.setOnDeleteListener(new LiveHouseAdapter.DeleteClickListener() {
            @Override
            public void onDeleteConfirmed(int pos) {
                ClickLogger.reportClickAction("",null);

                // The history row value is read before remove(pos); reversing the two would send
                // the value of the row that shifts into pos. Removal is local and immediate,
                // without waiting for a presenter result.
                presenter.saveHistory( AccountManager.getInstance(LiveHouseActivity.this).getAccid2() , 1 , 0  , roomList.get(pos).getHistoryrow());

                roomList.remove(pos);
                adapter.notifyDataSetChanged();

                // Deleting the last remaining row switches to the empty view.
                if(roomList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updatePullLoadEnable() {
        // Load-more is on only at 20 or more rooms in total, so 20 turns it on and 19 leaves it
        // off.
        if(roomList.size()<20){
            listView.setPullLoadEnable(false);
        }else{
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {

        // The dialog is created on first use and reused afterwards.
        if(progressDialog ==null){
            progressDialog = WProgressDialogWithNoBg.createDialog(LiveHouseActivity.this);
        }
        progressDialog.show();
    }

    @Override
    public void onClose() {

        // Dismisses only while the dialog is showing, so repeated onClose calls do nothing extra.
        if(progressDialog !=null&&progressDialog .isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void showHistory(LiveHistoryInfo info) {

        listView.stopLoadMore();

        // Null or empty results show the empty view only when no rooms were loaded before, so
        // earlier pages stay visible.
        if(info==null||info.getData()==null||info.getData().size()==0){

            if(roomList.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }else{
            roomList.addAll(info.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        updatePullLoadEnable();
    }

    @Override
    public void showError() {
        // The footer stops and loaded rooms stay visible; only an empty list falls back to the
        // empty view.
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

/*
 * Shows a loading screen for a live room and sends the user on to the right page once the server
 * describes that room. The launching intent's "type_live" push info supplies the room key and app
 * id. requestLiveInfo sends them with a time-based MD5 token through Retrofit. A usable response
 * goes to judgeLiveStatus, which opens the live, chat or finish page and then closes this
 * activity. A failed or empty response shows the retry view, and tapping it runs the same request
 * again.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.Md5Util;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播loading
 */
public class LiveLoadingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first request and reused for every retry, so repeated taps do not stack
     * dialogs.
     */
    private WProgressDialogWithNoBg progressDialog;
    private String roomKey;
    private String appId;
    private TextView retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the day or night
        // style.
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_loading);
        AppUtils.setupStatusBar(this);

        // Views are bound before the request starts because both response callbacks show
        // retryView.
        initViews();
        initData();
    }


    private void initViews() {
        retryView = (TextView) findViewById(R.id.activity_live_loading_tv_retry);
        retryView.setOnClickListener(this);
    }

    private void initData() {
        Intent data = getIntent();
        // The "type_live" extra must be present: its getters are called without a null check.
        if (data != null) {
            LivePushInfo mLiveInfo = (LivePushInfo) data.getSerializableExtra("type_live");
            roomKey = mLiveInfo.getRoomkey();
            appId = mLiveInfo.getApp_id();
        }
        requestLiveInfo();
    }

    private void requestLiveInfo() {
        // The dialog is created lazily once; later calls only show it again.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        String appKey = getString(R.string.east_live_app_key);
        String liveRoomInfoUrl = ApiUrls.liveRoomInfoAltUrl;


        // Keeps the first 9 digits of the millisecond clock, dropping the last 4, so the value
        // changes every 10 seconds; for example 1234567890123 gives "123456789".
        String time_str = String.valueOf(System.currentTimeMillis()).substring(0, 9);
        StringBuilder tokenStr = new StringBuilder();
        tokenStr.append("app_id=").append(appId);
        tokenStr.append("&roomkey=").append(roomKey);
        // The time and app key follow the room key with no separator, giving
        // "app_id=A&roomkey=Ktttttttttk". The server must build the same string to check the MD5
        // token.
        tokenStr.append(time_str).append(appKey);
        String token = Md5Util.md5(tokenStr.toString());

        Call<LiveRoomInfo> call = apiService.fetchLiveRoom(liveRoomInfoUrl,
                appId, roomKey, token);
        // The request is asynchronous. Retrofit on Android runs these callbacks on the main
        // thread, so they can change views directly.
        call.enqueue(new Callback<LiveRoomInfo>() {
            @Override
            public void onResponse(Call<LiveRoomInfo> call, Response<LiveRoomInfo> response) {
                // The dialog is closed on every response, but pages are opened only when there is
                // a body with room info. Otherwise the retry view appears.
                dismissProgress();
                if (response != null && response.body() != null && response.body().getRoomInfo() != null) {
                    LiveRoomInfo liveRoomInfo = response.body();
                    LiveRoomInfo.Rooms roomInfo = liveRoomInfo.getRoomInfo();
                    judgeLiveStatus(roomInfo);
                } else {
                    retryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<LiveRoomInfo> call, Throwable t) {
                // A network failure is handled like an empty response, so the user can always
                // retry.
                dismissProgress();
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void judgeLiveStatus(LiveRoomInfo.Rooms rooms) {
        //根据返回数据判断跳转的页面

        if (rooms != null) {
            Log.i("jdoe", "judeLiveStatu:服务端返回数据 " + rooms);
            // Pages are opened only when livestatus is not "1". When it is "1", nothing is opened
            // and the activity stays on the loading screen.
            if (!rooms.getLivestatus().equals("1")) {//判断直播结束
                EastLiveBean model = new EastLiveBean();
                model.setRoomid(rooms.getRoomid());
                model.setRoomkey(rooms.getRoomkey());
                model.setNickname(rooms.getNickname());
                model.setAccid(rooms.getAccid());
                // A missing stream URL becomes an empty string, so the model never holds null for
                // flvurl.
                if (rooms.getFlvurl() == null) {
                    model.setFlvurl("");
                } else {
                    model.setFlvurl(rooms.getFlvurl());
                }
                model.setHeadpic(rooms.getHeadpic());
                // Sex and livestatus come back as strings and are parsed here. A value that is not
                // numeric throws NumberFormatException.
                model.setSex(Integer.parseInt(rooms.getSex()));
                model.setTitle(rooms.getTitle());
                model.setLivestatus(Integer.parseInt(rooms.getLivestatus()));
                if (rooms.getRecordingurl() != null && rooms.getRecordingurl().size() > 0) {
                    //去最后一个值作为当前的录制地址
                    model.setRecordingurl(rooms.getRecordingurl().get(rooms.getRecordingurl().size() - 1));
                }
                model.setCoverpic(rooms.getCoverpic());
                model.setMode(rooms.getAll());
                model.setVersion(rooms.getVertical());

                LogParamsInfo logParamsInfo = new LogParamsInfo();
                // Marks these openings as coming from a notification in the log parameters.
                logParamsInfo.setFrom("notify");

                // Room type 1 opens the live player with the model, type 2 opens the chat room
                // with the raw room data, and any other type shows the finish page.
                if (rooms.getRoomtype() == 1) {
                    NewsNavigator.startLiveWithLog(this, model, logParamsInfo);
                } else if (rooms.getRoomtype() == 2) {
                    LiveChatActivity.start(this, rooms, logParamsInfo);
                } else {
                    openFinishPage(rooms);
                }


                // After handing off, the dialog is closed and this activity finishes, so Back does
                // not return to the loading screen.
                dismissProgress();
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the finish page from the room data. Duration is endtime minus starttime in
     * milliseconds, shown as hh:mm:ss.
     */
    public void openFinishPage(LiveRoomInfo.Rooms rooms) {
        long endTime = 0;
        long startTime = 0;
        // If a parse fails, the value stays at 0. When both are 0 the duration is "00:00:00".
        try {
            endTime = Long.parseLong(rooms.getEndtime());
            startTime = Long.parseLong(rooms.getStarttime());
        } catch (Exception e) {
        }
        // The cast applies to the millisecond difference before the division. For example 3725000
        // ms gives temp 3725, so hh=1, mm=2, ss=5, shown as "01:02:05".
        int temp = (int) (endTime - startTime) / 1000;
        int hh = temp / (60 * 60);
        int mm = (temp % (60 * 60)) / 60;
        int ss = temp % 60;
        String duration = String.format("%02d:%02d:%02d", hh, mm, ss);
        Intent intent = new Intent(this, LiveFinishActivity.class);
        intent.putExtra("anchorUrl", rooms.getHeadpic());
        intent.putExtra("anchorName", rooms.getNickname());
        intent.putExtra("anchorSign", rooms.getTitle());
        intent.putExtra("anchorSex", rooms.getSex());
        intent.putExtra("anchorId", rooms.getAccid());
        intent.putExtra("from", 0);
        intent.putExtra("nums", rooms.getLookback());
        intent.putExtra("duration", duration);
        // Fixed extras: from 0, liveStatus 0 and an empty playUrl.
        intent.putExtra("liveStatus", 0);
        intent.putExtra("playUrl", "");

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_live_loading_tv_retry:
                // The retry view is hidden before the request is sent again, and the callbacks
                // show it once more on failure.
                retryView.setVisibility(View.GONE);
                requestLiveInfo();
                break;
        }
    }
}

/*
 * A singleton that supplies live-stream rooms for the news feed one at a time, skipping rooms
 * already shown today. The constructor loads the comma-separated room ids stored under a
 * preference key that ends with the current date, and nextLiveRoom takes the first room in the
 * in-memory queue and appends its id to that same key. requestLiveRooms asks the GX live SDK for
 * up to 20 rooms of classId, but skips the call if the last fetch was under five minutes ago and
 * rooms are still queued. parseLiveRooms turns the reply into EastLiveBean entries. A separate
 * hourly Timer copies cloud-config switches into preferences, and while the flow-control switch is
 * off or the SDK level is below 15, requestLiveRooms and nextLiveRoom do nothing. updateUserInfo
 * registers a logged-in account with the SDK, or gives GXOnlineUser a guest identity built from
 * the clock.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.os.Build;
import android.text.TextUtils;

import aym.util.json.JsonMap;
import aym.util.json.JsonParser;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class LiveManager {

    private static LiveManager instance;

    /**
     * Raw room maps are added to on every successful parse, so each parse walks every map received
     * so far. The contains check in parseLiveRooms keeps these repeats out of liveRooms.
     */
    private List<JsonMap<String, Object>> roomMaps = new ArrayList<>();

    /**
     * Queue of rooms not yet served, taken from the front by nextLiveRoom.
     */
    private List<EastLiveBean> liveRooms = new ArrayList<>();

    /**
     * Room ids already shown today: those read from preferences at construction, plus those served
     * since.
     */
    private List<String> showedRoomIds = new ArrayList<>();

    private String classId;

    /**
     * Taken from the "colparam" field of the latest response and passed back with the next room
     * request.
     */
    private String colParam;

    /**
     * Static, so it is shared by all callers; stopPolling cancels it and sets it to null before
     * startPolling replaces it.
     */
    private static Timer pollingTimer; // 轮询定时器

    private LiveManager() {
        loadShowedRoomIds();
    }

    public static LiveManager getInstance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                if (instance == null)
                    instance = new LiveManager();
            }
        }
        return instance;
    }

    private void loadShowedRoomIds() {
        // The key includes the current date, so on a new day the lookup finds nothing and no rooms
        // are filtered out.
        String showedRoomIdStr = NewsPreferences.getString(AppUtils.getContext(), "showed_live_list" + TimeFormatter.getCurrentDate(), "");
        if(!TextUtils.isEmpty(showedRoomIdStr)){
            String[] ids = showedRoomIdStr.split(",");
            showedRoomIds.addAll(Arrays.asList(ids));
        }
    }

    /**
     * 接口轮询配置:获取配置开关信息
     */
    private void startPolling() {
        pollingTimer = new Timer();
        // Runs at once and then every 3600000 ms on the Timer's thread.
        pollingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    //通过云控接口获取是否进行信息流控的开关
                    Response<PollingConfigInfo> response = RetrofitFactory.create(ApiService.class).getPollingConfig(ApiUrls.cloudConfigUrl, SystemInfoUtils.getQid(), AppConfig.appTypeId, SystemInfoUtils.getAppVersion(), SystemInfoUtils.getOsVersion()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        // The success time is what refreshPollingIfStale measures against, and the
                        // three switches are what isFlowControlEnabled and other readers consult.
                        NewsPreferences.putLong3(AppUtils.getContext(), "last_polling_time", System.currentTimeMillis());
                        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_information_flow_control", response.body().isLive_information_flow_control());
                        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_present", response.body().isLive_present());
                        NewsPreferences.putBoolean2(AppUtils.getContext(), "live_comment", response.body().isLive_comment());
                    }

                } catch (Exception e) {
                    // On any failure the stored switches and time stay as they were until the next
                    // hourly attempt.
                    e.printStackTrace();
                }
            }
        }, 0, 60 * 60 * 1000); //1hour

    }

    private void stopPolling() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }

    public void refreshPollingIfStale() {
        // If no time is stored, the default is now, so the difference is about 0 and nothing
        // restarts. For example, a last success 3600001 ms ago cancels the timer and starts a new
        // one.
        if ((System.currentTimeMillis() - NewsPreferences.getLong(AppUtils.getContext(), "last_polling_time", System.currentTimeMillis())) > 3600000L) { // 距上次轮询超过一小时,重新开始轮询
            stopPolling();
            startPolling();
        }
    }

    /**
     * 更新视频直播流用户信息
     */
    public void updateUserInfo(){
        // Worked example: with 1234567890123 ms, timestamp becomes the last 8 digits "67890123",
        // accountName the last 9 digits "567890123", and the guest nickname ends in "0123".
        String millseconds = String.valueOf(System.currentTimeMillis());
        int i = millseconds.length() - 8;
        int j = millseconds.length() - 9;
        // Clamping to 0 keeps substring from failing if the millisecond string were shorter than 8
        // or 9 characters.
        i = i < 0 ? 0 : i;
        j = j < 0 ? 0 : j;
        String timestamp = millseconds.substring(i);
        String accountName = millseconds.substring(j);

        String accid;
        String accountname;
        String nickname = "游客" + timestamp.substring(timestamp.length() - 4);
        String headpic = "";
        int sex = 0;
        GXOnlineUser gxOnlineUser = GXOnlineUser.getSingleton();
        if (AccountManager.getInstance(AppUtils.getContext()).isLogin()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid();
            LoginInfo info = AccountManager.getInstance(AppUtils.getContext()).getLoginInfo(AppUtils.getContext());
            // With no login info, GXOnlineUser is left as it was, and the SDK call still goes out
            // with the clock-based account name, the guest nickname, an empty headpic and sex 0.
            if (info != null) {
                accountname = info.getAccount();
                nickname = info.getNickname();
                sex = info.getSex();
                headpic = info.getFigureurl();
                gxOnlineUser.setAccid(accid);
                gxOnlineUser.setNickname(nickname);
                gxOnlineUser.setAccountname(accountname);
                gxOnlineUser.setSex(sex);
                gxOnlineUser.setHeadpic(headpic);
            }else {
                accountname = accountName;
            }
            // Both callbacks are empty, so the SDK's answer has no effect here.
            GXLiveManager.getOrUpdateUserInfo(0, accid, accountname, nickname, headpic, sex, new StringCallback() {
                @Override
                public void onError(okhttp3.Response request, Exception e) {
                }

                @Override
                public void onResponse(String s) {
                }
            });
        }else {
            // A guest identity is only set on the local GXOnlineUser; no SDK request is made.
            accid = timestamp;
            accountname = accountName;
            gxOnlineUser.setAccid(accid);
            gxOnlineUser.setNickname(nickname);
            gxOnlineUser.setAccountname(accountname);
            gxOnlineUser.setSex(0);
            gxOnlineUser.setHeadpic("");
        }
    }

    /**
     * 刷新视频直播流:
     * 1、更新用户信息
     * 2、重新获取直播列表
     */
    public void refreshLiveStream(){
        // The time is stored before the user update. Because of this, a requestLiveRooms call
        // within the next five minutes returns early while rooms are still queued.
        NewsPreferences.putLong3(AppUtils.getContext(), "last_get_live_stream_time", System.currentTimeMillis());
        updateUserInfo();
    }

    /**
     * 请求视频直播列表
     */
    public void requestLiveRooms() {
        // The flow-control check comes first, so nothing is requested while live streams are
        // switched off.
        if(isFlowControlEnabled()){
            return;
        }
        if (TextUtils.isEmpty(classId)) {
            //没有配置classId，视频直播流不可用
            updateUserInfo();
            return;
        }

        // 如果间隔大于5分钟或者直播流数据空了就请求一次
        long lastGetLiveStreamTime = NewsPreferences.getLong(AppUtils.getContext(), "last_get_live_stream_time", System.currentTimeMillis());
        if (((System.currentTimeMillis() - lastGetLiveStreamTime) < 1000 * 60 * 5) && liveRooms.size() > 0) {
            return;
        }

        int size = 20;
        int random = 1;
        // Asks for 20 rooms of classId, passing the last colParam. Rooms are added when the
        // callback runs, and errors are ignored.
        GXLiveManager.classificationLiveRooms(classId, colParam, 1000, size, random, new StringCallback() {
            @Override
            public void onError(okhttp3.Response request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                parseLiveRooms(response);
            }
        });
    }

    private void parseLiveRooms(String json) {
        JsonMap<String, Object> rootObject = JsonParser.parseObject(json);
        int stat = rootObject.getInt("stat");
        // colParam is updated even when stat is not 0, and in that case no new rooms are added.
        colParam = rootObject.getString("colparam");
        if (stat == 0) {
            List<JsonMap<String, Object>> maps = JsonParser.parseList(json, "rooms");
            if (maps != null) {
                roomMaps.addAll(maps);
            }
        }

        int count = roomMaps.size();
        for (int i = 0; i < count; i++) {
            JsonMap<String, Object> map = roomMaps.get(i);
            String nickname = map.getString("nickname");
            int livestatus = map.getInt("livestatus");
            String title = map.getString("title");
            String tag = map.getString("tag");
            String roomid = map.getString("roomid");
            String roomkey = map.getString("roomkey");
            String accid = map.getString("accid");
            String flvurl = map.getString("flvurl");
            String headpic = map.getString("headpic");
            String recordingurl = map.getString("recordingurl");
            int sex = map.getInt("sex");
            String coverpic = map.getString("coverpic");
            int all = map.getInt("all");
            // A missing "vertical" field defaults to "1".
            String vertical = map.getString("vertical", "1");

            final EastLiveBean liveBean = new EastLiveBean.Builder().setNickname(nickname).setLivestatus(livestatus).setTitle(title).setRoomid(roomid).setRoomkey(roomkey).setAccid(accid).setFlvurl(flvurl).setHeadpic(headpic).
                    setRecordingurl(recordingurl).setSex(sex).setCoverpic(coverpic).setMode(all).setVertical(vertical).build();

            // Rooms shown today are skipped, and repeats are dropped using EastLiveBean's equals.
            if(!showedRoomIds.contains(liveBean.getRoomId()) && !liveRooms.contains(liveBean)){
                liveRooms.add(liveBean);
            }
        }
    }

    /**
     * Synchronized so that two callers cannot take the same first room. For example, if today's
     * stored ids are "a,b" and room c is served, the value becomes "a,b,c".
     */
    public synchronized EastLiveBean nextLiveRoom(){
        EastLiveBean liveBean = null;
        if(isFlowControlEnabled()){
            return liveBean;
        }
        if(liveRooms.size() > 0){
            liveBean = liveRooms.get(0);
            liveRooms.remove(0);
            showedRoomIds.add(liveBean.getRoomId());
            String showedRoomIdStr = NewsPreferences.getString(AppUtils.getContext(), "showed_live_list" + TimeFormatter.getCurrentDate(), "");
            showedRoomIdStr = TextUtils.isEmpty(showedRoomIdStr) ? liveBean.getRoomId() : (showedRoomIdStr + "," + liveBean.getRoomId());
            NewsPreferences.putString2(AppUtils.getContext(), "showed_live_list" + TimeFormatter.getCurrentDate(), showedRoomIdStr);
        }
        return liveBean;
    }

    /**
     * 返回true表示直播流不可用：系统版本过低或云控开关未开启
     */
    private boolean isFlowControlEnabled() {
        // Returning true means unavailable: the SDK level is below 15, or the stored cloud switch
        // is false or missing.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || !NewsPreferences.getBoolean(AppUtils.getContext(), "live_information_flow_control", false)){
            return true;
        }
        return false;
    }
}

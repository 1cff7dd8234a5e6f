/*
 * Periodically fetches the app's cloud configuration from the server and spreads it into local
 * preferences and into in-memory channel maps. pollStart() starts a Timer whose task calls
 * queueRequestFromSer(), which sends the app version, channel, device id and last located city. A
 * non-empty response goes through parseResponse(), which stores the raw JSON and then lets
 * process() and saveConfig() write individual settings, while processToBean() rebuilds the static
 * channel maps read by the channel getters. The server may change the polling interval, which
 * reschedules the timer, and failed requests cause up to three quick restarts. The constructor
 * reloads the last saved JSON, so the getters can answer before the first poll finishes.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.bean.AppPositionCloudInfo;
import com.cyralin.eastfirst.common.bean.InvitePicture;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppConfigLoader;
import com.cyralin.eastfirst.common.domain.model.ActivityOne;
import com.cyralin.eastfirst.common.domain.model.ChannelVerBean;
import com.cyralin.eastfirst.common.domain.model.ChannelVerSecondBean;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomResponce;
import com.cyralin.eastfirst.common.domain.model.GameInfo;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 总的配置拉取轮询工作者
 */
public class PollingConfigWorker {

    /**
     * Failures counted 0, 1 and 2 restart the timer, so three consecutive failures restart it;
     * from the fourth, the current schedule simply continues.
     */
    private static final int REPEAT_TIME = 3;
    /**
     * Milliseconds per second; mQueueTime and mQueueDelayTime are both kept in seconds.
     */
    private static final int TIME_UNIT = 1000;

    private static final String CHANNEL_VERTICAL_STR = "channel_vertical_str";
    private static final String QUEUE_REQUEST_INTERVAL = "queue_request_interval";
    private static final String LAST_POLLING_TIME = "last_polling_time";  // 上次轮询的时间戳

    private Gson mGson = new Gson();
    /**
     * Polling period in seconds; it stays 60 until pollStart() reads a stored value or the server
     * supplies a new one.
     */
    private long mQueueTime = 60L;

    private boolean isRunning = false;

    private Timer mTimer;
    /**
     * Initial delay in seconds for the next timer that is created: it is set to 1 on error and to
     * the new interval when the server changes it, so a changed interval also postpones the next
     * request by that amount.
     */
    private long mQueueDelayTime = 1;

    //频道相关数据
    private static HashMap<String, ChannelVerBean> mChanelMap = new HashMap<>();    //一级频道推荐数据
    /**
     * Both maps are static, keyed by channel name, and cleared and refilled by processToBean();
     * the getters read them directly.
     */
    private static HashMap<String, ChannelVerBean> mChanelVideoMap = new HashMap<>(); //视频

    /**
     * Counts consecutive failed requests; it is reset only when parseResponse() receives a
     * non-empty body.
     */
    private int mFailCount;

    private static PollingConfigWorker mInstance;

    /**
     * Loading the saved configuration here lets channel lookups work before any poll completes.
     */
    private PollingConfigWorker() {
        init();
    }

    public static PollingConfigWorker getInstance() {
        if (mInstance == null) {
            synchronized (PollingConfigWorker.class) {
                if (mInstance == null) {
                    mInstance = new PollingConfigWorker();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        String channelStr = NewsPreferences.getString(AppUtils.getContext(), CHANNEL_VERTICAL_STR, "");   //获取之前保存好的频道数据
        // With nothing saved yet, the maps stay empty and the getters return their defaults (0 or
        // -1).
        if (!TextUtils.isEmpty(channelStr)) {
            PollingConfigInfo configInfo = fastJson(channelStr);
            processToBean(configInfo);
        }
    }

    /**
     * isRunning is set and never cleared, so only the first call starts a timer and later calls do
     * nothing.
     */
    public synchronized void pollStart() {
        if (!isRunning) {
            isRunning = true;
            // A stored interval overrides the default; the first request fires after
            // mQueueDelayTime seconds.
            mQueueTime = NewsPreferences.getLong(AppUtils.getContext(), QUEUE_REQUEST_INTERVAL, mQueueTime);   //轮询时间的全局设置
            startTimer();
        }
    }


    /**
     * 获取频道刷新时间
     *
     * @param channel 频道名
     * @return 刷新间隔
     */
    public int getChannelRefreshTime(String channel) {
        // Exact match on the channel name in the main channel map; an unknown channel gives 0.
        ChannelVerBean verBean = getChannelFromFixMap(channel, mChanelMap);
        if (verBean != null) {
            return verBean.getFull_refresh_time();
        } else {
            return 0;
        }
    }

    /**
     * 获取推荐频道刷新时间
     */
    public int getTuiJianChannelRefreshTime() {
        return getChannelRefreshTime(AppUtils.getString4(R.string.tuijian));
    }

    /**
     * 获取频道刷新叠加数
     *
     * @param channel 频道名
     */
    public int getChannelRefreshSup(String channel) {
        // -1 tells "no configuration for this channel" apart from a configured value of 0.
        ChannelVerBean verBean = getChannelFromFixMap(channel, mChanelMap);
        if (verBean != null) {
            return verBean.getSuperposition();
        } else {
            return -1;
        }
    }

    /**
     * 获取频道分频道刷新时间
     *
     * @param channel 频道名
     * @param lv2     分频道名
     */
    public int getChannelSecondRefreshTime(String channel, String lv2) {
        // Returns 0 when either the channel or its sub-channel is missing; the sub-channel map is
        // filled by channelSecondListToMap() when the configuration is loaded.
        ChannelVerBean verBean = getChannelFromFixMap(channel, mChanelMap);
        if (verBean != null) {
            ChannelVerSecondBean verSecondBean = verBean.getLv2_channel_map().get(lv2);
            if (verSecondBean != null) {
                return verSecondBean.getFull_refresh_time();
            }
        }
        return 0;
    }

    /**
     * 获取分频道刷新叠加数
     *
     * @param channel 频道名
     * @param lv2     分频道名
     */
    public int getChannelSecondRefreshSup(String channel, String lv2) {
        ChannelVerBean verBean = getChannelFromFixMap(channel, mChanelMap);
        if (verBean != null) {
            ChannelVerSecondBean verSecondBean = verBean.getLv2_channel_map().get(lv2);
            if (verSecondBean != null) {
                return verSecondBean.getSuperposition();
            }
        }
        return -1;
    }

    /*********视频相关********/

    /**
     * 获取视频频道刷新时间
     *
     * @param channel 频道名
     */
    public int getChannelVideoRefreshTime(String channel) {
        // Same lookup, but against the video map, which is built from the separate video channel
        // list.
        ChannelVerBean verBean = getChannelFromFixMap(channel, mChanelVideoMap);
        if (verBean != null) {
            return verBean.getFull_refresh_time();
        } else {
            return 0;
        }
    }

    /**
     * 获取视频频道刷新叠加数
     *
     * @param channel 频道名
     */
    public int getChannelVideoRefreshSup(String channel) {
        ChannelVerBean verBean = getChannelFromFixMap(channel, mChanelVideoMap);
        if (verBean != null) {
            return verBean.getSuperposition();
        } else {
            return -1;
        }
    }


    /**
     * Each call creates a new Timer, so any previous timer must be cancelled first, as
     * reStartPollConfig() does, or two schedules would run side by side.
     */
    private void startTimer() {
        mTimer = new Timer();
        TimerTask queueTask = new TimerTask() {
            @Override
            public void run() {
                queueRequestFromSer();  //核心的任务执行，就是发请求
            }
        };
        // With a delay of 1 and an interval of 60, the first request is made after 1000 ms and
        // then one every 60000 ms.
        mTimer.schedule(queueTask, mQueueDelayTime * TIME_UNIT, mQueueTime * TIME_UNIT);
    }

    /**
     * 轮询请求后台
     */
    private void queueRequestFromSer() {   //从服务器拿数据
        // The city saved under "last_location_city" gets "市" appended if it is missing, e.g. "北京"
        // is sent as "北京市"; an empty value is sent as "".
        String city = NewsPreferences.getString(AppUtils.getContext(), "last_location_city", "");
        if (!TextUtils.isEmpty(city)) {
            if (!city.endsWith("市")) {
                city += "市";
            }
        } else {
            city = "";
        }
        // The request runs asynchronously on an IO scheduler and the timer task returns at once,
        // so a slow response can overlap the next tick.
        RetrofitFactory.createStringApi(ApiService.class)
                .requestPollingConfig(ApiUrls.cloudConfigUrl,
                        SystemInfoUtils.getAppVersion(),
                        AppConfig.appTypeId,
                        SystemInfoUtils.getChannelName(),
                        SystemInfoUtils.getDeviceId(),
                        city)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())                     //调度调到哪
                .subscribe(new SimpleSubscriber<String>() {    //订阅,访问了url
                    @Override
                    public void onNext(String json) {
                        handleResponse(json);
                    }

                    public void handleResponse(String json) {
                        parseResponse(json);

                    }
                    @Override
                    public void onError(Throwable e) {
                        // The restart uses a 1 s delay so the retry comes soon; the counter is
                        // incremented after the check, so failures 1 to 3 retry and later ones
                        // don't.
                        if (mFailCount < REPEAT_TIME) {
                            mQueueDelayTime = 1;
                            reStartPollConfig();
                        }
                        mFailCount++;
                    }
                });
    }

    /**
     * 解析请求结果
     *
     * @param json JSON字符串
     */
    private void parseResponse(String json) {
        // An empty body is ignored entirely: nothing is saved and the failure count is not reset.
        if (!TextUtils.isEmpty(json)) {
            mFailCount = 0;
            NewsPreferences.putLong3(AppUtils.getContext(), LAST_POLLING_TIME, System.currentTimeMillis());
            // The raw text is stored before parsing, so init() on the next start parses this same
            // string.
            NewsPreferences.putString2(AppUtils.getContext(), CHANNEL_VERTICAL_STR, json);  //存了新数据和拉取时间
            PollingConfigInfo configInfo = fastJson(json);
            // process() and saveConfig() both skip a null result from a failed Gson parse, while
            // the statistics and feature settings come from a separate org.json parse of the same
            // text, so they are still applied in that case.
            process(configInfo);
            saveConfig(configInfo);
            try {
                JSONObject JS = new JSONObject(json);
                AppConfigLoader.applyStatisticsConfig(JS);
                AppConfigLoader.applyFeatureFlags(JS);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each section is written only when present, so a section missing from the response leaves the
     * previously stored object in place.
     */
    private void saveConfig(PollingConfigInfo info) {
        if (null != info) {
            ActivityOne firstPriorityActivity = info.getMy_activity_one();
            if (firstPriorityActivity != null) {
                //保存我的-活动（优先级1）数据
                PreferenceHelper.putObject(AppUtils.getContext(), "my_activity_huodong", firstPriorityActivity);
            }
            if (info.getMy_alert_window() != null) {
                //保存我的-弹窗 数据
                PreferenceHelper.putObject(AppUtils.getContext(), "my_alert_window", info.getMy_alert_window());
            }
            if (info.getHome_alert_window() != null) {
                //保存首页-浮层活动 数据

                PreferenceHelper.putObject(AppUtils.getContext(), "home_alert_window", info.getHome_alert_window());
                // Any display mode other than "2" posts event 183; a null mode posts nothing.
                if (info.getHome_alert_window().getDisplay_mode() != null) {

                    if (!info.getHome_alert_window().getDisplay_mode().equals("2")) {
                        NotifyHub.getInstance().postCode(183);
                    }
                }
            }
            //保存客户端位置信息数据
            AppPositionCloudInfo appLocationCloudInfo = info.getLocation();
            if (appLocationCloudInfo != null) {
                PreferenceHelper.putObject(AppUtils.getContext(), "app_cloud_locations", appLocationCloudInfo);
            }
            //最新活动数据
            ActivityOne secondPriorityActivity = info.getMy_activity_one2();
            if (secondPriorityActivity != null) {
                PreferenceHelper.putObject(AppUtils.getContext(), "my_activity_huodong_second", secondPriorityActivity);
            }
            //抽奖游戏
            GameInfo my_mine = info.getMy_game();

            if (my_mine != null) {
                PreferenceHelper.putObject(AppUtils.getContext(), "my_game_Info", my_mine);
            }
            InvitePicture invitePicture = info.getSun_income();
            if (null != invitePicture) {
                PreferenceHelper.putObject(AppUtils.getContext(), "invite_show_picture_info", invitePicture);
            }
            // 保存本地接受的推送文字和跳转链接
            saveWakeUpData(info.getUrge_sms(),"URGE_SMS","@#");

            // Both sets of wake-up messages are joined with "@#"; the text and its URL are stored
            // under separate keys by saveWakeUpData().
            saveWakeUpData(info.getWakeup_sms(),"WAKE_UP_SMS","@#");
        }
    }




    /**
     * On a parse failure, the URL and the offending JSON are reported to Bugtags and null is
     * returned; init(), process(), processToBean() and saveConfig() all check for null.
     */
    private PollingConfigInfo fastJson(String json) {
        PollingConfigInfo configInfo = null;
        try {
            configInfo = mGson.fromJson(json, PollingConfigInfo.class);
        } catch (Exception e) {
            Bugtags.setUserData("url", ApiUrls.cloudConfigUrl);
            Bugtags.setUserData("PollingConfigInfo", json);
            Bugtags.sendException(e);
            e.printStackTrace();
        }
        return configInfo;
    }


    private void process(PollingConfigInfo configInfo) {
        if (configInfo != null) {
            NewsPreferences.putBoolean2(AppUtils.getContext(), "live_information_flow_control", configInfo.isLive_information_flow_control());
            NewsPreferences.putBoolean2(AppUtils.getContext(), "live_present", configInfo.isLive_present());
            NewsPreferences.putBoolean2(AppUtils.getContext(), "live_comment", configInfo.isLive_comment());
            // The server sends seconds and the value is stored in milliseconds, e.g. 30 becomes
            // 30000.
            NewsPreferences.putLong3(AppUtils.getContext(), "news_select_once_time", configInfo.getGood_bad_news_select_once_time() * 1000L);

            // Both mobile-binding flags are written as false whatever the response contains.
            NewsPreferences.putBoolean2(AppUtils.getContext(), "comment_need_bind_mobile", false);
            NewsPreferences.putBoolean2(AppUtils.getContext(), "live_comment_need_bind_mobile", false);
            NewsPreferences.putString2(AppUtils.getContext(), "weibo_share_url", configInfo.getWeibo_share_url());
            NewsPreferences.putString2(AppUtils.getContext(), "search_sensitive_words", configInfo.getSensitive());

            processToBean(configInfo);

            long queueTime = configInfo.getTHIS_API_NEXT_TIME();
            // An interval of 0 keeps the current one, and only a real change restarts the timer.
            // Example: with 60 in force and 300 received, the value 300 is stored for later
            // pollStart() calls and the new timer waits 300 s before its first request and then
            // repeats every 300 s.
            if (queueTime != 0 && queueTime != mQueueTime) {   //用服务器返回的时间为最新的拉取间隔时间
                mQueueTime = queueTime;
                mQueueDelayTime = queueTime;
                NewsPreferences.putLong3(AppUtils.getContext(), QUEUE_REQUEST_INTERVAL, queueTime);
                reStartPollConfig();
            }

            // 保存邀请数据
            saveInviteData(configInfo.getInvitation_hosts(), "invitation_hosts");
            saveInviteData(configInfo.getInvitation_wxhy(), "invitation_wxhy");
            saveInviteData(configInfo.getInvitation_wxpyq(), "invitation_wxpyq");
            saveInviteData(configInfo.getInvitation_wb(), "invitation_wb");
        }
    }

    //保存邀请数据
    private void saveInviteData(ArrayList<String> inviteDatas, String key) {
        // A null or empty list keeps the old stored value; ["a","b","c"] is stored as "a,b,c".
        if (null != inviteDatas && inviteDatas.size() > 0) {
            String inviteData = "";
            for (int i = 0; i < inviteDatas.size(); i++) {
                if (i == inviteDatas.size() - 1) {
                    inviteData = inviteData + inviteDatas.get(i);
                } else {
                    inviteData = inviteData + inviteDatas.get(i) + ",";
                }
            }
            NewsPreferences.putString2(AppUtils.getContext(), key, inviteData);
        }
    }

    /**
     * Timer.cancel() prevents further runs but lets a task that is already running finish.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Synchronized on the instance, as pollStart() is, so cancelling and rescheduling cannot
     * interleave with a start.
     */
    private synchronized void reStartPollConfig() {
        cancelTimer();
        startTimer();
    }

    /**
     * Sub-channel maps are built before each bean is inserted; a later bean with the same name
     * replaces an earlier one.
     */
    private void listToMap(ArrayList<ChannelVerBean> chanelList, HashMap<String, ChannelVerBean> chanelMap) {
        if (chanelList == null) {
            return;
        }
        int size = chanelList.size();
        for (int i = 0; i < size; i++) {
            ChannelVerBean channelVerBean = chanelList.get(i);
            if (channelVerBean != null) {
                String channelName = channelVerBean.getName();
                channelSecondListToMap(channelVerBean);
                chanelMap.put(channelName, channelVerBean);
            }
        }
    }

    /**
     * 子频道数据处理
     *
     * @param channelVerBean 频道数据
     */
    private void channelSecondListToMap(ChannelVerBean channelVerBean) {
        // Entries are added to the bean's existing lv2 map without clearing it; when names repeat,
        // the last entry wins.
        ArrayList<ChannelVerSecondBean> list = channelVerBean.getLv2_channel_list();
        if (list != null && !list.isEmpty()) {
            HashMap<String, ChannelVerSecondBean> subMap = channelVerBean.getLv2_channel_map();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ChannelVerSecondBean verSecondBean = list.get(i);
                if (verSecondBean != null) {
                    subMap.put(verSecondBean.getName(), verSecondBean);
                }
            }
        }
    }

    /**
     * 解析要用到频道配置的bean
     *
     * @param configInfo ConfigInfo对象
     */
    private synchronized void processToBean(PollingConfigInfo configInfo) {
        // Each map is cleared even when its new list is null, so a response that lacks a list
        // leaves that map empty.
        if (configInfo != null) {
            ArrayList<ChannelVerBean> chanelList = configInfo.getVertical_channel_list();
            mChanelMap.clear();
            listToMap(chanelList, mChanelMap);
            ArrayList<ChannelVerBean> channelVideoList = configInfo.getVideo_channel_list();
            mChanelVideoMap.clear();
            listToMap(channelVideoList, mChanelVideoMap);
        }
    }

    /**
     * A null map gives null, and an absent channel gives null from HashMap.get().
     */
    private ChannelVerBean getChannelFromMap(String channel, HashMap<String, ChannelVerBean> chanelMap) {
        ChannelVerBean verBean = null;
        if (chanelMap != null) {
            verBean = chanelMap.get(channel);
        }
        return verBean;
    }

    /**
     * 获取具体频道的配置bean
     * @param channel 频道名
     * @param chanelMap 频道集合
     */
    private ChannelVerBean getChannelFromFixMap(String channel, HashMap<String, ChannelVerBean> chanelMap) {
        // The public channel getters all go through this lookup.
        ChannelVerBean verBean = getChannelFromMap(channel, chanelMap);
        return verBean;
    }

    /**
     * 保存推送文字和链接到本地存储
     *
     * @param smsBean 服务器数据
     * @param key     本地存储的key
     * @param slipstr 拼接的符号
     */
    private void saveWakeUpData(FriendsBottomResponce.SmsBean smsBean, String key, String slipstr) {
        // At least one message is required. Messages are joined with the separator, e.g. ["a","b"]
        // with "@#" gives "a@#b", which is stored under key while the URL is stored under key +
        // "_URL".
        if (smsBean != null && smsBean.getMsg()!=null && smsBean.getMsg().size() > 0) {
            String dataText = "";
            for (int i = 0; i < smsBean.getMsg().size(); i++) {
                if (i == smsBean.getMsg().size() - 1) {
                    dataText += smsBean.getMsg().get(i);
                } else {
                    dataText = dataText + smsBean.getMsg().get(i) + slipstr;
                }
            }
            NewsPreferences.putString2(AppUtils.getContext(), key, dataText);
            NewsPreferences.putString2(AppUtils.getContext(), key + "_URL", smsBean.getUrl());

        }
    }
}

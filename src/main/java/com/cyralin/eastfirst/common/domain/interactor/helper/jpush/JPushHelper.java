/*
 * Sets up and controls JPush for the app through one shared instance built on the application
 * context: it starts the SDK once, sets the delivery window and the notification builder, and
 * applies the user's on/off setting by setting tags and an alias. The flow runs in order: init,
 * then either the close tag with a "null" alias or resume plus an IMEI alias, then an async fetch
 * of a group tag from the server. Tag deletes use DELETE_CODE as their sequence so
 * MyJPushMessageReceiver can spot their results. JPushReceiver swaps between the mute and default
 * builders, which both use builder id 1.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.bugtags.library.Bugtags;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.PushManager;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JPushHelper {

    /**
     * Lazily created by getInstance; it keeps the application context, not the caller's, so it
     * holds no Activity.
     */
    private static JPushHelper mInstance;

    private Context mContext;
    //标签,分组
    private Set<String> mTagSet;
    //别名,使用imei
    private String mAlias;
    //标签别名 最大值
    private final int SEQUENCE_MAX = 999;
    //推送删除功能码
    public static final int DELETE_CODE = 888;

    private JPushHelper(Context context) {
        this.mContext = context;
    }

    public static JPushHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (JPushHelper.class) {
                if (mInstance == null) {
                    mInstance = new JPushHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared by startJpush and startJpushSimply so the SDK init, the time config and the builder
     * setup run once per instance.
     */
    boolean isInited = false;
    public void startJpush() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }


        if (!isInited) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(mContext);
            setDefaultConfig();
            setJPushDefualtBulider();
            isInited = true;
        }

        // The "notify_toggle" preference defaults to true; when it is off, the close tag and alias
        // are set and no IMEI alias or server tag is set.
        if (!NewsPreferences.getBoolean(AppUtils.getContext(), "notify_toggle", true)) {
            setCloseTagAndAlias();
            return;
        } else if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }

        // Both the alias and the server tag are set only after a stopped push service has been
        // resumed.
        setAlias(SystemUtils.getImei(mContext));

        getTagFromServer();
    }

    /**
     * 简单的启动jpush
     */
    public void startJpushSimply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }
        // Same one-time init as startJpush, with no tag, alias or resume steps.
        if (!isInited) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(mContext);
            setDefaultConfig();
            setJPushDefualtBulider();
            isInited = true;
        }

    }

    private void setDefaultConfig() {
        // Days 0 (Sunday) to 6 are all added, so the 7 to 22 push window holds every day of the
        // week.
        Set<Integer> sets = new HashSet<Integer>();
        sets.add(0);//设置星期日
        sets.add(1);//设置星期一
        sets.add(2);
        sets.add(3);
        sets.add(4);
        sets.add(5);
        sets.add(6);
        int startHour = 7;
        int endHour = 22;
        JPushInterface.setPushTime(mContext, sets, startHour, endHour);
        // Arguments are start hour, start minute, end hour, end minute, so alerts are silenced
        // from 23:10 to 7:10.
        JPushInterface.setSilenceTime(mContext, 23, 10, 7, 10);

        // The SDK keeps at most the 20 most recent notifications in the tray.
        JPushInterface.setLatestNotificationNumber(mContext, 20);
    }

    /**
     * 关闭推送设置标签
     * jp_tag_close
     */
    public void setCloseTagAndAlias() {
        Set<String> set = new HashSet<>();
        set.add(mContext.getString(R.string.jp_tag_close));
        setTag(set);
        // The alias is the literal four-character string "null", not a null reference, so
        // setAlias's null check lets it through.
        setAlias("null");
    }

    /**
     * 单独设置 标签组
     *
     * @param mTagSet
     */
    public void setTag(Set<String> mTagSet) {
        if (mTagSet == null) {
            return;
        }
        this.mTagSet = mTagSet;
        // Tags and aliases are both sent with sequence 999, while deletes use DELETE_CODE (888),
        // so their callbacks can be told apart.
        int sequence = SEQUENCE_MAX;
        JPushInterface.addTags(mContext, sequence, this.mTagSet);
    }

    /**
     * 根据版本删除标签
     *
     * @param day
     */
    public void deleteVersionTag(String day) {
        // The dots of the returned code are stripped before parsing: "1.9.2" becomes 192, which is
        // not below 188, so i runs from 191 down to 182 and gives ten tags, each ending in "__"
        // plus day.
        String code = SystemUtils.getDeviceToken(AppUtils.getContext());
        Set<String> sets = new HashSet<>();
        if (code != null) {
            int num = StringUtils.safeParseInt(code.replaceAll("\\.", ""));
            boolean isOldVersion = num < 188;
            //当前版本
            if (!isOldVersion) {
                //自 当前版本 向前推10个版本号
                for (int i = num - 1; i >= num - 10; i--) {
                    String version = StringUtils.joinDigits(i, "");
                    sets.add(AppConfig.jpTagOpenNew + version + "__" + day);
                }
            }
        }
        // These two tags are added whatever the code is, even when it is null or below 188.
        sets.add(AppConfig.jpTagDel7);
        sets.add(AppConfig.jpTagZhiboDel7);
        if (sets.size() > 0) {
            JPushInterface.deleteTags(mContext, DELETE_CODE, sets);
        }

    }

    /**
     * 单独设置别名
     *
     * @param mAlias
     */
    private void setAlias(String mAlias) {
        // A null alias leaves the stored alias and the SDK alias unchanged.
        if (mAlias == null) {
            return;
        }
        this.mAlias = mAlias;
        int sequence = SEQUENCE_MAX;
        JPushInterface.setAlias(mContext, sequence, this.mAlias);
    }

    /**
     * 设置 默认的 builder
     */
    public void setJPushDefualtBulider() {
        BasicPushNotificationBuilder builder = JPushUtil.getJPushDefualtBuilder(mContext);
        int buliderIdSound = 1;
        // Id 1 is also the id used by setJPushMuteBulider, so whichever of the two runs last is
        // the one the SDK uses.
        JPushInterface.setPushNotificationBuilder(buliderIdSound, builder);
    }

    public void setJPushMuteBulider() {
        BasicPushNotificationBuilder builder = JPushUtil.getJPushMuteBuilder(mContext);
        int buliderIdSound = 1;
        JPushInterface.setPushNotificationBuilder(buliderIdSound, builder);
    }

    /**
     * 从服务器获取标签组
     */
    public void getTagFromServer() {
        String channelName = SystemInfoUtils.getChannelName();
        // The request is async; the callback runs later and nothing here waits on it.
        RetrofitFactory.createApi(ApiService.class).fetchTags(ApiUrls.qidGroupUrl, channelName)
                .enqueue(new Callback<GetTagInfo>() {
                    @Override
                    public void onResponse(Call<GetTagInfo> call, Response<GetTagInfo> response) {
                        if (response != null) {
                            GetTagInfo info = response.body();
                            if (info != null) {
                                String code = info.getCode();
                                // Only code "0" with a non-empty data list is used, and only its
                                // first entry's qid_group_id is passed on; failures are ignored in
                                // onFailure.
                                if ("0".equals(code)) {
                                    List<GetTagInfo.DataBean> data = info.getData();
                                    if (data != null && data.size() > 0) {
                                        GetTagInfo.DataBean dataBean = data.get(0);
                                        if (dataBean != null) {
                                            PushManager.setGroupTag2(dataBean.getQid_group_id());
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GetTagInfo> call, Throwable t) {

                    }
                });
    }

    public void stopJPush() {
        try {
            // Any exception thrown by stopPush is caught and dropped.
            JPushInterface.stopPush(mContext);//停止推送服务
        } catch (Exception allE) {

        }
    }

    public void resumePush() {
        //上次关闭 开启推送 设置 别名（imei）
        if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }
        // The IMEI alias is set even when the push service was already running.
        setAlias(SystemUtils.getImei(mContext));
    }

    public Set<String> getTagSet() {
        return mTagSet;
    }

    public boolean isPushServiceAlive() {
        boolean isPushServiceAlive = false;
        // Both Exception and Error are reported to Bugtags and give false.
        try {
            isPushServiceAlive = ThreadUtils.isServiceRunning(mContext, PushService.class.getName());
        } catch (Exception e) {
            Bugtags.sendException(e);
        } catch (Error e) {
            Bugtags.sendException(e);
        }
        return isPushServiceAlive;
    }

}

/*
 * Configures the live SDK at app start. It fills the shared SDK config from string resources, a
 * saved id and a stored preference, then passes that config with the Application to the SDK's
 * init. The lazily created singleton holds no state of its own.
 */
package com.cyralin.eastfirst.business.live.launch;

import android.app.Application;
import android.content.Context;

import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

public class LiveSdkInitializer {

    private static LiveSdkInitializer instance = null;

    private LiveSdkInitializer() {
    }

    /**
     * The instance is created on the first call. The repeat check inside the lock stops a thread
     * that waited on the lock from making a second instance.
     */
    public static LiveSdkInitializer getInstance() {
        if (null == instance) {
            synchronized (LiveSdkInitializer.class) {
                if (null == instance) {
                    instance = new LiveSdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Every setting is applied to the shared config before the SDK's init receives it. The
     * real-name rule for chat defaults to true when the preference was never stored, so it stays
     * on until a stored false turns it off.
     */
    public void init(Application application, Context context) {
        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
        config
                .setStoreDir("dftt_live_sdk")//设置存储目录名
                .setDebug(false)//设置是否打开debug模式
                .setAppId(context.getString(R.string.east_live_app_id))//设置接口请求所需要参数 appId
                .setAppKey(context.getString(R.string.east_live_app_key))  //设置接口请求所需要参数 appKey
                .setAppTypeId(context.getString(R.string.east_live_apptypeid)) //设置接口请求所需要参数 appTypeId
                .setSoftName(context.getString(R.string.east_live_softname))  //设置接口请求所需要参数 softName
                .setSoftType(context.getString(R.string.east_live_softtype))  //设置接口请求所需要参数 softType
                .setAppQid(SystemInfoUtils.getSavedQid());  //设置接口请求所需要参数 appQid


        config.setUseSdkGlideTagId(false);//是否使用sdk获取的tagid
        config.setOfficalApi(true);//设置是否用正式环境
        config.setNeedRealNameSystem(NewsPreferences.getBoolean(context, "live_comment_need_bind_mobile", true));//发言是否需要实名制

        DFTTSdkLive.getInstance().init(application, config);
    }

}

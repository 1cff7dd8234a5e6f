/*
 * Configures TinkerPatch hot updates for this install. initPatch, called from
 * BaseApplicationLike.onBaseContextAttached, gathers the IMEI, the channel qid, the binding
 * channel label and the model, registers them as patch conditions beside fixed flavor, production,
 * OCPA and release values, then turns on automatic patch and dynamic-config fetching and installs
 * result and rollback callbacks that only log. removeSpaces normalises the model string so the
 * logged value and the condition value match.
 */
package com.cyralin.eastfirst;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.bindingapk.BindingApkUtils;
import com.cyralin.eastfirst.business.eastlive.view.widge.LogUtil;
import com.cyralin.eastfirst.utils.AppVersionUtils;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

import java.util.HashMap;

/**
 * 热更新
 */

public class TinkerHelper {

    public static void initPatch(ApplicationLike applicationLike, Context context) {

        // Either argument missing means no patch setup at all.
        if(applicationLike == null || context == null) {
            return;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; without it the call throws and the IMEI stays null.
        String mImei = null;
        try {
            mImei = tm.getDeviceId();
        } catch (SecurityException e) {
            Log.w("TinkerHelper", "device id unavailable", e);
        }

        // Logs the same space-free model string that is sent below as the PHONE_MODEL condition.
        LogUtil.error("PHONE_MODEL", removeSpaces(SystemUtils.getModel()));

        // Each setter returns the builder, so one chain sets the conditions, fetching every 3
        // hours, dynamic config, channel and screen-off behaviour. The IMEI condition is null when
        // the permission is missing, and the app channel is the same qid sent as UMENG_CHANNEL.
        TinkerPatch.init(applicationLike)
                /**
                 * 通过反射加载补丁中的库
                 */
                .reflectPatchLibrary()
                /**
                 * 设置补丁包适用条件
                 */
                /**
                 * 渠道号
                 */
                .setPatchCondition("UMENG_CHANNEL", AppVersionUtils.getQid(context))
                /**
                 * 产品名称
                 */
                .setPatchCondition("FLAVOR", "yangZiTouTiao")
                /**
                 * 是否正式环境
                 */
                .setPatchCondition("ISPRODUCTION", "true")
                /**
                 * ocpa渠道信息
                 */
                .setPatchCondition("OCPA", String.valueOf(false))
                /**
                 * 热更新发布日期
                 */
                .setPatchCondition("RELEASE_TIME", "2018-03-14")
                /**
                 * 绑包渠道号
                 */
                .setPatchCondition("CHANNEL_LABLE", BindingApkUtils.getChannelLabel(context))
                /**
                 * 设备型号
                 */
                .setPatchCondition("PHONE_MODEL", removeSpaces(SystemUtils.getModel()))
                /**
                 * 用户imei号
                 */
                .setPatchCondition("IMEI", mImei)
                /**
                 *是否自动下载补丁
                 */
                .fetchPatchUpdate(true)
                /**
                 * 设置补丁包轮训周期，单位为小时
                 */
                .setFetchPatchIntervalByHours(3)
                /**
                 * 触发是否自动下载动态配置
                 */
                .fetchDynamicConfig(new ConfigRequestCallback() {
                    // Both callbacks are empty, so a fetched dynamic config or a failed fetch has
                    // no effect in this class.
                    @Override
                    public void onSuccess(HashMap<String, String> hashMap) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                } , true)
                /**
                 * 设置动态配置轮训周期,单位为小时
                 */
                .setFetchDynamicConfigIntervalByHours(3)
                /**
                 * 设置当前的渠道号
                 */
                .setAppChannel(AppVersionUtils.getQid(context))
                /**
                 * 设置忽略的渠道号
                 */
                .addIgnoreAppChannel("googleplay")
                /**
                 * 设置是否在锁屏时重启以应用补丁
                 */
                .setPatchRestartOnSrceenOff(false)
                /**
                 * 自定义patch最终结果的回调
                 */
                .setPatchResultCallback(new ResultCallBack() {
                    // Only logs; the patch result is not acted on here.
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        Log.i("TinkerHelper", "onPatchResult callback here");
                    }
                })
                /**
                 * 设置是否在锁屏时回滚补丁
                 */
                .setPatchRollbackOnScreenOff(true)
                /**
                 * 设置自定义响应patch回滚的callback
                 */
                .setPatchRollBackCallback(new RollbackCallBack() {
                    // Only logs; nothing else reacts to a rollback here.
                    @Override
                    public void onPatchRollback() {
                        Log.i("TinkerHelper", "onPatchRollback callback here");
                    }
                });
    }

    /**
     * 去掉手机型号中的空格
     */
    public static String removeSpaces(String str) {
        // Null stays null, and a string made only of whitespace becomes empty.
        if (str == null) {
            return null;
        }
        if ("".equals(str.trim())) {
            return "";
        }
        int len = str.length();
        String result = "";
        // Only the space character is removed; tabs and other whitespace survive. E.g. "AB 12 C"
        // becomes "AB12C".
        for (int i = 0; i < len; i++) {
            char currentChar = str.charAt(i);
            if (currentChar != ' ') {
                result = result + currentChar;
            }
        }
        return result;
    }

}

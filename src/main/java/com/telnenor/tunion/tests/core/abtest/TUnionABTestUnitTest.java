/*
 * Static entry points that expose AB test internals to tests. They build the request body from the
 * CoreServiceClient request config, store a result, read values from MemoryCache, trigger a
 * request and read the login and trade-service switches. Each method hands its work to a single
 * call with no logic of its own.
 */
package com.telnenor.tunion.tests.core.abtest;

import android.content.Context;

import com.telnenor.tunion.core.abtest.ABTestBodyBuilder;
import com.telnenor.tunion.core.abtest.ABTestSwitch;
import com.telnenor.tunion.core.coreservice.net.CoreServiceClient;
import com.telnenor.tunion.core.utils.MemoryCache;
import com.telnenor.tunion.core.utils.RequestConfig;
import com.telnenor.tunion.core.utils.SdkUtils;

import org.json.JSONObject;

public class TUnionABTestUnitTest {
    /**
     * 获取ABTest的请求参数
     *
     * @return Post body
     */
    public static JSONObject getABTestRequestBody() {
        // Takes the shared request config from the CoreServiceClient singleton, the same source
        // the convert post body uses.
        RequestConfig rc = CoreServiceClient.getInstance().getRequestConfig();
        JSONObject body = ABTestBodyBuilder.build(rc);

        return body;
    }

    /**
     * 设置ABTest的请求结果
     *
     * @param ctx 上下文
     * @param body ABTest的请求结果
     */
    public static void setABTestResult(Context ctx, JSONObject body) {
        SdkUtils.saveABTestResult(body);
    }

    /**
     * 获取ABtest的结果
     *
     * @param key ABTest Key
     * @return ABTest的结果
     */
    public static String getABTestValue(String key) {
        // Returns what MemoryCache holds for the key, the same cache that
        // TUnionMemoryCacheUnitTest writes to and clears.
        return MemoryCache.getInstance().get(key);
    }

    /**
     * 调用ABTest的get接口
     *
     * @param key ABTest Key
     */
    public static void get(String key) {
        // Passes the fixed value 2 along with the key on every call.
        SdkUtils.requestABTest(key, 2);
    }

    /**
     * ABTest是否使用登录
     */
    public static boolean abtestUseLogin() {
        return ABTestSwitch.useLogin();
    }

    /**
     * ABTest是否使用TradeService
     */
    public static boolean abtestUseTradeService(boolean isOpenBiz) {
        // isOpenBiz is passed through as given, so callers can check both cases of the switch.
        return ABTestSwitch.useTradeService(isOpenBiz);
    }
}

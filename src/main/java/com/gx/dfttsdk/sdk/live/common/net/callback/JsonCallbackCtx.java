/*
 * A JSON callback base that never shows a loading dialog. Before a request, it adds the session
 * parameters (while sessionEnabled is true) and the configured position to the HTTP params. On
 * each response, it logs the raw body and asks the session manager to check the session. It caches
 * the session manager, SDK config and SDK singletons once at construction, and both hooks depend
 * on them.
 */
package com.gx.dfttsdk.sdk.live.common.net.callback;

import android.content.Context;

import com.gx.dfttsdk.live.core_framework.common.net.callback.JsonCallbackWithoutLoading;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.gx.dfttsdk.sdk.live.global.SessionManager;

import okhttp3.Response;

/**
 * @declaration 此回调无加载框
 */
public abstract class JsonCallbackCtx<T> extends JsonCallbackWithoutLoading<T> {

    private SessionManager sessionManager;
    private DFTTSdkLive liveSdk;
    private DFTTSdkLiveConfig sdkConfig;

    /**
     * 默认附加会话参数
     */
    private boolean sessionEnabled = true;

    public JsonCallbackCtx() {
        init();
    }

    public JsonCallbackCtx(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors call this, so addParams and handleResponse always find the three
     * singletons set.
     */
    private void init() {
        setShowLoading(false);
        if (ObjectUtils.isNull(sessionManager)) {
            sessionManager = SessionManager.getInstance();
        }
        if (ObjectUtils.isNull(sdkConfig)) {
            sdkConfig = DFTTSdkLiveConfig.getInstance();
        }
        if (ObjectUtils.isNull(liveSdk)) {
            liveSdk = DFTTSdkLive.getInstance();
        }
    }


    @Override
    protected void addParams(HttpParams httpParams) {
        if (sessionEnabled) {
            sessionManager.addSessionParams(httpParams);
        }
        //在 httpParams 增加 position
        httpParams.put("position", sdkConfig.getPosition(), true);
    }


    /**
     * 处理接口返回数据
     *
     * @param response 请求响应对象
     * @param data     接口返回原始数据
     */
    @Override
    public void handleResponse(Response response, String data) {
        Logger.debug("responseData>>" + data);
        // Every response, whatever its content, triggers a session check with the SDK's own
        // context instead of the callback's context.
        sessionManager.checkSession(liveSdk.getContext());
    }
}

/*
 * Requests the registration coin reward for a new user. The URL carries the Base64 payload built
 * by RequestParams2.buildShareParams. The nested callback logs the raw response, hands it to the
 * base JSON handler, and forwards the "point" value to the listener only when the server reports
 * status true.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.JsonResponseHandler;
import com.cyralin.eastfirst.common.http.request.UrlRequest;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求注册金币
 *
 */
public class RegisterGiftHelper {

    /**
     * 请求注册金币
     */
    public void requestRegisterGift(Context context, ActionListener actionListener) {

        String url = ApiUrls2.newUserUrl;
        // The device and login payload is appended to the end of the URL. The signed-in account is
        // read at call time.
        url = RequestParams2.buildShareParams(url);
        // Both the request and the callback receive the application context, not the context
        // passed in.
        new UrlRequest(context.getApplicationContext(), url)
                .request(new RegisterGiftCallback(context.getApplicationContext(), actionListener));
    }

    class RegisterGiftCallback extends JsonResponseHandler {

        public RegisterGiftCallback(Context context, ActionListener actionListener) {
            super(context, actionListener);
        }

        @Override
        public void onContent(String content) {
            LogUtils.logMessage("RegisterGiftHelper---onResponse():" + content);
            super.onContent(content);
        }

        @Override
        public void onJsonObject(JSONObject jObj) throws JSONException {
            boolean status = jObj.getBoolean("status");
            // When status is false, nothing is sent to the listener from here.
            if (status) {
                String point = jObj.getString("point");
                sendData(point);
            }
        }
    }
}

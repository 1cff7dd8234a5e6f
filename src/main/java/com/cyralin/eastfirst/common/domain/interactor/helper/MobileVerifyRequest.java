/*
 * Checks a phone verification code with the server. requestMobileVerify posts mobile, type and
 * code through a BaseRequest to UrlConfig.checkCodeUrl, without the AuthRequest wrapper the other
 * requests here use. MobileVerifyHandler reads the boolean status from the reply and either
 * finishes through onCancel or forwards the server's error_code to onCode.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.BaseRequest;
import com.cyralin.eastfirst.common.http.request.JsonResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验手机验证码
 */
public class MobileVerifyRequest {
    class MobileVerifyHandler extends JsonResponseHandler {

        public MobileVerifyHandler(Context context, ActionListener listener) {
            super(context, listener);
        }

        @Override
        public void onJsonObject(JSONObject json) throws JSONException {
            boolean status = json.getBoolean("status");
            // error_code is read only when status is false, so a successful reply does not need
            // it. A missing status throws JSONException.
            if (status) {
                onCancel();
            } else {
                int error_code = json.getInt("error_code");
                onCode(error_code);
            }
        }
    }

    public void requestMobileVerify(Context context, String mobile, String type, String code, ActionListener listener) {
        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new BasicNameValuePair("mobile", mobile));
        postParam.add(new BasicNameValuePair("type", type));
        postParam.add(new BasicNameValuePair("code", code));

        String url = UrlConfig.checkCodeUrl;
        BaseRequest request = new BaseRequest(context, url, postParam);
        // Unlike the ResponseHandler-based handlers, this one is built without the request object.
        MobileVerifyHandler handler = new MobileVerifyHandler(context, listener);
        request.send(handler);
    }
}

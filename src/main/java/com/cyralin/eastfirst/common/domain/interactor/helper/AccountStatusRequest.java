/*
 * Asks the server for an account's status. requestAccountStatus posts the login name, the user
 * type and the device code through an AuthRequest to UrlConfig.getUidUrl. AccountStatusHandler
 * reads stat from the JSON reply: 0 and 1 are delivered as the result object, and any other value
 * goes out as an error code.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断账号状态
 */
public class AccountStatusRequest {
    class AccountStatusHandler extends ResponseHandler {

        public AccountStatusHandler(Context context, AuthRequest request, ActionListener listener) {
            super(context, request, listener);
        }

        @Override
        public void parseJson(JSONObject json) throws JSONException {
            int stat = json.getInt("stat");
            // For example, stat 1 calls onObject(1), while stat 5 calls onCode(5). A reply without
            // stat throws JSONException from getInt before any branch runs.
            switch (stat) {
                case 0:
                case 1:
                    onObject(stat);
                    break;
                default:
                    onCode(stat);

            }

        }
    }

    public void requestAccountStatus(Context context, String accinfo, int userType, ActionListener listener) {

        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new BasicNameValuePair("loginname", accinfo));
        postParam.add(new BasicNameValuePair("usertype", userType + ""));
        // The appVer field carries whatever UrlUtils.getDeviceCode returns.
        postParam.add(new BasicNameValuePair("appVer", UrlUtils.getDeviceCode(context)));
        String url = UrlConfig.getUidUrl;
        AuthRequest request = new AuthRequest(context, url, postParam);
        AccountStatusHandler handler = new AccountStatusHandler(context, request, listener);
        request.send(handler);
    }
}

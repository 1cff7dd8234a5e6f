/*
 * Sends an authenticated request to unbind one account type and, when the server accepts it,
 * removes that platform's login from the local account state. requestAccountLogin puts accid,
 * login name and user type into form fields and posts them through an AuthRequest to
 * UrlConfig.unbindingUrl. AccountLoginHandler then reads stat and msg from the JSON reply and
 * branches on stat.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑第三方账号
 */
public class AccountLoginRequest {
    /**
     * Keeps the userType so that the local removal uses the same platform key that was sent to the
     * server.
     */
    class AccountLoginHandler extends ResponseHandler {
        private int userType;

        public AccountLoginHandler(Context context, AuthRequest request, int userType, ActionListener listener) {
            super(context, request, listener);
            this.userType = userType;
        }

        @Override
        public void parseJson(JSONObject json) throws JSONException {

            int stat = json.getInt("stat");
            String msg = json.getString("msg");
            // On stat 0, AccountManager.removeLoginInfo drops the entry, saves it and posts code
            // 9, and then onCancel runs. On any other stat, the code and the server message go to
            // onCodeText. A reply with no stat or msg field makes getInt or getString throw
            // JSONException.
            if (stat == 0) {
                AccountManager.getInstance(context).removeLoginInfo(context, userType);
                onCancel();
            } else {
                onCodeText(stat, msg);
            }

        }

    }

    public void requestAccountLogin(Context context, String accid, String loginName, int userType, ActionListener listener) {

        List<NameValuePair> postParam = new ArrayList<NameValuePair>();
        postParam.add(new BasicNameValuePair("accid", accid));
        postParam.add(new BasicNameValuePair("loginname", loginName));
        // The user type is sent as its decimal string, so 3 becomes "3".
        postParam.add(new BasicNameValuePair("usertype", userType + ""));
        String url = UrlConfig.unbindingUrl;
        AuthRequest request = new AuthRequest(context, url, postParam);
        AccountLoginHandler handler = new AccountLoginHandler(context, request, userType, listener);
        request.send(handler);
    }
}

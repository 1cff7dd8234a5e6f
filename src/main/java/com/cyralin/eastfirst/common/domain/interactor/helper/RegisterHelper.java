/*
 * Covers two separate registrations. The first registers a user account: it sends the credentials
 * through an AuthRequest, and its callback saves a LoginInfo for the new account and forwards the
 * server message. The second reports a push registration ID together with device identifiers
 * through ReportHelper, and no result is returned to the caller.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHelper {

    /**
     * 注册
     */
    public void register(Context context, String accountname, String code, int sex,
            String nickname, String password, ActionListener actionListener) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountname", accountname));
        // Only the password is transformed by SystemUtils.encodeString before sending. The other
        // fields are sent as given, and sex is sent as its decimal string.
        params.add(new BasicNameValuePair("password", SystemUtils.encodeString(password)));
        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("sex", sex + ""));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("appver", UrlUtils.getDeviceCode(context)));
        String url = UrlConfig.registerUrl;

        // The same AuthRequest instance goes to the callback, so the ResponseHandler base has
        // access to the request it belongs to.
        AuthRequest authRequest = new AuthRequest(context, url, params);
        authRequest.send(new RegisterCallback(
                context,
                authRequest,
                accountname,
                nickname,
                password,
                sex,
                actionListener));
    }

    /**
     * 把小米推送的注册 ID 报给服务端
     */
    public void register(Context context, String regId) {
        // This is a one-way report, with no listener and no callback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("regid", regId);
        params.put("ime", SystemUtils.getImei(context));
        params.put("appver", UrlUtils.getDeviceCode(context));
        ReportHelper.post(ApiUrls.mipushStatUrl, params);
    }

    /**
     * 注册回调
     */
    class RegisterCallback extends ResponseHandler {
        /**
         * The constructor receives the password but does not keep it, so the LoginInfo saved on
         * success carries an empty string in its place.
         */
        private String accountname;
        private String nickname;
        private int sex;

        public RegisterCallback(Context context, AuthRequest authRequest, String accountname,
                String nickname, String password, int sex, ActionListener actionListener) {
            super(context, authRequest, actionListener);

            this.accountname = accountname;
            this.nickname = nickname;
            this.sex = sex;

        }

        @Override
        public void parseJson(JSONObject jObj) throws JSONException {
            // stat 0 means success. The account, nickname and sex are stored with empty strings in
            // the second and fourth slots, a false last flag and platform 1. The server msg is
            // then sent as data. Any other stat sends msg as text instead.
            int stat = jObj.getInt("stat");
            String msg = jObj.getString("msg");
            if (stat == 0) {
                LoginInfo info = new LoginInfo(
                        accountname,
                        "",
                        nickname,
                        "",
                        sex,
                        false);
                info.setPlatform(1);
                AccountManager.getInstance(context).putLoginInfo(context, info, 1);
                sendData(msg);
            } else {
                sendText(msg);
            }
        }
    }
}

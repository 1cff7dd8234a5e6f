/*
 * Resets an account password using a verification code. The new password is sent encoded through
 * an AuthRequest. On success the callback saves the account and the unencoded new password as the
 * stored login and signals completion. Otherwise it forwards the server's numeric stat to the
 * listener.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordHelper {

    /**
     * 重置密码
     */
    public void resetPassword(
            Context context,
            String accountname,
            String newpassword,
            String code,
            ActionListener actionListener) {

        List<NameValuePair> params1 = new ArrayList<>();
        params1.add(new BasicNameValuePair("accountname", accountname));
        // Only the password is passed through SystemUtils.encodeString. The account name and code
        // are sent as given.
        params1.add(new BasicNameValuePair("newpwd", SystemUtils.encodeString(newpassword)));
        params1.add(new BasicNameValuePair("code", code));
        String url = UrlConfig.resetPwdUrl;

        AuthRequest authRequest = new AuthRequest(context, url, params1);
        // The callback receives the original newpassword, not the encoded value, and stores it on
        // success.
        authRequest.send(new ResetPasswordCallback(context, authRequest, accountname, newpassword,
                actionListener));
    }

    /**
     * 重置密码回调
     */
    class ResetPasswordCallback extends ResponseHandler {
        private String accountname;
        private String newpassword;

        public ResetPasswordCallback(Context context, AuthRequest authRequest, String accountname,
                String newpassword, ActionListener actionListener) {
            super(context, authRequest, actionListener);

            this.accountname = accountname;
            this.newpassword = newpassword;
        }

        @Override
        public void parseJson(JSONObject jObj) throws JSONException {
            // stat 0 stores a LoginInfo with platform 1 and remember-password off, saved with mode
            // 5 rather than the 1 used by registration. It then calls sendComplete. Any other stat
            // is passed unchanged through sendCode, so the listener has to interpret it.
            int stat = jObj.getInt("stat");
            if (stat == 0) {
                LoginInfo info = new LoginInfo();
                info.setAccount(accountname);
                info.setPassword(newpassword);
                info.setPlatform(1);
                info.setRemPwd(false);
                AccountManager.getInstance(context).putLoginInfo(context, info, 5);
                sendComplete();
            } else {
                sendCode(stat);
            }
        }
    }
}

/*
 * Logs in or binds a phone number with a verification code and stores the resulting account.
 * requestCodeLogin posts account id, login name, user type, encoded password and code.
 * CodeLoginCallback turns the reply's data array into LoginInfo entries keyed by user type. It
 * then picks the account's active type from the stored login state, saves an AccountInfo through
 * AccountManager and signals completion, or passes the server's status and message back on
 * failure.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeLoginHelper {

    public void requestCodeLogin(Context context, String accid, String loginname, int usertype, String password, String code, ActionListener listener) {
        List<NameValuePair> parameters = new ArrayList<>();

        parameters.add(new BasicNameValuePair("accid", accid));
        parameters.add(new BasicNameValuePair("loginname", loginname));
        parameters.add(new BasicNameValuePair("usertype", usertype + ""));
        // Only the encoded form is sent; the raw password travels to the callback and is stored on
        // the type-1 entry.
        parameters.add(new BasicNameValuePair("password", SystemUtils.encodeString(password)));
        parameters.add(new BasicNameValuePair("code", code));

        String loginUrl = UrlConfig.bindingMobileUrl;
        System.out.println("loginurl=" + loginUrl);
        AuthRequest request = new AuthRequest(context, loginUrl, parameters);
        CodeLoginCallback codeLoginCallback = new CodeLoginCallback(context, request, usertype, password, listener);
        request.send(codeLoginCallback);
    }

    class CodeLoginCallback extends ResponseHandler {

        /**
         * The user type given in the request. The loop in parseJson declares its own local of the
         * same name, so only the account-type choice after the loop reads this field.
         */
        int userType;
        String password;

        public CodeLoginCallback(Context context, AuthRequest authRequest,int userType, String password, ActionListener actionListener ) {
            super(context, authRequest, actionListener);
            this.userType = userType;
            this.password = password;
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            int stat = jsonObject.getInt("stat");
            // msg is required in every reply, success or not, since getString throws when it is
            // missing; on success it is copied into each LoginInfo.
            String msg = jsonObject.getString("msg");
            String accid = "";
            if (stat == 0) {
                Map<Integer, LoginInfo> loginInfoMap = new HashMap();
                JSONArray data = jsonObject.getJSONArray("data");

                String otherAccount = "";

                // Each element yields one LoginInfo. Entries sharing a usertype overwrite each
                // other in the map, and accid and otherAccount keep the values of the last
                // element.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject jsonObject1 = data.getJSONObject(i);

                    // 保存accid
                    accid = jsonObject1.getString("accid");

                    // 保存OtherAccount
                    otherAccount = jsonObject1.optString("otheraccount");

                    // 保存userType
                    int userType = jsonObject1.getInt("usertype");

                    String account = jsonObject1.getString("loginname");// 账号名
                    String regDate = jsonObject1.getString("binddate");// 注冊日期
                    String nickname = jsonObject1.getString("nickname");// 昵称
                    int sex = jsonObject1.getInt("sex");// 性别
                    String email = jsonObject1.getString("email");// 邮箱
                    String headPicUrl = jsonObject1.getString("figureurl"); // 头像URL
                    LoginInfo loginInfo = new LoginInfo(msg, account, nickname, "", false, sex, email, headPicUrl, "",
                            accid, userType, null, regDate, "");
                    if (userType == 1) {
                        loginInfo.setPassword(password);
                        // Type-1 entries keep the raw password but always with remember-password
                        // turned off.
                        loginInfo.setRemPwd(false);
                    }
                    loginInfoMap.put(userType, loginInfo);
                }

                // Both values are read before saveAccountWithCode, so they describe the account
                // that was active before this login.
                int curPlatform = AccountManager.getInstance(context).getCurPlatform();
                LoginInfo info = AccountManager.getInstance(context).getCurrentLoginInfo(context);

                int accountType = userType;
                // If the current login is a bound one, its platform stays active; otherwise the
                // type from the request is used, e.g. no prior login and usertype 1 gives
                // accountType 1.
                if (info != null && info.isBinding()) {
                    accountType = curPlatform;
                }

                AccountInfo accountInfo = new AccountInfo(loginInfoMap, true, accountType);
                accountInfo.setAccid(accid);
                accountInfo.setAccount(otherAccount);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
                AccountManager.getInstance(context).saveAccountWithCode(context, accountInfo, 8);

                // Success sends completion only, with no data; the saved account is read back
                // through AccountManager.
                sendComplete();
            } else {
                sendCodeText(stat, msg);
            }
        }
    }
}

/*
 * Password login plus read-only access to login state. getInstance builds a new helper bound to
 * the context's AccountManager, and the state getters forward to it. requestLogin posts the login
 * name, encoded password and a device code. LoginCallback turns the reply's data array into
 * LoginInfo entries keyed by user type and saves them as the account. It then polls the blacklist,
 * fetches bonuses for the now current login, refreshes the live center and resets the message
 * poller, in that order, before returning the account id to the listener. Any non-zero status logs
 * the user out and passes the status and message back.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.util.Log;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.api.NoopListener;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    /**
     * Only getInstance sets this, so the getters need a helper obtained from getInstance rather
     * than the public constructor.
     */
    private AccountManager accountManager;

    public LoginHelper() {
    }

    /**
     * 登录状态的查询，交给 AccountManager
     */
    public static LoginHelper getInstance(Context context) {
        // A fresh helper is created on every call; only the AccountManager it wraps is shared.
        LoginHelper helper = new LoginHelper();
        helper.accountManager = AccountManager.getInstance(context);
        return helper;
    }

    /**
     * isLogin, isLoggedIn and isOnLine all return the same AccountManager flag.
     */
    public boolean isLogin() {
        return accountManager.isOnLine();
    }

    public boolean isLoggedIn() {
        return accountManager.isOnLine();
    }

    public boolean isOnLine() {
        return accountManager.isOnLine();
    }

    /**
     * getAccid, getAccountId and getUserId all return getAccid2.
     */
    public String getAccid() {
        return accountManager.getAccid2();
    }

    public String getAccountId() {
        return accountManager.getAccid2();
    }

    public String getUserId() {
        return accountManager.getAccid2();
    }

    public String getToken() {
        return accountManager.getToken();
    }

    /**
     * The context argument is not used; the account comes from the manager.
     */
    public AccountInfo getAccountInfo(Context context) {
        return accountManager.getAccountInfo();
    }

    public LoginInfo getCurrentLoginInfo(Context context) {
        return accountManager.getCurrentLoginInfo(context);
    }

    public LiveCenterInfo getLiveCenterInfo() {
        return accountManager.getAnchorInfo();
    }

    public void requestLogin(Context context, String userName, String password, boolean savePassword, int loginType, ActionListener actionListener) {

        List<NameValuePair> parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("loginname", userName));
        parameters.add(new BasicNameValuePair("password", SystemUtils.encodeString(password)));
        parameters.add(new BasicNameValuePair("appver", UrlUtils.getDeviceCode(context)));

        String url = UrlConfig.otherUserLoginUrl;

        AuthRequest request = new AuthRequest(context, url, parameters);

        // The raw password goes to the callback, which stores it only on type-1 entries together
        // with the remember choice.
        LoginCallback loginCallback = new LoginCallback(context, request, actionListener, password, loginType, savePassword);

        request.send(loginCallback);
    }

    class LoginCallback extends ResponseHandler {

        String password;
        boolean rememberPassword;
        private int loginType;

        public LoginCallback(Context context, AuthRequest authRequest, ActionListener actionListener, String password, int loginType, boolean rememberPassword) {
            super(context, authRequest, actionListener);
            this.password = password;
            this.rememberPassword = rememberPassword;
            this.loginType = loginType;
        }

        @Override
        public void parseJson(JSONObject json) throws JSONException {

            Log.e("first","login==>" + json.optInt("stat"));

            int stat = json.getInt("stat");
            // msg is required even on failure, since getString throws when it is missing; on
            // success it is copied into each LoginInfo.
            String msg = json.getString("msg");

            String accid = "";

            if (stat == 0) {

                Map<Integer, LoginInfo> loginInfoMap = new HashMap<Integer, LoginInfo>();
                JSONArray data = json.getJSONArray("data");

                String otherAccount = "";

                // Entries with the same usertype overwrite each other, and accid and otherAccount
                // come from the last element; e.g. elements with usertype 1 and 3 give a map with
                // keys 1 and 3.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject jsonObject = data.getJSONObject(i);

                    // 保存accid
                    accid = jsonObject.getString("accid");

                    // 保存OtherAccount
                    otherAccount = jsonObject.optString("otheraccount");

                    // 保存userType
                    int userType = jsonObject.getInt("usertype");

                    String account = jsonObject.getString("loginname");// 账号名
                    String regDate = jsonObject.getString("binddate");// 注冊日期
                    String nickname = jsonObject.getString("nickname");// 昵称
                    int sex = jsonObject.getInt("sex");// 性别
                    String email = jsonObject.getString("email");// 邮箱
                    String headPicUrl = jsonObject.getString("figureurl"); // 头像URL
                    jsonObject.getInt("bonus");
                    // Stays 0 when the reply has no logincnt.
                    int logincnt = 0;
                    if (jsonObject.has("logincnt")) {
                        logincnt = jsonObject.getInt("logincnt"); // 已登录次数
                    }

                    LoginInfo loginInfo = new LoginInfo(msg, account, nickname, "", false, sex, email, headPicUrl, "",
                            accid, userType, null, regDate, "");

                    if (userType == 1) {
                        loginInfo.setPassword(password);
                        loginInfo.setRemPwd(rememberPassword);
                    }
                    loginInfo.setLogincnt(logincnt);
                    loginInfoMap.put(userType, loginInfo);
                }

                // The active type here is always 1, whatever types the reply contained.
                AccountInfo accountInfo = new AccountInfo(loginInfoMap, true, 1);
                accountInfo.setAccid(accid);
                accountInfo.setAccount(otherAccount);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
                AccountManager.getInstance(context).saveAccountWithCode(context, accountInfo, 0);

                /* 开始拉黑名单 */
                AccountManager.getInstance(context).pollBlackList();

                // Read after the save, so the bonus request targets the login just stored.
                LoginInfo loginInfo2 = AccountManager.getInstance(context).getCurrentLoginInfo(context);
                BonusHelper bonusHelper = new BonusHelper();
                bonusHelper.requestAutoBonusInfo(AppUtils.getContext(), loginInfo2, true);
                LiveCenterPresenter liveCenterPresenter = new LiveCenterPresenter();
                liveCenterPresenter.refresh();

                new NoopListener().onDone();
                MessagePoller.getInstance().reset();
                sendData(accid);
            } else {

                // Logout runs before the failure is reported, so the listener already sees a
                // logged-out state.
                AccountManager.getInstance(AppUtils.getContext()).logout(AppUtils.getContext(), 12);//需要退出登录
                Log.e("tag","=========>" + stat);
                sendCodeText(stat, msg);
            }
        }
    }

}

/*
 * Runs a QQ login inside an activity and reports the result to QQLoginManager. onCreate starts
 * Tencent.login with loginListener, and onActivityResult feeds the returned intent back to the SDK
 * with the same listener. When the login completes, loginListener stores the token, loads it into
 * the shared Tencent client and requests the user profile. userInfoListener then builds a
 * LoginInfo, reports success and finishes. Failure paths report code 2 and a cancel reports 1.
 */
package com.cyralin.eastfirst.business.thirdplatform.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyralin.eastfirst.business.thirdplatform.login.QQLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.login.ThirdLoginDispatcher;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ第三方登录
 */

public class QQLoginActivity extends Activity {

    /**
     * First stage: turns the auth response into an Oauth2AccessToken saved under slot 3, the same
     * slot userInfoListener reads back. If openid, expires_in or access_token is missing, the JSON
     * getters throw, which reports code 2 but leaves the activity open.
     */
    IUiListener loginListener = new LoginUiListener() {
        @Override
        protected void handleAuthData(JSONObject jsonObject) {
            try {
                String openId = jsonObject.getString("openid");
                long expires_in = jsonObject.getLong("expires_in");
                String access_token = jsonObject.getString("access_token");

                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setExpiresIn(expires_in + "");
                token.setToken(access_token);
                token.setUid(openId);

                OauthTokenHelper.saveToken(QQLoginActivity.this, 3, token);
                // The token and openid are loaded into the shared Tencent client before UserInfo
                // is built from that client's QQToken.
                tencent.setAccessToken(access_token, expires_in + "");
                tencent.setOpenId(openId);
                UserInfo mInfo = new UserInfo(QQLoginActivity.this, tencent.getQQToken());
                mInfo.getUserInfo(userInfoListener);

                MToast.showToast(getApplicationContext(), "正在获取授权信息", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
                reportLoginResult(2);
            }
        }
    };
    /**
     * Assigned in onCreate; loginListener reads it only when the login completes, after it has
     * been set.
     */
    Tencent tencent;
    /**
     * Second stage: handles the profile response and builds the LoginInfo with the token read back
     * from slot 3. sex starts at 0 and changes only if one of the gender checks matches.
     */
    IUiListener userInfoListener = new LoginUiListener() {
        @Override
        protected void handleAuthData(JSONObject response) {
            try {
                String profileImg = response.getString("figureurl_qq_2");
                String nickName = response.getString("nickname");
                String gender = response.getString("gender");
                int sex = 0;
                if (gender.equals("")) {
                    sex = 1;
                } else if (gender.equals("")) {
                    sex = 2;
                }

                Oauth2AccessToken token = OauthTokenHelper.getToken(QQLoginActivity.this, 3);
                LoginInfo loginInfo = new LoginInfo(3, token, sex, nickName, "", profileImg, "");
                reportLoginInfo(loginInfo);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                reportLoginResult(2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the client shared through ThirdLoginDispatcher, so the token set on it later is
        // seen by other code that reads the same instance.
        tencent = ThirdLoginDispatcher.getInstance().getTencent();
        tencent.login(this, "all", loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results of activities the SDK started back to the SDK, which delivers them to
        // loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    private void reportLoginResult(int resultCode) {
        QQLoginManager.getInstance().handleErrorCode(resultCode);
    }

    private void reportLoginInfo(LoginInfo loginInfo) {
        QQLoginManager.getInstance().handleSuccess(loginInfo);
    }

    /**
     * Base listener for both stages: a null or empty JSON response counts as failure, and any
     * other response goes to handleAuthData, which each stage overrides. A response that is not a
     * JSONObject throws ClassCastException at the cast.
     */
    class LoginUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                finish();
                reportLoginResult(2);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                finish();
                reportLoginResult(2);
                return;
            }
            handleAuthData((JSONObject) response);
        }

        protected void handleAuthData(JSONObject jsonObject) {
        }

        /**
         * onError and onCancel close the activity the same way for both stages and differ only in
         * the reported code.
         */
        @Override
        public void onError(UiError uiError) {
            finish();
            reportLoginResult(2);
        }

        @Override
        public void onCancel() {
            finish();
            reportLoginResult(1);
        }

    }
}

/*
 * Runs a Sina Weibo SSO authorization inside an activity and reports the outcome to
 * SinaLoginManager. onCreate builds AuthInfo and an SsoHandler and starts authorize.
 * onActivityResult passes results back to that handler, which calls SinaAuthListener. A valid
 * token is saved and handed on, anything else reports code 2, and a cancel reports 1; each
 * listener path finishes the activity.
 */
package com.cyralin.eastfirst.business.thirdplatform.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.cyralin.eastfirst.business.thirdplatform.login.SinaLoginManager;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ShareConfig;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;

/**
 * 新浪第三方登录
 */

public class SinaLoginActivity extends Activity {

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Catching Error as well as Exception means an Error thrown while starting the SDK also
        // reports failure and closes the activity.
        try {
            startSinaAuthorize();
        } catch (Exception e) {
            reportLoginResult(2);
            finish();
        } catch (Error error) {
            reportLoginResult(2);
            finish();
        }
    }

    private void startSinaAuthorize() {
        // Runs before AuthInfo is created, which reads ShareConfig.sinaRedirectUrl.
        ShareConfig.loadSinaRedirectUrl();
        // The scope is one comma-separated string built by concatenation. Each literal that is
        // followed by another ends with a comma, so the scope names stay separated.
        authInfo = new AuthInfo(this, ShareConfig.sinaAppKey, ShareConfig.sinaRedirectUrl, "email," +
                "direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write," +
                "statuses_to_me_read,follow_app_official_microblog," +
                "invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(new SinaAuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler stays null when startSinaAuthorize failed before creating it, and results are
        // then ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void reportLoginResult(int resultCode) {
        SinaLoginManager.getInstance().handleErrorCode(resultCode);
    }

    private void reportLoginToken(Oauth2AccessToken token) {
        SinaLoginManager.getInstance().handleToken(token);
    }

    /**
     * 微博认证授权回调类。
     */
    class SinaAuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a non-null token whose isSessionValid is true is stored under slot 5 and
            // reported; an expired or incomplete token counts as failure.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                OauthTokenHelper.saveToken(SinaLoginActivity.this, 5, mAccessToken);
                reportLoginToken(mAccessToken);
                MToast.showToast(getApplicationContext(), "正在获取授权信息", Toast.LENGTH_SHORT);
            } else {
                reportLoginResult(2);
            }
            finish();
        }

        @Override
        public void onCancel() {
            reportLoginResult(1);
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            reportLoginResult(2);
            finish();
        }
    }
}

/*
 * Runs Weibo SSO authorization. On creation it builds the app's AuthInfo with a fixed permission
 * scope, takes the listener from SinaLoginManager.currentCallback and starts authorize. Results
 * returned to this activity go through onActivityResult to the SsoHandler, which calls
 * SinaAuthListener. A valid token is saved under type 5 and passed with the listener to
 * QqUserInfoFetcher. A cancel reports code 1, and an invalid token or an exception reports code 2.
 * The activity then closes.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ShareConfig;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;
import com.cyralin.eastfirst.utils.thirdplatfom.login.userinfo.QqUserInfoFetcher;

public class SinaLoginActivity extends Activity {

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private ActionListener callback;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAuth();
    }

    private void startAuth() {
        authInfo = new AuthInfo(this, ShareConfig.sinaAppKey, ShareConfig.sinaRedirectUrl, "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write," + "statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);
        // The listener must already be stored by SinaLoginManager.login before this activity is
        // launched. Otherwise this field is null.
        callback = SinaLoginManager.currentCallback;
        ssoHandler.authorize(new SinaAuthListener());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only forwarded once startAuth has created the handler.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class SinaAuthListener implements WeiboAuthListener {
        public void onComplete(Bundle bundle) {
            // parseAccessToken reads the token fields from the SSO result bundle. isSessionValid
            // then decides between saving the token and reporting code 2.
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            Log.e("tag","sina_access_token received");
            if (accessToken.isSessionValid()) {
                OauthTokenHelper.saveToken(SinaLoginActivity.this, 5, accessToken);
                MToast.showToast(getApplicationContext(),"正在获取授权信息",0);
                QqUserInfoFetcher fetcher = new QqUserInfoFetcher();
                fetcher.fetch(SinaLoginActivity.this, accessToken, callback);
                // The activity closes without waiting for the profile fetch. The outcome reaches
                // the caller only through the listener handed to the fetcher.
                SinaLoginActivity.this.finish();
            } else {
                callback.onCode(2);
                SinaLoginActivity.this.finish();
            }
        }

        public void onCancel() {
            if (callback != null) {
                callback.onCode(1);
            }
            SinaLoginActivity.this.finish();
        }

        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            callback.onCode(2);
            SinaLoginActivity.this.finish();
        }
    }
}

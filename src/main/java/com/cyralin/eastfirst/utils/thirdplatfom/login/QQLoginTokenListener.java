/*
 * Turns QQ's login JSON into a stored token and then requests the user's profile.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;
import com.tencent.connect.UserInfo;

import org.json.JSONObject;

class QQLoginTokenListener extends QQLoginActivity.QQLoginListenerBase {
	final QQLoginActivity owner;

	QQLoginTokenListener(QQLoginActivity owner) {
		owner.super();
		this.owner = owner;
	}

	/**
	 * Copies openid, expires_in and access_token into a token saved under type 3. The same values
	 * are applied to the shared Tencent instance, so that getQQToken authorises the profile
	 * request. A missing key jumps to the catch, which reports code 2.
	 */
	protected void handleResponse(JSONObject j) {
		Oauth2AccessToken token;
		try {
			String openId = j.getString("openid");
			long expireTime = j.getLong("expires_in");
			String accessToken = j.getString("access_token");
			token = new Oauth2AccessToken();
			token.setExpiresIn("" + expireTime);
			token.setToken(accessToken);
			token.setUid(openId);
			OauthTokenHelper.saveToken(owner, 3, token);
			QQLoginActivity.tencent.setAccessToken(accessToken, "" + expireTime);
			QQLoginActivity.tencent.setOpenId(openId);

			// The profile answer arrives at owner.userInfoListener, which completes the login.
			com.tencent.connect.UserInfo mInfo = new UserInfo(owner, QQLoginActivity.tencent.getQQToken());
			mInfo.getUserInfo(owner.userInfoListener);
			MToast.showToast(owner.getApplicationContext(),"正在获取授权信息",0);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (owner.callback != null)
				owner.callback.onCode(2);
		}
	}
}

/*
 * Builds the final LoginInfo from QQ's profile JSON and closes the login activity.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.NameCodec;
import com.cyralin.eastfirst.utils.thirdplatfom.OauthTokenHelper;

import org.json.JSONObject;

class QQUserInfoListener extends QQLoginActivity.QQLoginListenerBase {

	final QQLoginActivity owner;

	QQUserInfoListener(QQLoginActivity owner) {
		owner.super();
		this.owner = owner;
	}

	/**
	 * Reads the avatar URL, the nickname with emoji removed and the gender. These are paired with
	 * the token that the token listener saved under type 3, and the result goes back through
	 * onObject. Any missing key reports code 2 instead.
	 */
	protected void handleResponse(JSONObject o) {
		try {
			String headImgUrl = o.getString("figureurl_qq_2");
			String nickName = NameCodec.removeEmoji(o.getString("nickname"));
			String sex = o.getString("gender");
			// "男" gives 1 and "女" gives 2. Any other gender text leaves the value at 0.
			int sexInt = 0;
			if (sex.equals("男")) {
				sexInt = 1;
			} else if (sex.equals("女")) {
				sexInt = 2;
			}
			Oauth2AccessToken token = OauthTokenHelper.loadToken(owner, 3);
			LoginInfo loginInfo = new LoginInfo(3, token, sexInt, nickName, "", headImgUrl, "");
			if (owner.callback != null)
				owner.callback.onObject(loginInfo);
			owner.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
			owner.finish();
			if (owner.callback != null)
				owner.callback.onCode(2);
		}
	}
}

/*
 * Binds an account from another platform to the current user and turns the server reply into the
 * stored account state. loginWithPlatform posts the profile fields through an AuthRequest.
 * LoginResponseHandler then builds one LoginInfo per binding entry, keyed by user type, and merges
 * in the current login when the bind action is 8. It saves the combined AccountInfo through
 * AccountManager before signalling completion.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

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

public class LoginWithPlatform {
	public void loginWithPlatform(Context context, String mAccid, String loginName, int userType, String nickname,
								  String figureUrl, int sex, String city, String province, String unionId, ActionListener actionListener,
								  int bindAction) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("accid", mAccid));
		params.add(new BasicNameValuePair("loginname", loginName));
		params.add(new BasicNameValuePair("usertype", "" + userType));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("figureurl", figureUrl));
		params.add(new BasicNameValuePair("sex", "" + sex));
		params.add(new BasicNameValuePair("unionid", unionId));
		String url = UrlConfig.thirdPartyBindingUrl;
		AuthRequest authRequest = new AuthRequest(context, url, params);
		authRequest.send(new LoginResponseHandler(context.getApplicationContext(), authRequest, userType,
				actionListener, bindAction));
	}

	class LoginResponseHandler extends ResponseHandler {
		int loginType;
		int bindAction;

		public LoginResponseHandler(Context context, AuthRequest authRequest, int loginType,
				ActionListener actionListener, int bindAction) {
			super(context, authRequest, actionListener);
			this.loginType = loginType;
			this.bindAction = bindAction;
		}

		@Override
		public void parseJson(JSONObject data) throws JSONException {
			// getInt and getString throw JSONException when a key is missing, so a malformed entry
			// stops parsing before anything is saved. Only otheraccount is optional and falls back
			// to "".
			int statType = data.getInt("stat");
			String msg = data.getString("msg");
			if (statType == 0) {
				String accid = "";
				String account = "";
				Map<Integer, LoginInfo> loginInfoMap = new HashMap<>();
				// With several entries, accid and account end up as those of the last one. An
				// empty array leaves both as "" and the map empty. Entries with the same usertype
				// overwrite one another in the map.
				JSONArray array = data.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject bindingObject = array.getJSONObject(i);
					accid = bindingObject.getString("accid");
					account = bindingObject.optString("otheraccount");
					int usertype = bindingObject.getInt("usertype");
					String loginName = bindingObject.getString("loginname");
					String binddate = bindingObject.getString("binddate");
					String nickName = bindingObject.getString("nickname");
					int sex = bindingObject.getInt("sex");
					String email = bindingObject.getString("email");
					String figureurl = bindingObject.getString("figureurl");
					int bonus = bindingObject.getInt("bonus");
					LoginInfo bindingLoginInfo = new LoginInfo(msg, loginName, nickName, "", false, sex, email,
							figureurl, "", accid, usertype, null, binddate, "", bonus);
					// For usertype 1, the password and remember-password flag are copied from the
					// current login only when its platform is also 1.
					if (1 == usertype) {
						LoginInfo notBindingInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
						if (notBindingInfo.getPlatform() == 1) {
							String password = notBindingInfo.getPassword();
							boolean isRemPwd = notBindingInfo.isRemPwd();
							bindingLoginInfo.setPassword(password);
							bindingLoginInfo.setRemPwd(isRemPwd);
						}
					}
					bindingLoginInfo.setBinding(true);
					loginInfoMap.put(usertype, bindingLoginInfo);
				}
				// The current platform is read before saveAccountWithCode replaces the stored
				// account.
				int curPlatform = AccountManager.getInstance(context).getCurPlatform();
				AccountInfo bindingAccountInfo = new AccountInfo(loginInfoMap, true, loginType);
				// Bind action 8 keeps the current login inside the saved account and marks it
				// bound when its platform equals loginType. With loginType 4 it also uploads
				// account info using the accid of the last entry.
				if (8 == bindAction) {
					LoginInfo notBindingInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
					if (curPlatform == loginType) {
						notBindingInfo.setBinding(true);
					}
					bindingAccountInfo.putLoginInfo(notBindingInfo);
					bindingAccountInfo.setCurPlatform(curPlatform);
					if (4 == loginType) {
						//上传imei、accid
						AccountInfoUploader accountInfoUploader = new AccountInfoUploader();
						accountInfoUploader.uploadAccountInfo(context, accid);
					}
				}
				bindingAccountInfo.setAccid(accid);
				bindingAccountInfo.setAccount(account);
				bindingAccountInfo.setNeedAutoLogin(true);
				bindingAccountInfo.setOnLine(true);
				// Carries the existing dfhinfo over, because the new AccountInfo would otherwise
				// be saved without it.
				if (AccountManager.getInstance(context).hasValidDfhId()) {
					bindingAccountInfo.setDfhinfo(AccountManager.getInstance(context).getAccountInfo().getDfhinfo());
				}
				AccountManager.getInstance(context).saveAccountWithCode(context, bindingAccountInfo, bindAction);
				sendComplete();
			} else {
				// A non-zero stat skips saving and passes the code and message on.
				sendCodeText(statType, msg);
			}
		}
	}
}

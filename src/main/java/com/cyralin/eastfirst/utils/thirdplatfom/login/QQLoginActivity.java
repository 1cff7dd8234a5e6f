/*
 * Hosts the QQ SDK login flow. On creation it takes the listener parked in
 * QqLoginManager.currentCallback, starts Tencent login and forwards activity results to the SDK.
 * Both listener objects share one base class. It closes the activity and reports code 1 on cancel,
 * or code 2 on an error or a null or empty response, and otherwise hands the JSON to the subclass.
 * The token listener stores the credentials and requests the profile, which the user-info listener
 * turns into the final result.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.config.ShareConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginActivity extends Activity {

	IUiListener loginListener = new QQLoginTokenListener(this);
	static Tencent tencent;
	IUiListener userInfoListener = new QQUserInfoListener(this);
	ActionListener callback;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLogin();
	}

	/**
	 * Lazily creates the shared static Tencent instance. startLogin replaces it on each login, so
	 * the listeners read the instance from the latest login.
	 */
	public static Tencent getTencent(Context context) {
		if (tencent == null)
			tencent = Tencent.createInstance(ShareConfig.qqAppId, context);
		return tencent;
	}

	private void startLogin() {
		callback = QqLoginManager.currentCallback;
		tencent = Tencent.createInstance(ShareConfig.qqAppId, this);
		tencent.login(this, "all", loginListener);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
	}

	class QQLoginListenerBase implements IUiListener {

		public void onComplete(Object o) {
			if (o == null) {
				finish();
				if (callback != null)
					callback.onCode(2);
			} else {
				JSONObject j = (JSONObject) o;
				int len = j.length();
				if (len == 0) {
					finish();
					if (callback != null)
						callback.onCode(2);
				} else {
					handleResponse(j);
				}
			}
		}

		protected void handleResponse(JSONObject j) {

		}

		public void onError(UiError uiError) {
			finish();
			if (callback != null)
				callback.onCode(2);
		}

		public void onCancel() {
			finish();
			if (callback != null)
				callback.onCode(1);
		}
	}
}

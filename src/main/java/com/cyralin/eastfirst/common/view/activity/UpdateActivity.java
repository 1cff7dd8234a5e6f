/*
 * Lets a logged-in user change their password. The submit button reads the current verify key,
 * prepareRequest validates the three fields and builds the form parameters, and requestUpdate
 * posts them on a pool thread. A stat of "0" saves the new password into the stored login info and
 * closes the screen. A stat of "101" waits for a new key from BonusInteractor and calls
 * requestUpdate again, and any other stat shows the server message. requestParams, password and
 * verifyKey are fields shared by these steps, so each retry rebuilds the parameters from the
 * current field text.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.CommonParams;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.UpdateInfo;
import com.cyralin.eastfirst.common.http.request.HttpHelper;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import rx.Subscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"}) public class UpdateActivity extends BaseActivity
		implements View.OnClickListener,Serializable {

	/**
	 * 单元标题栏
	 */

	private TitleBar titleBar;

	private EditText et_oldpwd;

	private EditText et_newpwd;

	private EditText et_newpwd_again;

	private Button tv_update_submit;

	private UpdateInfo updateInfo;

	private long lastTime = 0L;

	private WProgressDialog progressDialog;

	// Rebuilt by every prepareRequest call, then read by the worker thread in requestUpdate.
	private List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

	// Set in onClick from BonusInteractor and replaced by the key delivered after a stat of "101";
	// it is sent as the "key" parameter.
	private String verifyKey;
	// Holds the new password after validation, so a successful response can store it in LoginInfo.
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppState.isNightMode) {
			this.setTheme(R.style.night_resetpwd);
		} else {
			this.setTheme(R.style.day_resetpwd);
		}
		setContentView(R.layout.mine_update);
		AppUtils.setupStatusBar(this);
		initViews();
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		NewsPreferences.putInt(AppUtils.getContext(), "is_first_open_notify", 0);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		AppState.currentActivity = this;
		com.h.a.b_2.b(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		com.h.a.b_2.a(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitelText(getString(R.string.title_resetpwd));
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
			@Override
			public void onClick() {
				onBackPressed();
			}
		});
		titleBar.showLeftSecondBtn(true);
	}

	private void initViews() {
		initTitleBar();
		et_oldpwd = ((EditText) findViewById(R.id.et_oldpwd));
		et_newpwd_again = ((EditText) findViewById(R.id.et_newpwd_again));
		et_newpwd = ((EditText) findViewById(R.id.et_newpwd));

		tv_update_submit = ((Button) findViewById(R.id.tv_update));
		tv_update_submit.setOnClickListener(this);
	}

	/**
	 * 修改密码
	 */
	private void requestUpdate() {
		// Nothing is posted if validation fails; the toast from checkInputs is then the only
		// feedback.
		boolean prepared = prepareRequest();
		if (prepared) {
			ExecutorHolder.getPoolManager().execute(new Runnable() {
				@Override
				public void run() {
					// An offline device only gets a toast. The post is still attempted, and a null
					// result then shows the poor-connection toast.
					if (!DeviceUtils.isNetworkAvailable(getApplicationContext
							())) {
						AppUtils.showToast("");
					}
					// showProgress posts its work to the UI thread, so it can be called from this
					// worker. It relies on progressDialog, which onClick creates before calling
					// requestUpdate.
					showProgress(true);
					final HttpHelper.HttpResult result = HttpHelper.post(
							UrlConfig.updateUrl, requestParams);
					if (result == null) {
						System.out.println("update--失败");
						showProgress(false);
						AppUtils.showToast("网络连接不良");
					} else {
						String body = result.getBody();

						System.out.println("result:" + body);
						if (!TextUtils.isEmpty(body)) {
							parseUpdateInfo(body);
							System.out.println(updateInfo.toString());

							// On stat "0", the stored login info gets the new password and
							// platform 1. It is saved with -1 as the last argument, and then the
							// activity closes.
							if ("0".equals(updateInfo.getStat())) {

								LoginInfo loginInfo = AccountManager
										.getInstance(AppUtils.getContext())
										.getCurrentLoginInfo
												(AppUtils.getContext());
								loginInfo.setPassword(password);
								loginInfo.setPlatform(1);
								showProgress(false);
								AppUtils.showToast("");
								AccountManager
										.getInstance(AppUtils.getContext())
										.putLoginInfo(AppUtils.getContext(),
												loginInfo, -1);
								finish();
							} else if ("101".equals(updateInfo.getStat())) {
								// On stat "101", a subscriber waits for a key from
								// BonusInteractor, stores it and calls requestUpdate again. That
								// call revalidates the fields and posts with the new key. The
								// progress dialog stays shown in the meantime, and onError does
								// nothing.
								Subscriber<String> resultSubscriber =
										new Subscriber<String>() {
											@Override
											public void onNext(String s) {
												onKeyReceived(s);
											}

											@Override
											public void onCompleted() {
											}

											@Override
											public void onError(Throwable e) {
											}

											public void onKeyReceived(String
													key) {
												verifyKey = key;
												requestUpdate();
											}
										};
								BonusInteractor.getInstance().subscribe
										(resultSubscriber);
							} else {
								showProgress(false);
								AppUtils.showToast(updateInfo.getMsg());
							}
						} else {
							showProgress(false);
							AppUtils.showToast("");
						}
					}
				}
			});
		}
	}

	protected void showProgress(boolean show) {
		// The value is copied to a final local so the anonymous Runnable can capture it.
		final boolean finalShow = show;
		AppUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(finalShow){
					progressDialog.show();
				} else {
					progressDialog.dismiss();
				}
			}
		});
	}

	private boolean prepareRequest() {
		// Clearing first stops values from an earlier attempt, such as an old key, from piling up
		// in the list.
		requestParams.clear();
		LoginInfo loginInfo = AccountManager.getInstance(
				getApplicationContext()).getCurrentLoginInfo
				(getApplicationContext());
		// The account name comes from the current login info, so a login has to exist.
		String username = loginInfo.getAccount();
		String oldpwd = et_oldpwd.getText().toString();
		password = et_newpwd.getText().toString();
		String newpwd_again = et_newpwd_again.getText().toString();
		if (!checkInputs(oldpwd, password, newpwd_again)) {
			return false;
		}
		NameValuePair name = new BasicNameValuePair("accountname", username);
		// Old and new passwords both go through SystemUtils.encodeString; the repeated password is
		// only compared and never sent.
		NameValuePair oldpwd1 = new BasicNameValuePair("oldpwd",
				SystemUtils.encodeString(oldpwd));
		NameValuePair passwd = new BasicNameValuePair("newpwd",
				SystemUtils.encodeString(password));
		NameValuePair key = new BasicNameValuePair("key", verifyKey);
		requestParams.add(name);
		requestParams.add(oldpwd1);
		requestParams.add(passwd);
		requestParams.add(key);
		//添加公共参数
		CommonParams.addCommonParams(requestParams);
		return true;
	}

	/**
	 * @param oldpwd       旧密码
	 * @param password     新密码
	 * @param newpwd_again 再次填写的新密码
	 * @return 校验是否通过，不通过时弹出提示
	 */
	private boolean checkInputs(String oldpwd, String password,
								String newpwd_again) {
		// The checks run in order: all three fields non-empty, new and repeated password equal,
		// then both old and new in a valid password format. Only the first failing check shows its
		// toast. For example, new "abc" with repeat "abd" stops at the mismatch before any format
		// check.
		boolean flag = false;
		if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(password) ||
				TextUtils.isEmpty(newpwd_again)) {
			AppUtils.showToast("");
		} else {
			if (!password.equals(newpwd_again)) {
				AppUtils.showToast("两次输入密码不一致，请重新输入");
			} else if (!StringUtils.isValidPasswordFormat
					(oldpwd) ||
					!StringUtils.isValidPasswordFormat(password)) {
				AppUtils.showToast("输入的密码格式有误，请重新输入");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public UpdateInfo parseUpdateInfo(String jsonData) {
		// A fresh UpdateInfo replaces the field on every call. If the body is not JSON, or it
		// lacks "stat" or "msg", the fields not yet set stay unset once the exception is printed.
		updateInfo = new UpdateInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			updateInfo.setStat(jsonObject.getString("stat"));
			updateInfo.setMsg(jsonObject.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_update:
				// The dialog must exist before requestUpdate runs, because showProgress uses it
				// without a null check.
				if (progressDialog == null) {
					progressDialog = WProgressDialog.createDialog(this);
				}
				// Each tap starts from the interactor's current key; a "101" response may replace
				// it later.
				verifyKey = BonusInteractor.getInstance().getVerifyKey();
				requestUpdate();
				break;
		}
	}
}

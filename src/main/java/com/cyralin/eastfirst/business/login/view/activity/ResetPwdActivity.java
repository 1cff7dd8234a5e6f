/*
 * Screen for setting a new password with an SMS code, for a phone number passed in the intent or
 * else for the signed-in account. It hands itself to ResetPasswordPresenter and receives results
 * through the ResetPasswordView methods. The get-code label is made unclickable when a code is
 * requested. It becomes clickable again on a failed request or when the 60-second countdown ends.
 * countDownTimer tells onFailure which of the two is pending.
 */
package com.cyralin.eastfirst.business.login.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.login.presenter.ResetPasswordPresenter;
import com.cyralin.eastfirst.business.login.view.ResetPasswordView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 短信验证码重设密码：忘记密码（带手机号）或设置页修改密码（当前账号）
 */
public class ResetPwdActivity extends BaseActivity implements ResetPasswordView, View.OnClickListener {

    /**
     * Intent extras. RESET_TYPE_FORGET titles the screen as a reset. Any other type, including a
     * missing extra, titles it as setting a password. The phone extra is optional.
     */
    public static final String EXTRA_RESET_TYPE = "reset_type";
    public static final String EXTRA_PHONE = "phone";
    public static final int RESET_TYPE_MODIFY = 0;
    public static final int RESET_TYPE_FORGET = 1;

    /**
     * startCountDown multiplies this by 1000, giving a 60000 ms countdown that ticks every 1000
     * ms.
     */
    private static final int SMS_INTERVAL_SECONDS = 60;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeText;
    private ResetPasswordPresenter presenter;
    /**
     * Non-null only while a countdown runs, because onFinish sets it back to null. onFailure reads
     * it to decide whether the get-code label may be re-enabled.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        int type = getIntent().getIntExtra(EXTRA_RESET_TYPE, RESET_TYPE_MODIFY);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        // Without a phone extra, the signed-in account name fills the phone field. With no login
        // info the field starts empty.
        if (TextUtils.isEmpty(phone)) {
            LoginInfo loginInfo = AccountManager.getInstance(this).getCurrentLoginInfo(this);
            phone = loginInfo != null ? loginInfo.getAccount() : "";
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(type == RESET_TYPE_FORGET ? R.string.title_resetpwd : R.string.title_setpwd));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        phoneEdit.setText(phone);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        presenter = new ResetPasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this handler, so an empty phone blocks both the code request
        // and the reset.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(getString(R.string.phonenumber_invalid));
            return;
        }
        if (v.getId() == R.id.tv_get_code) {
            // Disabled before the request so repeated taps send one request. A non-"0" result, a
            // failure with no countdown running, or the end of the countdown re-enables it.
            getCodeText.setClickable(false);
            presenter.requestSmsCode(phone);
        } else if (v.getId() == R.id.tv_confirm) {
            String code = codeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            // The code must be non-empty and the password at least 6 characters. The password is
            // not trimmed, so "12345 " passes with length 6.
            if (TextUtils.isEmpty(code) || password.length() < 6) {
                AppUtils.showToast(getString(R.string.reset_pwd_input_hint));
                return;
            }
            // The password goes through SystemUtils.encodeString before it is handed to the
            // presenter, while phone and code are passed trimmed.
            presenter.resetPassword(phone, code, SystemUtils.encodeString(password));
        }
    }

    @Override
    public void onSmsCodeResult(String smsCode) {
        // Only the exact string "0" counts as a sent code and starts the countdown. Any other
        // value, including null, re-enables the label and shows the failure toast.
        if ("0".equals(smsCode)) {
            startCountDown();
        } else {
            getCodeText.setClickable(true);
            AppUtils.showToast(getString(R.string.get_sms_code_fail));
        }
    }

    @Override
    public void onResetSuccess() {
        AppUtils.showToast(getString(R.string.reset_pwd_success));
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // While a countdown runs the label stays disabled, so a failed reset does not allow a new
        // code before the countdown ends.
        if (countDownTimer == null) {
            getCodeText.setClickable(true);
        }
        // A null or empty message falls back to the generic reset failure text.
        AppUtils.showToast(TextUtils.isEmpty(msg) ? getString(R.string.reset_pwd_fail) : msg);
    }

    private void startCountDown() {
        // The label shows whole seconds left, using integer division. A tick with 42500 ms
        // remaining shows 42.
        countDownTimer = new CountDownTimer(SMS_INTERVAL_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText(getString(R.string.reget_login_sms_code, (millisUntilFinished / 1000) + ""));
            }

            @Override
            public void onFinish() {
                // Cleared first so a later onFailure sees that no countdown is running.
                countDownTimer = null;
                getCodeText.setText(getString(R.string.send_verification_code));
                getCodeText.setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the timer stops updating the label of a finished activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

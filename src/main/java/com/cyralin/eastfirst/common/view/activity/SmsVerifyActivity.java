/*
 * Runs an SMS verification screen for registration and password reset, with the mode chosen by the
 * launching intent's type. The get-code and next buttons both read and validate the phone first.
 * checkPhone then asks RegisterChecker whether the phone is registered, and PhoneCheckCallback
 * decides by type whether to send a code, submit the entered code, or refuse with a toast.
 * SendCodeCallback starts an 80-second resend countdown on success, and VerifyCodeCallback opens
 * ResetPasswordActivity once the code passes. The shared progressDialog field is replaced by each
 * request that shows one and dismissed by whichever callback answers.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.ResetPwdActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.MobileVerifyRequest;
import com.cyralin.eastfirst.common.domain.interactor.helper.RegisterChecker;
import com.cyralin.eastfirst.common.domain.interactor.helper.SendCodeRequest;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import com.analytics.agent.AnalyticsAgent;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于实现短信验证功能;支持短信注册，密码找回
 */
public class SmsVerifyActivity extends BaseActivity {

    private LinearLayout bgLayout;
    private TextView topHint;
    private RelativeLayout phoneInputLayout, verifyInputLayout;
    private EditText phoneEdit, codeEdit;
    private Button getCodeButton, nextButton;
    private LinearLayout deleteNumberLayout;
    private ImageView deleteNumberIcon;
    private View lineView;
    private TitleBar titleBar;
    int type;//type =1：是重置密码, type = 0：是短信注册
    /**
     * Only read from the intent and passed on to ResetPasswordActivity.
     */
    int from;
    /**
     * 是否从红包入口进入
     */
    private boolean fromRedBag;
    WProgressDialog progressDialog;
    private String phone;
    private String code;
    String sourceTag = UrlConfig.makeCodeUrl;
    /**
     * Sent with both the code request and the verify request; it stays empty when type is outside
     * the registration and reset sets.
     */
    String verifyType = "";
    String lastPhone = "";
    /**
     * Holds the running resend countdown; onStop cancels and clears it only when the user has
     * moved on to the next screen.
     */
    SendCodeTimer countDownTimer;
    RegisterChecker.RegisterStatus phoneStatus;
    int codeSentState = 0;
    /**
     * Set by goToResetPassword and cleared in every onStart, so onStop can tell leaving for the
     * next screen apart from plain backgrounding.
     */
    boolean navigatedAway = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_register);
        AppUtils.setupStatusBar(this);
        // Extras must be read before initViews, because initTitleBar checks fromRedBag.
        readIntentExtras();
        initViews();
        bindButtons();

    }

    @Override
    public void onResume() {
        // Recorded on every resume, so AppState.currentActivity points at this screen while it is
        // in front.
        AppState.currentActivity = this;
        AnalyticsAgent.onResume(this);
        super.onResume();
    }


    @Override
    public void onPause() {
        AnalyticsAgent.onPause(this);
        super.onPause();
    }

    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", 0);
        from = getIntent().getIntExtra("from", 0);
        fromRedBag = getIntent().getBooleanExtra("from_red_bag", false);
        // Types 0, 2, 8, 9 and 10 are registration variants that share "reg", and type 1 maps to
        // "reset".
        if (type == 0 || type == 8 || type == 2 || type == 9 || type == 10) {
            //注册
            verifyType = "reg";
        } else if (type == 1) {
            verifyType = "reset";
        }
    }


    private void initTitleBar() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.title_register));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // The second left button appears only when more than two activities are stacked and the
        // red-bag entry was not used. For example, three stacked activities with fromRedBag false
        // show it.
        if (ActivityStackManager.getInstance().getActivityCount() > 2 && !fromRedBag) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        bgLayout = (LinearLayout) findViewById(R.id.ll_smsverify_bg);
        topHint = (TextView) findViewById(R.id.tv_top_hint);
        phoneInputLayout = (RelativeLayout) findViewById(R.id.rl_input_phone_number);
        verifyInputLayout = (RelativeLayout) findViewById(R.id.rl_input_verify);
        phoneEdit = (EditText) findViewById(R.id.edit_accountname);
        codeEdit = (EditText) findViewById(R.id.edit_identifyCode);
        getCodeButton = (Button) findViewById(R.id.btn_getIdentifyCode);
        nextButton = (Button) findViewById(R.id.btn_next);
        deleteNumberLayout = (LinearLayout) findViewById(R.id.ll_delete_number);
        deleteNumberIcon = (ImageView) findViewById(R.id.iv_delete_number);
        lineView = findViewById(R.id.view_line);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The phone field is re-read on each edit and the clear control is shown only
                // while the trimmed text is non-empty, so typing only spaces keeps it hidden.
                phone = phoneEdit.getText().toString().trim();
                if (phone.length() >= 1) {
                    deleteNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteNumberLayout.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        deleteNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting empty text fires onTextChanged, which hides the clear control again.
                phoneEdit.setText("");
            }
        });
        // Runs last because applyTheme touches every view found above.
        applyTheme();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        super.onNotifyMessage(msg);
        // A notification reapplies colors for the current AppState.nightMode, and the title bar
        // refreshes its own night look.
        applyTheme();
        titleBar.updateNightView();
    }

    /**
     * Picks day or night resources for every themed view; all view fields from initViews must
     * already be set.
     */
    private void applyTheme() {
        if (AppState.nightMode) {//夜间模式
            bgLayout.setBackgroundResource(R.color.layout_bg_night_color);
            topHint.setTextColor(AppUtils.getResColor(R.color.tab_text_color_selected_night));
            phoneInputLayout.setBackgroundResource(R.drawable.sharp_black_night);
            verifyInputLayout.setBackgroundResource(R.drawable.sharp_black_night);
            phoneEdit.setTextColor(AppUtils.getResColor(R.color.tab_text_color_selected_night));
            phoneEdit.setHintTextColor(AppUtils.getResColor(R.color.color_3));
            codeEdit.setTextColor(AppUtils.getResColor(R.color.tab_text_color_selected_night));
            codeEdit.setHintTextColor(AppUtils.getResColor(R.color.color_3));
            nextButton.setBackgroundResource(R.drawable.selector_account_btn_night);
            deleteNumberIcon.setBackgroundResource(R.drawable.night_ic_clear);
            lineView.setBackgroundResource(R.color.color_3);
        } else {
            bgLayout.setBackgroundResource(R.color.bg_pager);
            topHint.setTextColor(AppUtils.getResColor(R.color.color_4));
            phoneInputLayout.setBackgroundResource(R.drawable.sharp_white_day);
            verifyInputLayout.setBackgroundResource(R.drawable.sharp_white_day);
            phoneEdit.setTextColor(AppUtils.getResColor(R.color.color_0));
            phoneEdit.setHintTextColor(AppUtils.getResColor(R.color.color_7));
            codeEdit.setTextColor(AppUtils.getResColor(R.color.color_0));
            codeEdit.setHintTextColor(AppUtils.getResColor(R.color.color_7));
            nextButton.setBackgroundResource(R.drawable.selector_account_btn_day);
            deleteNumberIcon.setBackgroundResource(R.drawable.ic_clear);
            lineView.setBackgroundResource(R.color.color_7);
        }

    }

    private void bindButtons() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The get-code path always runs the registration check first with requestType 0,
                // so a code is sent only if the phone's status fits the type.
                readPhoneInput();
                if (!validatePhone()) {
                    return;
                }
                checkPhone(0);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPhoneInput();
                if (!validatePhone()) {
                    return;
                }
                // A password reset (type 1) goes straight to the forget-password screen with the
                // validated phone, which checks the code itself, and closes this one.
                if (type == 1) {
                    Intent intent = new Intent(SmsVerifyActivity.this, ResetPwdActivity.class);
                    intent.putExtra(ResetPwdActivity.EXTRA_RESET_TYPE, ResetPwdActivity.RESET_TYPE_FORGET);
                    intent.putExtra(ResetPwdActivity.EXTRA_PHONE, phone);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Any other type reads the entered code and submits it after the phone check;
                // the verify callback moves on to the next screen.
                code = codeEdit.getText().toString().trim();
                checkPhone(1);


            }
        });
    }

    private void readPhoneInput() {
        phone = phoneEdit.getText().toString().trim();

    }

    /**
     * Returns false after a toast when StringUtils reports the number missing (NULL) or malformed
     * (ERROR); any other result passes.
     */
    private boolean validatePhone() {
        StringUtils.CheckResult phoneCheckResult;
        phoneCheckResult = StringUtils.checkMobileNumber(phone);
        if (phoneCheckResult == StringUtils.CheckResult.NULL) {
            MToast.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);
            return false;
        } else if (phoneCheckResult == StringUtils.CheckResult.ERROR) {
            MToast.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Red-bag entries jump back to MainActivity. Otherwise type 10 posts the finish
        // notification and returns result 10, and other types take the default back behavior. Only
        // these non-red-bag paths play the slide-back animation.
        if (fromRedBag) {
            returnToMain();
        } else {
            if (type == 10) {
                finishWithResult();
            } else {
                super.onBackPressed();
            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void returnToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("type", 1);
        // CLEAR_TOP brings an existing MainActivity forward and drops activities above it; extra
        // type 1 goes along. This screen does not call finish here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The parameter shadows the type field and becomes PhoneCheckCallback's requestType: 0 to get
     * a code, 1 to submit one. The dialog shown here stays open until a later callback dismisses
     * it.
     */
    private void checkPhone(final int type) {
        progressDialog = WProgressDialog.createDialog(SmsVerifyActivity.this);
        progressDialog.show();
        new RegisterChecker().checkPhoneRegistered(this, phone, new PhoneCheckCallback(this, type));
    }

    private void sendSmsCode() {
        SendCodeRequest helper = new SendCodeRequest();
        // No dialog is created here; SendCodeCallback dismisses the one still open from
        // checkPhone.
        helper.enqueueRequest(phone, verifyType, new SendCodeCallback());
    }

    private void submitCode(boolean showLoadingDialog) {
        // PhoneCheckCallback passes false because checkPhone's dialog is still showing.
        // VerifyCodeCallback is built after any new dialog, so it receives the current one.
        if (showLoadingDialog) {
            progressDialog = WProgressDialog.createDialog(SmsVerifyActivity.this);
            progressDialog.show();
        }
        new MobileVerifyRequest().requestMobileVerify(this, phone, verifyType, code, new VerifyCodeCallback(this));
    }

    private void goToResetPassword() {
        Intent intent = new Intent();
        intent.setClass(SmsVerifyActivity.this, ResetPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("from", from);
        intent.putExtra("from_red_bag", fromRedBag);
        // Only type 10 waits for a result, using 10 as the request code that onActivityResult
        // matches.
        if (type == 10) {
            startActivityForResult(intent, type);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Lets onStop reset the countdown once the next screen hides this one.
        navigatedAway = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10. Then user info is refreshed and this screen passes result 10 back
        // to its own caller.
        if (requestCode == 10 && resultCode == 10) {
            refreshUserInfo();
            finishWithResult();
        }
    }

    private void refreshUserInfo() {
        AccountManager accountManager = AccountManager.getInstance(activityContext);
        if (accountManager.hasMobileAccount()) {
            // Message 193 is posted only when AccountManager reports a mobile account.
            NotifyMsgEntity msg = new NotifyMsgEntity(193, null);
            NotifyHub.getInstance().post(msg);
        }
    }

    private void finishWithResult() {
        // Posts message 191 before returning result 10 with an empty intent and closing.
        NotifyMsgEntity msg = new NotifyMsgEntity(191, null);
        NotifyHub.getInstance().post(msg);
        setResult(10, new Intent());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        navigatedAway = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background keeps the countdown running. After navigating away, the button
        // is reset so a fresh code can be requested on return.
        if (countDownTimer != null && navigatedAway) {
            countDownTimer.cancel();
            countDownTimer = null;
            getCodeButton.setText("获取验证码");
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Counts down the resend wait on getCodeButton, which stays disabled until onFinish enables it
     * again.
     */
    public class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("获取验证码");
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows whole seconds left; integer division truncates, so 79500 ms shows 79秒.
            getCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Handles the registration check; requestType 0 comes from the get-code button and 1 from the
     * next button.
     */
    class PhoneCheckCallback extends NetErrorHandler {
        int requestType;

        public PhoneCheckCallback(Context context, int requestType) {
            super(context, progressDialog);
            this.requestType = requestType;
        }

        @Override
        public boolean onCode(int code) {
            progressDialog.dismiss();
            // When the base handler does not take the code, a toast chosen by requestType is
            // shown; true is returned either way.
            if (!super.onCode(code)) {
                if (requestType == 0) {//获取验证码
                    MToast.showToast(SmsVerifyActivity.this, "短信验证码获取失败，请稍后重试", Toast.LENGTH_SHORT);
                } else {//提交验证码
                    MToast.showToast(SmsVerifyActivity.this, "短信验证码提交失败，请稍后重试", Toast.LENGTH_SHORT);
                }
            }
            return true;
        }

        @Override
        public boolean onObject(Object obj) {
            super.onObject(obj);
            // The cast is unchecked, so the checker must deliver a RegisterStatus here.
            RegisterChecker.RegisterStatus status = (RegisterChecker.RegisterStatus) obj;
            lastPhone = phone;
            phoneStatus = status;

            // A registered phone is refused for types 0, 2, 8, 9 and 10 and accepted for any other
            // type, such as reset; an unregistered phone is the reverse. Accepted cases send a
            // code for requestType 0 or submit the entered code for 1, leaving the dialog for the
            // next callback. Refused cases dismiss it.
            if (status == RegisterChecker.RegisterStatus.REGISTERED) {
                if (type == 0) {//注册
                    MToast.showToast(SmsVerifyActivity.this, "账户已存在", Toast.LENGTH_SHORT);
                    progressDialog.dismiss();
                } else if (type == 8 || type == 2 || type == 9 || type == 10) {
                    MToast.showToast(SmsVerifyActivity.this, "该号码已经被注册", Toast.LENGTH_SHORT);
                    progressDialog.dismiss();
                } else {
                    if (requestType == 0) {//获取验证码
                        sendSmsCode();
                    } else {//提交验证码
                        Log.e("tag", "提交短信验证码====>");

                        submitCode(false);
                    }
                }
            } else {
                if (type == 0 || type == 8 || type == 2 ||
                        type == 9 || type == 10) {
                    Log.e("tag", "type======>" + requestType);
                    if (requestType == 0) {//获取验证码
                        sendSmsCode();
                    } else {//提交验证码
                        Log.e("tag", "提交短信验证码====>");
                        submitCode(false);
                    }
                } else {
                    MToast.showToast(SmsVerifyActivity.this, "该手机号码尚未注册", Toast.LENGTH_SHORT);
                    progressDialog.dismiss();
                }
            }
            return true;
        }
    }

    class SendCodeCallback implements Callback<ResponseBody> {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                // The body is parsed as JSON, and a missing "status" counts as failure. A null
                // body or bad JSON lands in the catch, which only prints the trace, so no toast or
                // countdown follows.
                String result = response.body().string();
                JSONObject json = new JSONObject(result);
                boolean isSuc = json.optBoolean("status", false);
                if (isSuc) {
                    getCodeButton.setEnabled(false);
                    // 80000 ms with 1000 ms ticks gives about 80 label updates before the button
                    // is enabled again.
                    countDownTimer = new SendCodeTimer(80 * 1000, 1000);
                    countDownTimer.start();
                    codeEdit.requestFocus();
                    MToast.showToast(SmsVerifyActivity.this, "获取短信验证码成功，请注意查收短信", Toast.LENGTH_SHORT);
                    codeSentState = 1;
                } else {
                    int errorCode = json.optInt("error_code", 0);
                    // error_code 3 disables the button without starting a countdown; any other
                    // error code leaves it enabled.
                    if (errorCode == 3) {
                        MToast.showToast(SmsVerifyActivity.this, "操作频繁，歇息一下吧~", Toast.LENGTH_SHORT);
                        getCodeButton.setEnabled(false);
                    } else {
                        MToast.showToast(SmsVerifyActivity.this, "短信验证码获取失败，请稍后重试", Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A transport failure only dismisses the dialog and shows the generic network error.
            MToast.showToast(SmsVerifyActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Handles the code verification; its constructor hands the base handler the dialog current at
     * creation.
     */
    class VerifyCodeCallback extends NetErrorHandler {

        public VerifyCodeCallback(Context context) {
            super(context, progressDialog);
        }

        @Override
        public boolean onCode(int code) {
            progressDialog.dismiss();
            if (!super.onCode(code)) {
                // Code 4 means the phone or code did not match; other codes the base does not take
                // get a generic failure toast.
                if (code == 4) {//错误的验证码
                    MToast.showToast(SmsVerifyActivity.this, "手机号码或验证码错误，请重新输入", Toast.LENGTH_SHORT);
                } else {
                    MToast.showToast(SmsVerifyActivity.this, "短信验证码提交失败，请稍后重试", Toast.LENGTH_SHORT);
                }
            }
            return true;
        }

        @Override
        public boolean onCancel() {
            // MobileVerifyRequest reports a passed check through onCancel. The dialog is closed
            // before moving on; goToResetPassword passes on the verified phone and code.
            MToast.showToast(SmsVerifyActivity.this, "验证成功", Toast.LENGTH_SHORT);
            progressDialog.dismiss();
            goToResetPassword();
            return true;
        }
    }
}

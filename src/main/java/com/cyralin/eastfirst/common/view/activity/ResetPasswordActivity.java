/*
 * Lets the user set or reset a password after phone verification. The flow is chosen by the
 * integer "type" extra, which is read once in onCreate. Types 0, 2, 8, 9 and 10 are treated as
 * setting a password, which sets mode "reg" and uses the set-password title and hints; every other
 * value is treated as a reset. On submit, both fields are read, validated and then dispatched:
 * type 1 calls ResetPasswordHelper, types 2, 8, 9 and 10 call CodeLoginHelper, and the rest
 * forward the credentials to UserCenterActivity. The network callbacks are inner classes that
 * share progressDialog with the activity and navigate or finish when a request succeeds.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.CodeLoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.ResetPasswordHelper;
import com.cyralin.eastfirst.common.domain.model.BandMobAndLoginModel;
import com.cyralin.eastfirst.common.domain.model.BindPhoneAwardInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Read from the "type" extra, defaulting to 0. It decides the title, the hints, the submit
     * path, the back behaviour and whether finishWithResult does anything.
     */
    int type;
    /**
     * Taken unchanged from the "from" extra and passed on to UserCenterActivity and LoginActivity.
     */
    int from;
    /**
     * Either of these is null if the caller left out the extra; both are passed to the helpers as
     * they are.
     */
    String phone;
    String code;
    /**
     * Set to "reg" or "reset" in readIntentExtras, using the same type list as the title and
     * hints.
     */
    String mode;
    private TitleBar titleBar;
    /**
     * When true, back goes to MainActivity instead of the previous screen, the title bar gets no
     * second left button, and a successful bind opens MainActivity.
     */
    private boolean fromRedBag;
    /**
     * Created lazily in showBindDialog and reused on later back presses.
     */
    private CommonDialog dialog;
    /**
     * The left button closes the dialog and calls finishWithResult, which finishes only for type
     * 10, the only type that shows this dialog. The right button just closes it and keeps the user
     * on this screen.
     */
    private CommonDialog.DialogClickListener dialogClickListener = new CommonDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            switch (id) {
                case R.id.text_left:
                    dismissDialog();
                    finishWithResult();
                    break;
                case R.id.text_right:
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * 输入密码
     */
    EditText etPassword;

    /**
     * 重复输入密码
     */
    EditText etRepassword;

    /**
     * 重置密码按钮
     */
    Button btnSubmit;
    /**
     * Copied from the fields by readInputs on each submit click; validation and the requests read
     * these copies, not the EditTexts.
     */
    String password;
    String repassword;
    /**
     * A new dialog is created for each request, and the callbacks dismiss it when a response
     * arrives.
     */
    WProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the layout inflates with the day or
        // night attributes.
        if (AppState.nightMode) {
            setTheme(R.style.night_resetpwd);
        } else {
            setTheme(R.style.day_resetpwd);
        }
        setContentView(R.layout.mine_resetpassword);
        AppUtils.setupStatusBar(this);
        // Must run before initViews, because showEmptyState and the hint setup read type and
        // fromRedBag.
        readIntentExtras();
        initViews();
        initListeners();
    }

    /**
     * Sets the title from type and decides whether the second left button shows. The back button
     * routes through onBackPressed, so the type 10 dialog and the fromRedBag redirect apply to it
     * too.
     */
    private void showEmptyState() {
        int titleText;
        if (type == 0 || type == 8 || type == 2 || type == 9 || type == 10) {
            titleText = R.string.title_setpwd;
        } else {
            titleText = R.string.title_resetpwd;
        }
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(titleText));
        // Example: with 3 activities on the stack and fromRedBag false the button is shown. With
        // fromRedBag true no call is made at all.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            if (!fromRedBag)
                titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }

    /**
     * Opens MainActivity with type 1 and FLAG_ACTIVITY_CLEAR_TOP. If MainActivity is already in
     * the task, the activities above it, this one included, are removed.
     */
    private void hideLoading4() {
        Intent intent4 = new Intent();
        intent4.setClass(this, MainActivity.class);
        intent4.putExtra("type", 1);
        intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent4);
    }

    /**
     * The int extras default to 0, so a caller that sends no type gets the set-password path.
     */
    private void readIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

        from = getIntent().getIntExtra("from", 0);
        type = getIntent().getIntExtra("type", 0);
        fromRedBag = getIntent().getBooleanExtra("from_red_bag", false);

        if (type == 0 || type == 8 || type == 2 || type == 9 || type == 10) {
            mode = "reg";
        } else {
            mode = "reset";
        }
    }

    @Override
    public void onResume() {
        // Records this activity as the current one before the superclass resume runs.
        AppState.currentActivity = this;
        AnalyticsAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        AnalyticsAgent.onPause(this);
        super.onPause();
    }

    /**
     * 初始化视图各个控件
     */
    private void initViews() {
        showEmptyState();
        etPassword = (EditText) findViewById(R.id.edit_password);
        etRepassword = (EditText) findViewById(R.id.edit_repassword);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        // The reset path keeps the hints defined in the layout.
        if (type == 0 || type == 8 || type == 2 || type == 9 || type == 10) {
            etPassword.setHint("请输入密码");
            etRepassword.setHint("请确认密码");
        }
    }

    /**
     * 初始化视图相应事件
     */
    private void initListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before validateInputs, which reads the password and repassword copies.
                readInputs();
                if (validateInputs()) {
                    submit();
                }
            }
        });
    }

    /**
     * 取出输入值
     */
    private void readInputs() {
        password = etPassword.getText().toString();
        repassword = etRepassword.getText().toString();
    }


    /**
     * 校验两个输入框密码值是否有效
     */
    private boolean validateInputs() {
        // Checks the first field completely before the confirmation field and stops at the first
        // failure, showing one toast. Equality is compared only when both pass checkPassword; for
        // example, two valid but different strings give the mismatch toast.
        boolean flag = false;

        StringUtils.CheckResult checkResult = StringUtils.checkPassword(password);
        StringUtils.CheckResult checkRepasswordResult = StringUtils.checkPassword(repassword);

        if (checkResult == StringUtils.CheckResult.NULL) {
            MToast.showToast(this, "请输入密码",Toast.LENGTH_SHORT);
            return false;
        } else if (checkResult == StringUtils.CheckResult.SHORT || checkResult == StringUtils.CheckResult.LONG) {
            MToast.showToast(this, "输入的密码格式有误，请重新输入",Toast.LENGTH_SHORT);
            return false;
        } else if (checkResult == StringUtils.CheckResult.ERROR) {
            MToast.showToast(this, "输入的密码格式有误，请重新输入",Toast.LENGTH_SHORT);
            return false;
        } else if (checkRepasswordResult == StringUtils.CheckResult.NULL) {
            MToast.showToast(this, "请输入密码",Toast.LENGTH_SHORT);
            return false;
        } else if (checkRepasswordResult == StringUtils.CheckResult.SHORT || checkRepasswordResult == StringUtils.CheckResult.LONG) {
            MToast.showToast(this, "输入的密码格式有误，请重新输入",Toast.LENGTH_SHORT);
            return false;
        } else if (checkRepasswordResult == StringUtils.CheckResult.ERROR) {
            MToast.showToast(this, "输入的密码格式有误，请重新输入",Toast.LENGTH_SHORT);
            return false;
        } else if (!password.equals(repassword)) {
            MToast.showToast(this, "两次输入密码不一致，请重新输入",Toast.LENGTH_SHORT);
            return false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 请求后台接口, 提交重置密码结果
     */
    private void submit() {
        if (type == 1) {
            submitReset();
        } else {
            if (type == 8 || type == 2 || type == 9 || type == 10) {
                submitRegister();
            } else {
                // Type 0 and any unlisted type other than 1 make no request here. The credentials
                // go to UserCenterActivity with type 0, and this activity is not finished.
                Intent intent = new Intent();
                intent.putExtra("type", 0);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                intent.putExtra("password", password);
                intent.putExtra("from", from);
                intent.setClass(this, UserCenterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Sends phone, password and code together with the stored accid2 and the literal 1. The
     * callback gets a null dialog, so its own overrides dismiss progressDialog.
     */
    private void submitRegister() {
        progressDialog = WProgressDialog.createDialog(this);
        progressDialog.show();
        new CodeLoginHelper().requestCodeLogin(this,
                AccountManager.getInstance(this).getAccid2(),
                phone,
                1,
                password,
                code,
                new BindMobileCallback(this, null));
    }


    /**
     * progressDialog is assigned before the callback is built, because ResetPasswordCallback
     * passes the current value to its superclass.
     */
    private void submitReset() {
        progressDialog = WProgressDialog.createDialog(this);
        progressDialog.show();
        new ResetPasswordHelper().resetPassword(this, phone, password, code, new ResetPasswordCallback(this));
    }

    /**
     * Used after a successful reset; CLEAR_TOP brings back an existing LoginActivity, and the
     * animations slide back to the left.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // fromRedBag takes priority over type 10. Type 10 asks through a dialog instead of
        // leaving, and every other case uses the default back with a reverse slide.
        if (fromRedBag) {
            hideLoading4();
        } else {
            if (type == 10) {
                showBindDialog();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Does nothing unless type is 10, in which case it returns result code 10 with an empty intent
     * and finishes. It is called from the dialog's left button and after a successful bind.
     */
    private void finishWithResult() {
        if (type == 10) {
            setResult(10, new Intent());
            finish();
        }
    }

    /**
     * Reads the activity's progressDialog when it is constructed, so submitReset creates the
     * dialog first.
     */
    class ResetPasswordCallback extends NetErrorHandler {

        public ResetPasswordCallback(Context context) {
            super(context, progressDialog);
        }

        @Override
        public boolean onFinish2() {
            super.onFinish2();
            progressDialog.dismiss();
            MToast.showToast(ResetPasswordActivity.this, "重置密码成功，请使用新密码登录",Toast.LENGTH_SHORT);
            goToLogin();
            return true;
        }

        @Override
        public boolean onCode(int code) {
            // Dismisses the progress dialog first, then lets the base handler try the code. Only
            // when the base handler returns false are local messages shown: codes 1 and 2 have
            // their own text and any other code gets a generic failure message. The method always
            // reports the code as handled.
            progressDialog.dismiss();

            if (!super.onCode(code)) {
                if (code == 1) {
                    MToast.showToast(ResetPasswordActivity.this, "账号不存在",Toast.LENGTH_SHORT);
                } else if (code == 2) {
                    MToast.showToast(ResetPasswordActivity.this, "账号异常",Toast.LENGTH_SHORT);
                } else {
                    MToast.showToast(ResetPasswordActivity.this, "重置密码失败，请稍后重试",Toast.LENGTH_SHORT);
                }
            }

            return true;
        }
    }

    /**
     * On success, posts a notification, navigates according to type and then starts the award and
     * bind-login requests. It finishes only for type 10.
     */
    class BindMobileCallback extends NetErrorHandler {

        public BindMobileCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onFinish2() {
            progressDialog.dismiss();
            NotifyHub.getInstance().postCode(186);
            Intent intent = new Intent();
            // Type 10 does not navigate here; it returns its result through finishWithResult
            // below. Examples: type 9 with fromRedBag true opens MainActivity because the first
            // test wins; type 9 alone opens TaskCenterActivity; type 8 opens UserCenterActivity
            // with type 1.
            if(type!=10) {
                if (type == 2 || fromRedBag) {
                    intent.setClass(ResetPasswordActivity.this, MainActivity.class);
                    intent.putExtra("type", 1);
                } else if(type ==9){
                    intent.setClass(ResetPasswordActivity.this, TaskCenterActivity.class);
                } else {
                    intent.setClass(ResetPasswordActivity.this, UserCenterActivity.class);
                    intent.putExtra("type", 1);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            BandMobAndLoginModel model = new BandMobAndLoginModel();
            model.getBandingPhoneFromServer(new Callback<BindPhoneAwardInfo>() {
                @Override
                public void onResponse(Call<BindPhoneAwardInfo> call,
                                       Response<BindPhoneAwardInfo> response) {
                    // Only a non-null body leads to notifications; failed calls and empty bodies
                    // are ignored.
                    BindPhoneAwardInfo bindPhoneAwardInfo = response.body();
                    if (bindPhoneAwardInfo != null) {
                        NotifyHub.getInstance()
                                .postCode(179);
                        String money = bindPhoneAwardInfo.getMoney();
                        // The amount falls back to the stored "bind_mobile_reward" preference,
                        // then to "--", and otherwise gets the "¥ " prefix. Example: "5" becomes
                        // "¥ 5", while an empty value with an empty preference becomes "--".
                        if (TextUtils.isEmpty(money)) {
                            money = NewsPreferences
                                    .getString(AppUtils.getContext(), "bind_mobile_reward", "");
                        }
                        if (TextUtils.isEmpty(money)) {
                            money = "--";
                        } else {
                            money = "¥ " + money;
                        }
                        NotifyMsgEntity msg = new NotifyMsgEntity();
                        msg.setCode(184);
                        msg.setContent(money);
                        NotifyHub.getInstance().post(msg);
                    }
                }

                @Override
                public void onFailure(Call<BindPhoneAwardInfo> call, Throwable t) {

                }
            });
            model.getBandAndLoaginFromServer();

            // Called after both requests are issued; only type 10 finishes here.
            finishWithResult();

            return super.onFinish2();
        }

        @Override
        public boolean onCode(int code) {
            progressDialog.dismiss();
            return super.onCode(code);
        }

        @Override
        public boolean onCodeText(int code, String text) {
            // Server text is shown and the code is reported as handled when the text is present.
            // Otherwise a generic bind-failure toast is shown and the base onCode handling still
            // runs.
            progressDialog.dismiss();
            if (!TextUtils.isEmpty(text)) {
                MToast.showToast(context, text,Toast.LENGTH_SHORT);
                return true;
            } else {
                MToast.showToast(context, "绑定失败",Toast.LENGTH_SHORT);
                return super.onCode(code);
            }
        }
    }

    /**
     * Reached only from onBackPressed with type 10. The dialog cannot be cancelled, so the user
     * has to pick one of the two buttons.
     */
    private void showBindDialog() {
        if (dialog == null)
            dialog = new CommonDialog(activityContext);
        dialog.builder()
                .setCancleable(false)
                .setDialogClickListener(dialogClickListener)
                .setOnclickListener()
                .setTopTextShow(View.GONE)
                .setBottomText(AppUtils.getString4(R.string.reset_bind_mobile_content))
                .setLeftText(AppUtils.getString4(R.string.reset_bind_mobile_cancle))
                .setRightText(AppUtils.getString4(R.string.reset_bind_mobile_ok))
                .show();
    }

    private void dismissDialog() {
        // dialog exists only after showBindDialog has run once.
        if (dialog != null) {
            dialog.disMiss();
        }
    }
}

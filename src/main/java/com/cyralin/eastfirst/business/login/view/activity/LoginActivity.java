/*
 * Drives a login screen that signs the user in with a phone number plus either an SMS code or a
 * password, or hands off to QQ, WeChat or Sina login. onCreate reads the intent extras and the
 * saved login type, binds the views and prefills the last phone account. It then creates two
 * presenters that report back through the view interfaces implemented here: progress, countdown,
 * captcha, messages and success. The isSmsLogin flag decides which inputs are shown and which
 * fields must be filled before the login button is clickable, and text watchers keep that state
 * current. Every successful login, presenter-driven or third-party, goes through onLoginSuccess,
 * which reports a log and then routes by the from and login_log_from extras. onDestroy writes the
 * remember-password choice back to the stored account.
 */
package com.cyralin.eastfirst.business.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.client.android.CaptureActivity;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.invite.view.activity.GroupActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveGuanZhuActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHistoryActivity;
import com.cyralin.eastfirst.business.login.LoginExtensions;
import com.cyralin.eastfirst.business.login.LoginContract;
import com.cyralin.eastfirst.business.login.subscription.SubscriptionManager;
import com.cyralin.eastfirst.business.login.presenter.LoginReporter;
import com.cyralin.eastfirst.business.login.presenter.LoginViewContract;
import com.cyralin.eastfirst.business.login.presenter.QuickLoginView;
import com.cyralin.eastfirst.business.login.view.widget.captcha.CaptchaView;
import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterHelper;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.login.ThirdLoginDispatcher;
import com.cyralin.eastfirst.business.thirdplatform.auth.LoginSupport;
import com.cyralin.eastfirst.common.bean.H5JumpInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.common.device.NetworkUtils;
import com.toutiao.yangtse.R;

import java.util.Observable;

/**
 * Implements both presenter-facing view contracts, so the SMS presenter and the password presenter
 * share one progress dialog, one message path and one onLoginSuccess routing path.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginExtensions.LoginViewExtension, LoginContract.LoginView {

    private ScrollView rootLayout;
    private LinearLayout passwordLayout;
    private LinearLayout smsCodeLayout;
    private ImageView closeImage;
    private ImageView savePasswordImage;
    private ImageView inviteImage;
    private EditText telEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView titleText;
    private TextView loginText;
    private TextView quickLoginText;
    private TextView forgetPwdText;
    private TextView getCodeText;
    private TextView rememberPwdText;
    private TextView promptText;
    private TextView getCodeLineText;
    private ImageView qqImage;
    private ImageView wechatImage;
    private ImageView sinaImage;
    private TextView thirdHintText;
    private RelativeLayout captchaLayout;
    //手机号快捷登录滑动验证码
    private CaptchaView captchaView;
    private LinearLayout getCodeLayout;
    private RelativeLayout phoneLayout;
    private View line4;
    private View line5;
    /**
     * Handles SMS code requests and SMS-code login; it is created at the end of onCreate, so no
     * code running earlier in onCreate may use it.
     */
    private QuickLoginView quickLoginPresenter;
    /**
     * Handles phone-plus-password login and receives the current rememberPassword flag at each
     * attempt.
     */
    private LoginViewContract passwordLoginPresenter;
    /**
     * Created lazily by showProgress and reused for every later show or hide.
     */
    private WProgressDialogWithNoBg progressDialog;
    private LoginReporter loginReporter;
    /**
     * Snapshot of the stored account taken in initViews; saveLoginInfo updates its password fields
     * and writes it back when the screen is destroyed.
     */
    private LoginInfo lastLoginInfo;
    /**
     * Routing key read from the "from" extra, defaulting to 0; jumpAfterLogin picks the post-login
     * destination or result from it.
     */
    private int from;
    /**
     * Passed to openMallUrl when from is 5 or 6.
     */
    private String extra;
    /**
     * Is -1 when the extra is absent; 16 turns off toasts and can require withdraw verification,
     * and reportLoginLog reports only certain values.
     */
    private int loginLogFrom;
    /**
     * Gates showMessage and the third-party success toast.
     */
    private boolean showToastEnabled = true;
    //true表示验证码登录，false表示密码登录
    private boolean isSmsLogin;
    /**
     * Prefilled from the stored account, flipped by the save-password icon, and persisted only by
     * saveLoginInfo.
     */
    private boolean rememberPassword;
    /**
     * Set on each countdown tick and cleared when it finishes; the phone watcher skips
     * updateGetCodeButton while it is true, so typing cannot re-enable the get-code button
     * mid-countdown.
     */
    private boolean isCountingDown;
    /**
     * Returned to the caller inside the result intent when from is 20.
     */
    private Bundle activityBundle;
    /**
     * Is -1 when no third-party login is pending, otherwise 3, 4 or 5 as dispatched; onResume acts
     * only on 4.
     */
    private int thirdLoginType = -1;
    /**
     * Set only when CaptchaView.start reports INIT_SUCCESS; while it is false, showCaptcha
     * rebuilds the captcha rather than refreshing it.
     */
    private boolean captchaInitialized;               //验证码是否已初始化
    /**
     * Reset to false on every captcha load or load error, so each fresh puzzle must be solved
     * again before SMS login proceeds.
     */
    private boolean captchaPassed;               //是否验证通过
    /**
     * Set by showCaptcha; while true in SMS mode, login() refuses to submit until captchaPassed is
     * true.
     */
    private boolean captchaRequired = false;
    /**
     * Opened after login only when from is 23 and it is not null.
     */
    private H5JumpInfo h5JumpInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData must run before initViews, which reads from, and watchers
        // are added after the prefill so setText in initViews does not trigger them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        initViews();
        initWechatVisibility();
        showLoginMode();
        updateLoginButton();
        updateGetCodeButton();
        updateTheme();
        initTextWatchers();
        // Presenters are built last, so any callback they make into this view finds all views
        // already bound.
        quickLoginPresenter = new QuickLoginView(this);
        passwordLoginPresenter = new LoginViewContract(this);
    }

    /**
     * 初始化参数
     */
    private void initData() {
        from = getIntent().getIntExtra("from", 0);
        extra = getIntent().getStringExtra("extra");
        loginLogFrom = getIntent().getIntExtra("login_log_from", -1);
        activityBundle = getIntent().getBundleExtra("activity");
        // Value 16 silences showMessage and the third-party success toast for the whole session.
        if (loginLogFrom == 16) {
            showToastEnabled = false;
        }
        // The stored login type defaults to 1, so the screen opens in SMS mode unless the
        // preference holds a different value.
        isSmsLogin = NewsPreferences.getInt(this, "user_login_type", 1) == 1 ? true : false;
        h5JumpInfo = (H5JumpInfo) getIntent().getSerializableExtra("h5_data");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.iv_close);
        savePasswordImage = (ImageView) findViewById(R.id.iv_save_password);
        inviteImage = (ImageView) findViewById(R.id.iv_invite_image);
        titleText = (TextView) findViewById(R.id.tv_title);
        loginText = (TextView) findViewById(R.id.tv_login);
        quickLoginText = (TextView) findViewById(R.id.tv_quick_login);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        rememberPwdText = (TextView) findViewById(R.id.tv_remember_pwd);
        qqImage = (ImageView) findViewById(R.id.iv_qq);
        wechatImage = (ImageView) findViewById(R.id.iv_wechat);
        sinaImage = (ImageView) findViewById(R.id.iv_sina);
        thirdHintText = (TextView) findViewById(R.id.tv_third_hint);
        telEdit = (EditText) findViewById(R.id.et_tel);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        smsCodeLayout = (LinearLayout) findViewById(R.id.layout_sms_code);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_password);
        rootLayout = (ScrollView) findViewById(R.id.layout_root);
        captchaLayout = (RelativeLayout) findViewById(R.id.rl_captcha);
        getCodeLayout = (LinearLayout) findViewById(R.id.ll_get_code);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        getCodeLineText = (TextView) findViewById(R.id.tv_line_getcode);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        // Prefill happens only when the last login used platform 1; the password is restored only
        // if that account was saved with remember-password on.
        lastLoginInfo = AccountHelper.getInstance(this).getLastLoginInfo(this);
        //上次登录为手机号登录时回填账号，并按设置回填密码
        if (lastLoginInfo != null && lastLoginInfo.getPlatform() == 1) {
            telEdit.setText(lastLoginInfo.getAccount());
            rememberPassword = lastLoginInfo.isRemPwd();
            if (rememberPassword) {
                passwordEdit.setText(lastLoginInfo.getPassword());
            }
        }
        closeImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        quickLoginText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        savePasswordImage.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        sinaImage.setOnClickListener(this);

        // The third-party row is hidden only when both from is 40 and the hideThirdLogin extra is
        // true.
        if (from == 40 && getIntent().getBooleanExtra("hideThirdLogin", false)) {
            findViewById(R.id.layout_third_part).setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示微信登录入口
     */
    private void initWechatVisibility() {
        // Hides the WeChat icon when the app is not installed, so thirdPartyLogin(4) cannot be
        // reached from a tap in that case.
        if (LoginSupport.isWxAppInstalled()) {
            wechatImage.setVisibility(View.VISIBLE);
        } else {
            wechatImage.setVisibility(View.GONE);
        }

    }

    // 第三方登录回调
    private LoginListener thirdLoginListener = new LoginListener() {
        @Override
        public void onError(int loginType, int resultCode, String errInfo) {
            hideProgress();
            // Result code -1 chooses a message by login type (3 from the QQ icon, 4 from WeChat, 5
            // from Sina); -3 and -2 use fixed messages; any other code shows the errInfo text
            // passed in.
            if (resultCode == -1) {
                String msg = "";
                switch (loginType) {
                    case 3:
                        msg = "";
                        break;
                    case 4:
                        msg = "";
                        break;
                    case 5:
                        msg = "";
                        break;
                    default:
                        break;
                }
                AppUtils.showToast(msg);
            } else if (resultCode == -3) {
                AppUtils.showToast("");
            } else if (resultCode == -2) {
                AppUtils.showToast("");
            } else {
                AppUtils.showToast(errInfo);
            }
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            if (showToastEnabled) {
                AppUtils.showToast("");
            }
            hideProgress();
            // Reuses onLoginSuccess so third-party logins get the same log report and post-login
            // routing as presenter logins.
            onLoginSuccess();
        }
    };

    // 邀请图片加载回调
    private RequestListener inviteImageListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            forgetPwdText.setVisibility(View.VISIBLE);
            forgetPwdText.setText("");
            inviteImage.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
                boolean isFirstResource) {
            forgetPwdText.setVisibility(View.GONE);
            inviteImage.setVisibility(View.VISIBLE);
            return false;
        }
    };

    /**
     * 根据夜间模式设置界面颜色
     */
    private void updateTheme() {
        // Reads the night flag once and recolors every themed view; it is run once from onCreate,
        // so a later theme change is not picked up by this screen.
        if (AppState.isNightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            titleText.setTextColor(getResources().getColor(R.color.color_6));
            closeImage.setImageResource(R.drawable.login_close_night);
            forgetPwdText.setTextColor(getResources().getColor(R.color.color_3));
            rememberPwdText.setTextColor(getResources().getColor(R.color.main_blue_night));
            quickLoginText.setTextColor(getResources().getColor(R.color.main_blue_night));
            line4.setBackgroundColor(getResources().getColor(R.color.common_line_night));
            line5.setBackgroundColor(getResources().getColor(R.color.common_line_night));
            telEdit.setHintTextColor(getResources().getColor(R.color.color_3));
            codeEdit.setHintTextColor(getResources().getColor(R.color.color_3));
            passwordEdit.setHintTextColor(getResources().getColor(R.color.color_3));
            telEdit.setTextColor(getResources().getColor(R.color.color_6));
            codeEdit.setTextColor(getResources().getColor(R.color.color_6));
            passwordEdit.setTextColor(getResources().getColor(R.color.color_6));
            thirdHintText.setTextColor(getResources().getColor(R.color.color_3));
            phoneLayout.setBackgroundResource(R.drawable.bg_stroke1_color292929);
            passwordLayout.setBackgroundResource(R.drawable.bg_stroke1_color292929);
            smsCodeLayout.setBackgroundResource(R.drawable.bg_stroke1_color292929);
            promptText.setTextColor(getResources().getColor(R.color.color_3));
            sinaImage.setImageResource(R.drawable.login_sina_night);
            wechatImage.setImageResource(R.drawable.login_weixin_night);
            qqImage.setImageResource(R.drawable.login_qq_night);
            getCodeLineText.setBackgroundColor(getResources().getColor(R.color.color_292929));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.color_0));
            closeImage.setImageResource(R.drawable.login_close);
            forgetPwdText.setTextColor(getResources().getColor(R.color.color_7));
            rememberPwdText.setTextColor(getResources().getColor(R.color.main_red_day));
            quickLoginText.setTextColor(getResources().getColor(R.color.color_406599));
            line4.setBackgroundColor(getResources().getColor(R.color.common_header_line_day));
            line5.setBackgroundColor(getResources().getColor(R.color.common_header_line_day));
            telEdit.setHintTextColor(getResources().getColor(R.color.color_9));
            codeEdit.setHintTextColor(getResources().getColor(R.color.color_9));
            passwordEdit.setHintTextColor(getResources().getColor(R.color.color_9));
            telEdit.setTextColor(getResources().getColor(R.color.color_0));
            codeEdit.setTextColor(getResources().getColor(R.color.color_0));
            passwordEdit.setTextColor(getResources().getColor(R.color.color_0));
            thirdHintText.setTextColor(getResources().getColor(R.color.color_5));
            phoneLayout.setBackgroundResource(R.drawable.bg_stroke1_color999999);
            passwordLayout.setBackgroundResource(R.drawable.bg_stroke1_color999999);
            smsCodeLayout.setBackgroundResource(R.drawable.bg_stroke1_color999999);
            promptText.setTextColor(getResources().getColor(R.color.color_7));
            sinaImage.setImageResource(R.drawable.login_sina);
            wechatImage.setImageResource(R.drawable.login_weixin);
            qqImage.setImageResource(R.drawable.login_qq);
            getCodeLineText.setBackgroundColor(getResources().getColor(R.color.color_9));
        }
        // The save-password icon depends on both the night flag and rememberPassword, so it is
        // refreshed here instead of being set directly in the branches above.
        updateSavePasswordIcon();
    }

    /**
     * 设置button可不可以点击
     */
    private void initTextWatchers() {
        // Only afterTextChanged is used; each edit re-evaluates the login button, and phone edits
        // also re-evaluate the get-code button.
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
                // Skipped during a countdown, because updateGetCodeButton would make the button
                // clickable again whenever the phone field is non-empty.
                if (!isCountingDown) {
                    updateGetCodeButton();
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
    }

    /**
     * 设置登录按钮是否可以用
     */
    private void updateLoginButton() {
        // The second required field depends on the mode. For example, in password mode with the
        // phone filled and the password empty, isUnable is true even if the code field has text,
        // because that field is not checked.
        boolean isUnable;
        if (isSmsLogin) {
            isUnable = TextUtils.isEmpty(telEdit.getText().toString()) || TextUtils.isEmpty(codeEdit.getText().toString());
        } else {
            isUnable = TextUtils.isEmpty(telEdit.getText().toString()) || TextUtils.isEmpty(passwordEdit.getText().toString());
        }
        // The disabled state relies on setClickable(false), so taps on loginText do not reach
        // onClick; the enabled branch must restore clickability.
        if (isUnable) {
            if (AppState.isNightMode) {
                GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(activityContext.getResources().getColor(R.color.color_292929), 25);
                DrawableUtils.setViewBackground(loginText, gradientDrawable);
                loginText.setTextColor(getResources().getColor(R.color.color_2));
            } else {
                GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawableWithAlpha(activityContext.getResources().getColor(R.color.make_money_black), 25, 122);
                DrawableUtils.setViewBackground(loginText, gradientDrawable);
                loginText.setTextColor(getResources().getColor(R.color.white));
            }
            loginText.setClickable(false);
        } else {
            if (AppState.isNightMode) {
                GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(activityContext.getResources().getColor(R.color.color_1), 25);
                DrawableUtils.setViewBackground(loginText, gradientDrawable);
                loginText.setTextColor(getResources().getColor(R.color.color_5));
            } else {
                GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(activityContext.getResources().getColor(R.color.main_red_day), 25);
                DrawableUtils.setViewBackground(loginText, gradientDrawable);
                loginText.setTextColor(getResources().getColor(R.color.white));
            }
            loginText.setClickable(true);
        }
    }

    /**
     * 获取验证码设置按钮状态
     */
    private void updateGetCodeButton() {
        // Only checks that the phone field is non-empty; the number's format is not checked here.
        // The text color does not change with the clickable state.
        if (TextUtils.isEmpty(telEdit.getText().toString())) {
            getCodeText.setClickable(false);
        } else {
            getCodeText.setClickable(true);
        }
        if (AppState.isNightMode) {
            getCodeText.setTextColor(getResources().getColor(R.color.color_4));
        } else {
            getCodeText.setTextColor(getResources().getColor(R.color.color_0));
        }
    }

    /**
     * 显示 界面
     * isSmsLogin true表示验证码登录，false表示密码登录
     */
    private void showLoginMode() {
        // SMS mode shows the captcha only if a presenter already asked for it through
        // showCaptcha(true).
        if (isSmsLogin) {            // 显示 手机号快速登录 界面
            forgetPwdText.setVisibility(View.INVISIBLE);
            passwordLayout.setVisibility(View.GONE);
            smsCodeLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.login_to_your_headlines_for_good_use));
            quickLoginText.setText(getString(R.string.password_login));
            if (captchaRequired) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            getCodeLayout.setVisibility(View.VISIBLE);
            promptText.setText(getString(R.string.automatic_login_after_unregistered_phone_verification));
        } else {            // 显示 用户名 + 密码 登录 界面
            passwordLayout.setVisibility(View.VISIBLE);
            smsCodeLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.password_login));
            quickLoginText.setText(getString(R.string.mobile_phone_login));
            forgetPwdText.setVisibility(View.VISIBLE);
            forgetPwdText.setText(getString(R.string.forget_password));
            inviteImage.setVisibility(View.GONE);
            // Hides the captcha but leaves captchaRequired unchanged, so switching back to SMS
            // mode shows it again.
            captchaLayout.setVisibility(View.GONE);
            getCodeLayout.setVisibility(View.GONE);
            promptText.setText("");
        }
        // Re-evaluated because the field required for the button differs between the two modes.
        updateLoginButton();
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        // Acts only in password mode; it opens the SMS verification screen with type 1 and
        // forwards the caller's from value.
        if (!isSmsLogin) {
            Intent intent = new Intent(this, SmsVerifyActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("from", from);
            startActivity(intent);
        }
    }

    /**
     * 设置是否保存密码
     */
    private void toggleRememberPassword() {
        // Only flips the flag and the icon; the choice takes effect at the next password login and
        // when saveLoginInfo runs in onDestroy.
        if (rememberPassword) {
            rememberPassword = false;
        } else {
            rememberPassword = true;
        }
        updateSavePasswordIcon();
    }

    private void updateSavePasswordIcon() {
        if (rememberPassword) {
            if (AppState.isNightMode) {
                savePasswordImage.setImageResource(R.drawable.login_save_pwd_night);
            } else {
                savePasswordImage.setImageResource(R.drawable.login_save_pwd);
            }
        } else {
            if (AppState.isNightMode) {
                savePasswordImage.setImageResource(R.drawable.login_not_save_pwd_night);
            } else {
                savePasswordImage.setImageResource(R.drawable.login_not_save_pwd);
            }
        }
    }

    /**
     * 登录
     *
     */
    private void login() {
        LogReporter.reportEvent("LOGINE_IN", "manual login", "");
        if (isSmsLogin) {
            ClickLogger.reportClick("", null);
            // With the captcha required, the SMS login is sent only after a successful slide;
            // otherwise a toast asks the user to slide first and nothing is sent.
            if (captchaRequired) {
                if (captchaPassed) {
                    quickLoginPresenter.login(telEdit.getText().toString(), codeEdit.getText().toString());
                } else {
                    MToast.showToast(activityContext, getString(R.string.you_need_to_swipe_the_verification_code_to_log_in), 1);
                }
            } else {
                quickLoginPresenter.login(telEdit.getText().toString(), codeEdit.getText().toString());
            }
        } else {
            ClickLogger.reportClick("", null);
            // The password presenter receives rememberPassword at submit time, separate from the
            // later save in saveLoginInfo.
            passwordLoginPresenter.login(telEdit.getText().toString(), passwordEdit.getText().toString(), rememberPassword);
        }
    }

    /**
     * 请求第三方登录
     */
    private void thirdPartyLogin(int type) {
        // The network is checked first; without it, only a toast is shown and no dispatch or
        // progress dialog happens.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress();
            switch (type) {
                case 3:
                    thirdLoginType = 3;
                    // The QQ dispatch goes ahead only when patchQqLoginAgent returns true.
                    if (LoginSupport.patchQqLoginAgent(this, ThirdLoginDispatcher.getInstance().getTencent())) {
                        ThirdLoginDispatcher.getInstance().dispatch(this, 3, true, thirdLoginListener);
                    }
                    break;
                case 5:
                    thirdLoginType = 5;
                    ThirdLoginDispatcher.getInstance().dispatch(this, 5, true, thirdLoginListener);
                    break;
                case 4:
                    thirdLoginType = 4;
                    // Clears the share flag before a WeChat login so that onResume can tell this
                    // round trip apart from a share.
                    AppState.setFromShare(false);
                    ThirdLoginDispatcher.getInstance().dispatch(this, 4, true, thirdLoginListener);
                    break;
                default:
                    break;
            }
        } else {
            AppUtils.showToast(getResources().getString(R.string.load_network_error_no_refresh));
        }

    }

    /**
     * 保存手机登录用户名密码
     */
    private void saveLoginInfo() {
        // Writes back only when an account snapshot existed, the current login is not a trust
        // login, and the current platform is 1; it runs from onDestroy, so the last toggle state
        // wins.
        if (lastLoginInfo != null && !AccountHelper.getInstance(this).isTrustLogin()
                && AccountHelper.getInstance(this).getLoginPlatform() == 1) {
            lastLoginInfo.setRemPwd(rememberPassword);
            if (rememberPassword) {
                lastLoginInfo.setPassword(passwordEdit.getText().toString());
            } else {
                // Turning remember-password off also erases the stored password, so the next
                // prefill leaves the password field empty.
                lastLoginInfo.setPassword("");
            }
            AccountHelper.getInstance(this).saveLoginInfo(this, lastLoginInfo, 4);
        }
    }

    /**
     * 登录成功跳转
     */
    private void jumpAfterLogin() {

        // The first matching branch wins, and loginLogFrom 14 is tested only after from values 24,
        // 1, 3, 5, 6, 7 and 9. For example, from 1 with loginLogFrom 14 opens MineBonusActivity
        // and sets no RESULT_OK.
        if (from == 24) {
            startActivity(new Intent(this, WakableTuerActivity.class));
        } else if (from == 1) {
            startActivity(new Intent(this, MineBonusActivity.class));
        } else if (from == 3) {
            // 直接关闭
        } else if (from == 5) {
            ActivityRewardManager.getInstance().openMallUrl(this, extra);
        } else if (from == 6) {
            ActivityRewardManager.getInstance().openMallUrl(this, extra);
        } else if (from == 7) {
            Intent intent = new Intent(this, LiveGuanZhuActivity.class);
            intent.putExtra("title", getResources().getString(R.string.live_guanzhu));
            intent.putExtra("accid", AccountHelper.getInstance(this).getAccid());
            intent.putExtra("from", true);
            startActivity(intent);
        } else if (from == 9) {
            startActivity(new Intent(this, LiveHistoryActivity.class));
        } else if (loginLogFrom == 14) {
            setResult(Activity.RESULT_OK);
        } else if (from == 17 || from == 18) {
            Intent intent = new Intent();
            intent.putExtra("loginState", 1);
            setResult(2, intent);
        } else if (from == 11) {
            setResult(Activity.RESULT_OK);
        } else if (from == 19) {
            setResult(Activity.RESULT_OK);
        } else if (from == 20) {
            Intent intent = new Intent();
            if (activityBundle != null) {
                intent.putExtra("activity", activityBundle);
            }
            setResult(Activity.RESULT_OK, intent);
        } else if (from == 21) {
            // 不设置返回结果，直接关闭
        } else if (from == 22) {
            setResult(Activity.RESULT_OK);
        } else if (from == 26) {
            // If balance verification is needed, the SMS verify screen opens and the method
            // returns before finish(), so the login screen stays open and no 193 notice is posted.
            if (needVerifyBalance()) {
                NewsNavigator.startSmsVerify(this, 1);
                return;
            }
            postLoginNotify();
        } else {
            // Same early return for loginLogFrom 16 when withdraw verification is needed; the
            // from-specific actions below are then skipped.
            if (loginLogFrom == 16 && needVerifyWithdraw()) {
                NewsNavigator.startSmsVerify(this, 1);
                return;
            }
            if (from == 23) {
                if (h5JumpInfo != null) {
                    JumpUtils.openH5Page(h5JumpInfo, activityContext);
                }
            } else if (from == 25) {
                startActivity(new Intent(this, WakableTuerActivity.class));
            } else if (from == 27) {
                CaptureActivity.a(this);
            } else if (from == 28) {
                // Marks a pending share for the task center before the share is attempted, and the
                // share source "6" is set even if WeChat is missing.
                TaskCenterHelper.sharePending = true;
                ShareUtils.setShareFrom(activityContext, "6");
                if (WeChatLoginManager.getInstance(activityContext).isWeChatInstalled()) {
                    ShareUtils.shareToWeChat((Activity) activityContext, "6");
                    // The share time is recorded only when WeChat is installed and the share was
                    // started.
                    NewsPreferences.putLong(AppUtils.getContext(), "last_share_time", System.currentTimeMillis());
                } else {
                    AppUtils.showToast(activityContext.getResources().getString(R.string.no_install_weixin));
                }
            } else if (from == 30) {
                ShareUtils.setShareFrom(activityContext, "8");
                GroupActivity.start(activityContext);
            } else if (from == 40) {
                setResult(RESULT_OK);
            } else {
                // Any from value not matched above returns result code 2 with loginState 1, the
                // same result as from 17 or 18.
                Intent intent = new Intent();
                intent.putExtra("loginState", 1);
                setResult(2, intent);
            }
        }
        // Every path ends here except the two verification early returns above.
        finish();
    }

    /**
     * 创建验证码
     */
    private void initCaptcha() {
        // The captcha spans the screen width minus 60dp, and its height is half of that; for
        // example, with a 1080px screen and dp2px(60) returning 180, the view is 900 by 450
        // pixels.
        int width = ScreenUtils.getScreenWidth(activityContext) - AppUtils.dp2px(60);
        //滑块验证码高度为宽度的一半
        int height = width / 2;
        captchaView = new CaptchaView(this);
        LinearLayout.LayoutParams linId = new LinearLayout.LayoutParams(width, height);//设定位置
        captchaView.setLayoutParams(linId);
        //设定网络异常提示组件
        TextView tx = new TextView(activityContext);
        tx.setText(getString(R.string.tx_not_network));
        tx.setWidth(width);
        tx.setHeight(height);
        tx.setTextSize(15);
        tx.setGravity(Gravity.CENTER);
        tx.setVisibility(View.GONE);
        if (AppState.isNightMode) {
            tx.setBackgroundColor(AppUtils.getColor(R.color.mine_line_night));
            tx.setTextColor(AppUtils.getColor(R.color.color_6));
        } else {
            tx.setBackgroundColor(AppUtils.getColor(R.color.color_f4f4f4));
            tx.setTextColor(AppUtils.getColor(R.color.color_3));
        }
        //断网提示点击事件，点击后重新加载验证码
        tx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tx.setVisibility(View.GONE);
                captchaView.refresh();
            }
        });
        //设定事件回调
        CaptchaView.Callback listener = new CaptchaView.Callback() {
            // A new puzzle clears any earlier pass and hides the error overlay if it is still
            // showing.
            @Override
            public void onLoadSuccess() {
                LoginActivity.this.captchaPassed = false;
                if (tx.getVisibility() == View.VISIBLE) {
                    tx.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadError(int errStatus) {
                LoginActivity.this.captchaPassed = false;
                tx.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVerifyResult(CharSequence entry, boolean isPass) {
                // The result is stored before logging so that login() sees it on the next tap.
                LoginActivity.this.captchaPassed = isPass;
                if (captchaPassed)
                    ClickLogger.reportClick("", null);
                else
                    ClickLogger.reportClick("", null);
            }
        };
        //设定验证码参数对象
        CaptchaView.CaptchaParams p = new CaptchaView.CaptchaParams();
        p.setAppKey("");
        //设定渠道号
        p.setChannel("dongfangtoutiao");
        // captchaInitialized stays false unless start returns INIT_SUCCESS, so the next
        // showCaptcha(true) runs initCaptcha again instead of refreshing.
        int tag = captchaView.start(p, listener);
        if (CaptchaView.INIT_SUCCESS == tag)
            captchaInitialized = true;
        // Clearing the layout first stops a re-init from stacking a second captcha; the overlay is
        // added last so it draws above the captcha in the RelativeLayout.
        captchaLayout.removeAllViews();
        captchaLayout.addView(captchaView);
        captchaLayout.addView(tx);
    }

    private boolean needVerifyWithdraw() {
        return AccountHelper.getInstance(this).needVerifyWithdraw();
    }

    private boolean needVerifyBalance() {
        return AccountHelper.getInstance(this).needVerifyBalance();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; third-party taps map the QQ icon to type 3, WeChat to 4 and Sina to
        // 5, matching the switch in thirdPartyLogin.
        switch (v.getId()) {
            case R.id.iv_sina:
                ClickLogger.reportClick("", null);
                thirdPartyLogin(5);
                break;
            case R.id.iv_qq:
                ClickLogger.reportClick("", null);
                thirdPartyLogin(3);
                break;
            case R.id.iv_close:
                ClickLogger.reportClick("", null);
                finish();
                break;
            case R.id.iv_wechat:
                ClickLogger.reportClick("", null);
                thirdPartyLogin(4);
                break;
            case R.id.tv_forget_pwd:
                forgetPassword();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_quick_login:
                // Toggles the mode for this screen only; the saved login type preference is not
                // updated here.
                isSmsLogin = !isSmsLogin;
                showLoginMode();
                break;
            case R.id.tv_get_code:
                // The SMS presenter starts the countdown through startCountDown and asks for a
                // captcha through showCaptcha.
                quickLoginPresenter.requestSmsCode(telEdit.getText().toString());
                break;
            case R.id.iv_save_password:
                toggleRememberPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // The cast assumes every notification reaching this observer is a NotifyMsgEntity; code
        // 191 closes the screen with result 2 and an empty intent.
        NotifyMsgEntity msg = (NotifyMsgEntity) data;
        if (msg.getCode() == 191) {
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public void showProgress() {
        // One dialog is reused across calls; outside taps cannot cancel it, so hideProgress or the
        // back key is the way to close it.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Safe to call when no dialog was ever created or it is already hidden, which is why it is
        // called freely from callbacks and onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startCountDown(int second) {
        //开始倒计时
        if (second > 0) {
            // Ticks once per second over second times 1000 milliseconds; for second 60, the label
            // starts near 60 and counts down. Values of 0 or less start nothing and leave the
            // button as it was.
            new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isCountingDown = true;
                    getCodeText.setText(String.format(getResources()
                            .getString(R.string.reget_login_sms_code), (millisUntilFinished / 1000) + ""));
                }

                @Override
                public void onFinish() {
                    isCountingDown = false;
                    getCodeText.setText(getString(R.string.send_verification_code));
                    // Re-enables the button at the end even if the phone field was cleared during
                    // the countdown.
                    getCodeText.setClickable(true);
                }
            }.start();
            // Disables the button right after start, because isCountingDown only turns true at the
            // first tick.
            getCodeText.setClickable(false);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (showToastEnabled) {
            AppUtils.showToast(msg);
        }
    }

    @Override
    public void showCaptcha(boolean needCaptcha) {
        // Turning the captcha on builds it the first time and reloads it afterwards; turning it
        // off only hides it and clears the requirement.
        if (needCaptcha) {
            captchaLayout.setVisibility(View.VISIBLE);
            captchaRequired = true;
            //生成验证码
            if (!this.captchaInitialized)
                initCaptcha();
            else {
                if (captchaView != null)
                    captchaView.refresh();
            }
        } else {
            captchaLayout.setVisibility(View.GONE);
            captchaRequired = false;
        }
    }

    @Override
    public void onLoginSuccess() {
        // The log is reported before routing, because jumpAfterLogin usually finishes the
        // activity.
        reportLoginLog();
        jumpAfterLogin();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        // The pull-to-refresh flag is ignored; every loading request shows the same progress
        // dialog.
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onLoginError(int code) {
        // The error code is not used here; only the progress dialog is dismissed.
        hideProgress();
    }

    @Override
    public void onLoginFinish() {
        hideProgress();
    }

    @Override
    public void showError(String errorMsg) {
        showMessage(errorMsg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back while the progress dialog is showing dismisses it, cancels all subscriptions
        // tracked by SubscriptionManager and consumes the key, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                SubscriptionManager.getInstance().unsubscribeAll();
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    @Override
    public void finish() {
        // Every finish, including those from routing and notifications, uses this exit animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving here captures the final remember-password state; hiding the dialog keeps it from
        // outliving its window.
        saveLoginInfo();
        hideProgress();
    }

    private void reportLoginLog() {
        // Reports only for login_log_from values 6, 12, 13, 14, 15 and 16; the reporter is created
        // on first use and reused.
        if (loginLogFrom != -1) {
            if (loginLogFrom == 12 ||
                    loginLogFrom == 13 ||
                    loginLogFrom == 14 ||
                    loginLogFrom == 15 ||
                    loginLogFrom == 16 ||
                    loginLogFrom == 6) {
                if (loginReporter == null) {
                    loginReporter = new LoginReporter();
                }
                loginReporter.reportLoginType(loginLogFrom);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a WeChat login (type 4) that was not a share clears the pending type and
        // dismisses the progress dialog, in case no listener callback did.
        if (thirdLoginType == 4 && !AppState.isFromShare()) {
            thirdLoginType = -1;
            hideProgress();
            AppState.setFromShare(false);
        }
    }

    private void postLoginNotify() {
        // Broadcasts notice code 193 through NotifyHub; it is sent only from the from-26 path once
        // no balance verification is needed.
        NotifyMsgEntity msg = new NotifyMsgEntity(193, null);
        NotifyHub.getInstance().post(msg);
    }
}

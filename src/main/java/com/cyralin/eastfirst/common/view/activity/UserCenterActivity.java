/*
 * Shows and edits the user's nickname, sex and avatar, and manages phone and third-party account
 * bindings, in one of two modes chosen by the "type" intent extra. With type 0 it finishes a phone
 * registration: submit registers with the phone, code and password from the intent,
 * UpdateNickCallback then runs autoLogin, and AutoLoginCallback may bind an invite code before it
 * moves on to LoginActivity. With any other type it loads the saved accounts from AccountManager,
 * and submit sends a nickname update. Binding runs startAuthorize, checkAccountBound and
 * requestBind in that order; unbinding runs checkBlackList and then an AccountLoginRequest. All
 * these async paths share progressDialog and pendingLoginInfo, and they redraw the screen by
 * calling initData before updateViews.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.i.a.a.r;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.text.StringUtils.CheckResult;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.bean.UpdatenickRespInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountLoginRequest;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountStatusRequest;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginWithPlatform;
import com.cyralin.eastfirst.common.domain.interactor.helper.RegisterGiftHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.RegisterHelper;
import com.cyralin.eastfirst.common.domain.model.AccountPollingBlackListModel;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.UserCenterModel;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ImageEncoder;
import com.cyralin.eastfirst.utils.helper.ActivityNotifier;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.thirdplatfom.login.LoginDispatcher;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户中心
 */
@SuppressLint("ResourceAsColor")
public class UserCenterActivity extends BaseActivity {
    /**
     * thirdBindLayout is shown or hidden as a whole by updateViews; each row's TextView holds
     * either the bound label or "点击绑定".
     */
    View thirdBindLayout;
    TextView wechatText;
    View mobileLayout;

    View qqLayout;
    ImageView qqIcon;
    TextView qqText;

    View sinaLayout;
    ImageView sinaIcon;
    TextView sinaText;

    View wechatLayout;
    ImageView wechatIcon;

    ImageView arrowImage;

    View infoLayout;
    ImageView headImage;
    private TextView nicknameText;
    RadioGroup sexGroup;
    RadioButton boyRadio;
    RadioButton girlRadio;
    RadioButton secretRadio;
    EditText nicknameEdit;
    TextView phoneText;
    LinearLayout inviteCodeLayout;
    EditText inviteCodeEdit;
    Button submitButton;
    private TitleBar titleBar;

    /**
     * Set only by the request-code-3 branch of onActivityResult. When it is non-null, a successful
     * register or nickname update saves it as a PNG named from the encoded phone.
     */
    Bitmap avatarBitmap;
    String phone;
    /**
     * Holds 0, 1 or 2, as set by initData or by the sex radio listener. It is sent as an int when
     * registering and as a String in updatenick.
     */
    int sex = 0;
    String nickname;
    boolean avatarChanged = false;
    /**
     * 0 selects the registration flow and any other value selects the account-settings flow. It is
     * read once in initData and branched on by updateViews and submit.
     */
    int type;
    /**
     * code and password are filled only in registration mode; autoLogin reuses password after
     * registration succeeds.
     */
    String code;
    String password;
    /**
     * Taken from the "from" extra (default 0) and passed on unchanged as "from" by
     * jumpToAndFinish.
     */
    int sourceFrom;

    /**
     * One dialog is shared by every async path. It is created lazily, and the cancel settings used
     * by whichever of startAuthorize, unbindAccount or submit runs first stay for all later uses.
     */
    WProgressDialogWithNoBg progressDialog;

    /**
     * phoneLoginInfo, weiboInfo, qqInfo and wechatInfo come from loginInfoMap under keys 1, 5, 3
     * and 4. A null entry is drawn as unbound and is not counted by showUnbindDialog.
     */
    LoginInfo userLoginInfo;
    LoginInfo phoneLoginInfo;
    LoginInfo weiboInfo;
    LoginInfo qqInfo;
    LoginInfo wechatInfo;
    /**
     * Set by AuthCallback.onObject after a platform authorization. requestBind and
     * BindCheckCallback.onCode read it, so it must be set before either of them runs.
     */
    LoginInfo pendingLoginInfo;
    /**
     * Platform of the current login, taken in initData. UnbindCallback compares it with the
     * unbound platform to decide whether auto login must be turned off.
     */
    int platform;
    /**
     * Recomputed on every showUnbindDialog call, and read again when the dialog's positive button
     * is pressed.
     */
    int bindCount;
    Map<Integer, LoginInfo> loginInfoMap;
    // 是否展示第三方登录
    boolean thirdLoginEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化主题参数
        if (AppState.nightMode) {
            // The theme must be applied before setContentView so that the inflated layout picks up
            // the day or night styles.
            setTheme(R.style.night_usercenter);
        } else {
            setTheme(R.style.day_usercenter);
        }

        setContentView(R.layout.mine_usercenter);
        AppUtils.setupStatusBar(this);
        // Order matters: initData fills the fields that initViews reads through updateViews, and
        // initListeners needs the views that initViews looks up.
        initData();
        initTitle();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity goes away is dismissed here so it is not left
        // attached to a dead window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing "type" extra defaults to 0, which selects the registration flow.
        sourceFrom = getIntent().getIntExtra("from", 0);
        type = getIntent().getIntExtra("type", 0);
        // 判断第三方登录标识
        thirdLoginEnabled = ApiUrls.testMode;

        if (type == 0) {
            phone = getIntent().getStringExtra("phone");
            code = getIntent().getStringExtra("code");
            password = getIntent().getStringExtra("password");
        } else {
            // If no current login exists, platform keeps its earlier value. On a refresh from
            // onNotifyMessage or UnbindCallback that is the value read last time.
            LoginInfo temp = AccountManager.getInstance(this).getCurrentLoginInfo(this);
            if (temp != null) {
                platform = temp.getPlatform();
            }

            userLoginInfo = AccountManager.getInstance(this).getDisplayLoginInfo(this);
            if (userLoginInfo != null) {
                phone = userLoginInfo.getAccount();
                sex = userLoginInfo.getSex();// 性别 1:男 2:女
                nickname = userLoginInfo.getNickname();
            }
            // The map keys follow the platform codes used by the switch statements below: 1 phone,
            // 3 QQ, 4 WeChat, 5 Weibo.
            loginInfoMap = AccountManager.getInstance(this).getAccountMap(this);
            phoneLoginInfo = loginInfoMap.get(1);
            weiboInfo = loginInfoMap.get(5);
            qqInfo = loginInfoMap.get(3);
            wechatInfo = loginInfoMap.get(4);

            // 关闭第三方登录
            if (!thirdLoginEnabled) {
                // Nulling these makes every third-party row draw as unbound, and makes
                // showUnbindDialog count only the phone binding.
                weiboInfo = null;
                qqInfo = null;
                wechatInfo = null;
            }
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.title_accountseting));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                // The title's back button goes through onBackPressed so it gets the same slide-out
                // animation as the system back key.
                onBackPressed();
            }
        });
        titleBar.showLeftSecondBtn(true);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        headImage = (ImageView) findViewById(R.id.img_head);
        nicknameText = (TextView) findViewById(R.id.txt_nick);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        inviteCodeEdit = (EditText) findViewById(R.id.edit_invite_code);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        boyRadio = (RadioButton) findViewById(R.id.radio_boy);
        girlRadio = (RadioButton) findViewById(R.id.radio_girl);
        secretRadio = (RadioButton) findViewById(R.id.radio_secret);
        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // 第三方绑定
        thirdBindLayout = findViewById(R.id.ll_thirdbind);
        mobileLayout = findViewById(R.id.rl_mobile);
        qqLayout = findViewById(R.id.rl_qq);
        sinaLayout = findViewById(R.id.rl_sina);
        wechatLayout = findViewById(R.id.rl_wechat);

        arrowImage = (ImageView) findViewById(R.id.iv_arrow_right);
        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        sinaIcon = (ImageView) findViewById(R.id.iv_sina);
        wechatIcon = (ImageView) findViewById(R.id.iv_wechat);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        qqText = (TextView) findViewById(R.id.tv_qq);
        sinaText = (TextView) findViewById(R.id.tv_sina);
        wechatText = (TextView) findViewById(R.id.tv_wechat);

        infoLayout = findViewById(R.id.ll_info);

        if (AppState.nightMode) {
            // Dims the avatar slightly in night mode; day mode resets it to fully opaque.
            ViewHelper.setAlpha(headImage, 0.8f);
        } else {
            ViewHelper.setAlpha(headImage, 1.0f);
        }

        // Needs every view field above to be assigned first. It is called again whenever the
        // account data changes.
        updateViews();
    }

    /**
     * 根据type设置 显示
     */
    @SuppressLint("ResourceAsColor")
    public void updateViews() {
        // Registration mode hides the bind section. The invite-code field stays visible only when
        // thirdLoginEnabled is true and the "invite_friend_v_money" preference is true; for
        // example, testMode true with the preference false hides it.
        if (type == 0) {
            // type==0 第三方绑定界面不显示
            // 三方登录
            thirdBindLayout.setVisibility(View.GONE);
            // 输入框
            Log.e("tag", "hasth==>" + thirdLoginEnabled);
            if (!thirdLoginEnabled) {
                // 邀请码输入框
                inviteCodeLayout.setVisibility(View.GONE);
            } else {
                // v金钱 邀请码
                boolean inviteFriendVMoney = NewsPreferences
                        .getBoolean(this, "invite_friend_v_money", false);
                // 根据v金钱 显示邀请码
                Log.e("tag", "hasinv==>" + inviteFriendVMoney);
                if (!inviteFriendVMoney) {
                    inviteCodeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // type!=0 第三方绑定界面显示
            // 输入框
            inviteCodeLayout.setVisibility(View.GONE);
            // 三方登录
            if (!thirdLoginEnabled) {
                thirdBindLayout.setVisibility(View.GONE);
            } else {
                thirdBindLayout.setVisibility(View.VISIBLE);
            }
            if (userLoginInfo != null) {
                // Loads the avatar URL of the display account into headImage, with the default
                // head icon as placeholder.
                String imgurl = AccountManager.getInstance(this).getDisplayLoginInfo(this).getFigureurl();
                ImageLoader.loadImageWithSizeCenter(this, headImage, imgurl, R.drawable.headicon_default);
                if (headImage != null) {
                    // 确保头像完全不透明
                    Drawable drawable = headImage.getDrawable();
                    // Resets the alpha on whichever drawable the view holds at this moment.
                    if (drawable != null) {
                        drawable.setAlpha(255);
                    }
                }
                // The nickname is filled into both the editable field and the read-only text; the
                // platform check below decides which of them is visible.
                nicknameEdit.setText(nickname);
                nicknameText.setText(nickname);
                AppUtils.moveCursorToEnd(nicknameEdit);
                // 1 checks boy, 2 checks girl, and any other value, including 0, checks secret.
                // Checking a radio also fires the sex listener once initListeners has run.
                if (sex == 1) {
                    boyRadio.setChecked(true);
                } else if (sex == 2) {
                    girlRadio.setChecked(true);
                } else {
                    secretRadio.setChecked(true);
                }
                int userInfoPlatform = userLoginInfo.getPlatform();
                // The editable info block appears only when third-party login is enabled and the
                // current account's platform is 1. For example, a login with platform 3 shows only
                // the read-only nickname.
                if (thirdLoginEnabled) {
                    if (userInfoPlatform != 1) {
                        infoLayout.setVisibility(View.GONE);
                        nicknameText.setVisibility(View.VISIBLE);
                    } else {
                        infoLayout.setVisibility(View.VISIBLE);
                        nicknameText.setVisibility(View.GONE);
                    }
                } else {
                    infoLayout.setVisibility(View.GONE);
                    nicknameText.setVisibility(View.VISIBLE);
                }
            }

            // A bound phone is shown with its number and no arrow, and its row is disabled, so
            // tapping it never starts another phone binding.
            if (phoneLoginInfo != null) {
                phoneText.setText(phoneLoginInfo.getAccount());
                phoneText.setTextColor(getResources().getColor(R.color.exit_login_mdf_pwd));
                arrowImage.setVisibility(View.GONE);
                mobileLayout.setEnabled(false);
            } else {
                phoneText.setText("点击绑定");
                if (AppState.nightMode) {
                    phoneText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    phoneText.setTextColor(getResources().getColor(R.color.dobind));
                }

                arrowImage.setVisibility(View.VISIBLE);
            }

            // An entry counts as bound only when isBinding() is true; an entry that exists but is
            // not binding still shows "点击绑定".
            if (weiboInfo != null && weiboInfo.isBinding()) {
                sinaText.setText("已绑定");
                sinaText.setTextColor(getResources().getColor(R.color.dounbind));
            } else {
                sinaText.setText("点击绑定");
                if (AppState.nightMode) {
                    sinaText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    sinaText.setTextColor(getResources().getColor(R.color.dobind));
                }
            }

            if (qqInfo != null && qqInfo.isBinding()) {
                qqText.setText("已绑定");
                qqText.setTextColor(getResources().getColor(R.color.dounbind));
            } else {
                qqText.setText("点击绑定");
                if (AppState.nightMode) {
                    qqText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    qqText.setTextColor(getResources().getColor(R.color.dobind));
                }
            }

            if (wechatInfo != null && wechatInfo.isBinding()) {
                wechatText.setText("已绑定");
                wechatText.setTextColor(getResources().getColor(R.color.dounbind));
            } else {
                wechatText.setText("点击绑定");
                wechatLayout.setEnabled(true);
                if (AppState.nightMode) {
                    wechatText.setTextColor(getResources().getColor(R.color.night_dobind));
                } else {
                    wechatText.setTextColor(getResources().getColor(R.color.dobind));
                }
            }
        }
    }

    /**
     * 账号绑定
     */
    public void bindAccount(int type) {
        // The parameter shadows the screen's type field and carries a platform code. 1 opens SMS
        // verification with type 8; 3, 4 and 5 go through platform authorization.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("type", 8);
            intent.setClass(this, SmsVerifyActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            startAuthorize(type);
        }
    }

    /**
     * 开始授权
     */
    private void startAuthorize(int platform) {
        // Cancelable is true here, so the user can back out of an authorization; this only holds
        // if this method is the first to create the shared dialog.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        LoginDispatcher dispatcher = new LoginDispatcher();
        // The callback gets a null dialog; AuthCallback and the callbacks after it dismiss
        // progressDialog themselves.
        dispatcher.dispatchLogin(this, platform, true, new AuthCallback(this, null));
    }

    /**
     * 校验账号是否已经被绑定
     */
    private void checkAccountBound(LoginInfo loginInfo) {
        // Asks the server whether this third-party login name is already in use on the platform.
        // BindCheckCallback continues with requestBind on result 1 and stops with a toast on
        // result 0.
        final AccountStatusRequest accountStatusRequest = new AccountStatusRequest();
        final int platform = loginInfo.getPlatform();
        accountStatusRequest.requestAccountStatus(this, loginInfo.getThirdLoginName(), platform,
                new BindCheckCallback(this, null));
    }

    /**
     * 请求绑定账号
     */
    private void requestBind() {
        // Links the authorized pendingLoginInfo to the current account from getAccid2. The two
        // empty strings and the trailing 8 are passed through as given, and BindCallback reports
        // the outcome.
        LoginWithPlatform loginWithPlatform = new LoginWithPlatform();
        int platform = pendingLoginInfo.getPlatform();
        String accid = AccountManager.getInstance(this).getAccid2();
        String thirdLoginName = pendingLoginInfo.getThirdLoginName();
        String nickName = pendingLoginInfo.getNickname();
        String figureurl = pendingLoginInfo.getFigureurl();
        final String unionid = pendingLoginInfo.getUnionid();
        loginWithPlatform.loginWithPlatform(this, accid, thirdLoginName, platform, nickName, figureurl,
                pendingLoginInfo.getSex(), "", "", unionid, new BindCallback(this, null), 8);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the inherited adEnabled flag every time the screen starts.
        adEnabled = true;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The neutral image is the fallback, kept when "secret" or any other id is
                // checked; the sex is then 0.
                int defaultImage = R.drawable.image_telphone_default;
                if (checkedId == R.id.radio_boy) {
                    sex = 1;
                    defaultImage = R.drawable.headico_boy;
                } else if (checkedId == R.id.radio_girl) {
                    sex = 2;
                    defaultImage = R.drawable.headico_girl;
                } else {
                    sex = 0;
                }

                // The avatar is swapped for the sex default only when there is no valid DfhId, so
                // accounts that have one keep the avatar loaded in updateViews.
                if (!AccountManager.getInstance(activityContext).hasValidDfhId()) {
                    headImage.setImageResource(defaultImage);
                }
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nickname field is refreshed from the edit box before validation because
                // submit sends the field, not the box.
                readNickname();
                if (!checkNickname()) {// 校验昵称
                    return;
                }
                // The click is reported only after the nickname passes validation.
                ClickLogger.reportClick("443", null);
                submit();
            }
        });

        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.reportClick("28", null);
                bindAccount(1);
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bound QQ opens the unbind confirmation, reusing "30" as its click id. An
                // unbound QQ needs SSO support on the device before authorization starts.
                if (qqInfo != null && qqInfo.isBinding()) {
                    showUnbindDialog(qqInfo, "30");
                } else {
                    if (!QQLoginActivity.getTencent(UserCenterActivity.this)
                            .isSupportSSOLogin(UserCenterActivity.this)) {
                        MToast.showToast(UserCenterActivity.this, "本机未安装QQ，无法绑定", Toast.LENGTH_SHORT);
                        return;
                    }
                    ClickLogger.reportClick("30", "bind");
                    bindAccount(3);
                }
            }
        });

        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weibo has no installed-app check, so binding goes straight to authorization.
                if (weiboInfo != null && weiboInfo.isBinding()) {
                    showUnbindDialog(weiboInfo, "31");
                } else {
                    ClickLogger.reportClick("31", "bind");
                    bindAccount(5);
                }
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wechatInfo != null && wechatInfo.isBinding()) {
                    showUnbindDialog(wechatInfo, "29");
                } else {
                    // WeChat binding is refused with a toast when WeChat is not installed, before
                    // any click is reported.
                    if (!WeChatLoginManager.getInstance(UserCenterActivity.this).isWeChatInstalled()) {
                        MToast.showToast(UserCenterActivity.this, "本机未安装微信，无法绑定", Toast.LENGTH_SHORT);
                        return;
                    }
                    ClickLogger.reportClick("29", "bind");
                    bindAccount(4);
                }
            }
        });
    }

    private void readNickname() {
        nickname = nicknameEdit.getText().toString();
    }

    private boolean checkNickname() {
        // NULL gets the "enter a nickname" prompt; every other result except RIGHT gets the
        // format-error prompt.
        CheckResult checkResult = StringUtils.checkNickname(nickname);
        if (checkResult == CheckResult.NULL) {
            MToast.showToast(this, "请输入昵称", Toast.LENGTH_SHORT);
            return false;
        } else if (checkResult != CheckResult.RIGHT) {
            MToast.showToast(this, "昵称格式有误，请重新输入", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void checkBlackList(LoginInfo loginInfo) {
        AccountPollingBlackListModel accountPollingBlackListModel = new AccountPollingBlackListModel();
        // The blacklist poll uses the accid of the account being unbound. BlackListCallback then
        // either logs out or carries on with the unbind request.
        accountPollingBlackListModel.pollingBlackList(loginInfo.getAccid(), new BlackListCallback(loginInfo));
    }

    private void unbindAccount(LoginInfo loginInfo) {
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        // The dialog stays up through the blacklist poll and the unbind request; UnbindCallback
        // dismisses it.
        progressDialog.show();
        checkBlackList(loginInfo);
    }

    private void showUnbindDialog(final LoginInfo loginInfo, final String source) {
        final ShareLoginTipDialog shareLoginTipDialog = new ShareLoginTipDialog(this);
        // An empty mobile account means no phone login is available to fall back on after an
        // unbind.
        final String accid = AccountManager.getInstance(this).getMobileAccount();
        String message = "";
        // Platforms other than 3, 4 and 5 leave the message empty unless the single-binding
        // warning below replaces it.
        switch (loginInfo.getPlatform()) {
        case 3:
            message = "是否解除QQ绑定";
            break;
        case 4:
            message = "是否解除微信绑定";
            break;
        case 5:
            message = "是否解除微博绑定";
            break;
        default:
            break;
        }

        // Counts the logins left before the unbind. For example, phone plus WeChat gives 2 and
        // keeps the platform prompt, while WeChat alone gives 1 and switches to the warning.
        bindCount = 0;
        if (phoneLoginInfo != null) {
            bindCount++;
        }
        if (weiboInfo != null && weiboInfo.isBinding()) {
            bindCount++;
        }
        if (qqInfo != null && qqInfo.isBinding()) {
            bindCount++;
        }
        if (wechatInfo != null && wechatInfo.isBinding()) {
            bindCount++;
        }

        if (bindCount == 1) {
            message = "解绑后将无法登录，请先绑定手机号";
        }

        shareLoginTipDialog.setCanceledOnTouchOutside(false);
        shareLoginTipDialog.setMessage(message);
        // With no mobile account and only one binding, the positive button leads to phone binding
        // instead of unbinding.
        if (TextUtils.isEmpty(accid) && bindCount == 1) {
            shareLoginTipDialog.setPostiveButton("去绑定");
        } else {
            shareLoginTipDialog.setPostiveButton("确定");
        }
        shareLoginTipDialog.setNagativeButton("取消");
        shareLoginTipDialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
            @Override
            public void OnLogin() {
                // The same condition is checked again at click time, so the action always matches
                // the button label chosen above.
                if (TextUtils.isEmpty(accid) && bindCount == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 8);
                    intent.setClass(UserCenterActivity.this, SmsVerifyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    ClickLogger.reportClick(source, "unbind");
                    unbindAccount(loginInfo);
                }
                shareLoginTipDialog.dismiss();
            }

            @Override
            public void OnCancel() {
                shareLoginTipDialog.dismiss();
            }
        });
        shareLoginTipDialog.show();
    }

    private void submit() {
        // The button stays unclickable until a response or failure handler re-enables it, which
        // blocks double submits.
        submitButton.setClickable(false);
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();
        if (type == 0) {
            RegisterHelper registerHelper = new RegisterHelper();
            // Registration sends phone, SMS code, sex, nickname and password, and
            // UpdateNickCallback handles the result.
            registerHelper.register(this, phone, code, sex, nickname, password, new UpdateNickCallback(this));
        } else {
            UserCenterModel userCenterModel = new UserCenterModel();
            userCenterModel.updatenick(phone, String.valueOf(sex), nickname, new Callback<UpdatenickRespInfo>() {
                @Override
                public void onResponse(Call<UpdatenickRespInfo> call, Response<UpdatenickRespInfo> response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A response with no body shows a network error and re-enables the button.
                    if (response != null && response.body() != null) {
                        UpdatenickRespInfo data = response.body();
                        if (data.getCode() == 0) {
                            // The cached login info is updated locally only when there is no valid
                            // DfhId, and it is stored back through putLoginInfo with 3.
                            if (!AccountManager.getInstance(activityContext).hasValidDfhId()) {
                                LoginInfo loginInfo = AccountManager.getInstance(activityContext)
                                        .getCurrentLoginInfo(activityContext);
                                loginInfo.setNickname(nickname);
                                loginInfo.setSex(sex);
                                AccountManager.getInstance(activityContext).putLoginInfo(activityContext, loginInfo,
                                        3);
                                if (avatarBitmap != null) {
                                    File dir = ImageEncoder.getFolder(UserCenterActivity.this, "icon");
                                    String name = SystemUtils.encodeString(phone) + ".png";
                                    ImageEncoder.saveBitmap(dir, name, avatarBitmap);
                                }
                            }
                            // Code 0 moves to MainActivity with type 1 and finishes this screen.
                            // The server message is shown whether or not the code is 0.
                            jumpToAndFinish(MainActivity.class, 1);
                        }

                        MToast.showToast(activityContext, data.getMsg(), Toast.LENGTH_LONG);
                        submitButton.setClickable(true);
                    } else {
                        MToast.showToast(activityContext,
                                activityContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                        submitButton.setClickable(true);
                    }
                }

                @Override
                public void onFailure(Call<UpdatenickRespInfo> call, Throwable t) {
                    // A transport failure shows no message; it only hides the dialog and lets the
                    // user submit again.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    submitButton.setClickable(true);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The slide-out pair is applied after super.onBackPressed so it animates this activity
        // closing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 crops the file "temp.png" in the "temp" folder, and 2 crops the URI
        // returned by the picker. Both hand off to ImageEncoder.startCrop, whose result arrives
        // here under code 3.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                File dir = ImageEncoder.getFolder(this, "temp");
                File file = new File(dir, "temp.png");
                ImageEncoder.startCrop(this, Uri.fromFile(file));
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri image = data.getData();
                if (image != null) {
                    ImageEncoder.startCrop(this, image);
                }
            }
        } else if (requestCode == 3) {
            // The code-3 branch does not check resultCode; a missing intent or missing extras are
            // the only cases it skips. A loaded bitmap replaces the shown avatar and marks it as
            // changed.
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    avatarBitmap = (Bitmap) extras.getParcelable("data");
                    headImage.setImageBitmap(avatarBitmap);
                    avatarChanged = true;
                }
            }
        }
    }

    /**
     * The target screen gets the given type and the original "from" value. This activity finishes
     * right after starting it, with the reverse slide animation.
     */
    private void jumpToAndFinish(Class<?> clz, int type) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        intent.putExtra("type", type);
        intent.putExtra("from", sourceFrom);
        intent.setFlags(67108864);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        LoginHelper loginHelper = new LoginHelper();
        // Logs in with the phone and password from the registration intent; AutoLoginCallback
        // handles both success and failure.
        loginHelper.requestLogin(this, phone, password, false, 0, new AutoLoginCallback(this));
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity entity) {
        super.onNotifyMessage(entity);
        int code = entity.getCode();
        Log.e("tag", "bind==========>");
        // 刷新账号信息
        if (code == 8) {
            initData();
            updateViews();
        }

        if (code == 2) { // 手机绑定
            MToast.showToast(this, R.string.login_account_bind, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Posts accid, the invite code and the device IMEI to invitationTypeCodeUrl. The shown
     * handlers give the user feedback only for a parseable response.
     */
    public void bindInviteCode(String invitationCode, String accid) {
        r params = new r();
        params.a("accid", accid);
        params.a("code", invitationCode);
        params.a("imei", SystemUtils.getImei(this));
        com.i.a.a.a.a_2.b(this, ApiUrls.invitationTypeCodeUrl, params, new com.i.a.a.c_2() {
            @Override
            public void a(int i, c.a.a.a.e_2[] es, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void a(int i, c.a.a.a.e_2[] es, byte[] bytes) {
                JSONObject jo = null;
                // The bytes are decoded with the platform default charset. A "status" of true
                // shows the "bonus" value in the reward toast; false shows the re-enter-code hint,
                // and a JSON error is only printed.
                String res = new String(bytes);
                try {
                    jo = new JSONObject(res);
                    boolean status = jo.getBoolean("status");
                    if (status) {
                        String cash = jo.getString("bonus");
                        MToast.showToast(UserCenterActivity.this, String.format("恭喜您获得%s金币", cash), 2000);
                    } else {
                        MToast.showToast(UserCenterActivity.this, "邀请码错误，请到我的-邀请码页面"
                                + "再次输入邀请码", 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First step of binding. onObject gets the authorized LoginInfo and starts the server check
     * while the dialog stays up; onCode dismisses it and shows a toast for cancel (1) or failure
     * (2).
     */
    class AuthCallback extends NetErrorHandler {

        public AuthCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onObject(Object data) {
            pendingLoginInfo = (LoginInfo) data;
            checkAccountBound(pendingLoginInfo);
            return super.onObject(data);
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (code) {
            case 1:
                MToast.showToast(context, "授权取消", Toast.LENGTH_SHORT);
                break;
            case 2:
                MToast.showToast(context, "授权失败", Toast.LENGTH_SHORT);
                break;
            default:
                break;
            }
            return super.onCode(code);
        }
    }

    class BindCheckCallback extends NetErrorHandler {

        public BindCheckCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onObject(Object data) {
            // The result is cast to Integer. 1 means the account is free and binding continues
            // with the dialog still showing; 0 dismisses the dialog and shows the already-bound
            // toast.
            int res = (Integer) data;
            Log.e("tag", "res======>" + res);
            if (res == 1) {
                requestBind();
            } else if (res == 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MToast.showToast(context, "该账号已经被其他账号绑定，请先解绑", Toast.LENGTH_SHORT);
            }
            return super.onFinish2();
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The failure message depends on pendingLoginInfo's platform; platforms other than 3,
            // 4 and 5 show an empty message.
            int platform = pendingLoginInfo.getPlatform();
            String msg = "";
            switch (platform) {
            case 3:
                msg = "QQ绑定失败";
                break;
            case 4:
                msg = "微信绑定失败";
                break;
            case 5:
                msg = "微博绑定失败";
                break;
            default:
                break;
            }
            MToast.showToast(context, msg, Toast.LENGTH_SHORT);
            return super.onCode(code);
        }
    }

    class BindCallback extends NetErrorHandler {

        public BindCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        /**
         * Success only dismisses the dialog and shows the toast; redrawing the screen is left to
         * the notification path.
         */
        @Override
        public boolean onFinish2() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(context, "绑定成功", Toast.LENGTH_SHORT);

            return super.onFinish2();
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return super.onCode(code);
        }

        @Override
        public boolean onCodeText(int code, String text) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A non-empty server text is shown and consumed by returning true. An empty text gets
            // the generic failure toast and falls back to the base onCode handling.
            if (!TextUtils.isEmpty(text)) {
                MToast.showToast(context, text, Toast.LENGTH_SHORT);
                return true;
            } else {
                MToast.showToast(context, "绑定失败", Toast.LENGTH_SHORT);
                return super.onCode(code);
            }
        }
    }

    /**
     * 解绑账号回调
     */
    class UnbindCallback extends NetErrorHandler {

        /**
         * The platform is captured from loginInfo at construction, so the messages and the
         * auto-login check below do not depend on any later field changes.
         */
        int platform;
        LoginInfo loginInfo;

        public UnbindCallback(Context context, LoginInfo loginInfo, Dialog dialog) {
            super(context, dialog);
            this.loginInfo = loginInfo;
            platform = loginInfo.getPlatform();
        }

        @Override
        public boolean onFinish2() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(context, "解绑成功", Toast.LENGTH_SHORT);

            // 解绑的是当前登录平台时关闭自动登录
            if (platform == UserCenterActivity.this.platform) {
                AccountManager.getInstance(context).setNeedAutoLogin(false);
            }

            // Reloading before redrawing makes the unbound row show "点击绑定" and updates the counts
            // for the next unbind dialog.
            initData();
            updateViews();
            return super.onFinish2();
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            return super.onCode(code);
        }

        @Override
        public boolean onCodeText(int code, String text) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(text)) {
                MToast.showToast(context, text, Toast.LENGTH_SHORT);
                return true;
            } else {
                String msg = "";
                // Used only when the server gives no text; the message comes from the platform
                // captured at construction.
                switch (platform) {
                case 3:
                    msg = "QQ解绑失败";
                    break;
                case 4:
                    msg = "微信解绑失败";
                    break;
                case 5:
                    msg = "微博解绑失败";
                    break;
                default:
                    break;
                }
                MToast.showToast(context, msg, Toast.LENGTH_SHORT);
                return super.onCode(code);
            }

        }
    }

    /**
     * After a one-second delay on a Handler tied to the calling thread's looper, posts the
     * received data to NotifyHub wrapped in a NotifyMsgEntity with code 7.
     */
    class DelayedNotifyCallback extends NetErrorHandler {

        public DelayedNotifyCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onObject(final Object data) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    NotifyMsgEntity entity = new NotifyMsgEntity();
                    entity.setCode(7);
                    entity.setData(data);
                    NotifyHub.getInstance().post(entity);
                }
            }, 1000);

            return super.onObject(data);
        }

    }

    /**
     * Each result is cast to Integer, and succeeded is set to true only for 0; accept always
     * returns false. onCompleted requests the register gift only when the last result was 0.
     */
    class LoginSyncSubscriber extends CallbackSubscriber {
        boolean succeeded;

        @Override
        public boolean accept(Object result) {
            return handleResult((Integer) result);
        }

        public boolean handleResult(Integer result) {
            succeeded = result == 0;
            return false;
        }

        @Override
        public void onCompleted() {
            if (succeeded) {
                RegisterGiftHelper registerGiftHelper = new RegisterGiftHelper();
                // The application context is used because this runs after AutoLoginCallback has
                // already finished the activity.
                registerGiftHelper.requestRegisterGift(getApplicationContext(),
                        new DelayedNotifyCallback(getApplicationContext(), null));
            }
        }
    }

    /** 注册后自动登录回调 */
    class AutoLoginCallback extends NetErrorHandler {

        public AutoLoginCallback(Context context) {
            // Captures progressDialog as it is at construction; submit has already created it on
            // this path.
            super(context, progressDialog);
        }

        @Override
        public boolean onObject(Object data) {
            // The base handling runs first, then data is taken as the new accid. A non-empty
            // invite code is bound with it before the jump to LoginActivity with type -1.
            super.onObject(data);
            String accid = (String) data;
            if (!TextUtils.isEmpty(inviteCodeEdit.getText().toString())) {
                // 绑定邀请码
                bindInviteCode(inviteCodeEdit.getText().toString(), accid);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(UserCenterActivity.this, "自动登录成功", Toast.LENGTH_SHORT);
            jumpToAndFinish(LoginActivity.class, -1);

            ActivityNotifier activityNotifier = new ActivityNotifier(context);
            // The notify request is sent after the jump; the subscriber's gift request only needs
            // the application context.
            activityNotifier.requestActivityNotify(new LoginSyncSubscriber());
            return true;
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Records the failed login with its error code before the base class handles the code.
            LogReporter.reportEvent("LOGINE_IN", "fail", "errorCode:" + code);
            return super.onCode(code);
        }

        @Override
        public boolean onCodeText(int code, String text) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(UserCenterActivity.this, "自动登录失败", Toast.LENGTH_SHORT);
            // Failure still leaves this screen, but passes type 0 to LoginActivity instead of -1.
            jumpToAndFinish(LoginActivity.class, 0);
            return true;
        }
    }

    /**
     * Handles the registration result. onCode and onText show an error and re-enable submit;
     * onObject saves any avatar, shows the server message and continues into autoLogin.
     */
    class UpdateNickCallback extends NetErrorHandler {

        public UpdateNickCallback(Context context) {
            super(context, progressDialog);
        }

        @Override
        public boolean onCode(int code) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(UserCenterActivity.this,
                    activityContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            submitButton.setClickable(true);
            return true;
        }

        @Override
        public boolean onText(String text) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(UserCenterActivity.this, text, Toast.LENGTH_SHORT);
            submitButton.setClickable(true);
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onObject(Object data) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (avatarBitmap != null) {
                File dir = ImageEncoder.getFolder(UserCenterActivity.this, "icon");
                // Uses the same folder and encoded-phone file name as the settings path, so both
                // flows write one file per phone.
                String name = SystemUtils.encodeString(phone) + ".png";
                ImageEncoder.saveBitmap(dir, name, avatarBitmap);
            }
            String msg = (String) data;
            MToast.showToast(UserCenterActivity.this, msg, Toast.LENGTH_SHORT);
            // 进行自动登录
            autoLogin();
            submitButton.setClickable(true);
            return true;
        }
    }

    class BlackListCallback implements Callback<SimpleHttpResposeEntity> {
        private LoginInfo loginInfo;

        public BlackListCallback(LoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
            // A status of false logs the user out with 13 and stops the unbind. A missing response
            // or body leads to no further calls.
            if (response != null) {
                SimpleHttpResposeEntity data = response.body();
                if (data != null) {
                    if (!data.isStatus()) {
                        AccountManager.getInstance(UserCenterActivity.this).logout(UserCenterActivity.this,
                                13);
                    } else {
                        AccountLoginRequest request = new AccountLoginRequest();
                        String accid = loginInfo.getAccid();
                        String account = loginInfo.getAccount();
                        int platform = loginInfo.getPlatform();
                        request.requestAccountLogin(UserCenterActivity.this, accid, account, platform,
                                new UnbindCallback(UserCenterActivity.this, loginInfo, null));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
            // A failed blacklist poll does not block the unbind; it sends the same account request
            // as a successful check.
            AccountLoginRequest request = new AccountLoginRequest();
            String accid = loginInfo.getAccid();
            String account = loginInfo.getAccount();
            int platform = loginInfo.getPlatform();
            request.requestAccountLogin(UserCenterActivity.this, accid, account, platform,
                    new UnbindCallback(UserCenterActivity.this, loginInfo, null));
        }
    }
}

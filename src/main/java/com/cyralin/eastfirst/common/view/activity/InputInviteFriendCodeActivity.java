/*
 * Screen where a user types a friend's invite code and claims a reward. onCreate picks a day or
 * night theme, binds views, and fills the headline and rule lines from intent extras. It then asks
 * the server for reward amounts, a bind-phone reward and a base64 rules page. Tapping confirm
 * validates the code locally, then showError2 posts it: success shows a red-bag dialog that may
 * lead to SMS verification before the activity finishes, and failure shows a toast chosen by the
 * returned code. One WProgressDialog is shared by the load and submit requests, and onDestroy
 * dismisses it.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;
import com.cyralin.eastfirst.common.domain.model.InviteFriendAwardInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendNewCheckInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.HaveReceivedRedBagTipDialog;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写邀请码activity
 */
@SuppressLint("NewApi")
public class InputInviteFriendCodeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;

    @BindView(R.id.first_title)
    protected TextView mTvFirstTitle;

    @BindView(R.id.et_code)
    protected EditText mEtCode;

    @BindView(R.id.tv_confirm_code)
    protected TextView mTvConfirmCode;

    @BindView(R.id.iv_center_image)
    protected ImageView mIvCenterImage;

    @BindView(R.id.tv_easy_earn)
    protected TextView mTvEasyEarn;

    @BindView(R.id.tv_rule1)
    protected TextView mTvRule1;

    @BindView(R.id.tv_rule2)
    protected TextView mTvRule2;

    @BindView(R.id.tv_rule3)
    protected TextView mTvRule3;

    @BindView(R.id.tv_invite_btn)
    protected TextView mTvInviteBtn;

    /**
     * Replaced by the "from" intent extra in initContent. It is sent as the first argument of
     * postInviteAwardNew.
     */
    private String from = "5";//客户端来源，默认传5
    /**
     * Placeholder shown until an intent extra or the server supplies an amount; empty values are
     * reset to it.
     */
    private String geterMoney = "--";
    private String senderMoney = "--";

    /**
     * Filled only from the server response, and only while hasMoneyInfo is false. showRedBagDialog
     * falls back to a stored preference when it is empty.
     */
    private String bindMobileReward;//输入邀请码验证绑定手机奖励

    /**
     * True when senderMoney or geterMoney is non-empty after initContent reads the extras, and the
     * "--" defaults count as non-empty. While it is true, requestCanTypeCode leaves both amounts
     * and bindMobileReward unchanged.
     */
    private boolean hasMoneyInfo = false;

    /**
     * Base64-encoded rules HTML taken from the server response. The title bar's right button
     * decodes and opens it, or shows a toast while it is still empty.
     */
    private String htmlBase64;

    /**
     * Read from the not_from_mine extra. When it is false, openSmsVerify adds from_red_bag to the
     * SMS screen's intent.
     */
    private boolean notFromMine;

    /**
     * Kept so onDestroy can dismiss the dialog if it is still open.
     */
    private HaveReceivedRedBagTipDialog redBagDialog;

    /**
     * Validates the typed code, then submits it through showError2. An empty field, or a code that
     * SystemUtils.isEncodedString rejects, stops with a toast. With AppState.flagB set, submits
     * under 5 seconds apart are refused and the field is cleared. Otherwise the number decoded
     * from the code must not exceed the one decoded from the user's own accid2.
     */
    @OnClick
    void onInputCodeClick() {
        if (ClickUtils.isClickAllowed()) {
            if (mEtCode.getText() == null || mEtCode.getText().toString().equals("")) {
                AppUtils.showToast(getResources().getString(R.string.invite_friend_input_code_dialog_hint_one));
                return;
            }
            if (!SystemUtils.isEncodedString(mEtCode.getText().toString())) {
                AppUtils.showToast(getString(R.string.invite_friend_get_money_error2));
                return;
            }
            if (AppState.flagB) {
                boolean isQuickSubmit = false;
                long currentTime = System.currentTimeMillis();
                // Example: a tap at 12000 ms after one at 9000 ms gives a gap of 3000, which is
                // not over 5000, so the submit is refused.
                if (currentTime - lastSubmitTime > 5000) {
                    isQuickSubmit = false;
                } else {
                    isQuickSubmit = true;
                }
                if (isQuickSubmit) {
                    AppUtils.showToast(getString(R.string.the_operation_is_too_frequent_please_try_again_later));// 5秒内只能请求一次
                    mEtCode.setText("");
                } else {
                    showError2(mEtCode.getText().toString());
                }
                // Updated on refused taps too, so fast repeated taps keep pushing the window
                // forward. The field is static, so the window also carries over to a new instance
                // of this screen in the same process.
                lastSubmitTime = currentTime;

            } else {
                //邀请码解出的数值不能大于自己的
                BigDecimal codeMoney = new BigDecimal(SystemUtils.decodeNumeric(mEtCode.getText().toString()));
                // Offline users, and online users with a null accid2, fall back to an empty string
                // before decoding.
                String myAccid2 = "";
                if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                    myAccid2 = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
                }
                if (myAccid2 == null) {
                    myAccid2 = "";
                }
                BigDecimal myMoney = new BigDecimal(SystemUtils.decodeNumeric(myAccid2));
                // A negative compareTo means the code's number is larger than the user's own, so
                // the submit is refused. Equal values pass through to showError2.
                if (myMoney.compareTo(codeMoney) < 0) {
                    AppUtils.showToast(getString(R.string.master_later_than_you));
                } else {
                    showError2(mEtCode.getText().toString());
                }
            }
        }
    }

    @OnClick
    void onInputFriendClick() {
        // Passes through the same click gate as onInputCodeClick, logs the click, then opens
        // InviteFriendActivity.
        if (ClickUtils.isClickAllowed()) {
            ClickLogger.reportClick("", null);
            Intent intent = new Intent(this, InviteFriendActivity.class);
            startActivity(intent);
        }
    }

    // 上次提交时间
    private static long lastSubmitTime;
    private WProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied after super.onCreate but before setContentView, so the layout
        // inflates with the day or night style.
        super.onCreate(savedInstanceState);
        if (AppState.flagM) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }

        setContentView(R.layout.activity_input_invite_friend_code);
        AppUtils.setupStatusBar(this);
        // Binding must come before initContent and showEmptyState, which both write to the bound
        // views.
        ButterKnife.bind(this, this);
        initContent();
        setupViews();
        // Also re-run from onNotifyMessage, so the styling here must be safe to apply more than
        // once.
        showEmptyState();
    }

    /**
     * Does nothing once the activity is finishing. The bind-phone reward text comes from the
     * server value, then the bind_mobile_reward preference, then "--". hideLoading4 decides
     * whether the dialog offers that reward. Confirming always dismisses the dialog and finishes
     * this activity, and opens SMS verification first when the reward is offered.
     */
    private void showRedBagDialog(String s) {
        if (!isFinishing()) {
            // 显示红包弹窗

            String bindReward = bindMobileReward;
            if (TextUtils.isEmpty(bindReward)) {
                bindReward = NewsPreferences.getString(AppUtils.getContext(), "bind_mobile_reward", "");
            }
            if (TextUtils.isEmpty(bindReward)) {
                bindReward = "--";
            }

            // Evaluated once when the dialog is built. The confirm handler captures this value, so
            // later account changes do not alter what confirm does.
            final boolean needBindReward = hideLoading4();
            redBagDialog = new HaveReceivedRedBagTipDialog(this);
            redBagDialog.setOnButtonClickListener(new HaveReceivedRedBagTipDialog.OnButtonClickListener() {
                @Override
                public void confirm() {
                    redBagDialog.dismiss();
                    if (needBindReward) {
                        ClickLogger.reportClick("", null);
                        openSmsVerify();
                    }
                    finish();
                }
            });
            redBagDialog.setTitleText(getString(R.string.show_invite_friend_input_code_dialog_title2));
            redBagDialog.setText(s);

            if (needBindReward) {
                redBagDialog.setBindPhoneEarnText(bindReward);
            } else {
                redBagDialog.setConfirmText();
            }

            redBagDialog.show();
        }
    }

    /**
     * 是否显示绑定奖励
     */
    private boolean hideLoading4() {
        // Both flags stay false for an offline user, so the result is true only when the user is
        // online, the current platform is 3, 4 or 5, and the mobile account is empty.
        boolean isQQLogin = false;
        boolean isBindPhone = false;
        //在线、登录平台为3/4/5且未绑定手机号时，显示绑定手机奖励
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            int platform = AccountManager.getInstance(AppUtils.getContext()).getCurPlatform();
            if (platform == 3 || platform == 4 || platform == 5) {
                isQQLogin = true;
            }
            if (!TextUtils.isEmpty(AccountManager.getInstance(AppUtils.getContext()).getMobileAccount())) {
                isBindPhone = true;
            }
        }

        // Example: platform 4 with an empty mobile account gives isQQLogin true and isBindPhone
        // false, so true. Platform 4 with a mobile number, or platform 1 without one, gives false.
        if (!isQQLogin || isBindPhone) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 领取手机奖励
     */
    private void openSmsVerify() {
        Intent intent = new Intent(this, SmsVerifyActivity.class);
        intent.putExtra("type", 8);
        // from_red_bag is added only when this screen was not opened with not_from_mine set to
        // true.
        if (!notFromMine) {
            intent.putExtra("from_red_bag", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 处理通知消息，code为17时刷新界面
     */
    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        super.onNotifyMessage(msg);
        // Code 17 reapplies the day/night styling through showEmptyState; other codes are only
        // handled by the base class.
        if (msg.getCode() == 17) {
            showEmptyState();
        }
    }

    private void setupViews() {
        setupTitleBar();
    }

    private void setupTitleBar() {
        // Looks the title bar up again by id, overwriting the field ButterKnife already filled
        // with the view from the same layout.
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitelText(getString(R.string.invite_friend_input_code_title));
        mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // The extra left button appears only when ActivityStack2 reports more than two activities.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            mTitleBar.showLeftSecondBtn(true);
        }

        mTitleBar.setRightBtnText(getString(R.string.rule));
        mTitleBar.showRightBtn(true);

        mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        mTitleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                ClickLogger.reportClick("", null);

                //活动规则，从base64编码后的text中解出
                if (!TextUtils.isEmpty(htmlBase64)) {
                    // htmlBase64 is set only after requestCanTypeCode gets a body, so taps before
                    // then fall to the toast branch.
                    openHtmlPage(htmlBase64);
                } else {
                    AppUtils.showToast("");
                }
            }
        });
    }

    /**
     * Reads the sender_money, geter_money, from and not_from_mine extras, renders the headline and
     * three rule lines, then starts loadInviteInfo. A missing extra keeps the field's default. A
     * present but empty amount extra is replaced with "--".
     */
    private void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("sender_money")) {
                senderMoney = intent.getStringExtra("sender_money");
            }
            if (intent.hasExtra("geter_money")) {
                geterMoney = intent.getStringExtra("geter_money");
            }
            if (intent.hasExtra("from")) {
                from = intent.getStringExtra("from");
            }
            if (intent.hasExtra("not_from_mine")) {
                notFromMine = getIntent().getBooleanExtra("not_from_mine", false);
            }
        }

        String string = getString(R.string.invite_friend_share_title_money_str);
        String string1 = getString(R.string.invite_friend_input_code_rule_money_str);

        if (TextUtils.isEmpty(senderMoney)) {
            senderMoney = "--";
        } else {
            hasMoneyInfo = true;
        }
        if (TextUtils.isEmpty(geterMoney)) {
            geterMoney = "--";
        } else {
            hasMoneyInfo = true;
        }

        String formatGeterMoney = geterMoney;
        String formatSenderMoney = senderMoney;

        // The last argument is the offset of the inserted text inside the formatted template, so
        // it must match the string resource. Example: start 10 with a 6-character inserted string
        // highlights characters 10 through 15.
        mTvFirstTitle.setText(buildHighlightText(getString(R.string.invite_friend_input_code_first_title), String.format(string, formatGeterMoney), 10));
        mTvRule1.setText(buildHighlightText(getString(R.string.invite_friend_input_code_rule1), String.format(string1, formatSenderMoney), 5));
        mTvRule2.setText(buildHighlightText(getString(R.string.invite_friend_input_code_rule2), getString(R.string.invite_friend_input_code_rule2_end), 13));
        mTvRule3.setText(buildHighlightText(getString(R.string.invite_friend_input_code_rule3), getString(R.string.invite_friend_input_code_rule3_end), 8));

        loadInviteInfo();

    }

    private void loadInviteInfo() {
        // One dialog instance is created lazily and reused by both loadInviteInfo and showError2.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        // The request below dismisses this dialog on both success and failure.
        progressDialog.show();

        requestCanTypeCode();
    }

    private void requestCanTypeCode() {
        new InviteCodeModel().canTypeCode(new Callback<InviteFriendNewCheckInfo>() {

            @Override
            public void onResponse(Call<InviteFriendNewCheckInfo> call, Response<InviteFriendNewCheckInfo> response) {
                // The dialog is closed before the body is examined, so it also closes when the
                // body is null.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                InviteFriendNewCheckInfo info = response.body();
                if (info != null) {
                    // Server amounts replace the rendered texts only when hasMoneyInfo is false.
                    // htmlBase64 is taken from any non-null body.
                    if (!hasMoneyInfo) {
                        senderMoney = info.getSender_money();
                        geterMoney = info.getGeter_money();
                        bindMobileReward = info.getBind_mobile_reward();

                        if (TextUtils.isEmpty(senderMoney)) {
                            senderMoney = "--";
                        }
                        if (TextUtils.isEmpty(geterMoney)) {
                            geterMoney = "--";
                        }

                        String string2 = getString(R.string.invite_friend_share_title_money_str);
                        // The headline and first rule are rebuilt with the same templates and
                        // offsets as in initContent. Rules 2 and 3 do not depend on the amounts
                        // and stay as they are.
                        mTvFirstTitle.setText(buildHighlightText(getString(R.string.invite_friend_input_code_first_title), String.format(string2, geterMoney), 10));
                        mTvRule1.setText(buildHighlightText(getString(R.string.invite_friend_input_code_rule1), String.format(getString(R.string.invite_friend_input_code_rule_money_str), senderMoney), 5));
                    }
                    htmlBase64 = info.getHtml_base64ed();
                }
            }

            @Override
            public void onFailure(Call<InviteFriendNewCheckInfo> call, Throwable t) {
                // On failure htmlBase64 stays unset, so the rules button keeps showing its toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AppUtils.showToast("网络开小差了，请稍后重试");
            }
        });
    }

    /**
     * 跳转到活动规则
     */
    private void openHtmlPage(String contentBase64) {
        // Decodes with Base64.DEFAULT and builds the String with the platform default charset.
        // Malformed base64 makes Base64.decode throw IllegalArgumentException.
        String content = new String(Base64.decode(contentBase64.getBytes(), Base64.DEFAULT));
        Intent intent = new Intent(this, MallAndHuodongActivity.class);
        intent.putExtra("html", content);
        startActivity(intent);
    }

    /**
     * Chooses colors by AppState.flagM. The night branch sets the image and both buttons to 40%
     * alpha with blue strokes. The day branch sets only the image's alpha back to 1 and uses red
     * strokes.
     */
    public void showEmptyState() {
        if (AppState.flagM) {
            mIvCenterImage.setImageResource(R.drawable.input_invite_code_center_img_night);
            ViewHelper.setAlpha(mIvCenterImage, 0.4f);
            ViewHelper.setAlpha(mTvConfirmCode, 0.4f);
            ViewHelper.setAlpha(mTvInviteBtn, 0.4f);
            mTvEasyEarn.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
            mEtCode.setTextColor(Color.parseColor("#8F8F8F"));
            mEtCode.setHintTextColor(Color.parseColor("#555555"));
            mEtCode.setBackgroundDrawable(DrawableUtils.createStrokeDrawable(Color.parseColor("#3D6E99"), AppUtils.dpToPx(22), 2));
            mTvConfirmCode.setBackgroundDrawable(DrawableUtils.createStrokedRoundDrawable(Color.parseColor("#3D6E99"), Color.parseColor("#3D6E99"), AppUtils.dpToPx(22), 1));
            mTvInviteBtn.setBackgroundDrawable(DrawableUtils.createStrokedRoundDrawable(Color.parseColor("#3D6E99"), Color.parseColor("#3D6E99"), AppUtils.dpToPx(22), 1));
        } else {
            mIvCenterImage.setImageResource(R.drawable.input_invite_code_center_img_day);
            ViewHelper.setAlpha(mIvCenterImage, 1f);
            mTvEasyEarn.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            mEtCode.setTextColor(Color.parseColor("#222222"));
            mEtCode.setHintTextColor(Color.parseColor("#BABABA"));
            mEtCode.setBackgroundDrawable(DrawableUtils.createStrokeDrawable(Color.parseColor("#f3494f"), AppUtils.dpToPx(22), 2));
            mTvConfirmCode.setBackgroundDrawable(DrawableUtils.createStrokedRoundDrawable(Color.parseColor("#f3494f"), Color.parseColor("#f3494f"), AppUtils.dpToPx(22), 1));
            mTvInviteBtn.setBackgroundDrawable(DrawableUtils.createStrokedRoundDrawable(Color.parseColor("#f3494f"), Color.parseColor("#f3494f"), AppUtils.dpToPx(22), 1));
        }
    }

    private SpannableString buildHighlightText(String s1, String s2, int start) {
        // Example: s1 "Earn %s today" with s2 "12.5" and start 5 gives "Earn 12.5 today", with the
        // span from 5 to 9 covering "12.5". An end past the text length makes setSpan throw
        // IndexOutOfBoundsException.
        SpannableString span = new SpannableString(String.format(s1, s2));
        if (AppState.flagM) {
            span.setSpan(new TextAppearanceSpan(this, R.style.main_blue_night), start, s2.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new TextAppearanceSpan(this, R.style.main_red_day), start, s2.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Posts the from value and the code to postInviteAwardNew behind the shared progress dialog. A
     * true status shows the red-bag dialog with the amount and posts notify code 178. A false
     * status shows the server message when AppState.flagB is set; otherwise codes 1 to 7 map to
     * fixed strings, and other codes show the server message only if it is non-empty. A null body
     * only closes the dialog.
     */
    public void showError2(String s) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();

        new InviteCodeModel().postInviteAwardNew(from, s, new Callback<InviteFriendAwardInfo>() {

            @Override
            public void onResponse(Call<InviteFriendAwardInfo> call, Response<InviteFriendAwardInfo> response) {
                progressDialog.dismiss();

                InviteFriendAwardInfo info = response.body();
                if (info != null) {
                    if (info.isStatus()) {
                        String money = info.getMoney();
                        // An empty or null amount becomes "--", so the dialog always shows a
                        // value.
                        if (money == null || money.equals("")) {
                            money = "--";
                        }

                        String s = AppUtils.getString4(R.string.invite_friend_dialog_money_str) + money;
                        showRedBagDialog(s);

                        // Listeners registered with NotifyHub receive code 178 after the dialog
                        // has been shown.
                        NotifyHub.getInstance().postCode(178);
                    } else {
                        int code = info.getCode();
                        String msg = info.getMsg();
                        if (AppState.flagB) {
                            AppUtils.showToast(msg);
                        } else {
                            switch (code) {
                                case 1:
                                    AppUtils.showToast(getString(R.string.invite_friend_get_money_error1));
                                    break;
                                case 2:
                                    AppUtils.showToast(getString(R.string.invite_friend_get_money_error2));
                                    break;
                                case 3:
                                    AppUtils.showToast(getString(R.string.invite_friend_get_money_error3));
                                    break;
                                case 4:
                                    AppUtils.showToast(getString(R.string.invite_friend_get_money_error4));
                                    break;
                                case 5:
                                    AppUtils.showToast(getString(R.string.invite_friend_get_money_error5));
                                    break;
                                case 6:
                                    AppUtils.showToast(getResources().getString(R.string.invite_friend_get_money_error6));
                                    break;
                                case 7:
                                    AppUtils.showToast(getResources().getString(R.string.invite_friend_get_money_error7));
                                    break;
                                default:
                                    // For unlisted codes an empty or null server message produces
                                    // no toast at all.
                                    if ((null == msg) || (msg.equals(""))) {
                                        break;
                                    } else {
                                        AppUtils.showToast(msg);
                                    }
                                    break;
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<InviteFriendAwardInfo> call, Throwable t) {
                progressDialog.dismiss();
                // A failed request shows the fixed no-connection string and leaves the typed code
                // in place for a retry.
                AppUtils.showToast(getString(R.string.net_not_connect));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog and the red-bag dialog if they exist, so neither
        // outlives this window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (redBagDialog != null) {
            redBagDialog.dismiss();
        }
    }
}

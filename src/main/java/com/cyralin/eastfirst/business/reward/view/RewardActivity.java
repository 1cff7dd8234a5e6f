/*
 * Shows a screen for tipping the author of a news item: it loads the author's profile, lets the
 * user pick a preset or typed amount and one of two payment rows, and hands the request to
 * RewardPresenter. onCreate runs a fixed sequence: theme, view lookup, colouring, data and
 * payment-state setup, then listeners. The presenter reports back through the RewardPayView
 * callbacks, which show a toast and, on success, close the screen. Preset radio buttons and the
 * free-amount EditText exclude each other through focus and check-state handling, and
 * getSelectedMoney reads whichever one is active. Day/night colours are reapplied whenever update
 * receives a notification with code 17.
 */
package com.cyralin.eastfirst.business.reward.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.presenter.RewardPresenter;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.RadioButtonControler;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class RewardActivity extends BaseActivity implements View.OnClickListener, RewardPayView {
    private TitleBar titleBar;
    private View rootView;
    private RelativeLayout rlUserInfo;
    private ImageView ivUserImage;
    private TextView tvMyReward;
    private TextView tvName;
    private TextView tvExplain;
    private View paymentView;
    private RelativeLayout rlAlipay, rlWechat;
    private View paymentLine;
    private RadioButton radioAlipay;
    private RadioButton radioWechat;
    private View viewRewardPay;
    private Button btnReward;
    private CheckBox cbSubscribe;
    private TextView tvSubscribe;
    private View chooseMoneyView;
    private RadioButton radioMoney1, radioMoney2, radioMoney3, radioMoney4, radioMoney5;
    private EditText etMoney;
    private ImageView imageViewWx, imageViewAlipay;
    private InputMethodManager imm;
    private RadioButtonControler payControler, moneyControler;
    /**
     * Filled in initViews in a fixed order of radioMoney1 to radioMoney5; both moneyControler and
     * the theming and listener loops are built from this list.
     */
    private List<RadioButton> moneyButtons = new ArrayList<RadioButton>();
    private RewardPresenter presenter;
    /**
     * 1 goes with radioAlipay and 2 with radioWechat; initData may overwrite it, and onClick reads
     * the radio selection only when both payment rows are available.
     */
    private int payType = 1;
    /**
     * Set from getIsdy in showCentreInfo; it decides whether the subscribe row is shown and
     * whether tapping reward also subscribes.
     */
    private boolean isSubscribed = false;
    private TopNewsInfo topNewsInfo;
    /**
     * Zero means no valid amount; onClick sends a reward request only when it is non-zero.
     */
    private int selectedMoney;
    /**
     * Set by initPayState from PayHelper.isAlipayInstalled(); it controls whether rlAlipay stays
     * visible.
     */
    private boolean payEnabled;
    /**
     * Set by initPayState from a scan of installed packages; it controls whether rlWechat stays
     * visible.
     */
    private boolean wechatInstalled;
    private View userInfoView;
    private RelativeLayout rlSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the layout is inflated, so the inflated views pick up the day or
        // night style.
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_reward,
                null);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(rootView);
        AppUtils.setupStatusBar(this);
        // initViews must come first, because applyTheme, initData and bindListeners all use the
        // fields and moneyButtons it fills.
        initViews();
        applyTheme();
        initData();
        bindListeners();
    }


    /**
     * Both branches set the same views, so calling this again after a mode switch overwrites every
     * colour the previous call set.
     */
    private void applyTheme() {
        Resources resource = getResources();
        titleBar.updateNightView();
        // All five preset buttons are reset to the normal colour first; the radioMoney2 lines
        // further down then override that one button's text colour.
        applyPayButtonTheme(moneyButtons);
        if (AppState.isNightMode) {
            rootView.setBackgroundColor(resource.getColor(R.color.layout_bg_night_color));
            rlUserInfo.setBackgroundColor(resource.getColor(R.color.layout_bg_night_color));
            tvMyReward.setTextColor(resource.getColor(R.color.text_night_color_one));
            tvMyReward.setBackgroundResource(R.drawable.bg_text_myreward_night);
            tvName.setTextColor(resource.getColor(R.color.text_night_color_one));
            tvExplain.setTextColor(resource.getColor(R.color.text_night_color_two));

            paymentView.setBackgroundColor(resource.getColor(R.color.layout_partbg_night_color));
            chooseMoneyView.setBackgroundColor(resource.getColor(R.color.layout_partbg_night_color));
            etMoney.setBackgroundResource(R.drawable.bg_button_money_not_selected_night);
            etMoney.setHintTextColor(resource.getColor(R.color.text_night_color_one));

            viewRewardPay.setBackgroundColor(resource.getColor(R.color.layout_bg_night_color));
            imageViewAlipay.setImageResource(R.drawable.payment_zfb_3x_night);
            imageViewWx.setImageResource(R.drawable.payment_wx_3x_night);
            paymentLine.setBackgroundColor(resource.getColor(R.color.night_line));
            rlAlipay.setBackgroundColor(resource.getColor(R.color.layout_partbg_night_color));
            rlWechat.setBackgroundColor(resource.getColor(R.color.layout_partbg_night_color));
            radioAlipay.setButtonDrawable(R.drawable.radio_button_payment_selection_night);
            radioWechat.setButtonDrawable(R.drawable.radio_button_payment_selection_night);

            btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape_night);
            radioMoney2.setTextColor(resource.getColor(R.color.blue_night));

            cbSubscribe.setButtonDrawable(R.drawable.checkbox_reward_subscribe_night);
            tvSubscribe.setTextColor(resource.getColor(R.color.text_night_color_two));
            // Dims the avatar to 80% opacity at night; the day branch restores full opacity.
            ViewHelper.setAlpha(ivUserImage, 0.8f);
        } else {
            rootView.setBackgroundColor(resource.getColor(R.color.color_f4f4f4));
            rlUserInfo.setBackgroundColor(resource.getColor(R.color.main_red_day));
            tvMyReward.setTextColor(resource.getColor(R.color.white));
            tvMyReward.setBackgroundResource(R.drawable.bg_text_myreward);
            tvName.setTextColor(resource.getColor(R.color.white));
            tvExplain.setTextColor(resource.getColor(R.color.white));

            paymentView.setBackgroundColor(resource.getColor(R.color.white));
            chooseMoneyView.setBackgroundColor(resource.getColor(R.color.white));
            etMoney.setBackgroundResource(R.drawable.bg_button_money_not_selected);
            etMoney.setHintTextColor(resource.getColor(R.color.bg_radiogroup_night));

            viewRewardPay.setBackgroundColor(resource.getColor(R.color.color_f4f4f4));
            imageViewAlipay.setImageResource(R.drawable.payment_zfb_3x);
            imageViewWx.setImageResource(R.drawable.payment_wx_3x);
            paymentLine.setBackgroundColor(resource.getColor(R.color.line_color));
            rlAlipay.setBackgroundColor(resource.getColor(R.color.config_text_color_selected));
            rlWechat.setBackgroundColor(resource.getColor(R.color.config_text_color_selected));
            radioAlipay.setButtonDrawable(R.drawable.radio_button_payment_selection);
            radioWechat.setButtonDrawable(R.drawable.radio_button_payment_selection);

            btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape);
            radioMoney2.setTextColor(resource.getColor(R.color.main_red_day));

            cbSubscribe.setButtonDrawable(R.drawable.checkbox_reward_subscribe);
            tvSubscribe.setTextColor(resource.getColor(R.color.font_list_item_title_day1));
            ViewHelper.setAlpha(ivUserImage, 1f);
        }
    }

    /**
     * Takes the list as a parameter but uses the same global night flag for each button, so all
     * buttons get identical styling.
     */
    private void applyPayButtonTheme(List<RadioButton> moneyButtons) {
        Resources resource = getResources();
        for (RadioButton button : moneyButtons) {
            if (AppState.isNightMode) {
                button.setTextColor(resource.getColor(R.color.text_night_color_one));
                button.setBackgroundResource(R.drawable.bg_pay_button_night);
            } else {
                button.setTextColor(resource.getColor(R.color.ziti_night));
                button.setBackgroundResource(R.drawable.bg_pay_button);
            }
        }
    }

    /**
     * Runs after initViews, because it hides payment rows and checks radios that must already be
     * looked up.
     */
    public void initData() {
        presenter = new RewardPresenter(this, this);
        payControler = new RadioButtonControler(new RadioButton[]{radioAlipay, radioWechat});

        Intent intent = getIntent();
        // Expects the launching Intent to carry a TopNewsInfo under the "topNewInfo" key; its
        // Dfh_uid is used here and again for subscribing and rewarding in onClick.
        topNewsInfo = (TopNewsInfo) intent.getSerializableExtra("topNewInfo");
        presenter.loadCentreInfo(topNewsInfo.getDfh_uid());
        // Must run before the branches below, which read the two flags it sets.
        initPayState();
        // Hide the payment option that is not available
        if (!wechatInstalled && !payEnabled) {
            rlWechat.setVisibility(View.GONE);
            payType = 1;
        } else if (wechatInstalled && !payEnabled) {
            rlAlipay.setVisibility(View.GONE);
            payType = 2;
            // The selection is cleared through the controller before radioWechat is checked, so no
            // other payment radio stays checked with it.
            payControler.clearChecked();
            radioWechat.setChecked(true);
        } else if (!wechatInstalled && payEnabled) {
            payType = 1;
            rlWechat.setVisibility(View.GONE);
        }

    }

    public void initViews() {
        userInfoView = findViewById(R.id.user_info);
        rlUserInfo = (RelativeLayout) userInfoView.findViewById(R.id.rl_userinfo);
        ivUserImage = (ImageView) userInfoView.findViewById(R.id.iv_reward_usr_image);
        tvMyReward = (TextView) userInfoView.findViewById(R.id.tv_east_my_reward);
        tvName = (TextView) userInfoView.findViewById(R.id.tv_east_name);
        tvExplain = (TextView) userInfoView.findViewById(R.id.tv_east_explain);

        paymentView = findViewById(R.id.payment);
        rlAlipay = (RelativeLayout) paymentView.findViewById(R.id.relativeLayout_alipay);
        rlWechat = (RelativeLayout) paymentView.findViewById(R.id.relativeLayout_wechat);
        paymentLine = paymentView.findViewById(R.id.payment_line);
        radioAlipay = (RadioButton) paymentView.findViewById(R.id.radioButton_alipay);
        radioWechat = (RadioButton) paymentView.findViewById(R.id.radioButton_wechat);
        imageViewWx = (ImageView) paymentView.findViewById(R.id.imageView_wx);
        imageViewAlipay = (ImageView) paymentView.findViewById(R.id.imageView_alipay);

        viewRewardPay = findViewById(R.id.view_reward_pay);
        btnReward = (Button) findViewById(R.id.btn_east_reward);
        cbSubscribe = (CheckBox) findViewById(R.id.cb_east_subcribe);
        tvSubscribe = (TextView) findViewById(R.id.tv_east_subscribe);

        chooseMoneyView = findViewById(R.id.choose_money);
        radioMoney1 = (RadioButton) chooseMoneyView.findViewById(R.id.cb_choose_money_1);
        radioMoney2 = (RadioButton) chooseMoneyView.findViewById(R.id.cb_choose_money_2);
        radioMoney3 = (RadioButton) chooseMoneyView.findViewById(R.id.cb_choose_money_3);
        radioMoney4 = (RadioButton) chooseMoneyView.findViewById(R.id.cb_choose_money_4);
        radioMoney5 = (RadioButton) chooseMoneyView.findViewById(R.id.cb_choose_money_5);
        rlSubscribe = (RelativeLayout) findViewById(R.id.rl_subscribe);

        moneyButtons.add(radioMoney1);
        moneyButtons.add(radioMoney2);
        moneyButtons.add(radioMoney3);
        moneyButtons.add(radioMoney4);
        moneyButtons.add(radioMoney5);

        etMoney = (EditText) chooseMoneyView.findViewById(R.id.et_money);
        // Created after the list holds all five buttons, so the controller covers each preset.
        moneyControler = new RadioButtonControler(moneyButtons);
        initTitleBar();
    }

    /**
     * Caches both availability checks once per creation; a later install or uninstall is not seen
     * until the activity is recreated.
     */
    private void initPayState() {
        payEnabled = isPayEnabled();
        wechatInstalled = isWechatInstalled();
    }

    /**
     * Scans the full installed-package list and compares each name exactly, stopping at the first
     * match. A null list counts as not installed.
     */
    private boolean isWechatInstalled() {
        boolean haveInstalledWeixin = false;
        List<PackageInfo> packageInfos = AppUtils.getContext().getPackageManager()
                .getInstalledPackages(0);
        if (packageInfos == null) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
                haveInstalledWeixin = true;
                break;
            }
        }
        return haveInstalledWeixin;
    }

    private boolean isPayEnabled() {
        return PayHelper.isAlipayInstalled();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // The left button behaves like the system back action; the second left button, given empty
        // text, jumps to the main activity through NavigationHelper.
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {

            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        titleBar.showLeftSecondBtn(true);
        titleBar.setLeftSecondBtnText("");
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                NavigationHelper.startMainActivity((Context) RewardActivity.this);
            }
        });
        titleBar.showBottomDivider(false);
    }

    /**
     * Runs last in onCreate, so setup calls made earlier, such as radioWechat.setChecked in
     * initData, fire no money or focus listeners.
     */
    public void bindListeners() {
        tvMyReward.setOnClickListener(this);
        btnReward.setOnClickListener(this);
        // etMoney handles clicks because a preset selection makes it unfocusable; a tap then
        // arrives as a click, and the et_money branch in onClick restores focusability.
        etMoney.setOnClickListener(this);
        bindMoneyListeners(moneyButtons);
        rlWechat.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlSubscribe.setOnClickListener(this);
        etMoney.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText editText = (EditText) v;
                        Resources resource = getResources();
                        // Gaining focus switches the reward button to its disabled-looking
                        // drawable; afterTextChanged restores the normal drawable once text is
                        // typed.
                        if (hasFocus) {
                            editText.setHint("");
                            if (AppState.isNightMode) {
                                editText.setHintTextColor(resource.getColor(R.color.blue_night));
                            } else {
                                editText.setHintTextColor(Color.parseColor("#F44B50"));
                            }
                            btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape_cannot);
                        } else {
                            editText.setHint("");
                            if (AppState.isNightMode) {
                                editText.setHintTextColor(resource.getColor(R.color.text_night_color_one));
                            } else {
                                editText.setHintTextColor(resource.getColor(R.color.black));
                            }
                        }
                    }
                });
        // Only afterTextChanged does work. It keeps the reward button's drawable in step with
        // whether the typed amount is empty.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String hintString = s.toString();
                // Also fires when a preset is checked, because the money listener calls
                // etMoney.setText(""); that listener then sets the normal drawable straight
                // afterwards, so the disabled look does not stay.
                if (hintString.equals("")) {
                    btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape_cannot);
                } else {
                    if (AppState.isNightMode) {
                        btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape_night);
                    } else {
                        btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape);
                    }
                }
            }
        });
    }

    /**
     * Checking a preset clears and disables the free-amount field and hides the keyboard. Together
     * with the et_money click branch, this keeps at most one source of the amount active for
     * getSelectedMoney.
     */
    private void bindMoneyListeners(List<RadioButton> moneyButtons) {
        for (RadioButton button : moneyButtons) {
            button.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            RadioButton moneyCb = (RadioButton) buttonView;
                            Resources resource = getResources();
                            if (isChecked) {
                                // Focus is dropped before focusability is turned off. That fires
                                // the focus listener with hasFocus false, and the hint colour set
                                // below then overrides what it chose.
                                etMoney.clearFocus();
                                etMoney.setFocusable(false);
                                imm.hideSoftInputFromWindow(moneyCb.getWindowToken(), 0);
                                // The text is cleared before the reward button drawable is set,
                                // because setText triggers afterTextChanged, which sets the
                                // disabled drawable for empty text.
                                etMoney.setText("");
                                etMoney.setHint("");
                                if (AppState.isNightMode) {
                                    moneyCb.setTextColor(resource.getColor(R.color.blue_night));
                                    etMoney.setHintTextColor(resource.getColor(R.color.text_night_color_one));
                                    btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape_night);
                                    etMoney.setBackgroundResource(R.drawable.bg_button_money_not_selected_night);
                                } else {
                                    moneyCb.setTextColor(resource.getColor(R.color.main_red_day));
                                    etMoney.setHintTextColor(resource.getColor(R.color.black));
                                    btnReward.setBackgroundResource(R.drawable.bg_btn_reward_shape);
                                    etMoney.setBackgroundResource(R.drawable.bg_button_money_not_selected);
                                }
                            } else {
                                // An unchecked preset only gets its normal text colour back; the
                                // field and button state are left to whichever control was chosen
                                // next.
                                if (AppState.isNightMode) {
                                    moneyCb.setTextColor(resource.getColor(R.color.text_night_color_one));
                                } else {
                                    moneyCb.setTextColor(resource.getColor(R.color.black));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onRewardSuccess() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.reward_success), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onRewardFailed() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.reward_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRewardCancel() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.reward_unsure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNetworkError() {
        // Unlike the three reward callbacks, this one shows its toast directly, without going
        // through AppUtils.runOnUiThread.
        MToast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCentreInfo(EastMarkCentreInfoData centreInfoData) {
        tvName.setText(centreInfoData.getName());
        // A null or empty description hides tvExplain instead of showing a blank line.
        if (centreInfoData.getDfhdesc() != null && !"".equals(centreInfoData.getDfhdesc())) {
            tvExplain.setText(centreInfoData.getDfhdesc());
        } else {
            tvExplain.setVisibility(View.GONE);
        }

        ImageLoader.loadImage(this,ivUserImage, centreInfoData.getImg(), R.drawable.headicon_default);

        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        tvSubscribe.setText(centreInfoData.getName() + "");

        // Only getIsdy values 0 and 1 change isSubscribed; any other value leaves it as it was,
        // initially false.
        if (centreInfoData.getIsdy() == 0) {
            isSubscribed = false;
        } else if (centreInfoData.getIsdy() == 1) {
            isSubscribed = true;
        }

        // The subscribe row is only ever made visible here, never hidden, so it appears only for
        // authors reported as not subscribed.
        if (!isSubscribed) {
            rlSubscribe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_east_reward:
                // Returns without doing anything when ClickUtils.isClickAllowed() is false.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                // getSelectedMoney has already shown any validation toast, so a result of 0 just
                // skips the request.
                selectedMoney = getSelectedMoney();
                if (selectedMoney != 0) {
                    // The subscribe call and the reward request are sent one after the other; the
                    // reward request does not wait for the subscription result.
                    if (cbSubscribe.isChecked() && !isSubscribed) {
                        presenter.subscribeCentre(topNewsInfo.getDfh_uid());
                    }
                    // When only one payment row exists, payType keeps the value fixed in initData,
                    // because the hidden row's radio should not override it.
                    if (payEnabled && wechatInstalled) {
                        payType = getSelectedPayType();
                    }
                    presenter.requestReward(topNewsInfo, "", payType, selectedMoney);
                }
                break;
            case R.id.rl_subscribe:
                // Tapping anywhere on the row flips the checkbox, so the row acts as a larger
                // touch target for cbSubscribe.
                boolean isChecked = cbSubscribe.isChecked();
                cbSubscribe.setChecked(!isChecked);
                break;
            case R.id.relativeLayout_alipay:
                // Both payment radios are cleared through payControler before the tapped one is
                // checked, so exactly that radio ends up selected.
                payControler.clearChecked();
                radioAlipay.setChecked(true);
                break;
            case R.id.relativeLayout_wechat:
                payControler.clearChecked();
                radioWechat.setChecked(true);
                break;
            case R.id.tv_east_my_reward:
                ClickLogger.log("",null);
                Intent intent = new Intent(this, RewardRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.et_money:
                // Clearing the presets fires their unchecked listeners and returns their text
                // colour to normal. Focus is then restored and the keyboard shown for typing.
                moneyControler.clearChecked();
                etMoney.setFocusable(true);
                etMoney.setFocusableInTouchMode(true);
                etMoney.requestFocus();
                imm.showSoftInput(v, 0);
                if (AppState.isNightMode) {
                    etMoney.setBackgroundResource(R.drawable.bg_customer_money_selected_night);
                    etMoney.setTextColor(getResources().getColor(R.color.bnt_bule_night_color));
                } else {
                    etMoney.setBackgroundResource(R.drawable.bg_customer_money_selected);
                    etMoney.setTextColor(getResources().getColor(R.color.main_red_day));
                }
                break;
            default:
        }
    }

    /**
     * Falls back to 1 when no button is selected or the selected button is neither payment radio.
     */
    private int getSelectedPayType() {
        RadioButton button = payControler.getSelectedButton();
        int payType = 1;
        if (button != null) {
            if (button == radioAlipay) {
                payType = 1;
            } else if (button == radioWechat) {
                payType = 2;
            }
        }
        return payType;
    }

    /**
     * A checked preset takes priority over the text field. Presets map radioMoney1 to 5 onto 2, 5,
     * 10, 50 and 100; for example, checking radioMoney3 returns 10.
     */
    private int getSelectedMoney() {
        int result = 0;
        RadioButton button = moneyControler.getSelectedButton();
        if (button != null) {
            switch (button.getId()) {
                case R.id.cb_choose_money_1:
                    result = 2;
                    break;
                case R.id.cb_choose_money_2:
                    result = 5;
                    break;
                case R.id.cb_choose_money_3:
                    result = 10;
                    break;
                case R.id.cb_choose_money_4:
                    result = 50;
                    break;
                case R.id.cb_choose_money_5:
                    result = 100;
                    break;
                default:
                    break;
            }
        } else {
            // The typed amount must be a whole number from 1 to 200. "150" returns 150. "3.5" hits
            // the dot check and returns 0. "250", "-5" or "abc", which fails to parse and stays at
            // 0, all fail the range check, show a toast and return 0.
            String money = etMoney.getText().toString();
            if (!money.equals("")) {
                if (money.contains(".")) {
                    MToast.makeText(this, "金额需为整数", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        result = Integer.parseInt(money.toString());
                    } catch (NumberFormatException ignored) {
                    }
                    if (result > 200 || result < 1) {
                        MToast.makeText(this, "请输入1-200的整数", Toast.LENGTH_SHORT).show();
                        result = 0;
                    }

                }
            } else {
                // Empty input shows a toast and leaves the result at 0.
                MToast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is created in initData during onCreate; the null check keeps this call from
        // failing if onResume runs without it.
        if (presenter != null) {
            presenter.refreshRewardStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any keyboard opened for etMoney when the screen leaves the foreground.
        imm.hideSoftInputFromWindow(etMoney.getWindowToken(), 0);
    }

    @Override
    public void update(Observable observable, Object o) {
        NotifyMsgEntity entity = (NotifyMsgEntity) o;
        // The object is cast straight to NotifyMsgEntity; only code 17 causes a reaction, which
        // reapplies all day/night colours through applyTheme.
        if (entity.getCode() == 17) {
            applyTheme();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its resources once the activity is gone; it is skipped if
        // onCreate never created the presenter.
        if (presenter != null) {
            presenter.release();
        }
    }
}

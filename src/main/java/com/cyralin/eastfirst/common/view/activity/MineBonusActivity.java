/*
 * Shows the user's points and money account screen: a collapsing header with totals, a notice
 * marquee and shortcut tiles sits above a two-tab pager holding a points fragment and a money
 * fragment. onCreate picks a day or night theme, then initData reads the starting tab and creates
 * the BonusPresenter. initViews finds the views and builds the tabs, requestData asks the
 * presenter for totals, marquee and money-show text, and the status bar height is added to the
 * header. The BonusContract.View callbacks write only into views found during initViews, so they
 * depend on it having run. A notification with code 17 in update reapplies the day or night
 * colours, and the header tiles open other screens through onClick.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus.BonusContract;
import com.cyralin.eastfirst.common.presentation.bonus.impl.BonusPresenter;
import com.cyralin.eastfirst.common.presentation.adapter.TabFragmentAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.fragemnt.BonusFragment;
import com.cyralin.eastfirst.common.view.fragemnt.MoneyChangeFragment;
import com.cyralin.eastfirst.common.view.widget.FlakeView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.NavigationBarAdjuster;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Acts as its own click listener for the header and title-bar controls and as the view side of
 * BonusContract; the presenter is created with this instance as both context and view.
 */
public class MineBonusActivity extends BaseActivity implements View.OnClickListener, BonusContract.View {


    private WProgressDialogWithNoBg progressDialog;
    private CoordinatorLayout coordinatorLayout;
    /**
     * A single instance is created in onCreate and reused. It is added to coordinatorLayout for
     * the coin animation and removed again after the delay or in onDestroy.
     */
    private FlakeView flakeView;
    /**
     * Created with the activity, so it posts to the main thread's looper; showBonusAnimation uses
     * it to end the coin animation after a delay.
     */
    private Handler handler = new Handler();

    /**
     * Guards adjustStatusBarHeight so the status bar height is added to the header at most once;
     * onCreate resets it to false.
     */
    private boolean statusBarAdjusted;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView withdrawMoneyText;
    private TextView bonusText;
    private TextView moneyText;
    private TextView bonusNameText;
    private TextView currentText;
    private View goldLotteryLayout, moneyExchangeLayout, makeMoneyLayout;
    private ImageView goldLotteryIcon, moneyExchangeIcon, makeMoneyIcon;
    private TextView goldLotteryText, moneyExchangeText, makeMoneyText;
    private View bonusView;
    private View titleTypeTopLine;
    private BonusPresenter bonusPresenter;
    private View toolbar;
    private LinearLayout backLayout;
    private ImageView backIcon;
    private TextView backText;
    private TextView closeText;
    private TextView titleText;
    private ImageView goldExplainIcon;
    private TextView goldExplainText;
    private View titleTypeLine, titleVerLine;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Parallel to titles. Index 0 is the points tab (BonusFragment) and index 1 is the money tab
     * (MoneyChangeFragment), so the title at each index must match the fragment the pager shows
     * there.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private BonusFragment bonusFragment;
    private MoneyChangeFragment moneyChangeFragment;
    /**
     * Index of the tab opened first, read from the redirectType intent extra; it is 0 when the
     * extra is absent.
     */
    private int redirectType;
    private String extraData;

    private LinearLayout marqueeLayout, marqueeLayout2;
    private TextView marqueeText = null;
    private ImageView marqueeIcon = null;
    private List<BonusDetailInfo> bonusDetails;
    private View moneyShowLayout;
    private TextView moneyShowText;
    private TextView friendMoneyListText;
    private View bottomMoneyLine;
    private View bonusHeadClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the inflated layout picks up the night or day
        // bonus style. Later switches are handled in update by recolouring views, not by
        // re-theming.
        if (AppState.isNightMode) {
            setTheme(R.style.night_bonus);
        } else {
            setTheme(R.style.day_bonus);
        }
        this.setContentView(R.layout.activity_bonus);
        if (NavigationBarAdjuster.hasNavigationBar(this)) {
            // Attached only on devices reported to have a navigation bar, with the content root
            // view passed in.
            NavigationBarAdjuster.attach(this.findViewById(android.R.id.content));
        }
        statusBarAdjusted = false;
        flakeView = new FlakeView(this);
        AppUtils.setupStatusBar(this);
        // Order matters: initData sets redirectType and creates bonusPresenter, and initViews
        // needs redirectType for the first tab. requestData needs the presenter and the views its
        // callbacks write to, and adjustStatusBarHeight needs collapsingToolbarLayout to have been
        // found.
        initData();
        initViews();
        requestData();
        adjustStatusBarHeight();
    }

    /**
     * Prepares the state that initViews and requestData rely on, so it must run before both.
     */
    private void initData() {
        bonusDetails = new ArrayList<>();
        bonusPresenter = new BonusPresenter(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, the points tab. ViewPager.setCurrentItem clamps values
            // outside 0..1 to the nearest tab, so for example 5 opens tab 1.
            redirectType = intent.getIntExtra("redirectType", 0);
        }
        extraData = null;
        // Starts as "0" to match the first tab; onPageSelected later switches it between "0" and
        // "1".
        logPageType = "0";
    }

    /**
     * Shared by onCreate, onActivityResult and reloadData, so all three issue the same three
     * presenter requests.
     */
    private void requestData() {
        // The three loads are issued back to back, and this code imposes no ordering among their
        // results.
        bonusPresenter.loadBonusTotals();
        bonusPresenter.loadMarquee();
        bonusPresenter.loadMoneyShow();
    }


    private void initTitleBar() {
        toolbar = this.findViewById(R.id.toolbar);
        backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
        backIcon = (ImageView) this.findViewById(R.id.imgbtn_titlebar_left);
        backText = (TextView) this.findViewById(R.id.text_back);
        closeText = (TextView) this.findViewById(R.id.text_colse);
        // Hidden by default; initViews shows it again only when more than two activities are on
        // the stack.
        closeText.setVisibility(View.GONE);
        titleText = (TextView) this.findViewById(R.id.tv_east_name_title);
        goldExplainIcon = (ImageView) this.findViewById(R.id.iv_gold_explain);
        goldExplainText = (TextView) this.findViewById(R.id.tv_gold_explain);
        backLayout.setOnClickListener(this);
        closeText.setOnClickListener(this);
        goldExplainIcon.setOnClickListener(this);
        goldExplainText.setOnClickListener(this);
        // Colours are applied here once the title views have been found; update calls it again on
        // a code 17 notification.
        applyTitleTheme();
    }

    /**
     * Passed to the call at the end of initMagicIndicator; only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // reportOnlineDuration is called while the previous resume time is still in place, and
            // setResumeTime then stores the moment of the switch.
            reportOnlineDuration();
            setResumeTime(System.currentTimeMillis());
            // Position 0 is the points tab and maps to logPageType "0"; any other position (only 1
            // exists) maps to "1".
            if (position == 0) {
                logPageType = "0";
                ClickLogger.reportClick("", null);
            } else {
                logPageType = "1";
                ClickLogger.reportClick("", null);

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Calls initTitleBar first so the title views exist. It then finds the header, tiles and tab
     * views, wires their clicks to this activity, builds the two tabs and applies the content
     * colours.
     */
    private void initViews() {
        initTitleBar();
        coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.li_eastmark_center);
        collapsingToolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.collapsingToolbarLayout);
        bonusHeadClose = findViewById(R.id.bonus_head_crose);
        withdrawMoneyText = (TextView) this.findViewById(R.id.withdraw_money);
        bonusText = (TextView) this.findViewById(R.id.bonus);
        moneyText = (TextView) this.findViewById(R.id.money);
        bonusNameText = (TextView) this.findViewById(R.id.bonus_name);
        currentText = (TextView) this.findViewById(R.id.tv_current);
        marqueeLayout = (LinearLayout) this.findViewById(R.id.lin_marque);
        marqueeLayout2 = (LinearLayout) this.findViewById(R.id.lin_marque2);
        marqueeIcon = (ImageView) this.findViewById(R.id.im_marque);
        marqueeText = (TextView) this.findViewById(R.id.tv_marque_info);
        goldLotteryLayout = this.findViewById(R.id.lin_gold_lottery);
        moneyExchangeLayout = this.findViewById(R.id.lin_money_exchage_gift);
        makeMoneyLayout = this.findViewById(R.id.lin_make_mongy);
        goldLotteryIcon = (ImageView) this.findViewById(R.id.iv_gold_lottery);
        moneyExchangeIcon = (ImageView) this.findViewById(R.id.iv_money_exchage_gift);
        makeMoneyIcon = (ImageView) this.findViewById(R.id.iv_make_mongy);
        goldLotteryText = (TextView) this.findViewById(R.id.tv_gold_lottery);
        moneyExchangeText = (TextView) this.findViewById(R.id.tv_money_exchage_gift);
        makeMoneyText = (TextView) this.findViewById(R.id.tv_make_mongy);

        bonusView = this.findViewById(R.id.bonus_view);

        goldLotteryLayout.setOnClickListener(this);
        moneyExchangeLayout.setOnClickListener(this);
        makeMoneyLayout.setOnClickListener(this);
        withdrawMoneyText.setOnClickListener(this);
        //分割线
        titleTypeTopLine = (View) this.findViewById(R.id.title_type_top_line);
        magicIndicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        titleTypeLine = (View) this.findViewById(R.id.title_type_line);
        titleVerLine = (View) this.findViewById(R.id.title_ver_line);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);

        // Titles and fragments are added in the same order, so index i in each list refers to the
        // same tab.
        titles.add(getString(R.string.bonus_integral));
        titles.add(getString(R.string.bonus_money));
        bonusFragment = BonusFragment.newInstance();
        moneyChangeFragment = MoneyChangeFragment.newInstance();

        fragments.add(bonusFragment);
        fragments.add(moneyChangeFragment);
        // Runs after titles is filled; getCount reads titles.size(), which is 2 here.
        initMagicIndicator();
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because without an adapter the pager has no pages to select.
        viewPager.setCurrentItem(redirectType);
        // The close button, which jumps to the main activity, is offered only when more than two
        // activities are on the stack: three shows it, two keeps it hidden.
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            closeText.setVisibility(View.VISIBLE);
            closeText.setOnClickListener(this);
        }

        moneyShowLayout = findViewById(R.id.money_show);
        moneyShowText = (TextView) findViewById(R.id.money_show_tv);
        friendMoneyListText = (TextView) findViewById(R.id.friend_moneylist_tv);
        bottomMoneyLine = findViewById(R.id.bottom_money_line);
        moneyShowText.setOnClickListener(this);
        friendMoneyListText.setOnClickListener(this);

        // Runs last because it recolours views found above, including moneyShowLayout and its
        // children found just before it.
        applyContentTheme();
    }

    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe count; with the two titles added in initViews it returns 2.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // dpToPx already converts 14dp to pixels, so the size is passed with
                // COMPLEX_UNIT_PX to stop the framework from scaling it a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(MineBonusActivity.this, 14));
                int padding = simplePagerTitleView.getPaddingLeft();
                int padding2 = simplePagerTitleView.getPaddingRight();
                // Widens the default horizontal padding by five thirds using integer maths: 30px
                // becomes 50px, and 10px becomes 16px (50/3 rounded down).
                simplePagerTitleView.setPadding(padding * 5 / 3, 0, padding2 * 5 / 3, 0);
                if (AppState.isNightMode) {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.favorite_indicator_title_normal_night));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_night));
                } else {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_0));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_day));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final and captured per title, so each title's listener selects
                        // its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 10dp width set below instead of
                // following the title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(DensityUtils.dpToPx(context, 2));
                linePagerIndicator.setLineWidth(DensityUtils.dpToPx(context, 10));
                linePagerIndicator.setRoundRadius(DensityUtils.dpToPx(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                if (AppState.isNightMode) {
                    // Uses the same colour as the selected title text in each mode, so the
                    // underline matches the active tab.
                    linePagerIndicator.setColors(getResources().getColor(R.color.favorite_indicator_title_select_night));
                } else {
                    linePagerIndicator.setColors(getResources().getColor(R.color.favorite_indicator_title_select_day));
                }
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.c_2.a(magicIndicator, viewPager, pageChangeListener);
    }

    /**
     * Touches only the title-bar views found in initTitleBar. It just sets colours and images, so
     * calling it again simply overwrites them.
     */
    private void applyTitleTheme() {
        if (AppState.isNightMode) {
            backIcon.setImageResource(R.drawable.back_title_night);
            backText.setTextColor(AppUtils.getColor(R.color.text_night_color_one));
            closeText.setTextColor(AppUtils.getColor(R.color.text_night_color_one));
            titleText.setTextColor(AppUtils.getColor(R.color.text_night_color_one));
            goldExplainIcon.setImageResource(R.drawable.bonus_gold_explain_night);
            goldExplainText.setTextColor(AppUtils.getColor(R.color.text_night_color_one));
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_151515));
        } else {
            backIcon.setImageResource(R.drawable.back_white_day);
            backText.setTextColor(AppUtils.getColor(R.color.partlayout_background));
            closeText.setTextColor(AppUtils.getColor(R.color.partlayout_background));
            titleText.setTextColor(AppUtils.getColor(R.color.partlayout_background));
            goldExplainIcon.setImageResource(R.drawable.bonus_gold_explain_day);
            goldExplainText.setTextColor(AppUtils.getColor(R.color.partlayout_background));
            // In day mode the toolbar takes the same bonus_head_src drawable that
            // applyContentTheme puts on the collapsing header, while night mode uses the flat
            // color_151515 on both.
            toolbar.setBackgroundResource(R.drawable.bonus_head_src);
        }
    }

    /**
     * Both branches set the same group of content views, so switching in either direction leaves
     * none of them with the other mode's colours.
     */
    public void applyContentTheme() {
        if (AppState.isNightMode) {
            withdrawMoneyText.setBackgroundResource(R.drawable.sharp_white_get_reward_night);
            collapsingToolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_212121));
            bonusText.setTextColor(AppUtils.getColor(R.color.color_6));
            moneyText.setTextColor(AppUtils.getColor(R.color.color_6));
            bonusNameText.setTextColor(AppUtils.getColor(R.color.color_6));
            currentText.setTextColor(AppUtils.getColor(R.color.color_6));
            withdrawMoneyText.setTextColor(AppUtils.getColor(R.color.color_6));
            goldLotteryLayout.setBackgroundColor(AppUtils.getColor(R.color.color_212121));
            moneyExchangeLayout.setBackgroundColor(AppUtils.getColor(R.color.color_212121));
            makeMoneyLayout.setBackgroundColor(AppUtils.getColor(R.color.color_212121));
            goldLotteryIcon.setImageResource(R.drawable.bonus_gold_lottery_night);
            moneyExchangeIcon.setImageResource(R.drawable.bonus_money_exchage_gift_night);
            makeMoneyIcon.setImageResource(R.drawable.bonus_make_mongy_night);
            goldLotteryText.setTextColor(AppUtils.getColor(R.color.color_3));
            moneyExchangeText.setTextColor(AppUtils.getColor(R.color.color_3));
            makeMoneyText.setTextColor(AppUtils.getColor(R.color.color_3));
            bonusView.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));

            magicIndicator.setBackgroundColor(getResources().getColor(R.color.common_bg_white_night));
            titleTypeTopLine.setBackgroundColor(AppUtils.getColor(R.color.common_line_night));
            titleVerLine.setBackgroundColor(AppUtils.getColor(R.color.common_line_night));
            titleTypeLine.setBackgroundColor(AppUtils.getColor(R.color.common_line_night));

            marqueeText.setTextColor(AppUtils.getColor(R.color.bnt_bule_night_color));
            marqueeLayout2.setBackgroundColor(AppUtils.getColor(R.color.login_mdf_pwd));
            marqueeIcon.setImageResource(R.drawable.bonus_notice_icon_night);
            moneyShowLayout.setBackgroundColor(getResources().getColor(R.color.black_tran_10));
            bottomMoneyLine.setBackgroundColor(getResources().getColor(R.color.night_line));
            moneyShowText.setBackgroundColor(AppUtils.getColor(R.color.make_money_black_night));
            friendMoneyListText.setBackgroundColor(AppUtils.getColor(R.color.color_212121));
            friendMoneyListText.setTextColor(AppUtils.getColor(R.color.make_money_black_night));
        } else {
            withdrawMoneyText.setBackgroundResource(R.drawable.sharp_white_get_reward_tran);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.bonus_head_src);
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.common_bg_white_day));
            bonusText.setTextColor(AppUtils.getColor(R.color.main_white_day));
            moneyText.setTextColor(AppUtils.getColor(R.color.main_white_day));
            bonusNameText.setTextColor(AppUtils.getColor(R.color.bonus_name));
            currentText.setTextColor(AppUtils.getColor(R.color.bonus_name));
            withdrawMoneyText.setTextColor(AppUtils.getColor(R.color.main_white_day));
            goldLotteryLayout.setBackgroundColor(AppUtils.getColor(R.color.main_white_day));
            moneyExchangeLayout.setBackgroundColor(AppUtils.getColor(R.color.main_white_day));
            makeMoneyLayout.setBackgroundColor(AppUtils.getColor(R.color.main_white_day));
            goldLotteryIcon.setImageResource(R.drawable.bonus_gold_lottery_day);
            moneyExchangeIcon.setImageResource(R.drawable.bonus_money_exchage_gift_day);
            makeMoneyIcon.setImageResource(R.drawable.bonus_make_mongy_day);
            goldLotteryText.setTextColor(AppUtils.getColor(R.color.color_4));
            moneyExchangeText.setTextColor(AppUtils.getColor(R.color.color_4));
            makeMoneyText.setTextColor(AppUtils.getColor(R.color.color_4));
            bonusView.setBackgroundColor(AppUtils.getColor(R.color.color_f4f4f4));

            magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
            titleTypeTopLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));
            titleVerLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));
            titleTypeLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

            marqueeText.setTextColor(AppUtils.getColor(R.color.main_white_day));
            marqueeLayout2.setBackgroundColor(AppUtils.getColor(R.color.bonus_marque_qianback));
            marqueeIcon.setImageResource(R.drawable.bonus_notice_icon_day);
            moneyShowLayout.setBackgroundColor(getResources().getColor(R.color.white_tran_10));
            bottomMoneyLine.setBackgroundColor(getResources().getColor(R.color.color_20));
            moneyShowText.setBackgroundColor(AppUtils.getColor(R.color.make_money_black));
            friendMoneyListText.setBackgroundColor(AppUtils.getColor(R.color.main_white_day));
            friendMoneyListText.setTextColor(AppUtils.getColor(R.color.make_money_black));

        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // super.update runs first. data is then cast to NotifyMsgEntity, so notifications reaching
        // this observer must carry that type; only code 17 triggers recolouring.
        super.update(observable, data);
        NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) data;
        if (notifyMsgEntity.getCode() == 17) {
            applyTitleTheme();
            applyContentTheme();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case is skipped whenever ClickUtils.isClickAllowed returns false.
        if (ClickUtils.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                case R.id.text_colse:
                    // Opens the main activity instead of going back; this is the button shown only
                    // when the stack holds more than two activities.
                    NavigationHelper.startMainActivity((Context) this);
                    break;

                case R.id.tv_gold_explain:
                case R.id.iv_gold_explain:
                    ClickLogger.reportClick("", null);
                    ActivityRewardManager.getInstance().openGoldExplain(this);
                    break;
                case R.id.money_show_tv:
                    ClickLogger.reportClick("", null);
                    ActivityRewardManager.getInstance().openInviteReward(this, "2");

                    break;
                case R.id.friend_moneylist_tv:
                    ClickLogger.reportClick("", null);
                    ActivityRewardManager.getInstance().openGoldMall(this);
                    break;
                // The three MallAndHuodongActivity cases differ only in the "from" extra: "tiXian"
                // here, "zhuanPan" and "mainPage" below.
                case R.id.withdraw_money:
                    ClickLogger.reportClick("", "");
                    Intent intent = new Intent(activityContext, MallAndHuodongActivity.class);
                    String fromType = "tiXian";
                    intent.putExtra("from", fromType);
                    activityContext.startActivity(intent);
                    break;
                case R.id.lin_gold_lottery:
                    ClickLogger.reportClick("", null);
                    Intent intent1 = new Intent(activityContext, MallAndHuodongActivity.class);
                    String fromType1 = "zhuanPan";
                    intent1.putExtra("from", fromType1);
                    activityContext.startActivity(intent1);
                    break;
                case R.id.lin_money_exchage_gift:
                    ClickLogger.reportClick("", null);
                    Intent intent2 = new Intent(activityContext, MallAndHuodongActivity.class);
                    String fromType2 = "mainPage";
                    intent2.putExtra("from", fromType2);
                    activityContext.startActivity(intent2);
                    break;
                case R.id.lin_make_mongy:
                    ClickLogger.reportClick("", null);
                    ActivityRewardManager.getInstance().openMakeMoneyStrategy(this);
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void dismissProgressDialog() {
        // Nulls the field after dismissing it, so a repeated call, such as the one from onDestroy,
        // does nothing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showBonusAnimation(final int amount) {
        String currentTime = AppUtils.formatTimestamp(System.currentTimeMillis());
        String oldTime = NewsPreferences.getString(AppUtils.getContext(), "last_show_bonus_anima_time", "");
        // Runs only for a positive amount and when the formatted current time compares greater, as
        // a string, than the stored one. Writing currentTime back below means a later call that
        // produces the same formatted string is skipped.
        if (amount > 0 && currentTime.compareTo(oldTime) > 0) {
            // 增加飘金币动画
            DisplayMetrics dm = AppUtils.getDisplayMetrics(AppUtils.getContext());
            // Adds 100 flakes and sizes the view to the full display in pixels.
            flakeView.addFlakes(100);
            coordinatorLayout.addView(flakeView, dm.widthPixels, dm.heightPixels);

            if (android.os.Build.VERSION.SDK_INT >= 11) {
                // The layer type is set only on API 11 and later, where setLayerType exists.
                flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            // Stored before the delayed step runs, so closing the screen within the 3 seconds
            // still counts as shown for this time value.
            NewsPreferences.putString(AppUtils.getContext(), "last_show_bonus_anima_time", currentTime);

            // After 3000 ms the flakes are stopped, the view is removed and a toast shows the
            // amount with a plus sign; for example, an amount of 25 shows "+25".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flakeView.ondestroy();
                    coordinatorLayout.removeView(flakeView);
                    MToast.showToastWithImageHorizontal(AppUtils.getContext(), AppUtils.getString(R.string.bonus_yesterday),
                            "+" + amount, R.drawable.notice_gold, 0);
                }
            }, 3000L);
        }
    }

    @Override
    public void showMarquee(String marqueeInfo) {
        marqueeText.setText(marqueeInfo);
        // The marquee row becomes visible only once text is supplied, and it stays visible on
        // later calls.
        marqueeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the collapsing header taller by the system status bar height, at most once per
     * activity instance.
     */
    private void adjustStatusBarHeight() {
        // Skipped on API 20 and below, so only API 21 and later extend the header.
        if (Build.VERSION.SDK_INT <= 20) {
            return;
        }

        int statusBarHeight = -1;
        // Reads the platform's status_bar_height dimension by name. If it is missing,
        // statusBarHeight stays -1 and the early return below leaves the layout unchanged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight <= 0 || statusBarAdjusted) {
            return;
        }

        statusBarAdjusted = true;
        ViewGroup.LayoutParams lp = collapsingToolbarLayout.getLayoutParams();
        // Grows the header by the status bar height: a 200px header with a 72px status bar becomes
        // 272px. The addition assumes the layout gives the header a fixed pixel height.
        lp.height += statusBarHeight;
        collapsingToolbarLayout.setLayoutParams(lp);
    }

    @Override
    public void showBonusTotals(String totalBonus, String totalMoney) {
        // TextUtils.isEmpty treats null and empty alike, so a missing value keeps the previously
        // shown total instead of blanking it.
        if (!TextUtils.isEmpty(totalBonus)) {
            bonusText.setText(totalBonus);
        }
        if (!TextUtils.isEmpty(totalMoney)) {
            moneyText.setText(totalMoney);
        }
    }

    @Override
    public void showMoneyShow(String moneyShow, String moneyNickName, SpannableString moneyContent) {
        // Sets the text on the tile whose click opens the invite reward page with argument "2".
        moneyShowText.setText(moneyShow);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 50 repeats all three presenter requests; every result is still
        // passed to the base class first.
        if (requestCode == 50) {
            requestData();
        }
    }

    /**
     * Public entry point that repeats the same three requests made in onCreate.
     */
    public void reloadData() {
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: the dialog is dismissed, the coin view is detached
        // in case the delayed removal has not run yet, and the presenter is released.
        dismissProgressDialog();
        coordinatorLayout.removeView(flakeView);
        bonusPresenter.destroy();
        super.onDestroy();
    }
}

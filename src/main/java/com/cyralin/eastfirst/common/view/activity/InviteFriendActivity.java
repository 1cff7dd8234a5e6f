/*
 * Builds the invite screen: a title bar, a tab indicator and a ViewPager over four invite pages,
 * with day or night colors picked from AppState.flagM. onCreate must set the theme before
 * inflating the layout, then look up views, create the pages, apply colors and finally hook the
 * share code views, because each step reads fields filled by the one before. Tab taps and page
 * swipes both feed pageChangeListener, which reports timing, sets logPageType and rechecks whether
 * the invite period has run out. The run-out check compares click times stored in NewsPreferences
 * against an hour count and shows a dialog once per stored click.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.image.ShareImageSaver;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewOne;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewThree;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewTwo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.view.InviteContactView;
import com.cyralin.eastfirst.common.view.view.InviteFriendView;
import com.cyralin.eastfirst.common.view.view.InviteView;
import com.cyralin.eastfirst.common.view.view.MyTuerView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.dialog.InviteTimeoverDialog;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 描述：邀请页面
 */
@SuppressLint("NewApi")
public class InviteFriendActivity extends BaseActivity {

    private View rootView;
    private TitleBar titleBar;
    private MagicIndicator indicator;
    private ViewPager pager;
    /**
     * Page order here must match the title order built in initMagicIndicator, since the tab index
     * is used directly as the pager position.
     */
    private List<View> pageViews = new ArrayList<>();
    private InviteFriendView inviteStudentView;
    private MyTuerView myInviteView;
    private InviteView wakeInviteView;
    private InviteContactView contactView;
    private View verticalLine;
    private View lineView;
    private ShareCodeViewOne shareCodeOne;
    private ShareCodeViewTwo shareCodeTwo;
    private ShareCodeViewThree shareCodeThree;
    /**
     * Replaced with a new builder each time the run-out dialog is shown; only the latest one is
     * kept.
     */
    private InviteTimeoverDialog.Builder timeoverDialog;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before setContentView so the inflated layout picks up the night or
        // day style attributes.
        super.onCreate(savedInstanceState);
        if (AppState.flagM) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_invite_friend);
        AppUtils.setupStatusBar(this);
        // Runs the run-out check as if page 0 were selected, so the dialog can appear as soon as
        // the screen opens.
        initData();
        initLayout();
        // applyTheme needs rootView, titleBar and inviteStudentView, so it can only run after
        // initLayout has found and created them.
        applyTheme();
        // Runs last because it reads shareCodeOne, whose code text initPagers has just set.
        bindShareCodeLayout();
    }

    private void initData() {
        // 检查是否邀请时间过期
        checkInviteTimeover(0);
    }

    private void initLayout() {
        initTitleBar();//初始化头部标题
        initView();
        initPagers();//加载邀请的子页面
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getResources().getString(R.string.enlightening_reward));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // With more than two activities in the stack, a second left button is shown; otherwise it
        // is hidden.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {//启动栈大于2个页面   显示首页按钮
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        titleBar.showRightImgBtn(true);
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                ClickLogger.reportClick("", null);
                CaptureActivity.a(InviteFriendActivity.this);
            }
        });
        titleBar.showBottomDivider(false);
        // Page 0 is the first page shown, so its log type is set here; later pages update it in
        // onPageSelected.
        logPageType = "0";

    }

    private void initView() {
        rootView = findViewById(R.id.activity_invite_friend_root);
        lineView = findViewById(R.id.line);
        indicator = (MagicIndicator) findViewById(R.id.activity_invite_friend_mid);
        pager = (ViewPager) findViewById(R.id.activity_invite_friend_vp);
        shareCodeOne = (ShareCodeViewOne) findViewById(R.id.shareCodeViewOne);
        shareCodeTwo = (ShareCodeViewTwo) findViewById(R.id.shareCodeViewTwo);
        shareCodeThree = (ShareCodeViewThree) findViewById(R.id.shareCodeViewThree);
        verticalLine = findViewById(R.id.activity_invite_friend_v_line);
        // Every view found here is dereferenced without a null check in applyTheme and initPagers,
        // so each id must exist in activity_invite_friend.
        contentLayout = (RelativeLayout) findViewById(R.id.activity_invite_friend_rl_md);
    }

    private void initPagers() {
        inviteStudentView = new InviteFriendView(activityContext);
        // The invite code shown on the first share code view comes from the first page, so that
        // page must be built before bindShareCodeLayout captures the share views.
        shareCodeOne.setTvCode(inviteStudentView.getInviteCode());
        myInviteView = new MyTuerView(activityContext);
        wakeInviteView = new InviteView(activityContext);
        contactView = new InviteContactView(activityContext);
        pageViews.add(inviteStudentView);
        pageViews.add(myInviteView);
        pageViews.add(wakeInviteView);
        pageViews.add(contactView);

        initMagicIndicator();
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
        pager.setAdapter(adapter);
    }

    private void initMagicIndicator() {
        final List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.invite_sutdent));
        titles.add(getString(R.string.my_invite_friend));
        titles.add(getString(R.string.wake_invite_friend));
        titles.add(getString(R.string.contact_friend));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The list is final and never null here, so this always returns 4; the null guard
                // only covers an empty case.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(InviteFriendActivity.this);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                String item = titles.get(index);

                ssb.append(item);
                // Only when AppConfig.appTypeId equals "DFTT" is the bundled font applied over the
                // whole title text; other builds keep the default typeface.
                if ("DFTT".equals(AppConfig.appTypeId)) {
                    ssb.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/FZLTHYS_GBK_YS.ttf")), 0, item.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                simplePagerTitleView.setText(ssb, TextView.BufferType.SPANNABLE);

                // dpToPx converts 15 dp to pixels because the unit passed is COMPLEX_UNIT_PX; for
                // example, at a density of 2.0 the text would be 30 px.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(InviteFriendActivity.this, 15));
                if (AppState.flagM) {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.favorite_indicator_title_normal_night));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_night));
                } else {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_day));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final per title, so tapping the third title moves
                        // the pager to position 2.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(context, 2));
                indicator.setLineWidth(DensityUtils.dpToPx(context, 10));
                indicator.setRoundRadius(DensityUtils.dpToPx(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Indicator line colors follow the same night and day switch as the title colors;
                // they are fixed when the navigator builds its views, so applyTheme does not
                // recolor them.
                if (AppState.flagM) {
                    indicator.setColors(getResources().getColor(R.color.common_text_red_night));
                } else {
                    indicator.setColors(getResources().getColor(R.color.found_radio_text_day));
                }
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.c_2.a(indicator, pager, pageChangeListener);
    }

    /**
     * Declared as a field so the same listener instance is passed when the indicator is tied to
     * the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg) {
            // Reports time on the page being left, then restarts the timer from now so the next
            // report covers only the new page.
            reportOnlineDuration();
            // 设置resume时间
            setResumeTime(System.currentTimeMillis());

            // 检查是否邀请时间过期

            checkInviteTimeover(arg);
            if (arg == 0) {
                logPageType = "0";
            } else if (arg == 1) {
                logPageType = "1";
                ClickLogger.reportClick("", null);
            } else if (arg == 3) {
                contactView.onResume();
            }
        }
    };

    /**
     * Holds all four page views at once and never recreates them; the view itself is the key
     * object returned by instantiateItem.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public ViewListPagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the same view it added to
            // the container.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int arg1, Object arg2) {
            // Only detaches the view; the instance stays in pageViews and is added back when the
            // pager needs that position again.
            container.removeView(pageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            container.addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

    }

    /**
     * Called at creation and again on a theme change message, so every color set here must cover
     * both branches to switch cleanly.
     */
    private void applyTheme() {
        Resources resources = getResources();
        if (AppState.flagM) {
            rootView.setBackgroundColor(resources.getColor(R.color.layout_partbg_night_color));
            verticalLine.setBackgroundColor(resources.getColor(R.color.color_2));
            titleBar.setRightImgBtn(R.drawable.scan_night);
            contentLayout.setBackgroundColor(resources.getColor(R.color.layout_bg_night_color));
            lineView.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
        } else {
            rootView.setBackgroundColor(resources.getColor(R.color.white));
            verticalLine.setBackgroundColor(resources.getColor(R.color.color_12));
            titleBar.setRightImgBtn(R.drawable.scan_day);
            contentLayout.setBackgroundColor(resources.getColor(R.color.activity_background));
            lineView.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
        }
        // The first page has its own themed parts and is updated through its own applyTheme.
        inviteStudentView.applyTheme();
    }

    private void bindShareCodeLayout() {
        ViewTreeObserver viewTreeObserver = shareCodeOne.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // The listener waits for the first global layout, when the share code views have been
            // laid out, before handing all three to ShareImageSaver.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ShareImageSaver.saveAllInviteCodes(InviteFriendActivity.this, shareCodeOne,
                            shareCodeTwo, shareCodeThree);

                    ViewTreeObserver ob = shareCodeOne.getViewTreeObserver();
                    // Below API 16 only the older removeGlobalOnLayoutListener name exists;
                    // removing the listener after one call keeps the save from repeating on every
                    // later layout pass.
                    if (Build.VERSION.SDK_INT < 16) {
                        ob.removeGlobalOnLayoutListener(this);
                    } else {
                        ob.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    // 检查是否邀请时间过期
    private void checkInviteTimeover(int arg) {
        // The stored value is a string of hours; an empty or missing value skips the whole check.
        String timeStr = NewsPreferences.getString(activityContext, "invite_timeover", (String) null);
        int timeout = 0;
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                // A non-numeric string throws NumberFormatException here, which the catch below
                // swallows, leaving state unchanged.
                timeout = Integer.valueOf(timeStr);
                if (timeout != 0) {
                    long currentTime = System.currentTimeMillis();
                    // Both times default to 0 when never stored, and a click time of 0 means no
                    // pending invite click to check.
                    long clickTime = NewsPreferences.getLong(activityContext, "click_invite_time", 0l);
                    long oldTime = NewsPreferences.getLong(activityContext, "invite_time_old", 0l);
                    // oldTime holds the click time of the last dialog shown, so once that click
                    // has produced a dialog, oldTime equals clickTime and the test fails until a
                    // newer click is stored.
                    if (clickTime != 0 && oldTime < clickTime) {
                        // 超时时长以小时为单位
                        if (currentTime - clickTime >= timeout * 60L * 60 * 1000) {
                            if (arg == 0) {
                                // Saving clickTime before showing the dialog marks this click as
                                // handled, so reopening the screen does not show the dialog again
                                // for it.
                                NewsPreferences.putLong3(activityContext, "invite_time_old", clickTime);
                                showTimeoverDialog();
                            }
                        }
                    }
                } else {
                    // An hour count of 0 clears the stored click time, so a later non-zero setting
                    // starts from no pending click.
                    NewsPreferences.putLong3(activityContext, "click_invite_time", 0l);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 显示邀请时间过期对话框
    private void showTimeoverDialog() {
        timeoverDialog = new InviteTimeoverDialog.Builder(activityContext);
        timeoverDialog.showDialog();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
        // Only message code 17 triggers a recolor; all other messages are ignored here.
        if (msgEntity.getCode() == 17) {
            applyTheme();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inviteStudentView != null) {
            // Closes any rule dialog the first page may have open, so it is not left attached to a
            // destroyed activity.
            inviteStudentView.dismissRuleDialog();
        }
    }
}

/*
 * Builds the ranking screen: a back button, a status bar placeholder, a ViewPager of four
 * fragments and a MagicIndicator tab strip bound to that pager. Construction runs one fixed chain
 * in initView: inflate, read the starting tab from the hosting activity's intent, size the status
 * bar view, create the pager, create the indicator around it, apply day or night colors, then move
 * to the starting tab. The title list and the fragment list both hold four entries, and tab index
 * i shows fragment i. Page selections reported through onPageChangeListener are logged and
 * forwarded to an optional OnTabSelectListener.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.applog.listener.OnTabSelectListener;
import com.cyralin.eastfirst.business.hotnews.view.fragment.NewsRankFragment;
import com.cyralin.eastfirst.business.nativeh5.view.fragment.WebMallFragment;
import com.cyralin.eastfirst.business.sensastion.view.fragment.UserRankFragment;
import com.cyralin.eastfirst.business.subscribe.view.fragement.SubscribtFragment;
import com.cyralin.eastfirst.common.presentation.adapter.TabFragmentAdapter;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.b.b.a.d_2;
import net.lucode.hackware.magicindicator.b.b.a_2;
import net.lucode.hackware.magicindicator.b.b.d.b_2;

/**
 * 榜单
 */
public class FoundView extends LinearLayout implements View.OnClickListener {

    /**
     * Must be a FragmentActivity, because initData casts it to Activity and initViewPager casts it
     * to FragmentActivity.
     */
    private Context mContext;
    private OnTabSelectListener mOnTabSelectListener;

    //状态栏
    private View mViewStatusbar;
    private View mViewTitleBarDivider;
    private RelativeLayout mTabLayout;
    //返回图标
    private ImageView mImageBack;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;

    /**
     * Tab labels; getCount returns its size, so it must stay the same length as mFragmentlist.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentlist;
    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Starting page, read from the intent extra defaultIndex and applied last in initView; it is 0
     * when the extra is missing.
     */
    private int defaultIndex = 0;

    public FoundView(Context context) {
        this(context, null);
    }

    public FoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout directly to this LinearLayout, so every later findViewById searches
        // the inflated children.
        mInflater.inflate(R.layout.layout_ranks1, this, true);

        mImageBack = (ImageView) findViewById(R.id.img_back);
        mImageBack.setOnClickListener(this);
        // The calls below depend on their order: initViewPager must assign mViewPager before
        // initIndicator binds it, and updateNightView uses views and mCommonNavigator that
        // initStatusBar and initIndicator assign.
        initData();
        initStatusBar();// 初始化沉浸式状态栏
        initViewPager();
        initIndicator();
        updateNightView();
        // Runs after the pager has its adapter; ViewPager clamps an out-of-range index to the
        // first or last of the four pages.
        mViewPager.setCurrentItem(defaultIndex);
    }

    private void initData() {
        mTitleList.add("");
        mTitleList.add("");
        mTitleList.add("");
        mTitleList.add("");
        // Throws ClassCastException if the context is not an Activity.
        defaultIndex = ((Activity) mContext).getIntent().getIntExtra("defaultIndex", 0);
    }

    private void initStatusBar() {
        mViewTitleBarDivider = findViewById(R.id.title_bar_divider);
        mViewStatusbar = findViewById(R.id.statusbar);
        // Sizes the placeholder to the full screen width and the system status bar height by
        // changing its existing layout params in place.
        ViewGroup.LayoutParams layoutParams = mViewStatusbar.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        layoutParams.height = ScreenUtils.getStatusBarHeight(mContext);
    }

    private a_2 mCommonNavigator;

    private void initIndicator() {
        mTabLayout = (RelativeLayout) findViewById(R.id.tabLayout);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Fixes the tab strip width at 252dp, converted to pixels for this device's density.
        mMagicIndicator.getLayoutParams().width = DensityUtils.dp2px(mContext, 252);
        mCommonNavigator = new a_2(mContext);
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setScrollPivotX(0.65f);
        mCommonNavigator.setAdapter(getCommonNavigatorAdapter());
        mMagicIndicator.setNavigator(mCommonNavigator);

        // Needs mViewPager already set by initViewPager; onPageChangeListener is handed over here
        // and is not registered anywhere else in this class.
        net.lucode.hackware.magicindicator.c_2.a(mMagicIndicator, mViewPager, onPageChangeListener);
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mFragmentlist = new ArrayList<>();
        mFragmentlist.add(WebMallFragment.newInstance());
        mFragmentlist.add(SubscribtFragment.newInstance());
        mFragmentlist.add(NewsRankFragment.newInstance());
        mFragmentlist.add(UserRankFragment.newInstance());
        // The pages use the activity's support FragmentManager, and this order fixes the tab
        // index: 0 WebMallFragment, 1 SubscribtFragment, 2 NewsRankFragment, 3 UserRankFragment.
        mTabFragmentAdapter = new TabFragmentAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), mFragmentlist);
        mViewPager.setAdapter(mTabFragmentAdapter);
    }

    private net.lucode.hackware.magicindicator.b.b.a.a_2 getCommonNavigatorAdapter() {
        net.lucode.hackware.magicindicator.b.b.a.a_2 adapter = new net.lucode.hackware.magicindicator.b.b.a.a_2() {
            @Override
            public int getCount() {
                // The tab count follows mTitleList, which holds four entries after initData.
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public d_2 getTitleView(Context context, final int index) {
                b_2 colorTransitionPagerTitleView = new ColorFlipPagerTitleView(mContext);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String text = mTitleList.get(index);
                builder.append(text);
                // The typeface from assets is applied only when AppConfig.appTypeId equals DFTT,
                // and the span covers the whole title.
                if (("DFTT").equals(AppConfig.appTypeId)) {
                    builder.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/FZLTHYS_GBK_YS.ttf")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                colorTransitionPagerTitleView.setText(builder, TextView.BufferType.SPANNABLE);
                // 15dp is converted to pixels here and passed with COMPLEX_UNIT_PX so it is not
                // scaled a second time.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(mContext, 15));
                // Colors are read from AppState.isNightMode when each title view is created.
                if (AppState.isNightMode) {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.found_radio_text_night));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.common_text_red_night));
                } else {
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_1));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.found_radio_text_day));
                }
                colorTransitionPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured by this listener, so each tab
                        // moves the pager to its own page before posting code 49 through
                        // NotifyHub.
                        mViewPager.setCurrentItem(index);
                        //点击Tab的时候发送通知
                        NotifyHub.getInstance().postCode(49);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.b.b.a.c_2 getIndicator(Context context) {
                net.lucode.hackware.magicindicator.b.b.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.b.b.a_2(context);
                indicator.setMode(2);
                // The line is 2dp high and 10dp wide, with a 3dp corner radius, each converted to
                // pixels for this context.
                indicator.setLineHeight(DensityUtils.dp2px(context, 2));
                indicator.setLineWidth(DensityUtils.dp2px(context, 10));
                indicator.setRoundRadius(DensityUtils.dp2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Uses the same color as the selected title in each theme, so the line matches the
                // active tab's text.
                if (AppState.isNightMode) {
                    indicator.setColors(getResources().getColor(R.color.common_text_red_night));
                } else {
                    indicator.setColors(getResources().getColor(R.color.found_radio_text_day));
                }
                return indicator;
            }
        };
        return adapter;
    }

    /**
     * 白天、黑夜模式View更新
     */
    public void updateNightView() {
        // Picks the title bar colors, divider visibility and back icon from AppState.isNightMode;
        // the divider shows only in day mode.
        if (AppState.isNightMode) {
            mTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.common_title_bg_night));
            mMagicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.common_title_bg_night));
            mViewTitleBarDivider.setVisibility(GONE);
            mImageBack.setImageResource(R.drawable.back_title_night);
        } else {
            mTabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_news_day));
            mMagicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.bg_news_day));
            mViewTitleBarDivider.setVisibility(VISIBLE);
            mImageBack.setImageResource(R.drawable.back_title_day);
        }
        updateStatusView();
        mCommonNavigator.a();
    }

    /**
     * 更新状态栏
     */
    private void updateStatusView() {
        // Below API 19 (KITKAT) the placeholder is hidden; from API 19 on it uses main_red_night
        // in night mode and black otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppState.isNightMode) {
                mViewStatusbar.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
            } else {
                mViewStatusbar.setBackgroundColor(AppUtils.getColor(android.R.color.black));
            }
        } else {
            mViewStatusbar.setVisibility(GONE);
        }
    }

    /**
     * Called for every page selection; positions 0 to 3 each send a click report, and any other
     * position only reaches the listener.
     */
    private void onTabSelected(int position) {
        switch (position) {
            case 0:
                ClickLogger.reportClick("", null);
                break;
            case 1:
                ClickLogger.reportClick("", null);
                break;
            case 2:
                ClickLogger.reportClick("", null);
                break;
            case 3:
                ClickLogger.reportClick("", null);
                break;
        }
        // The listener is optional, and nothing is forwarded until setOnTabSelectListener is
        // called.
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.call(position);
        }
    }

    /**
     * Only page selection is handled; scroll progress and scroll state changes are ignored.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            onTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.mOnTabSelectListener = onTabSelectListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The back button closes the host only when it is a FoundActivity; in any other
                // host it does nothing.
                if (mContext instanceof FoundActivity) {
                    ((FoundActivity) mContext).finish();
                }
                break;
            default:
        }
    }

}

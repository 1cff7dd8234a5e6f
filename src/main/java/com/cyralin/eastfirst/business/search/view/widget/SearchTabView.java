/*
 * Builds the search screen as a LinearLayout that moves between three views of one layout: a start
 * view with search history and a hot keyword grid, a suggestion list shown while typing, and a
 * five-tab ViewPager of result fragments shown after a search. After the constructor, init must
 * run once so data is loaded before the adapters and listeners are wired. Typing, taps on hot
 * words, history entries or suggestions, the search button and the IME action all lead into
 * switchState, which picks the visible view, and into search, which records the keyword through
 * HotwordPresenter and builds or refreshes the fragments. The presenter-facing methods
 * showHistory, showHotWords, showLoading and showEmpty fill the grid and the suggestion list.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.applog.callback.IntCallback;
import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.business.search.adapter.CatalogAdapter;
import com.cyralin.eastfirst.business.search.adapter.HistoryAdapter;
import com.cyralin.eastfirst.business.search.adapter.HotWordsAdapter;
import com.cyralin.eastfirst.business.search.adapter.SearchHotWordAdapter;
import com.cyralin.eastfirst.business.search.presenter.contract.HotWordContract;
import com.cyralin.eastfirst.business.search.presenter.HotwordPresenter;
import com.cyralin.eastfirst.business.search.view.fragment.SearchCompositeFragment;
import com.cyralin.eastfirst.business.search.view.fragment.UserSearchFragment;
import com.cyralin.eastfirst.business.search.view.fragment.VideoSearchFragment;
import com.cyralin.eastfirst.business.search.view.fragment.WebSearchFragment;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.adapter.TabFragmentAdapter;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.OnScrollChangedListener;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.ObservableScrollView;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.common.view.widget.SearchScrollViewPager;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContentFilter;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Also listens to its own ViewPager for tab changes and is a java.util.Observer registered with
 * NotifyHub while attached; keyword, fromSuggestion and history are shared between the text
 * watcher, the click listeners and the search path.
 */
@SuppressLint("NewApi")
public class SearchTabView extends LinearLayout implements ViewPager.OnPageChangeListener, HotWordContract.View2, Observer {
    public CatalogAdapter resultAdapter;
    public ImageView leftButton;
    /**
     * Search history from presenter.getSearchKeys(), reassigned on each resetData; the history
     * item listener removes entries from this list directly and reloadHistory pushes it back to
     * the adapter and presenter.
     */
    public List<String> history;

    private EditText editSearch;
    private View rootLayout;
    private View searchBar;
    private TextView searchButton;
    private ImageView clearButton;
    private RelativeLayout searchContainer;
    private View titleBarDivider;
    private ObservableScrollView scrollView;
    private TextView hotSubTitle;
    private OtherGridView hotKeysGrid;
    private LinearLayout hotContent;
    private HotWordsAdapter keywordAdapter;
    private View historyContent;
    private TextView clearHistoryText;
    private TextView historyTitle;
    private View historyLine;
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    private SearchHotWordAdapter hotWordAdapter;
    private ListView searchTermsList;
    private RelativeLayout tabLayout;
    private ImageView clearHistoryIcon;
    private MagicIndicator magicIndicator;
    private View titleBarBottomDivider;
    private net.lucode.hackware.magicindicator.b.b.a_2 navigator;
    private ViewPager viewPager;
    private TabFragmentAdapter tabAdapter;
    private List<Fragment> fragments;
    private List<TitleInfo> titles;
    private SearchCompositeFragment compositeFragment;
    private VideoSearchFragment videoFragment;
    private UserSearchFragment userFragment;
    private WebSearchFragment webFragment, webFragmentTwo;

    /**
     * Current search term; search, setupFragments and the fragments' refresh all read this field,
     * so doSearch sets it before searching. Example: typing "  abc " and pressing search stores
     * "abc" via getSearchKeyWords.
     */
    public String keyword = "";
    private String hotKeyword = "";

    boolean skipNextSearch = false;
    /**
     * One-shot flag: set before the search box text is changed by code so the next
     * afterTextChanged call skips the suggestion list, then cleared by that call.
     */
    public boolean fromSuggestion = false;
    /**
     * Entry type given to init; 0 allows the forced keyboard, hot word requests and saving edited
     * history, while 1 changes the night backgrounds in applyTheme.
     */
    private int fromType;
    /**
     * Limits the forced soft keyboard to the first initViews call of this instance.
     */
    private boolean firstShow = true;
    /**
     * Backing list of the hot keyword grid; showHistory refills it in place, and an empty list
     * with fromType 0 makes updateHotWordVisibility request hot words.
     */
    private List<String> keywords;
    private Activity activity;
    private HotwordPresenter presenter;
    /**
     * Tab titles for the indicator; its size, not the fragment list, sets how many tabs the
     * navigator draws.
     */
    private List<String> placeholderTitles = new ArrayList<>();

    /**
     * Screen mode from init; 1 changes which click is reported, 5 hides history and hot words and
     * skips the empty-text state change, 6 opens the results on the second tab.
     */
    private int mode;
    /**
     * Receives the selected tab index, or -1 when switchState(2) leaves the results.
     */
    private IntCallback tabSelectListener;

    /**
     * Inflates the layout into this view, creates the presenter with this view as its callback
     * target and registers with NotifyHub; views are not looked up until init runs.
     */
    public SearchTabView(Activity activity) {
        super(activity);
        this.activity = activity;
        ((LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_news_tab_search, this, true);
        presenter = new HotwordPresenter(this, 0);
        presenter.onStart();
        NotifyHub.getInstance().addObserver(this);
    }

    /**
     * Unregisters from NotifyHub so the hub stops holding this view after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);

        // Uses this view's own window token, so it closes the keyboard for whichever field in the
        // window has it.
        inputManager.hideSoftInputFromWindow(SearchTabView.this.getWindowToken(), 0);
    }

    /**
     * Order matters: resetData fills keywords and history before initViews passes them to the
     * adapters, and bindListeners needs the views that initViews looks up.
     */
    public void init(int mode, int type) {
        this.mode = mode;
        fromType = type;
        resetData();
        //初始化
        initViews();
        //绑定事件
        bindListeners();
        //初始化过滤关键字数据
        ContentFilter.loadTypeNames(getContext());
        ContentFilter.loadTypePositions(getContext());
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        // 顶部布局
        rootLayout = findViewById(R.id.ll_root);
        // 搜索框布局
        searchBar = findViewById(com.facebook.stetho.R.id.search_bar);
        // 清空显示
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        // 确认按钮
        searchButton = (TextView) findViewById(R.id.btn_search);

        // 搜索框
        editSearch = (EditText) findViewById(R.id.edit_search);
        // The hint text depends on whether AppConfig.jfDfShuruFa is empty; the same test decides
        // the tab font in setupFragments.
        if ("".equals(AppConfig.jfDfShuruFa)) {
            editSearch.setHint(R.string.main_search_hint_two);
        } else {
            editSearch.setHint(R.string.main_search_hint);
        }
        // 搜索框容器
        searchContainer = (RelativeLayout) findViewById(R.id.rl_search);
        // 顶部分割线
        titleBarDivider = findViewById(R.id.title_bar_divider);
        // 回退按钮
        leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        // 清空搜索内容
        setEditSearchText("");
        // 热搜
        hotSubTitle = (TextView) findViewById(R.id.tv_hotsub);
        // 热搜内容布局
        hotContent = (LinearLayout) findViewById(R.id.content_hotsub);
        // 热搜关键字表格
        hotKeysGrid = (OtherGridView) findViewById(R.id.gridview_hotkeys);

        // 清除历史搜索
        clearHistoryText = (TextView) findViewById(R.id.tv_clearHistory);
        // 历史搜索标题
        historyTitle = (TextView) findViewById(R.id.tv_history);
        // 历史搜索标题下分割线
        historyLine = findViewById(R.id.line_history);
        // 显示历史搜索列表
        historyList = (ListView) findViewById(R.id.layout_history);
        // 历史内容布局
        historyContent = findViewById(R.id.content_history);

        // 清除历史搜索图标
        clearHistoryIcon = (ImageView) findViewById(R.id.clear_history);

        // 搜索时对应热词列表
        searchTermsList = (ListView) findViewById(R.id.listview_search_terms);
        // Scrolling the suggestion list or the content scroll view closes the keyboard through the
        // listeners defined at the end of the class.
        searchTermsList.setOnScrollListener(scrollStateListener);

        // 滚动控件
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview_content);
        scrollView.setScrollViewListener(scrollViewListener);

        // keywords and history must already be set by resetData; HotWordsAdapter and
        // HistoryAdapter receive these fields as they are at this point.
        keywordAdapter = new HotWordsAdapter(getContext(), keywords);
        keywordAdapter.setOnItemClickListener(new KeywordItemClickListener());
        hotKeysGrid.setAdapter(keywordAdapter);

        // 绑定历史搜索记录内容
        historyAdapter = new HistoryAdapter(getContext(), history);
        historyAdapter.setOnItemClickListener(historyClickListener);
        historyList.setAdapter(historyAdapter);

        //热点
        hotWordAdapter = new SearchHotWordAdapter(getContext());
        searchTermsList.setOnItemClickListener(hotWordClickListener);
        searchTermsList.setAdapter(hotWordAdapter);

        leftButton.setOnClickListener(backClickListener);

        initIndicator();

        titles = new ArrayList<>();
        // Forces the keyboard open only the first time, and only when fromType is 0.
        if (firstShow && fromType == 0) {
            ((InputMethodManager) getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE)).showSoftInput(editSearch, InputMethodManager
                    .SHOW_FORCED);
            firstShow = false;
        }

        // 显示初始状态
        switchState(0);
    }

    private void initIndicator() {
        tabLayout = (RelativeLayout) findViewById(R.id.tabLayout);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        titleBarBottomDivider = findViewById(R.id.title_bar_bottom_divider);
        // Fixes the indicator width at 321dp converted to pixels for this activity's density.
        magicIndicator.getLayoutParams().width = DensityUtils.dpToPx(activity, 321);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        // The tab bar, pager and divider start hidden and are shown only by
        // setSearchPanelVisible(true) after a search.
        hideSearchPanel();
    }

    private void hideSearchPanel() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        titleBarBottomDivider.setVisibility(View.GONE);
    }

    private void showSearchPanel() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        titleBarBottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the five result fragments on the first search and only refreshes them on later
     * searches. The first branch runs when fragments is null or empty; it creates each fragment
     * with the current keyword, sets up the pager adapter and the indicator navigator, and links
     * the indicator to the pager. Every later call passes the new keyword to refresh on each
     * fragment, so the pager and navigator are created once per view.
     */
    private void setupFragments() {
        if (fragments == null || fragments.size() == 0) {
            fragments = new ArrayList<Fragment>();
            compositeFragment = SearchCompositeFragment.newInstance(keyword);
            videoFragment = VideoSearchFragment.newInstance(keyword);
            userFragment = UserSearchFragment.newInstance(keyword);
            webFragment = WebSearchFragment.newInstance(keyword, 0);
            webFragmentTwo = WebSearchFragment.newInstance(keyword, 1);
            // Pager order, which the tab indices elsewhere rely on: 0 composite, 1 video, 2 user,
            // 3 web type 1, 4 web type 0.
            fragments.add(compositeFragment);
            fragments.add(videoFragment);
            fragments.add(userFragment);
            fragments.add(webFragmentTwo);
            fragments.add(webFragment);
            // The activity passed to the constructor must be a FragmentActivity or this cast fails
            // on the first search.
            tabAdapter = new TabFragmentAdapter(((FragmentActivity) activity)
                    .getSupportFragmentManager(), fragments);
            viewPager.setAdapter(tabAdapter);
            navigator = new net.lucode.hackware.magicindicator.b.b.a_2(activity);
            navigator.setAdjustMode(true);
            navigator.setScrollPivotX(0.65f);
            navigator.setAdapter(new net.lucode.hackware.magicindicator.b.b.a.a_2() {
                @Override
                public int getCount() {
                    // Tab count comes from placeholderTitles, which resetData fills with five
                    // entries to match the five fragments.
                    return placeholderTitles == null ? 0 : placeholderTitles.size();
                }

                @Override
                public net.lucode.hackware.magicindicator.b.b.a.d_2 getTitleView(Context
                                                                                         context, final int index) {
                    net.lucode.hackware.magicindicator.b.b.d.b_2 titleView = new
                            ColorFlipPagerTitleView(context);

                    SpannableStringBuilder builder = new SpannableStringBuilder();//新建个该类对象
                    String title = placeholderTitles.get(index);
                    builder.append(title);//添加需要的文字
                    // Applies the bundled font to the whole title, from 0 to its length, only when
                    // AppConfig.jfDfShuruFa is empty.
                    if ("".equals(AppConfig.jfDfShuruFa)) {
                        //设置文字的字体
                        builder.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context
                                .getAssets(), "fonts/FZLTHYS_GBK_YS.ttf")), 0, title.length(), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // 设置页签标题
                    titleView.setText(builder, TextView.BufferType.SPANNABLE);
                    // 设置页签标题的文字大小
                    titleView.setTextSize(0, DensityUtils.dpToPx(activity, 15));
                    // setTextSize above uses unit 0, TypedValue.COMPLEX_UNIT_PX, so the 15dp value
                    // is passed as already converted pixels; normal and selected colors follow
                    // AppState.isNightMode at the moment the title view is built.
                    if (AppState.isNightMode) {
                        titleView.setNormalColor(getResources().getColor(R.color
                                .found_radio_text_night));
                        titleView.setSelectedColor(getResources().getColor(R.color
                                .common_text_red_night));
                    } else {
                        titleView.setNormalColor(getResources().getColor(R.color.color_1));
                        titleView.setSelectedColor(getResources().getColor(R.color
                                .found_radio_text_day));
                    }
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tab 3 leaves SearchScrollViewPager.canScroll as it is; any other tab
                            // sets it true before switching, matching onPageSelected.
                            if (3 != index) {
                                SearchScrollViewPager.canScroll = true;
                            }
                            // Jumps to the tapped tab without the smooth scroll animation.
                            viewPager.setCurrentItem(index, false);
                        }
                    });
                    return titleView;
                }

                @Override
                public net.lucode.hackware.magicindicator.b.b.a.c_2 getIndicator(Context
                                                                                         context) {
                    net.lucode.hackware.magicindicator.b.b.b.a_2 indicator = new net.lucode
                            .hackware.magicindicator.b.b.b.a_2(context);
                    indicator.setMode(2);
                    // Indicator line is 2dp high, 10dp wide with a 3dp corner radius, using
                    // accelerate and decelerate interpolators for its start and end; its color
                    // follows night mode like the titles.
                    indicator.setLineHeight(DensityUtils.dpToPx(context, 2));
                    indicator.setLineWidth(DensityUtils.dpToPx(context, 10));
                    indicator.setRoundRadius(DensityUtils.dpToPx(context, 3));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    if (AppState.isNightMode) {
                        indicator.setColors(getResources().getColor(R.color
                                .common_text_red_night));
                    } else {
                        indicator.setColors(getResources().getColor(R.color
                                .found_radio_text_day));
                    }
                    return indicator;
                }
            });

            magicIndicator.setNavigator(navigator);
            net.lucode.hackware.magicindicator.c_2.a(magicIndicator, viewPager);
            // Mode 6 opens results on tab 1, the video fragment; every other mode starts on tab 0,
            // the composite fragment.
            if (mode == 6) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            // 刷新
            compositeFragment.refresh(keyword);
            // Reuse path: each of the five fragments gets the new keyword through refresh,
            // starting with the composite fragment on the line above.
            videoFragment.refresh(keyword);
            userFragment.refresh(keyword);
            webFragmentTwo.refresh(keyword);
            webFragment.refresh(keyword);
        }
    }

    /**
     * Left empty: the presenter is created in the constructor, so an injected presenter is not
     * stored.
     */
    @Override
    public void setPresenter(HotWordContract.Presenter presenter) {
    }

    /**
     * 进行主题切换
     */
    public void applyTheme() {
        // Recolors every themed view for night or day mode; it dereferences views found in
        // initViews without checks, so it must run after init.
        if (AppState.isNightMode) {
            rootLayout.setBackgroundResource(R.color.bg_news_night);
            searchBar.setBackgroundResource(R.color.main_red_night);
            historyLine.setBackgroundResource(R.color.mine_line_night);
            titleBarBottomDivider.setBackgroundResource(R.color.mine_line_night);
            //修改搜索文字颜色
            searchButton.setTextColor(AppUtils.getColor2(R.color
                    .font_list_item_title_night));
            historyTitle.setTextColor(AppUtils.getColor2(R.color
                    .sub_catalog_detail_night));
            // Only fromType 1 gets the dark backgrounds on the hot word title and content.
            if (fromType == 1) {
                hotSubTitle.setBackgroundResource(R.color.bg_news_night);
                hotContent.setBackgroundResource(R.color.bg_news_night);
            }
            //修改热搜文字颜色
            hotSubTitle.setTextColor(AppUtils.getColor2(R.color
                    .font_list_item_title_night));
            clearHistoryText.setBackgroundResource(R.color.night_sub_search_itemcolor);
            clearHistoryIcon.setImageResource(R.drawable.icon_delete_night);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable
                    (getResources().getColor(R.color.color_292929), AppUtils.dpToPx(30));
            // The search box background is a rounded drawable with a 30dp radius, its color
            // switched per mode.
            searchContainer.setBackgroundDrawable(drawable);
            clearButton.setImageResource(R.drawable.night_ic_clear);
            editSearch.setTextColor(AppUtils.getColor2(R.color
                    .font_list_item_title_night));
            titleBarDivider.setVisibility(View.GONE);
            leftButton.setImageResource(R.drawable.night_setting_back);
            tabLayout.setBackgroundColor(activity.getResources().getColor(R.color
                    .common_bg_white_night));
            magicIndicator.setBackgroundColor(activity.getResources().getColor(R.color
                    .common_bg_white_night));
        } else {

            rootLayout.setBackgroundResource(R.color.main_white_day);
            searchBar.setBackgroundResource(R.color.color_19);
            historyLine.setBackgroundResource(R.color.color_20);
            titleBarBottomDivider.setBackgroundResource(R.color.detail_divider_day);
            //修改搜索文字颜色
            searchButton.setTextColor(AppUtils.getColor2(R.color
                    .main_red_day));
            historyTitle.setTextColor(AppUtils.getColor2(R.color
                    .font_list_item_title1_day));

            //修改热搜文字颜色
            hotSubTitle.setTextColor(AppUtils.getColor2(R.color
                    .font_list_item_title1_day));
            clearHistoryText.setBackgroundResource(R.color.bg_clear_history);
            clearHistoryIcon.setImageResource(R.drawable.icon_delete);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable
                    (getResources().getColor(R.color.color_21), AppUtils.dpToPx(30));
            searchContainer.setBackgroundDrawable(drawable);
            clearButton.setImageResource(R.drawable.ic_clear);
            editSearch.setTextColor(AppUtils.getColor2(R.color
                    .font_list_item_title_day));
            titleBarDivider.setVisibility(View.VISIBLE);
            leftButton.setImageResource(R.drawable.setting_back_comment_detail);
            tabLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            magicIndicator.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // Adapters are only redrawn when present; resultAdapter is public and not assigned in this
        // class.
        if (keywordAdapter != null) {
            keywordAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        // navigator exists only after the first search builds the fragments, so the call is
        // skipped until then.
        if (navigator != null) {
            navigator.a();
        }
        if (hotWordAdapter != null){
            hotWordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // Starts a fresh keyword list, lets the presenter init, then takes history from it; init
        // calls this before any adapter is built.
        keywords = new ArrayList<>();
        presenter.init();
        history = presenter.getSearchKeys();

        // Exactly five placeholder titles, one per fragment built in setupFragments; getCount in
        // the navigator adapter reads this size.
        placeholderTitles.clear();
        placeholderTitles.add("");
        placeholderTitles.add("");
        placeholderTitles.add("");
        placeholderTitles.add("");
        placeholderTitles.add("");
    }

    /**
     * 获取显示热搜
     */
    public void requestHotWords() {
        presenter.loadHotkeys();
    }

    /**
     * 刷新关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 控制ui显示
     *
     * @param status 0 -- 隐藏listview，隐藏搜索终端，显示历史
     *               1 -- 隐藏listview，隐藏搜索终端，显示热搜
     *               2 -- 隐藏listview，隐藏搜索终端，根据情况显示历史和热搜
     *               3 -- 隐藏listview，显示搜索终端，隐藏历史，隐藏热搜
     *               7 -- 显示listview，隐藏搜索终端，隐藏历史，隐藏热搜
     */
    public void switchState(int status) {
        // States 2, 3 and 7 set all four areas (history, hot words, result panel, suggestion
        // list); state 0 leaves hot words as they were and state 1 leaves history as it was.
        // Unknown codes such as 4 change nothing.
        switch (status) {
            case 0:
                // 隐藏搜索界面
                setSearchPanelVisible(false);
                // 显示历史搜索
                updateHistoryVisibility(true);
                // 隐藏搜索词视图
                setListVisible(false);
                break;
            case 1:
                setSearchPanelVisible(false);
                // 显示热搜
                updateHotWordVisibility(true, true);
                // 隐藏搜索词视图
                setListVisible(false);
                break;
            case 2:
                // 隐藏搜索界面
                setSearchPanelVisible(false);

                // Mode 5 shows neither history nor hot words on the idle screen.
                if (mode == 5) {
                    updateHistoryVisibility(false);
                    updateHotWordVisibility(false, false);
                } else {
                    updateHistoryVisibility(true);
                    updateHotWordVisibility(true, false);
                }

                // 隐藏搜索词视图
                setListVisible(false);

                // -1 tells the listener that no result tab is showing.
                if (tabSelectListener != null) {
                    tabSelectListener.onCallback(-1);
                }
                break;
            case 3:
                // 隐藏历史搜索
                // 隐藏热搜关键字表格
                // 不显示热搜关键字标题
                updateHistoryVisibility(false);
                // Showing the panel runs setupFragments, which reads this.keyword, so callers set
                // the field before reaching state 3; the listener then gets the current tab, e.g.
                // 1 on the first search in mode 6.
                updateHotWordVisibility(false, false);
                // 显示搜索界面
                setSearchPanelVisible(true);
                // 不显示搜索词视图
                setListVisible(false);
                // 通知当前选中的tab
                if (tabSelectListener != null)
                    tabSelectListener.onCallback(viewPager.getCurrentItem());
                break;
            case 7:
                // 隐藏历史搜索
                // 隐藏热搜关键字表格
                // 不显示热搜关键字标题
                updateHistoryVisibility(false);
                updateHotWordVisibility(false, false);
                // 不显示搜索界面
                setSearchPanelVisible(false);
                // 显示搜索词视图
                setListVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data is cast to NotifyMsgEntity; only code -3 has a case and it does nothing, so no
        // notification changes this view.
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) data;
        switch (msgEntity.getCode()) {
            case -3:
                break;
        }
    }

    /**
     * 历史搜索记录显示与否
     *
     * @param isShow
     */
    public void updateHistoryVisibility(boolean isShow) {
        // History shows only when asked and the list has entries; a null or empty list keeps it
        // hidden even for isShow true, and a visible list is pushed to the adapter again.
        if (!isShow) {
            historyContent.setVisibility(View.GONE);
        } else {
            if (history == null || history.size() == 0) {
                historyContent.setVisibility(View.GONE);
            } else {
                // 展示历史记录视图
                historyContent.setVisibility(View.VISIBLE);
                refreshHistoryList();
            }
        }
    }

    /**
     * 热搜关键字展示与否
     *
     * @param isShow
     */
    public void updateHotWordVisibility(boolean isShow, boolean isReload) {
        // 展示热搜word
        if (isShow && TextUtils.isEmpty(hotKeyword)) {
            // With fromType 0 and no keywords loaded, this asks the presenter for hot words
            // instead of showing an empty grid; the showHistory callback fills keywords and calls
            // switchState(1), which comes back here. Other cases show the grid and its title.
            if (fromType == 0 && (keywords == null || keywords.size() == 0)) {
                requestHotWords();
            } else {
                hotKeysGrid.setVisibility(View.VISIBLE);
                hotSubTitle.setVisibility(View.VISIBLE);
                // isReload redraws the grid; switchState(1) passes true, switchState(2) passes
                // false.
                if (isReload) {
                    // 刷新热搜
                    keywordAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // 隐藏热搜word
            hotKeysGrid.setVisibility(View.GONE);
            hotSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索终端显示与否
     *
     * @param isShow
     */
    public void setSearchPanelVisible(boolean isShow) {
        // Showing builds or refreshes the fragments before making the panel visible; hiding leaves
        // the fragments in place.
        if (!isShow) {
            hideSearchPanel();
        } else {
            setupFragments();
            showSearchPanel();
        }
    }

    /**
     * 搜索词视图展示与否
     *
     * @param isShow
     */
    public void setListVisible(boolean isShow) {
        if (!isShow) {
            searchTermsList.setVisibility(View.GONE);
        } else {
            searchTermsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新历史搜索记录内容
     */
    private void refreshHistoryList() {
        // Hands the current history list to the adapter, replacing what it shows.
        historyAdapter.replaceHistories(history);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every tab change, including taps on indicator titles; tab 3 keeps canScroll as
        // it is, each tab reports a click and the listener receives the index.
        if (3 != position) {
            SearchScrollViewPager.canScroll = true;
        }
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
            case 4:
                ClickLogger.reportClick("", null);
                break;
        }
        if (tabSelectListener != null) {
            tabSelectListener.onCallback(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Click handler for the hot keyword grid; the clicked item's toString value becomes the search
     * term.
     */
    class KeywordItemClickListener implements OnItemClickListener {


        @Override
        public void onClick(View view, Object o) {
            ClickLogger.reportClick("", null);
            String keyword = o.toString();
            setToSearch(keyword);
        }
    }

    /**
     * Sets fromSuggestion before changing the box text: EditText.setText runs afterTextChanged at
     * once, and the flag makes that call skip state 7 and the suggestion request; doSearch then
     * searches. With an empty keyword the watcher shows state 2 outside mode 5 and checkKeyword
     * stops the search.
     */
    public void setToSearch(String keyword) {
        fromSuggestion = true;
        setEditSearchText(keyword);
        doSearch(keyword);
    }

    /**
     * Stores the term in the keyword field first, since search checks that field and
     * setupFragments reads it.
     */
    private void doSearch(String keyword) {
        setKeyword(keyword);
        search(keyword);
    }

    /**
     * Clearing the text already triggers state 2 from the watcher outside mode 5; the explicit
     * call also applies it in mode 5, where the watcher does nothing for empty text.
     */
    private void resetSearch() {
        setEditSearchText("");
        switchState(2);
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {
        // 搜索按钮或取消按钮点击事件
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    ClickLogger.reportClick("", null);
                } else {
                    ClickLogger.reportClick("", null);
                }
                // The button has two roles chosen by its text: when its trimmed text equals the
                // literal here it reads the box and searches, otherwise it leaves or resets the
                // screen.
                if ("".equals(searchButton.getText().toString().trim())) {
                    getSearchKeyWords();
                    // 进行搜索
                    doSearch(keyword);
                } else {
                    // If NavigationHelper reports a stacked main screen it finishes the stacked
                    // activities; otherwise mode 5 starts the main activity and other modes clear
                    // the search back to state 2.
                    if (NavigationHelper.isMainWithStack()) {
                        NavigationHelper.finishStackedActivities();
                    } else {
                        if (mode == 5) {
                            NavigationHelper.startMainActivity(getContext());
                        } else {
                            resetSearch();
                            fromSuggestion = false;
                        }
                    }
                }
            }
        });

        // 搜索框清除内容按钮的点击事件
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清空搜索框
                resetSearch();
                fromSuggestion = false;
            }
        });

        // 历史搜索记录清空
        clearHistoryText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Asks the presenter to clear saved history, then shows state 0, which hides the
                // history block whenever the list is empty.
                presenter.clearHistory();
                switchState(0);
            }
        });

        // 搜索框中提交信息事件
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the IME search action or an Enter key event; event can be null for
                // IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getSearchKeyWords();
                    // 进行搜索
                    doSearch(keyword);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // 搜索框文字变化监听
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change resets the button text before a state is chosen.
                searchButton.setText("");
                // Empty text returns to the idle state 2 and clears fromSuggestion, except in mode
                // 5 where nothing changes.
                if (TextUtils.isEmpty(s.toString())) {
                    // 当输入框为空时
                    // 隐藏搜索词联想列表视图
                    if (mode != 5) {
                        switchState(2);
                        fromSuggestion = false;
                    }
                } else if (fromSuggestion) {
                    // Text set by code from a hot word, history entry or suggestion: consume the
                    // flag and skip suggestions, since a search follows.
                    fromSuggestion = false;
                } else {
                    // Typed text with no sensitive word switches to the suggestion list and asks
                    // the presenter for suggestions on the trimmed text; text with one keeps the
                    // current state and loads nothing.
                    if (!ContentFilter.containsSensitiveWord(s.toString())) {
                        // 根据输入内容
                        // 显示搜索词联想列表视图
                        // 隐藏历史搜索记录与热搜词视图
                        switchState(7);
                        presenter.loadSuggestions(s.toString().trim());
                    }
                }
            }
        });
    }

    public void getSearchKeyWords() {
        // Copies the trimmed box text into keyword; e.g. " news " becomes "news", and spaces only
        // become empty, which checkKeyword then rejects.
        keyword = editSearch.getText().toString().trim();
    }

    /**
     * 监测关键字信息是否非法
     *
     * @return
     */
    private boolean checkKeyword() {
        boolean checkPassed = false;
        // Rejects a null or empty keyword with a toast; on the typed paths whitespace was already
        // trimmed by getSearchKeyWords.
        if (TextUtils.isEmpty(keyword)) {
            MToast.showToast(getContext(), "", Toast.LENGTH_SHORT);
        } else {
            checkPassed = true;
        }
        return checkPassed;
    }


    /**
     * 进行搜索
     *
     * @param keyword
     */
    public void search(String keyword) {
        // Validates the keyword field, not the parameter; doSearch makes the two equal before
        // calling here.
        if (checkKeyword()) {
            // 隐藏搜索联想列表展示
            switchState(3);

            // Records the term with the presenter after the panel is shown, then resets the button
            // text and closes the keyboard.
            presenter.addKey(keyword);

            searchButton.setText("");
            // 收起输入法
            hideKeyboard();
        }
    }


    /**
     * 搜索历史内容点击事件
     */
    private OnItemClickListener historyClickListener = new OnItemClickListener() {

        @Override
        public void onClick(View view, Object tagObject) {
            // The adapter passes the row position as the tag object; the size check skips
            // positions that no longer exist after the list shrinks.
            int position = (Integer) tagObject;
            if (history != null && history.size() > position) {
                // 删除一条历史搜索
                if (view.getId() == R.id.iv_history) {
                    // The delete icon removes that entry from the list, pushes it to the adapter,
                    // saves it when fromType is 0, and redraws state 0, which hides the block once
                    // the last entry is gone.
                    history.remove(position);
                    reloadHistory();
                    switchState(0);
                } else{
                    // 点击历史记录条目
                    ClickLogger.reportClick("", null);
                    // Any other view in the row searches that entry; keyword is set here and again
                    // by doSearch.
                    keyword = history.get(position);
                    setToSearch(keyword);
                }

            }
        }
    };

    /**
     * 刷新历史搜索
     */
    private void reloadHistory() {
        if (historyAdapter != null) {
            historyAdapter.replaceHistories(history);
        }

        // Only fromType 0 persists the changed history through the presenter.
        if (fromType == 0) {
            presenter.saveSearchKeys();
        }
    }

    /**
     * 显示热搜关键字
     *
     * @param data
     */
    @Override
    public void showHistory(List<String> data) {
        // Refills the hot keyword list in place, then shows state 1 when the result tabs are
        // hidden, or only redraws the grid while results are on screen.
        keywords.clear();
        keywords.addAll(data);
        if (tabLayout.getVisibility() != View.VISIBLE) {
            switchState(1);
        } else {
            keywordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Hides the hot keyword grid and title while loading.
        updateHotWordVisibility(false, false);
        if (fromType == 1) {

        }
    }

    @Override
    public void showHotWords(List<SearchHotWord> data, String subTitle) {
        if (hotWordAdapter != null) {
            // Fills the suggestion list's adapter with the items and the subtitle string.
            hotWordAdapter.setItemsWithKeyword(data, subTitle);
        }
    }

    @Override
    public void showEmpty() {
        if (hotWordAdapter != null) {
            // Clears the suggestion list by giving its adapter null.
            hotWordAdapter.setItems(null);
        }
    }

    /**
     * 返回按钮点击事件
     */
    private OnClickListener backClickListener = new OnClickListener() {

        // Goes back through the activity hosting the clicked view; that view's context must be an
        // Activity.
        @Override
        public void onClick(View v) {
            ((Activity) v.getContext()).onBackPressed();
        }
    };

    /**
     * 滚动界面监听器
     */
    private OnScrollChangedListener scrollViewListener = new OnScrollChangedListener() {

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            // Any scroll of the content area closes the keyboard.
            hideKeyboard();
        }
    };

    /**
     * 滚动状态监听器
     */
    private AbsListView.OnScrollListener scrollStateListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Closes the keyboard each time the suggestion list changes scroll state.
            hideKeyboard();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {

        }
    };

    private AdapterView.OnItemClickListener hotWordClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Object object = adapterView.getItemAtPosition(position);
            // Only SearchHotWord rows start a search; other row objects are ignored.
            if (object instanceof SearchHotWord) {
                SearchHotWord data = (SearchHotWord) object;
                String word = data.getWord();
                setToSearch(word);
            }
        }
    };

    private void setEditSearchText(String keyword) {
        // Guarded for calls made before initViews has found the box; the text change runs the
        // TextWatcher only once bindListeners has added it.
        if (editSearch != null) {
            editSearch.setText(keyword);
            // Moves the cursor to the end only for non-empty text.
            if (!TextUtils.isEmpty(keyword)) {
                AppUtils.moveCursorToEnd(editSearch);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Closes the keyboard on every touch event in this view, before normal dispatch to its
        // children.
        hideKeyboard();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * switchState and onPageSelected call this listener only when it is not null.
     */
    public void setOnTabSelectListener(IntCallback tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }
}

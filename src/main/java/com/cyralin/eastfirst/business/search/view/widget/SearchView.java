/*
 * Builds the search screen as a LinearLayout that switches, through setTabIndex, among search
 * history, hot keywords or subscription catalogs, a loading or error state, a catalog list and a
 * paged result list. NewsSearchPresenter does the loading, and its calls into onLoadSucceeded,
 * onLoadFailed, showSearchWords, showCatalogs and showEmptyState each pick the next section to
 * show. After the constructor, load or loadWithChannel must run: they fill the keyword lists
 * before initViews hands them to adapters, and before bindListeners wires the search box, buttons
 * and lists. State images are decoded on a worker thread and applied through handler, and
 * NotifyHub notifications redraw the result list.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.adapter.CatalogAdapter;
import com.cyralin.eastfirst.business.search.adapter.HistoryAdapter;
import com.cyralin.eastfirst.business.search.adapter.HotWordsAdapter;
import com.cyralin.eastfirst.business.search.adapter.SearchResultAdapter;
import com.cyralin.eastfirst.business.search.presenter.contract.SearchCatalogContract;
import com.cyralin.eastfirst.business.search.presenter.NewsSearchPresenter;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtActivity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.OnScrollChangedListener;
import com.cyralin.eastfirst.common.view.widget.BasePreLoadListview;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.ObservableScrollView;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.DataCacheManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 搜索模块界面
 */
@SuppressLint("NewApi")
public class SearchView extends LinearLayout implements SearchCatalogContract.View2, Observer {

    /**
     * Chooses layout variants: values 0, 3, 4 and 5 are tested in initViews, setTabIndex and the
     * handler, and 1 in the search button's click handling.
     */
    private int sourceType;//模块来源
    public String keyword = "";//搜索关键字
    /**
     * Latest presenter response; showNewsList builds its adapter from it, so onLoadSucceeded must
     * set it before tab 3 is shown.
     */
    private NewsSearchInfo newsSearchInfo;
    private List<SubscribtCatalogInfo> subscribeCatalogs;//分类信息
    /**
     * Appended from ChannelManager in load, then passed to SearchResultAdapter and read by
     * setIsSub and showCatalogs.
     */
    private List<TitleInfo> subscribedTitles = new ArrayList<>();//用户订阅的频道信息
    /**
     * Created empty in initViews and refilled from catalogCache by refreshCatalogs; showHotSub
     * only checks whether it has entries.
     */
    private List<TitleInfo> catalog;//分类频道信息
    private BasePreLoadListview listview;//搜索结果列表
    public CatalogAdapter subscribeAdapter;//分类列表适配器
    private SearchResultAdapter adapter;//搜索结果列表adapter
    /**
     * This same list instance is given to HotWordsAdapter in initViews, so showSearchWords changes
     * its contents in place instead of assigning a new list.
     */
    private List<String> hotKeywords;//热门搜索词数据
    /**
     * While true, showSearchWords stores new words without switching to tab 1; the clear button
     * sets it back to false.
     */
    private boolean keywordsPending = false;
    private Activity activity;
    private NewsSearchPresenter presenter;
    /**
     * Whatever list presenter.getSearchKeys returns in loadHotKeywords; it stays null until load
     * runs, so setCatagory and initViews need that call first.
     */
    public List<String> historyKeywords;
    /**
     * 0 selects news search and 1 subscription search, going by the branches that test it.
     */
    private int searchType;//搜索模块类型
    private int channelId;//分类频道id
    private View titleBarDivider, searchBar, historyContent, lineHistory, lineHotSub;
    private TextView hotSubTitle, clearHistoryText, historyTitle;
    private ImageView clearHistoryIcon;
    public ImageView titleBarLeft;
    private RelativeLayout searchBox;
    private ImageView clearButton;
    private OtherGridView hotKeywordGrid;
    private TextView searchButton;//搜索按钮
    private EditText searchEdit;
    /**
     * Set true when a request starts and false when one fails.
     */
    boolean searching = false;
    private View onSearchLayout, rootView, searchContent, errorGap, errorLayout;
    private ImageView onSearchImage, errorImage;
    private TextView onSearchText, errorText;
    private HotWordsAdapter hotKeywordAdapter;
    private HistoryAdapter historyAdapter;
    private ListView historyList, catalogList;
    private ObservableScrollView contentScrollView;
    /**
     * Set by search and cleared by the cancel and clear actions; onLoadFailed ignores failures
     * while it is false.
     */
    public boolean hasSearched = false;
    /**
     * Created on the first result display and rebound to each new adapter's news list.
     */
    private PreloadManager<NewsSearchInfo.NewsData> preLoadManager;
    private TitleInfo mTitleInfo;
    private LinearLayout hotSubContent;
    /**
     * Type of the category given to setCatagory; while it is non-empty, showHotSub keeps the hot
     * section hidden.
     */
    private String subType = "";
    private boolean autoShowKeyboard = true;//是否需要自动弹出键盘
    /**
     * Tag chosen through catalogSelectListener; each new SearchResultAdapter receives it.
     */
    private String selectedCatalog = null;//当前选中的分类标签

    /**
     * Inflates the layout but looks up no child views, which initViews does, so load or
     * loadWithChannel must follow. The presenter is created first because loadSubscribedTitles and
     * every later request go through it. Registering with NotifyHub lets update redraw the
     * results.
     */
    public SearchView(Activity context) {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_newssearch, this, true);
        presenter = new NewsSearchPresenter(this, 0);
        presenter.loadSubscribedTitles();
        NotifyHub.getInstance().addObserver(this);
    }

    /**
     * Empties history in memory, tags the presenter with the category type and shows tab 0, which
     * then hides history because the list is empty. historyKeywords must already exist, so load
     * has to run before this.
     */
    public void setCatagory(TitleInfo titleInfo) {
        this.mTitleInfo = titleInfo;
        subType = this.mTitleInfo.getType();
        historyKeywords.clear();
        if (presenter != null) {
            presenter.setPageTag(subType);
        }
        setTabIndex(0);
    }

    public void hideKeyboard() {
        // Uses this view's window token, so it only acts while the view is attached; it runs after
        // each search and on every scroll.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void hideSearchBar() {
        // searchBar is found by initViews, so this needs a prior load.
        searchBar.setVisibility(GONE);
    }

    /**
     * 初始化数据操作
     *
     * @param sourceType 来源
     * @param searchType 搜索类型
     */
    public void load(int sourceType, int searchType) {
        // Order matters: loadHotKeywords creates hotKeywords and historyKeywords, initViews passes
        // both to adapters, and bindListeners needs the views that initViews finds. Local channels
        // are appended to whatever subscribedTitles already holds.
        this.sourceType = sourceType;
        this.searchType = searchType;
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            subscribedTitles.addAll(ChannelManager.getInstance().getLocalChannels());
        }
        loadHotKeywords();
        initViews();
        bindListeners();
    }

    /**
     * Same sequence as load, but it also stores channelId, which showNewsList hands to
     * SearchResultAdapter.
     */
    public void loadWithChannel(int sourceType, int searchType, int channelId) {
        this.sourceType = sourceType;
        this.searchType = searchType;
        this.channelId = channelId;
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            subscribedTitles.addAll(ChannelManager.getInstance().getLocalChannels());
        }
        loadHotKeywords();
        initViews();
        bindListeners();
    }

    public void setSearchBtn(TextView search_btn) {
        // initViews reassigns this field from btn_search, so only a call made after initViews
        // keeps the given view.
        searchButton = search_btn;
    }

    /**
     * 加载控件
     */
    public void initViews() {
        // Looks up every child view, creates the history and hot keyword adapters over the lists
        // that loadHotKeywords prepared, and shows the first tab.
        titleBarDivider = findViewById(R.id.title_bar_divider);
        rootView = findViewById(R.id.ll_root);
        searchBar = findViewById(com.facebook.stetho.R.id.search_bar);
        hotSubTitle = (TextView) findViewById(R.id.tv_hotsub);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearHistoryText = (TextView) findViewById(R.id.tv_clearHistory);
        historyTitle = (TextView) findViewById(R.id.tv_history);
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        if ("".equals(AppConfig.appTypeId)) {
            searchEdit.setHint(R.string.main_search_hint_two);
        } else {
            searchEdit.setHint(R.string.main_search_hint);
        }
        // On the first pass the text watcher is not attached yet, so clearing the text here does
        // not switch tabs.
        setEditSearchText("");
        errorGap = findViewById(R.id.errorGap);
        errorLayout = findViewById(R.id.rl_onsearcherror);
        onSearchLayout = findViewById(R.id.ll_onsearch);
        errorImage = (ImageView) findViewById(R.id.img_onsearcherror);
        errorText = (TextView) findViewById(R.id.text_onsearcherror);
        searchBox = (RelativeLayout) findViewById(R.id.rl_search);
        searchContent = findViewById(R.id.content_onsearch);
        onSearchImage = (ImageView) findViewById(R.id.img_onsearch);
        onSearchText = (TextView) findViewById(R.id.text_onsearch);
        lineHistory = findViewById(R.id.line_history);
        lineHotSub = findViewById(R.id.line_hotsub);
        historyList = (ListView) findViewById(R.id.layout_history);
        historyContent = findViewById(R.id.content_history);
        clearHistoryIcon = (ImageView) findViewById(R.id.clear_history);
        // The adapter gets the list from loadHotKeywords; refreshHistory and updateHistory later
        // pass it that list again through replaceHistories.
        historyAdapter = new HistoryAdapter(getContext(), historyKeywords);
        historyAdapter.setOnItemClickListener(historyClickListener);
        historyList.setAdapter(historyAdapter);
        hotSubContent = (LinearLayout) findViewById(R.id.content_hotsub);
        hotKeywordGrid = (OtherGridView) findViewById(R.id.gridview_hotkeys);
        // In news mode with sourceType 0, the error area gets a fixed 150 dp height, the same
        // height the handler uses when hot keywords exist. Other sources hide the gap view
        // instead.
        if (searchType == 0) {//新闻搜索
            hotSubTitle.setText(R.string.hotsearch);
            hotKeywordGrid.setVisibility(VISIBLE);
            if (sourceType == 0) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(150));
                errorLayout.setLayoutParams(param);
            } else {//不设置高度
                errorGap.setVisibility(GONE);
            }
        } else {//订阅搜索
            hotKeywordGrid.setVisibility(GONE);
        }
        catalog = new ArrayList<>();
        hotKeywordAdapter = new HotWordsAdapter(getContext(), hotKeywords);
        hotKeywordAdapter.setOnItemClickListener(new HotKeywordClickListener());
        hotKeywordGrid.setAdapter(hotKeywordAdapter);
        listview = (BasePreLoadListview) findViewById(R.id.listview_news);
        // The result list and the catalog list share listScrollListener, which hides the keyboard
        // on every scroll state change.
        listview.setOnScrollListener(listScrollListener);
        contentScrollView = (ObservableScrollView) findViewById(R.id.scrollview_content);
        contentScrollView.setScrollViewListener(scrollViewListener);
        catalogList = (ListView) findViewById(R.id.listview_catalog);//分类列表
        catalogList.setOnScrollListener(listScrollListener);
        initExtras();
        titleBarLeft = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        //首次进入新闻搜索时自动弹出键盘
        if (autoShowKeyboard && searchType == 0 && sourceType != 4) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            autoShowKeyboard = false;
        }
        // Tab 0 shows history only when saved keywords exist.
        setTabIndex(0);
    }

    @Override
    public void setPresenter(SearchCatalogContract.Presenter presenter1) {

    }

    /**
     * 界面主题切换
     */
    public void applyTheme() {
        // Touches the views found by initViews directly, so it must run after load. Only
        // subscription mode changes the hot section backgrounds. The three adapters are notified
        // at the end so that their rows are rebuilt after the switch.
        if (AppState.isNightMode) {
            rootView.setBackgroundResource(R.color.bg_news_night);
            searchBar.setBackgroundResource(R.color.main_red_night);
            lineHistory.setBackgroundResource(R.color.mine_line_night);
            lineHotSub.setBackgroundResource(R.color.mine_line_night);
            searchButton.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            historyTitle.setTextColor(AppUtils.getColor(R.color.sub_catalog_detail_night));
            //订阅搜索模式
            if (searchType == 1) {
                hotSubTitle.setBackgroundResource(R.color.bg_news_night);
                hotSubContent.setBackgroundResource(R.color.bg_news_night);
            }
            hotSubTitle.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            clearHistoryText.setBackgroundResource(R.color.night_sub_search_itemcolor);
            clearHistoryIcon.setImageResource(R.drawable.icon_delete_night);
            errorGap.setBackgroundResource(R.color.night_sub_search_itemcolor);
            // The search box background is a rounded rectangle with a 30 dp radius built in code,
            // so each theme branch creates its own drawable.
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_292929), AppUtils.dpToPx(30));
            searchBox.setBackgroundDrawable(drawable);
            clearButton.setImageResource(R.drawable.night_ic_clear);
            searchEdit.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            titleBarDivider.setVisibility(GONE);
            titleBarLeft.setImageResource(R.drawable.night_setting_back);
        } else {
            rootView.setBackgroundResource(R.color.main_white_day);
            searchBar.setBackgroundResource(R.color.color_19);
            lineHistory.setBackgroundResource(R.color.color_20);
            lineHotSub.setBackgroundResource(R.color.mine_line_day);
            searchButton.setTextColor(AppUtils.getColor(R.color.main_red_day));
            historyTitle.setTextColor(AppUtils.getColor(R.color.font_list_item_title1_day));
            hotSubTitle.setTextColor(AppUtils.getColor(R.color.font_list_item_title1_day));
            errorGap.setBackgroundResource(R.color.bg_clear_history);
            //订阅搜索模式
            if (searchType == 1) {
                hotSubTitle.setBackgroundResource(R.color.font_list_item_title1_day1);
                hotSubContent.setBackgroundResource(R.color.bg_news_day);
            }
            clearHistoryText.setBackgroundResource(R.color.bg_clear_history);
            clearHistoryIcon.setImageResource(R.drawable.icon_delete);
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_21), AppUtils.dpToPx(30));
            searchBox.setBackgroundDrawable(drawable);
            clearButton.setImageResource(R.drawable.ic_clear);
            searchEdit.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day));
            titleBarDivider.setVisibility(VISIBLE);
            titleBarLeft.setImageResource(R.drawable.setting_back_comment_detail);

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (hotKeywordAdapter != null) {
            hotKeywordAdapter.notifyDataSetChanged();
        }
        if (subscribeAdapter != null) {
            subscribeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载搜索关键字
     */
    public void loadHotKeywords() {
        // Starts hotKeywords as a new empty list and runs presenter.init before history is read
        // from the presenter.
        hotKeywords = new ArrayList();
        presenter.init();//初始化数据
        historyKeywords = presenter.getSearchKeys();
    }

    /**
     * 刷新热词或分类数据
     */
    public void refreshCatalogs() {
        // In subscription mode it copies catalogCache into catalog and shows tab 1; in news mode
        // it only asks the presenter to load hot keywords.
        if (searchType == 1) {//订阅搜索模式
            catalog.clear();
            catalog.addAll(catalogCache);
            setTabIndex(1);
        } else {//新闻搜索
            presenter.loadHotkeys();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 参数搜索模板ui各模块状态显隐
     *
     * @param index
     */
    @Override
    public void setTabIndex(int index) {
        // Each index sets the visibility of the loading or error area, history, hot section,
        // result list and catalog list, except that 0 leaves the hot section unchanged and 1
        // leaves history unchanged. For example, tab 5 followed by tab 1 keeps history hidden from
        // the earlier call.
        switch (index) {
            case 0://历史搜索
                showLoading(false, 4);
                showNewsList(false);
                showHistory(true);
                showCatalogList(false);
                break;
            case 1://热门搜索
                showLoading(false, 4);
                showNewsList(false);
                showHotSub(true, true);
                showCatalogList(false);
                break;
            case 2://初始
                showLoading(false, 4);
                showNewsList(false);
                // Sources 5 and 4 get a blank start screen; the others show history and the hot
                // section without forcing a refresh.
                if (sourceType == 5 || sourceType == 4) {
                    showHistory(false);
                    showHotSub(false, false);
                } else {
                    showHistory(true);
                    showHotSub(true, false);
                }
                showCatalogList(false);
                break;
            case 3://搜索结果
                showLoading(false, 4);
                showHistory(false);
                showHotSub(false, false);
                showNewsList(true);
                showCatalogList(false);
                break;
            case 4://正在搜索
                showHistory(false);
                showHotSub(false, false);
                showLoading(true, 4);
                showNewsList(false);
                showCatalogList(false);
                break;
            case 6://搜索无数据
                showHistory(false);
                showLoading(true, 6);
                // The hot section stays under the no-result message only in news search and only
                // for sources other than 3 and 5.
                if (sourceType == 3 || searchType == 1 || sourceType == 5) {
                    showHotSub(false, false);
                } else {
                    showHotSub(true, false);
                }
                showNewsList(false);
                showCatalogList(false);
                break;
            case 5://搜索失败
                showHistory(false);
                showLoading(true, 5);
                if (sourceType == 3 || searchType == 1 || sourceType == 5) {
                    showHotSub(false, false);
                } else {
                    showHotSub(true, false);
                }
                showNewsList(false);
                showCatalogList(false);
                break;
            case 7:// 分类列表数据
                showLoading(false, 4);
                showHistory(false);
                showHotSub(false, false);
                showNewsList(false);
                showCatalogList(true);
                break;
        }
    }

    /**
     * 根据不同的状态传入不同的图片资源页面
     * 加载状态的图片用动画
     *
     * @param isShown 控制加载状态的显隐
     * @param resId   加载状态类型
     */
    private void showLoading(boolean isShown, int resId) {
        // Hiding only hides the content area. Showing picks the drawable for state 4, 5 or 6 and
        // decodes it on a new thread; the same id is used as the message code, so the handler
        // knows which layout to build.
        if (!isShown) {
            searchContent.setVisibility(GONE);
        } else {
            searchContent.setVisibility(VISIBLE);
            int resPic = -1;
            switch (resId) {
                case 4:
                    resPic = R.drawable.anim_nativeload;
                    break;
                case 5:
                    resPic = R.drawable.load_network_error;
                    break;
                case 6:
                    resPic = R.drawable.search_no_result;
                    break;
            }
            new Thread(new StatusImageLoader(resPic, resId)).start();

        }
    }

    /**
     * Decodes the chosen drawable off the UI thread; every view change happens when its message
     * reaches handler.
     */
    class StatusImageLoader implements Runnable {
        private int drawableRes;
        private int msgWhat;

        public StatusImageLoader(int drawableId, int msgId) {
            drawableRes = drawableId;
            msgWhat = msgId;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            // A value of -1 means no drawable was chosen, so the message carries null and the
            // handler falls back to its own resource.
            if (drawableRes != -1) {
                drawable = getResources().getDrawable(drawableRes);
            }
            Message msg = handler.obtainMessage();
            msg.what = msgWhat;
            msg.obj = drawable;
            msg.sendToTarget();
        }
    }

    /**
     * Built with the default constructor while the view is being constructed, so its messages run
     * on that thread's looper. The switch runs after the default dispatch, and only codes 4, 5 and
     * 6 are handled.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                //正在搜索状态图片以及文字
                case 4:
                    errorLayout.setVisibility(GONE);
                    onSearchLayout.setVisibility(VISIBLE);
                    //如果存在图片资源，则直接使用
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        onSearchImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        onSearchImage.setBackgroundResource(R.drawable.frame_anim);
                    }
                    AnimationDrawable animationDrawable = (AnimationDrawable) onSearchImage.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                    if (searchType == 0) {//新闻搜索模式
                        onSearchText.setText("正在努力搜索你喜欢的新闻");
                    } else {//订阅搜索模式
                        onSearchText.setText("正在努力推荐您感兴趣的内容");
                    }
                    break;
                //搜索失败的情况下的图片和文字
                case 5:
                    errorLayout.setVisibility(VISIBLE);
                    onSearchLayout.setVisibility(GONE);
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        errorImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        errorImage.setBackgroundResource(R.drawable.load_network_error);
                    }
                    errorText.setText(AppUtils.getString(R.string.load_network_error));
                    // With news search and sourceType 0, present hot keywords give a 150 dp error
                    // area and a 110 dp image, with the gap shown beneath. With no hot keywords
                    // the area grows to 300 dp and the gap is hidden; other combinations only hide
                    // the gap.
                    if (searchType == 0 && sourceType == 0) {
                        if (null != hotKeywords && hotKeywords.size() != 0) {
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    AppUtils.dpToPx(150));
                            ViewGroup.LayoutParams params = errorImage.getLayoutParams();
                            params.width = AppUtils.dpToPx(110);
                            params.height = AppUtils.dpToPx(110);
                            errorImage.setLayoutParams(params);
                            errorLayout.setLayoutParams(param);
                            errorGap.setVisibility(VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    AppUtils.dpToPx(300));
                            errorLayout.setLayoutParams(param);
                            errorGap.setVisibility(GONE);
                        }
                    } else {
                        errorGap.setVisibility(GONE);
                    }
                    break;
                //搜索无数据的情况下的图片和文字
                case 6:
                    errorLayout.setVisibility(VISIBLE);
                    onSearchLayout.setVisibility(GONE);
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        errorImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        // This fallback sets the image source, not the background as the other
                        // cases do.
                        errorImage.setImageResource(R.drawable.search_no_result);
                    }
                    if (searchType == 0) {//新闻搜索
                        errorText.setText("您搜索的新闻或许未在地球发生");
                    } else {//订阅搜索
                        errorText.setText("未搜索到相关新闻，换个词试试吧");
                    }
                    if (searchType == 0 && sourceType == 0) {
                        if (null != hotKeywords && hotKeywords.size() != 0) {
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    AppUtils.dpToPx(150));
                            errorLayout.setLayoutParams(param);
                            ViewGroup.LayoutParams params = errorImage.getLayoutParams();
                            params.width = AppUtils.dpToPx(110);
                            params.height = AppUtils.dpToPx(110);
                            errorImage.setLayoutParams(params);
                            errorGap.setVisibility(VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    AppUtils.dpToPx(300));
                            errorLayout.setLayoutParams(param);
                            // With no hot keywords, the image is enlarged to 250 dp inside the 300
                            // dp area.
                            ViewGroup.LayoutParams params = errorImage.getLayoutParams();
                            params.width = AppUtils.dpToPx(250);
                            params.height = AppUtils.dpToPx(250);
                            errorImage.setLayoutParams(params);
                            errorGap.setVisibility(GONE);
                        }
                    } else {
                        errorGap.setVisibility(GONE);
                    }
                    break;
            }
        }
    };

    /**
     * 接收通知，刷新搜索结果列表
     *
     * @param o   被观察者
     * @param arg 被观察者的消息通知对象
     */
    @Override
    public void update(Observable o, Object arg) {
        // arg must be a NotifyMsgEntity. Code -3 redraws the existing result adapter, and any
        // other code is ignored.
        NotifyMsgEntity entity = (NotifyMsgEntity) arg;
        int code = entity.getCode();//消息类型
        switch (code) {
            case -3:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 历史搜索词ui显隐
     *
     * @param isShow
     */
    public void showHistory(boolean isShow) {
        // Even when asked to show, a null or empty history keeps the section hidden; otherwise the
        // adapter gets the current list.
        if (!isShow) {
            historyContent.setVisibility(GONE);
        } else {
            if (null == historyKeywords || historyKeywords.size() == 0) {//无历史搜索数据
                historyContent.setVisibility(GONE);
            } else {
                historyContent.setVisibility(VISIBLE);
                refreshHistory();
            }
        }
    }

    /**
     * 热搜词 热门订阅 界面显隐
     *
     * @param isShowHotSub
     * @param isUpdata
     */
    public void showHotSub(boolean isShowHotSub, boolean isUpdata) {
        // A category set through setCatagory always hides the section. In news mode with no hot
        // keywords, nothing is shown yet and refreshCatalogs requests them; when showSearchWords
        // fills the list it enters tab 1, which calls back here with isUpdata true.
        if (isShowHotSub && TextUtils.isEmpty(subType)) {
            if (searchType == 0 && (null == hotKeywords || hotKeywords.size() == 0)) {//新闻搜索，无热词数据则刷新热词数据
                refreshCatalogs();
            } else {//显示热词或分类
                hotSubContent.setVisibility(VISIBLE);
                if (isUpdata) {
                    if (searchType == 0) {//刷新热词
                        hotKeywordAdapter.notifyDataSetChanged();
                    } else if (catalog != null && catalog.size() != 0) {//刷新分类
                        hotSubContent.setVisibility(VISIBLE);
                    }

                }
            }
        } else {
            hotSubContent.setVisibility(GONE);
        }
    }

    /**
     * 初始化搜索结果列表界面数据
     *
     * @param isShow
     */
    public void showNewsList(boolean isShow) {
        // Every show builds a new SearchResultAdapter from newsSearchInfo. Its load-finished
        // callback calls search(true) to fetch the next page, which onLoadSucceeded then appends
        // to this adapter.
        if (!isShow) {
            listview.setVisibility(GONE);
        } else {
            listview.setVisibility(VISIBLE);
            //用于封装新闻搜索数据
            adapter = new SearchResultAdapter(activity, newsSearchInfo, sourceType, searchType, subscribedTitles, this, channelId, selectedCatalog);
            adapter.setListener(new SearchResultAdapter.OnLoadFinishListener() {
                @Override
                public void onDataLoaded() {
                    search(true);
                }
            });

            if (preLoadManager == null) {
                preLoadManager = new PreloadManager<>();
            }

            // The new adapter's list is bound before setAdapter, so preloading follows the current
            // results.
            preLoadManager.bindHtmlPreload(listview, adapter.getNewsList());

            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 分类频道的订阅界面显隐
     *
     * @param isShow
     */
    public void showCatalogList(boolean isShow) {
        if (!isShow) {
            catalogList.setVisibility(GONE);
        } else {
            catalogList.setVisibility(VISIBLE);
        }
    }

    private void refreshHistory() {
        historyAdapter.replaceHistories(historyKeywords);
    }

    /**
     * Fills the box and runs a new search. Setting the text fires the watcher, which moves to tab
     * 7 before search moves to tab 4.
     */
    public void setToSearch(String str) {
        keyword = str;
        setEditSearchText(keyword);
        setKeyword(keyword);
        search(false);
    }

    /**
     * 处理搜索按钮，删除按钮，清除历史按钮，编辑输入框变化监听
     */
    public void bindListeners() {
        //搜索按钮
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (sourceType == 1) {
                    ClickLogger.reportClick("", null);
                } else {
                    ClickLogger.reportClick("", null);
                }
                // The watcher and search() both set the label to the same text that is compared
                // here, so a click after typing runs a search with the trimmed box text. Any other
                // label turns the click into cancel, which clears the box and returns to tab 2.
                if ("".equals(searchButton.getText().toString().trim())) {//搜索按钮
                    getSearchKeyWords();
                    setKeyword(keyword);
                    search(false);
                } else {//取消按钮
                    setEditSearchText("");
                    setTabIndex(2);
                    hasSearched = false;
                }
            }
        });
        //点击删除按钮
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also sets keywordsPending back to false, so later hot keyword results can switch
                // to tab 1.
                setEditSearchText("");
                setTabIndex(2);
                hasSearched = false;
                keywordsPending = false;
            }
        });
        //点击清空历史记录按钮
        clearHistoryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 then re-runs showHistory, which hides the section once historyKeywords is
                // empty.
                presenter.clearHistory();
                setTabIndex(0);
            }
        });
        //输入法动作监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key; returning false
                // lets the editor's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getSearchKeyWords();
                    setKeyword(keyword);
                    search(false);
                }
                return false;
            }
        });
        //输入框改变监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int lenght) {

            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int lenght) {

            }

            @Override
            public void afterTextChanged(Editable editalbe) {
                // Any edit resets the button label. Empty text returns to tab 2, except for
                // sourceType 5. Non-empty text shows the catalog list and filters it by the typed
                // text when a catalog adapter exists.
                searchButton.setText("");
                if (TextUtils.isEmpty(editalbe.toString())) {
                    if (sourceType != 5) {
                        setTabIndex(2);
                        hasSearched = false;
                    }
                } else {
                    setTabIndex(7);
                    if (subscribeAdapter != null) {//过滤
                        subscribeAdapter.getFilter().filter(editalbe.toString());
                    }
                }
            }
        });

    }

    public void getSearchKeyWords() {
        // Trimming means input made only of spaces counts as no keyword in hasKeyword.
        keyword = searchEdit.getText().toString().trim();
    }

    public String getSearchKeys() {
        return searchEdit.getText().toString().trim();
    }
    /**
     * 是否有关键字
     *
     * @return
     */
    private boolean hasKeyword() {
        // Shows a toast and returns false when keyword is null or empty, which stops search before
        // any state changes.
        boolean result = false;
        if (TextUtils.isEmpty(keyword)) {
            String tip = "";
            MToast.showToast(getContext(), tip, 0);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 搜索
     *
     * @param isAppend
     */
    public void search(boolean isAppend) {
        // A new search (isAppend false) updates history, resets the button label and shows the
        // loading tab; a page request skips these steps so the visible list stays. Both kinds set
        // searching and hasSearched and hide the keyboard.
        if (hasKeyword()) {
            if (!isAppend) {
                updateHistory();
                searchButton.setText("");
                setTabIndex(4);
            }
            searching = true;
            presenter.search(isAppend, keyword);
            hasSearched = true;
            hideKeyboard();//搜索之后键盘消失
        }

    }

    /**
     * 更新历史记录
     */
    private void updateHistory() {
        // Redraws history from historyKeywords, and asks the presenter to save keys only in news
        // search mode.
        if (historyAdapter != null) {
            historyAdapter.replaceHistories(historyKeywords);
        }
        if (searchType == 0) {//新闻搜索
            presenter.saveSearchKeys();
        }
    }



    private void initExtras() {

    }



    //分类列表过滤回调
    private CatalogAdapter.CatalogSelectListener catalogSelectListener = new CatalogAdapter.CatalogSelectListener() {
        @Override
        public void onSelected(String tag) {
            selectedCatalog = tag;
        }
    };

    /**
     * 解析网络请求数据
     *
     * @param append 是否追加
     * @param info   网络返回的数据对象
     */
    @Override
    public void onLoadSucceeded(boolean append, NewsSearchInfo info) {
        // Append mode hands the new page to the current adapter, which an earlier tab 3 must have
        // created; otherwise tab 3 builds a new adapter from info.
        newsSearchInfo = info;
        setKeyword(keyword);
        if (append) {
            List<NewsSearchInfo.NewsData> list = newsSearchInfo.getNewsList();
            adapter.appendNews(list);
        } else {
            setTabIndex(3);
        }
    }

    /** 处理网络故障
     *
     * @param append
     */
    @Override
    public void onLoadFailed(boolean append) {
        // Failures are ignored until a search has run. A failed page is passed to the adapter as
        // null, and a failed new search shows tab 5.
        searching = false;
        if (hasSearched) {
            if (append) {
                adapter.appendNews(null);
            } else if (append) {
                adapter.appendNews(null);
            } else {
                setTabIndex(5);
            }
        }
    }

    /**
     * 显示搜索的文字
     *
     * @param list
     */
    @Override
    public void showSearchWords(List<String> list) {
        // Replaces the contents in place, so list and hotKeywords must be non-null, then shows tab
        // 1 unless keywordsPending is set.
        hotKeywords.clear();
        hotKeywords.addAll(list);
        if (!keywordsPending) {
            setTabIndex(1);
        }
    }

    /**
     * 显示空界面
     */
    @Override
    public void showEmptyState() {
        // Hides the hot section; only subscription mode goes on to show tab 5.
        showHotSub(false, false);
        if (searchType == 1) {
            setTabIndex(5);
        }
    }

    /**
     * Source list that refreshCatalogs copies into catalog in subscription mode.
     */
    private List<TitleInfo> catalogCache = new ArrayList<>();

    /**
     * 显示搜索目录
     *
     * @param ls
     */
    @Override
    public void showCatalogs(List<SubscribtCatalogInfo> ls) {
        // Without a category from setCatagory the presenter's list is used; with one, the catalogs
        // are rebuilt by DataCacheManager against the current subscriptions. Each call replaces
        // the adapter, and the text watcher filters whichever adapter is current. catalogList is
        // still null if this arrives before initViews.
        if (mTitleInfo == null) {//使用传入的分类数据
            subscribeCatalogs = ls;
        } else {//根据当前频道获取分类数据
            subscribeCatalogs = DataCacheManager.getInstance().updateCatalogState(getContext(), mTitleInfo, subscribedTitles);
        }
        subscribeAdapter = new CatalogAdapter(AppUtils.getContext(), subscribeCatalogs);//订阅的适配器
        subscribeAdapter.setOnItemClickListener(new SubscribeCatalogClickListener());
        subscribeAdapter.setFilterListener(catalogSelectListener);
        if (catalogList != null) {
            catalogList.setAdapter(subscribeAdapter);
        }
    }

    public void setIsSub(SubscribtCatalogInfo info) {
        // Sets the subscribed flag when subscribedTitles contains info by equals; it never clears
        // the flag.
        if (subscribedTitles.contains(info)) {
            info.setSubscribt(1);
        }
    }

    /**
     * 热词点击监听
     */
    class HotKeywordClickListener implements OnItemClickListener {
        @Override
        public void onClick(View v, Object data) {
            //点击热词item
            ClickLogger.reportClick("", null);
            String str = data.toString();
            setEditSearchText(str);
            setKeyword(str);
            search(false);
        }
    }

    /**
     * 处理历史搜索操作
     * 1.删除具体某一项
     * 2.查看历史搜索词
     */
    OnItemClickListener historyClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v, Object data) {
            // data carries the row position, and the size check ignores positions past the end of
            // the list.
            int pos = (int) data;
            if (null != historyKeywords && historyKeywords.size() > pos) {
                // The delete icon removes only that entry, then updateHistory saves the change and
                // tab 0 redraws history.
                if (v.getId() == R.id.iv_history) {
                    //删除历史搜索数据
                    historyKeywords.remove(pos);
                    updateHistory();
                    setTabIndex(0);
                } else {
                    //点击历史搜索item
                    ClickLogger.reportClick("", null);
                    keyword = historyKeywords.get(pos);
                    setEditSearchText(keyword);
                    setKeyword(keyword);
                    search(false);
                }
            }
        }
    };

    /**
     * Does nothing before initViews. Once listeners are bound, setting text fires the watcher, and
     * non-empty text puts the cursor at the end.
     */
    private void setEditSearchText(String str) {
        if (searchEdit != null) {
            searchEdit.setText(str);
            if (!TextUtils.isEmpty(str)) {
                AppUtils.moveCursorToEnd(searchEdit);
            }
        }
    }

    /**
     * 订阅搜索 点击列表中的具体条目触发
     */
    class SubscribeCatalogClickListener implements OnItemClickListener {
        @Override
        public void onClick(View v, Object data) {
            // The host context must be a FragmentActivity because of the cast below. The catalog
            // item travels as a Serializable extra and sourceType travels as "from".
            SubscribtCatalogInfo info = (SubscribtCatalogInfo) data;
            setIsSub(info);
            Intent intent = new Intent();
            intent.putExtra("from", sourceType);
            Bundle bundle = new Bundle();
            bundle.putSerializable("subcatalog", info);
            intent.putExtras(bundle);
            intent.setClass(getContext(), SubScribtActivity.class);
            Activity activity1 = (FragmentActivity) getContext();
            activity1.startActivity(intent);
        }
    }

    /**
     * Any scroll of the content area dismisses the keyboard.
     */
    private OnScrollChangedListener scrollViewListener = new OnScrollChangedListener() {

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            hideKeyboard();
        }
    };

    private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView arg0, int state) {
            hideKeyboard();
        }

        @Override
        public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };


}

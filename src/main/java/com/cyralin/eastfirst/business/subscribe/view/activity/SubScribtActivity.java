/*
 * An Android screen for one subscription catalog: it shows that catalog's news list, or an image
 * list for the beauty channel, and a title-bar button to subscribe or unsubscribe. onCreate reads
 * the intent in initData, builds the title bar, creates a SearchPresenter for the catalog and
 * entry source, and then initViews requests the first page. The SearchViewContract callbacks
 * (showState, showError, showEmptyState) switch between a status area and the list.
 * subscribedState is shared by the button handler, updateRightButton and showEmptyState, and
 * fromType selects the report codes. Scrolling fades the title bar in and out and recolors it.
 */
package com.cyralin.eastfirst.business.subscribe.view.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.adapter.SearchResultAdapter;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtGetBonusModel;
import com.cyralin.eastfirst.business.subscribe.contract.SearchContract;
import com.cyralin.eastfirst.business.subscribe.contract.presenter.SearchPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.BeautyInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.adapter.BeautyListAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SubScribtActivity extends BaseActivity implements AbsListView.OnScrollListener ,SearchContract.SearchViewContract{
    /**
     * 频道图片
     **/
    String imageUrl = "";

    /**
     * 标题文字
     **/
    String catalogName = "";
    String cacheKey = "";
    String subtitle = "";

    String description = "";

    /**
     * 新闻列表是否加载
     */
    boolean isLoaded = false;

    /**
     * 是否在订阅中
     **/
    private int subscribedState = 0;

    /**
     * 用户已订阅的所有频道
     */
    private List<TitleInfo> subscribedChannels = new ArrayList<>();

    private StringBuffer textBuffer = new StringBuffer();
    /**
     * 订阅频道大类，用于上报
     */
    String mainType = "";
    /**
     * 根布局
     */
    View rootView;
    /**
     * title栏对象
     */
    private TitleBar titleBar;
    XListView newsListView;
    View searchStatusView;
    ImageView searchStatusImage;
    TextView searchStatusText;
    boolean isLoading = false;
    /**
     * Entry source read from the "from" intent extra, default 0. Source 4 reports code 18 and may
     * request a bonus on subscribe; every other value reports code 17.
     */
    int fromType;
    /**
     * Selects the no-result message in imageHandler: 0 gives the first text, and any other value
     * gives the second.
     */
    int searchType;
    private SearchResultAdapter newsAdapter;
    private BeautyListAdapter beautyAdapter;
    SubscribtCatalogInfo catalogInfo;
    boolean canSubscribe = true;
    int pageIndex = 1;
    String searchWord = null;
    String lastSearchWord = null;
    private SearchContract.SearchPresenterContract presenter;
    /**
     * Created lazily on the first news-list display and then reused, so each later showNewsList
     * call rebinds preloading to the new adapter's list.
     */
    private PreloadManager<NewsSearchInfo.NewsData> scrollListHelper;

    /**
     * The argument must be a SearchPresenterContract, or the cast throws ClassCastException.
     * attachPresenter has an empty body here, so the presenter field keeps the instance built in
     * onCreate.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((SearchContract.SearchPresenterContract) presenter);
    }

    int resultCount = 0;
    /**
     * Item list handed to the BeautyListAdapter that showNewsList builds for the beauty channel.
     */
    List<BeautyInfo> beautyList = new ArrayList<>();

    /**
     * Handles the bonus request sent on subscribe from source 4 by a logged-in user. Success and
     * failure are only logged, and nothing on screen changes.
     */
    private retrofit2.Callback<SimpleHttpResposeEntity> bonusCallback = new retrofit2.Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
            // Stays empty when the response or its body is null, so the log call always gets a
            // non-null string.
            String content = "";
            if (response != null) {
                SimpleHttpResposeEntity responeseEntity = response.body();
                if (responeseEntity != null) {
                    content = responeseEntity.toString();
                }
            }

            LogUtils.logMessage(content);
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
            LogUtils.logException("", t);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be chosen before setContentView, so that the inflated layout uses the day
        // or night style.
        if (AppState.flagM) {
            setTheme(R.style.subScribtActivity_night);
        } else {
            setTheme(R.style.subScribtActivity_day);
        }
        setContentView(R.layout.activity_subscribt);
        AppUtils.setupStatusBar(this);
        // initData must run first: initTitleBar needs catalogName for the title and
        // subscribedState for the button label.
        initData();
        initTitleBar();
        // The presenter is created before initViews, because initViews calls presenter.loadData
        // right away.
        presenter = new SearchPresenter(this, catalogInfo, fromType);
        presenter.init();
        initViews();
        afterInit();
    }

    /**
     * Empty hook, run last in onCreate after the first load request.
     */
    public void afterInit() {

    }

    /**
     * 更新右上角按钮文案
     */
    public void updateRightButton() {
        // State 0 shows the subscribe label, and any other value shows the cancel label.
        if (subscribedState == 0) {
            titleBar.setRightBtnText(getString(R.string.subscription));
        } else {
            titleBar.setRightBtnText(getString(R.string.cancel));
        }
    }

    /**
     * 重置为未订阅状态并上报
     */
    @Override
    public void showEmptyState() {
        // Resets to not subscribed. Offline-download prefs are cleared only when the channel index
        // is 1 or more and inside the list; an index of 0 or below skips that step.
        subscribedState = 0;
        int n = AppUtils.indexOfChannel(subscribedChannels, catalogName);
        if (n > 0 && subscribedChannels.size() > n) {
            TitleInfo titleInfo = subscribedChannels.get(n);
            OffLineDownLoadManager.getInstance().resetChannelPrefs(catalogName, titleInfo.getType());
        }
        titleBar.setRightBtnText(getString(R.string.subscription));

        // Source 4 reports code 18, and every other source, 0 included, reports 17. The "0"
        // argument marks an unsubscribe, where the click handler passes "1".
        if (fromType == 4) {
            ArrayReporter.reportArrays(18, catalogName, "0", mainType);
        } else if (fromType == 0) {
            ArrayReporter.reportArrays(17, catalogName, "0", mainType);
        } else {
            ArrayReporter.reportArrays(17, catalogName, "0", mainType);
        }
    }

    /**
     * Requires a "subcatalog" Serializable extra. Without it, catalogInfo is null and getTitle
     * throws NullPointerException.
     */
    public void initData() {
        fromType = getIntent().getIntExtra("from", 0);
        catalogInfo = (SubscribtCatalogInfo) getIntent().getSerializableExtra("subcatalog");
        catalogName = catalogInfo.getTitle();
        imageUrl = catalogInfo.getImg();
        // The main type is converted to pinyin before it is stored, and every ArrayReporter call
        // sends it in that form.
        mainType = StringUtils.convertToPinyin(catalogInfo.getMaintype());
        // Copies the local channels into this activity's own list, so membership checks and the
        // news adapter use the set present when the screen opened.
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            subscribedChannels.addAll(ChannelManager.getInstance().getLocalChannels());
        }
        // This probe TitleInfo carries only the name. Matching in isDefaultChannel and contains
        // depends on how TitleInfo defines equality.
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(catalogInfo.getTitle());

        if (ChannelManager.getInstance().isDefaultChannel(titleInfo)) {
            canSubscribe = false;
        } else {
            canSubscribe = true;

        }
        // The channel whose title equals the channel_name_meinv string is also marked as not
        // subscribable. showNewsList uses the same title check to pick the image adapter.
        if (getResources().getString(R.string.channel_name_meinv).equals(catalogInfo.getTitle())) {
            canSubscribe = false;
        }

        if (subscribedChannels.contains(titleInfo)) {
            subscribedState = 1;
        } else {
            subscribedState = 0;
        }

    }

    @Override
    public void onBackPressed() {
        // The slide transition is set before super.onBackPressed finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        // Records this screen as the app's current activity before the base resume logic runs.
        AppState.currentActivity = this;
        super.onResume();
        com.h.a.b_2.b(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        super.onNotifyMessage(msg);
        int code = msg.getCode();
        // Codes 17 and 11 recreate the activity, so onCreate picks the day or night theme again.
        // recreate exists only from API 11. Code -3 only refreshes the news adapter, if one
        // exists.
        switch (code) {
            // 夜/日 间切换

            case 17:
            case 11:
                if (Build.VERSION.SDK_INT >= 11) {
                    recreate();
                }
                break;
            case -3:
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        com.h.a.b_2.a(this);
    }

    /**
     * 初始化标题
     */
    public void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(catalogName);
        titleBar.showBottomDivider(true);

        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // The second left button is shown only when more than two activities are on the stack.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }

        titleBar.showRightBtn(true);
        int px = AppUtils.dpToPx(8);
        titleBar.setRightBtnPadding(px, 0, px, 0);
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // On unsubscribe, this handler leaves subscribedState and the label unchanged;
                // showEmptyState is the method that resets both.
                if (subscribedState == 1) {
                    if (fromType == 0) {
                        ClickLogger.reportClick("", "");
                    } else if (fromType == 1) {
                        ClickLogger.reportClick("", "");
                    } else if (fromType == 4) {
                        ClickLogger.reportClick("", "");
                    } else if (fromType == 2) {
                        ClickLogger.reportClick("", "");
                    }
                    presenter.unsubscribe(catalogName);
                } else {
                    List<TitleInfo> channelList = ChannelManager.getInstance().getLocalChannels();
                    // Caps subscriptions at 200 local channels. For example, 199 channels allows
                    // one more, while 200 shows the limit toast and changes nothing.
                    if ((channelList != null) && (channelList.size()) >= 200) {
                        AppUtils.showToast(AppUtils.getString(R.string.max_subscribe_number));
                    } else {

                        if (fromType == 0) {
                            ClickLogger.reportClick("", "");
                        } else if (fromType == 1) {
                            ClickLogger.reportClick("", "");
                        } else if (fromType == 4) {
                            ClickLogger.reportClick("", "");
                            // The bonus request is sent only for source 4 and only when the
                            // account is online.
                            if(AccountManager.getInstance(SubScribtActivity.this).isOnLine()) {
                                SubscribtGetBonusModel getBonusModel = new SubscribtGetBonusModel();
                                getBonusModel.PostSubToGetBonus(SubScribtActivity.this, bonusCallback);
                            }
                        } else if (fromType == 2) {
                            ClickLogger.reportClick("", "");
                        }
                        // The state, label and toast change right when presenter.subscribe is
                        // called, without waiting for any result.
                        subscribedState = 1;
                        presenter.subscribe(catalogName);
                        titleBar.setRightBtnText(getString(R.string.cancel));
                        AppUtils.showToast("已订阅到首页");
                        if (fromType == 4) {
                            ArrayReporter.reportArrays(18, catalogName, "1", mainType);
                        } else if (fromType == 0) {
                            ArrayReporter.reportArrays(17, catalogName, "1", mainType);
                        } else {
                            ArrayReporter.reportArrays(17, catalogName, "1", mainType);
                        }
                    }
                }

            }
        });
        // Hides the divider again after setup. updateRightButton then sets the label from the
        // state computed in initData.
        titleBar.showBottomDivider(false);
        updateRightButton();
    }

    public void initViews() {
        initTitleBar();
        rootView = findViewById(R.id.root_view);
        searchStatusView = findViewById(R.id.content_onsearch);
        searchStatusImage = (ImageView) findViewById(R.id.img_onsearch);
        searchStatusText = (TextView) findViewById(R.id.text_onsearch);
        newsListView = (XListView) findViewById(R.id.listview_news);
        // Pull refresh and pull load are off. Later pages come from the load-more listeners that
        // showNewsList installs on each adapter.
        newsListView.setPullLoadEnable(false);
        newsListView.setPullRefreshEnable(false);
        newsListView.setOnScrollListener(this);
        // The first request passes false, and the load-more listeners pass true.
        presenter.loadData(false);
        // Set after the request. showError acts only while this flag is true; otherwise it just
        // clears isLoading.
        isLoaded = true;
        applyTheme();
    }

    public void attachPresenter(SearchContract.SearchPresenterContract presenter){
    }


    /**
     * Colors follow AppState.flagM, and existing adapters are refreshed so their rows redraw in
     * the current mode.
     */
    public void applyTheme() {
        AppUtils.setupStatusBar(this);
        if (AppState.flagM) {
            rootView.setBackgroundResource(R.color.bg_news_night);
            searchStatusText.setTextColor(AppUtils.getColor(R.color.color_3));
        } else {
            rootView.setBackgroundResource(R.color.bg_news_day);
            searchStatusText.setTextColor(AppUtils.getColor(R.color.color_7));
        }
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        if (beautyAdapter != null) {
            beautyAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public SearchResultAdapter getSearchAdapter() {
        return newsAdapter;
    }

    @Override
    public BeautyListAdapter getBeautyAdapter() {
        return beautyAdapter;
    }

    /**
     * With emptyData set, a null append goes to the news adapter. Otherwise status 6 shows the
     * no-result view, and any other status shows the network-error view.
     */
    @Override
    public void showError(boolean emptyData, int status) {
        isLoading = false;
        if (isLoaded) {
            if (emptyData) {
                getSearchAdapter().appendNews(null);
            } else {
                if (status == 6) {
                    showState(6);
                } else {
                    showState(5);
                }
            }
        }
    }

    /**
     * State 2 hides both views, 3 shows only the list, 4 shows the loading animation, 5 the
     * network error and 6 no result. Other values are ignored.
     */
    @Override
    public void showState(int state) {
        switch (state) {
            case 2:
                showStatusView(false, 4);
                showNewsList(false);
                break;
            case 3:
                showStatusView(false, 4);
                showNewsList(true);
                break;
            case 4:
                showStatusView(true, 4);
                showNewsList(false);
                break;
            case 5:
                showStatusView(true, 5);
                showNewsList(false);
                break;
            case 6:
                showStatusView(true, 6);
                showNewsList(false);
                break;
            default:
                break;
        }
    }

    /**
     * Loads a drawable on a worker thread and posts it to imageHandler. The message's what carries
     * the status code, so the handler knows which view state to build.
     */
    class DrawableLoader implements Runnable {
        private int resId;
        private int messageWhat;

        public DrawableLoader(int resId, int messageWhat) {
            this.resId = resId;
            this.messageWhat = messageWhat;
        }

        @Override
        public void run() {
            Drawable drawable = getResources().getDrawable(resId);
            imageHandler.obtainMessage(messageWhat, drawable).sendToTarget();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * view changes below run on that thread and not on the loader thread.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 4:
                    // If the posted object is not a Drawable, the resource is set directly on this
                    // thread instead.
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        searchStatusImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        searchStatusImage.setBackgroundResource(R.drawable.frame_anim);
                    }
                    // The cast requires the status-4 background to be an AnimationDrawable, and
                    // start runs the loading frames.
                    AnimationDrawable drawable = ((AnimationDrawable) searchStatusImage.getBackground());
                    drawable.start();
                    searchStatusText.setText("");
                    break;
                case 5:
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        searchStatusImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        searchStatusImage.setBackgroundResource(R.drawable.load_network_error);
                    }
                    searchStatusText.setText(AppUtils.getString(R.string.load_network_error_no_refresh));
                    break;
                case 6:
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        searchStatusImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        searchStatusImage.setBackgroundResource(R.drawable.search_no_result);
                    }
                    if (searchType == 0) {
                        searchStatusText.setText("您搜索的新闻或许未在地球发生");
                    } else {
                        searchStatusText.setText("未搜索到相关新闻，换个词试试吧");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void showStatusView(boolean show, int status) {
        if (!show) {
            searchStatusView.setVisibility(View.GONE);
        } else {
            searchStatusView.setVisibility(View.VISIBLE);
            // Only statuses 4, 5 and 6 map to a drawable, and showState passes just these with
            // show set to true.
            int resId = -1;
            switch (status) {
                case 4:
                    if (AppState.flagM) {
                        resId = R.drawable.anim_nativeload_night;
                    } else {
                        resId = R.drawable.anim_nativeload;
                    }
                    break;
                case 5:
                    resId = R.drawable.load_network_error;
                    break;
                case 6:
                    resId = R.drawable.search_no_result;
                    break;
            }
            // Each visible status starts a new thread that loads one drawable.
            Thread drawableLoader = new Thread(new DrawableLoader(resId, status));
            drawableLoader.start();
        }
    }

    /**
     * When show is true, a new adapter is built each time and replaces the list's previous one.
     * The divider is hidden while the list shows and shown otherwise.
     */
    public void showNewsList(boolean show) {
        if (!show) {
            newsListView.setVisibility(View.GONE);
            titleBar.showBottomDivider(true);

        } else {
            titleBar.showBottomDivider(false);
            newsListView.setVisibility(View.VISIBLE);
            String meinvName = getResources().getString(R.string.channel_name_meinv);
            if (catalogInfo.getTitle().equals(meinvName)) {
                beautyAdapter = new BeautyListAdapter(this, beautyList, 2);
                beautyAdapter.setOnLoadMoreListener(new BeautyListAdapter.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore() {
                        presenter.loadData(true);
                        isLoaded = true;
                    }
                });
                newsListView.setAdapter(beautyAdapter);
                beautyAdapter.notifyDataSetChanged();
            } else {
                // The news adapter gets the presenter's search info and the channel snapshot taken
                // in initData.
                newsAdapter = new SearchResultAdapter(this,presenter.getSearchInfo(), 2, 2,subscribedChannels);
                newsAdapter.setListener(new SearchResultAdapter.OnLoadFinishListener() {
                    @Override
                    public void onDataLoaded() {
                        presenter.loadData(true);
                        isLoaded = true;
                    }
                });
                newsListView.setAdapter(newsAdapter);
                if (scrollListHelper == null) {
                    scrollListHelper = new PreloadManager<>();
                }

                if (newsAdapter != null) {
                    // Binds HTML preloading to this adapter's news list and the list view.
                    scrollListHelper.bindHtmlPreload(newsListView, newsAdapter.getNewsList());
                }
                newsAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Fades the title bar with scroll position. At position 1, alpha is how far the first child
     * has scrolled off, divided by its height. For example, top -50 and height 200 give 50/200 =
     * 0.25.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 1) {
            View firstView = view.getChildAt(0);
            if (firstView != null) {
                int top = -firstView.getTop();
                int height = firstView.getHeight();
                // Offsets outside 0 to height leave the bar unchanged.
                if (top <= height && top >= 0) {
                    ViewHelper.setAlpha(titleBar.getTitleBarBackgroundView(), (float) top / height);
                    titleBar.showBottomDivider(false);
                    titleBar.setLeftImgBtnImg(R.drawable.back_white_day);
                    titleBar.setLeftTextColor(R.color.partlayout_background);
                    titleBar.setLeftCloseColor(R.color.partlayout_background);
                    titleBar.setContentTitleTextColor(R.color.partlayout_background);
                    if (AppState.flagM) {
                        titleBar.setRightTextColor(R.color.fill_color);
                    } else {
                        titleBar.setRightTextColor(R.color.partlayout_background);
                    }
                }
            }
        } else if (firstVisibleItem > 1) {
            // Past position 1, the bar is fully opaque with a divider and theme-based colors.
            ViewHelper.setAlpha(titleBar.getTitleBarBackgroundView(), 1);
            titleBar.showBottomDivider(true);
            if (AppState.flagM) {
                titleBar.setLeftImgBtnImg(R.drawable.back_title_night);
                titleBar.setLeftTextColor(R.color.text_color6);
                titleBar.setLeftCloseColor(R.color.text_color6);
                titleBar.setContentTitleTextColor(R.color.text_color6);
                titleBar.setRightTextColor(R.color.fill_color);
            } else {
                titleBar.setLeftImgBtnImg(R.drawable.back_title_day);
                titleBar.setLeftTextColor(R.color.font_login_gray);
                titleBar.setLeftCloseColor(R.color.font_login_gray);
                titleBar.setContentTitleTextColor(R.color.font_login_black);
                titleBar.setRightTextColor(R.color.font_login_gray);
            }
        } else {
            // At position 0, the bar is transparent and uses the light icon and text colors.
            ViewHelper.setAlpha(titleBar.getTitleBarBackgroundView(), 0);
            titleBar.showBottomDivider(false);
            titleBar.setLeftImgBtnImg(R.drawable.back_white_day);
            titleBar.setLeftTextColor(R.color.partlayout_background);
            titleBar.setLeftCloseColor(R.color.partlayout_background);
            titleBar.setContentTitleTextColor(R.color.partlayout_background);
            if (AppState.flagM) {
                titleBar.setRightTextColor(R.color.fill_color);
            } else {
                titleBar.setRightTextColor(R.color.partlayout_background);
            }

        }
    }


    /**
     * Scroll state changes need no handling; all title-bar updates happen in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}

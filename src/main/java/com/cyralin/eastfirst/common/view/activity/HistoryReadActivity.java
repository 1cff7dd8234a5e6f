/*
 * Shows the reading history list. onCreate applies the day or night theme, binds the views,
 * attaches an adapter to the shared historyItems list, shows the count hint and loads page 1 on a
 * pool thread. A further page is appended each time scrolling stops with the last row visible. A
 * tapped row is routed to a photo, video, east, beauty-web or default detail screen, based on its
 * URL prefix, istuji, video link and east flag. After confirmation, the title bar's right button
 * empties HistoryStore and the list. historyItems is appended on a worker thread, and the adapter
 * is notified afterwards on the UI thread.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.adapter.HistoryAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.BasePreLoadListview;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.config.ActionKeys;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickBlockUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:历史浏览记录
 */
@SuppressLint("InflateParams")
public class HistoryReadActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private BasePreLoadListview listView;
    private TextView historyHintView;
    private TextView readNewsView;
    private LinearLayout noHistoryLayout;
    private HistoryAdapter adapter;
    /**
     * This one list object is shared with the adapter and historyLoader. It is only appended to or
     * cleared, never replaced, so both always see the same data.
     */
    private ArrayList<HistorysItem> historyItems = new ArrayList<>();

    /**
     * The next page to request. It starts at 1 and grows by one on each idle scroll at the bottom.
     */
    private int page = 1;
    private PreloadManager<HistorysItem> historyLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the layout inflates with the day or night
        // style.
        if (AppState.isNightMode) {
            setTheme(R.style.night_history);
        } else {
            setTheme(R.style.day_history);
        }

        setContentView(R.layout.activity_history);
        AppUtils.setupStatusBar(this);

        // This must run first: setupListView and showHistoryHint use the listView, titleBar and
        // text views bound here.
        hideLoading4();
        setupListView();
        showHistoryHint();
        // loadPage returns before its rows arrive, so the next call sees historyItems as it is at
        // that moment.
        loadPage(page);
        showEmptyState();
    }

    /**
     * Creates historyLoader if setupListView has not already done so, then calls preloadHtml on
     * the current list with the arguments null, 0 and 10.
     */
    private void showEmptyState() {
        if (historyLoader == null) {
            historyLoader = new PreloadManager<>();
        }
        historyLoader.preloadHtml(historyItems, null, 0, 10);
    }

    @Override
    public void onClick(View v) {
        // Only the read-news link is handled. It closes this page and then posts readNewsAction on
        // the default EventBus.
        switch (v.getId()) {
            case R.id.tv_read_news:
                onBackPressed();
                EventBus.getDefault().post(ActionKeys.readNewsAction);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        super.onNotifyMessage(notifyMsgEntity);
        // Code 17 recreates the activity so that onCreate picks the theme again. recreate needs
        // Honeycomb or later, hence the version check.
        if (notifyMsgEntity.getCode() == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            }
        }
    }

    private void hideLoading4() {
        initTitleBar();
        listView = (BasePreLoadListview) findViewById(R.id.listview);
        historyHintView = (TextView) findViewById(R.id.tv_history_hint);
        noHistoryLayout = (LinearLayout) findViewById(R.id.layout_no_history);
        readNewsView = (TextView) findViewById(R.id.tv_read_news);

        //为文字添加下划线
        readNewsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        readNewsView.getPaint().setAntiAlias(true);
        readNewsView.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setRightBtnText(getString(R.string.clean));
        titleBar.setTitelText(getString(R.string.left_drawer_item_history));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {

            @Override
            public void onClick() {
                // The left title button acts like the back key.
                HistoryReadActivity.this.onBackPressed();
            }
        });

        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {

            @Override
            public void onClick() {
                ClickLogger.reportClick("", null);
                showClearDialog();
            }
        });
    }

    Handler handler = new Handler();
    /**
     * Posted by showHistoryHint and removed in onDestroy, so it cannot run after the activity is
     * destroyed.
     */
    Runnable hideHintRunnable = new Runnable() {

        @Override
        public void run() {
            historyHintView.setVisibility(View.GONE);
        }
    };

    private void showHistoryHint() {
        // The count comes from countRecent and is independent of how many pages have been loaded.
        int historyCount = HistoryStore.getInstance(this).countRecent();
        if (AppState.isNightMode) {
            readNewsView.setTextColor(getResources().getColor(R.color.night_history_number));
        } else {
            readNewsView.setTextColor(getResources().getColor(R.color.day_history_number));
        }
        if (historyCount > 0) {
            titleBar.showRightBtn(true);
            // For example, a count of 23 is formatted as "23". Night mode styles characters 8 to
            // 10 (8 plus a length of 2), a fixed offset in the formatted text; day mode styles the
            // whole string.
            SpannableString sp = new SpannableString(String.format(getString(R.string.history_hint), "" + historyCount));
            if (AppState.isNightMode) {
                sp.setSpan(new TextAppearanceSpan(this, R.style.main_blue_night), 8, 8 + String.valueOf(historyCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sp.setSpan(new TextAppearanceSpan(this, R.style.main_orange_day), 0, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
            historyHintView.setText(sp);
            historyHintView.setVisibility(View.VISIBLE);
            //隐藏提示信息
            handler.postDelayed(hideHintRunnable, 5000);
        } else {
            // With no history, the empty layout shows and the hint is hidden; the clear button is
            // not changed here.
            noHistoryLayout.setVisibility(View.VISIBLE);
            historyHintView.setVisibility(View.GONE);
        }
    }

    private void setupListView() {
        if (historyLoader == null) {
            historyLoader = new PreloadManager<HistorysItem>();
        }
        // The loader is bound to the same list view and list that the adapter uses.
        historyLoader.bindHtmlPreload(listView, historyItems);
        adapter = new HistoryAdapter(this, historyItems);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 停止滚动
                    // For example, with 20 rows and the last visible position at 19, page becomes
                    // 2. Each later stop at the bottom requests the next page again, even if the
                    // last page added nothing.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {// 滚动到最后一条
                        page++;
                        loadPage(page);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row opens only if ClickUtils allows a click now and its URL is not blocked.
                if (ClickUtils.canClick() && !ClickBlockUtils.isNewsClickBlocked(historyItems.get(position).getUrl())) {
                    // Every field of the history item is copied into a TopNewsInfo for the
                    // navigators.
                    TopNewsInfo topNewsInfo = new TopNewsInfo();
                    topNewsInfo.setUrl(historyItems.get(position).getUrl());
                    topNewsInfo.setTopic(historyItems.get(position).getTopic());
                    topNewsInfo.setIstuji(historyItems.get(position).getIstuji());
                    topNewsInfo.setPicnums(historyItems.get(position).getPicnums());
                    topNewsInfo.setType(historyItems.get(position).getType());
                    topNewsInfo.setPreload(historyItems.get(position).getPreload());
                    topNewsInfo.setEast(historyItems.get(position).getEast());
                    topNewsInfo.setSource(historyItems.get(position).getSource());
                    topNewsInfo.setDate(historyItems.get(position).getDate());
                    topNewsInfo.setLbimg(historyItems.get(position).getLbimg());
                    topNewsInfo.setVideoalltime(historyItems.get(position).getVideoalltime());
                    topNewsInfo.setVideo_link(historyItems.get(position).getVideo_link());
                    topNewsInfo.setFilesize(historyItems.get(position).getFilesize());
                    topNewsInfo.setDfh_headpic(historyItems.get(position).getDfh_headpic());
                    topNewsInfo.setDfh_nickname(historyItems.get(position).getDfh_nickname());
                    topNewsInfo.setDfh_uid(historyItems.get(position).getDfh_uid());
                    topNewsInfo.setMiniimg(historyItems.get(position).getMiniimg());
                    topNewsInfo.setMiniimg_size(historyItems.get(position).getMiniimg_size());
                    topNewsInfo.setHotnews(historyItems.get(position).getHotnews());
                    topNewsInfo.setVideonews(historyItems.get(position).getVideonews());
                    topNewsInfo.setIsoriginal(historyItems.get(position).getIsoriginal());
                    topNewsInfo.setDesc(historyItems.get(position).getDesc());
                    topNewsInfo.setQuality(historyItems.get(position).getQuality());
                    // The routing order matters: meinv URLs go first, then istuji==1 photos, then
                    // items with a video link, then east==1, and everything else goes to the
                    // default page.
                    if (!TextUtils.isEmpty(topNewsInfo.getUrl()) && (topNewsInfo.getUrl().startsWith("http://mini.portal.example/meinv") || topNewsInfo.getUrl().startsWith("https://mini.portal.example/meinv"))) {
                        openBeautyWeb(topNewsInfo);
                    } else {
                        if (historyItems.get(position).getIstuji() == 1) {
                            openPhotoDetail(topNewsInfo);
                        } else {
                            if (!TextUtils.isEmpty(historyItems.get(position).getVideo_link())) {
                                openNewsDetail(topNewsInfo, historyItems.get(position));
                            } else if (historyItems.get(position).getEast() == 1) {
                                openEastNews(topNewsInfo);
                            } else {
                                openDefaultNews(topNewsInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    private void openNewsDetail(TopNewsInfo topNewsInfo, HistorysItem historysItem) {
        NewsNavigator.startVideoDetailWithFlags(HistoryReadActivity.this, topNewsInfo, true, "null", historysItem.getType(), "newsDetailNews", false);
    }

    private void openPhotoDetail(TopNewsInfo topNewsInfo) {
        // Recommendtype is never set in the click handler, so this passes whatever a new
        // TopNewsInfo starts with.
        NewsNavigator.startImageNewsDetail(this, topNewsInfo, topNewsInfo.getRecommendtype(), topNewsInfo.getType(), "history");
    }

    private void openEastNews(TopNewsInfo topNewsInfo) {
        NewsNavigator.startNewsDetailEntry(this, topNewsInfo, topNewsInfo.getType(), "history");
    }

    private void openBeautyWeb(TopNewsInfo topNewsInfo) {
        Intent beautyIntent = new Intent(AppUtils.getContext(), BeautyWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", topNewsInfo.getUrl());
        bundle.putString("topic", topNewsInfo.getTopic());
        // The values are nested in a Bundle under the topnewsinfo extra, with recommendtype fixed
        // at -1 and from set to history.
        bundle.putInt("recommendtype", -1);
        bundle.putString("from", "history");
        beautyIntent.putExtra("topnewsinfo", bundle);
        startActivity(beautyIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openDefaultNews(TopNewsInfo topNewsInfo) {
        NewsNavigator.startNewsTopicDefault(this, topNewsInfo, topNewsInfo.getType(), "history");
    }

    /**
     * Reads the page from HistoryStore on a pool thread, appends it to historyItems, then
     * refreshes the adapter on the UI thread. The parameter hides the field of the same name.
     */
    private void loadPage(final int page) {
        ExecutorHolder.getPoolManager().execute(new Runnable() {

            @Override
            public void run() {
                historyItems.addAll(HistoryStore.getInstance(HistoryReadActivity.this).loadPage(page));
                AppUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void showClearDialog() {
        final CommonHintDialog dialog = new CommonHintDialog(this,R.style.WeslyDialog);
        dialog.setContent(getResources().getString(R.string.clean_hint));
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // The dialog is dismissed before clearing starts; cancel only dismisses it.
                dialog.dismiss();
                clearHistory();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void clearHistory() {
        // The store is cleared off the UI thread. The list, clear button, empty layout and toast
        // are then updated on the UI thread.
        ExecutorHolder.getPoolManager().execute(new Runnable() {

            @Override
            public void run() {
                HistoryStore.getInstance(HistoryReadActivity.this).clear();
                AppUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        historyItems.clear();
                        adapter.notifyDataSetChanged();
                        titleBar.showRightBtn(false);
                        noHistoryLayout.setVisibility(View.VISIBLE);
                        MToast.showToast(HistoryReadActivity.this, getString(R.string.clean_success), Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes a pending hide of the hint so it does not touch the view after destruction.
            handler.removeCallbacks(hideHintRunnable);
            handler = null;
        }
        if (historyLoader != null) {
            historyLoader = null;
        }
    }
}

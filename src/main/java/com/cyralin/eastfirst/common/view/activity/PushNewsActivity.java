/*
 * Shows the list of pushed news. onCreate picks a day or night theme and builds a RecyclerView
 * whose adapter and sticky-header decoration share one list. It then asks PushNewsRequester for
 * data, with this activity as the callback. onDataLoaded sorts the items newest first, drops those
 * dated in the future, marks read ones, labels each with a day group and appends it to the shared
 * list; onLoadFailed shows a retry view instead. Read keys are loaded from preferences under
 * readData at start and written back, capped at 100, in onDestroy.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.data.callback.DataCallback;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.common.presentation.adapter.PushNewsAdapter;
import com.cyralin.eastfirst.common.presentation.bonus2.PushNewsRequester;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.stickrecyclerView.widget.SortSuspensionItemDecoration;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述: 推送新闻列表Activity
 */
public class PushNewsActivity extends BaseActivity implements DataCallback<PushNewsListBean> {

    private RecyclerView recyclerView;
    private TitleBar titleBar;
    private PushNewsRequester presenter;
    private LoadingView loadingView;
    private WProgressDialog progressDialog;
    private List<PushNewsListBean.PushNewsItemBean> pushNewsList;
    private PushNewsAdapter adapter;
    private int titleFontColor, titleBgColor;
    private LinearLayout noPushNewsLayout;
    /**
     * Read-state keys, each an item's URL followed by its date string. The adapter is handed this
     * same list instance.
     */
    private List<String> readList;
    private final String readKey = "readData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated layout takes the day or
        // night styles.
        if (AppState.nightMode) {
            setTheme(R.style.night_history);
        } else {
            setTheme(R.style.day_history);
        }
        setContentView(R.layout.activity_push_news);
        AppUtils.setupStatusBar(this);
        initViews();
        initData();
    }

    private void initViews() {
        initTitleBar();
        noPushNewsLayout = (LinearLayout) findViewById(R.id.layout_no_push_news);
        recyclerView = (RecyclerView) findViewById(R.id.stickListview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Tapping the error view hides it and repeats the request through loadPushNews, which
        // reuses the existing progress dialog.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setVisibility(View.GONE);
                loadPushNews();
            }
        });
    }

    /*
    初始化数据
     */
    private void initData() {
        pushNewsList = new ArrayList<>();
        // When preferences give back null, a new empty list is used. This gives contains() in
        // onDataLoaded and the trim in onDestroy a list to work on.
        readList = (List<String>) PreferenceHelper.getObject(this, readKey);
        if (readList == null) {
            readList = new ArrayList<>();
        }
        if (AppState.nightMode) {
            titleFontColor = AppUtils.getColor(R.color.color_3);
            titleBgColor = AppUtils.getColor(R.color.color_242424);
        } else {
            titleFontColor = AppUtils.getColor(R.color.header_offline_title_day);
            titleBgColor = AppUtils.getColor(R.color.header_offline_bg_day);
        }
        //悬停效果的装饰
        SortSuspensionItemDecoration sortSuspensionItemDecoration = new SortSuspensionItemDecoration(this, pushNewsList);
        // The decoration and the adapter both hold pushNewsList itself. onDataLoaded therefore
        // appends to this instance rather than replacing it, which keeps headers and rows in step.
        sortSuspensionItemDecoration
                .setTitleFontColor(titleFontColor)
                .setTitleBgColor(titleBgColor)
                .setTitleFontSize(DensityUtils.dip2px(this, 14))
                .setTitleHeight(DensityUtils.dip2px(this, 30))
                .setTitlePaddingLeft(DensityUtils.dip2px(this, 10));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PushNewsAdapter(pushNewsList, this);
        adapter.setReadKeys(readList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(sortSuspensionItemDecoration);
        presenter = new PushNewsRequester();
        loadPushNews();
    }

    /*
    请求推送新闻数据
     */
    private void loadPushNews() {
        // The dialog is created once and reused on every retry.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        presenter.requestPushNews(this);
    }

    /*
    初始化TitleBar
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setTitelText(getString(R.string.left_drawer_item_push_new));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }


    /**
     * 响应夜间模式改变
     *
     * @param notifyMsgEntity 通知事件实体
     */
    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        super.onNotifyMessage(notifyMsgEntity);
        // recreate() reruns onCreate, which picks the theme again from AppState.nightMode. The
        // method exists only from HONEYCOMB on, hence the version check.
        if (notifyMsgEntity.getCode() == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            }
        }
    }

    @Override
    public void onDataLoaded(PushNewsListBean bean) {
        // The dialog is dismissed on every result, including a null bean.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bean != null) {
            List<PushNewsListBean.PushNewsItemBean> dataList = bean.getData();
            if (dataList != null && dataList.size() != 0) {
                //按照推送时间降序排列
                Collections.sort(dataList, new Comparator<PushNewsListBean.PushNewsItemBean>() {
                    @Override
                    public int compare(PushNewsListBean.PushNewsItemBean o1, PushNewsListBean.PushNewsItemBean o2) {
                        // The comparator returns the sign of the long difference rather than
                        // casting it to int, so large gaps cannot overflow. A positive diff
                        // returns -1, which puts the later push first.
                        long diff = TimeFormatter.toSortValue(o1.getPushdate()) - TimeFormatter.toSortValue(o2.getPushdate());
                        return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
                    }
                });
                for (int i = 0; i < dataList.size(); i++) {
                    long pushTime = TimeFormatter.toMillis(dataList.get(i).getPushdate());
                    // The current time is read again for each item and compared with the pushdate
                    // converted to milliseconds.
                    long currentTime = System.currentTimeMillis();
                    //如果早于当前时间,才展示该推送新闻
                    if (pushTime <= currentTime) {
                        //判断该新闻是否阅读过
                        if (readList.contains(dataList.get(i).getUrl() + dataList.get(i).getDate())) {
                            // Read keys are built from getUrl() plus getDate(), while sorting and
                            // time checks use getPushdate().
                            dataList.get(i).setRead(true);
                        }
                        // Calendar days since the push: 0 today, 1 yesterday ("昨天"), 2 for any
                        // earlier day, which is labelled "2天前".
                        int diff = TimeFormatter.isToday(pushTime) ? 0
                                : TimeFormatter.isToday(pushTime + 1000 * 60 * 60 * 24) ? 1 : 2;
                        // Example: a push at 23:00 yesterday plus 24 hours gives 23:00 today, so
                        // isToday is true and diff is 1. A push three days ago is still not today
                        // after adding a day, so it gets 2.
                        switch (diff) {
                            case 0:
                                dataList.get(i).setShowTitle("今天");
                                break;
                            case 1:
                                dataList.get(i).setShowTitle("昨天");
                                break;
                            default:
                                dataList.get(i).setShowTitle("2天前");
                                break;
                        }
                        pushNewsList.add(dataList.get(i));
                    }
                }
                // One full refresh after the loop is enough, because all items were appended in
                // sorted order.
                adapter.notifyDataSetChanged();
            } else {
                // A null or empty data list shows the no-push placeholder. A null bean changes
                // nothing beyond closing the dialog.
                noPushNewsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The loading view switches to its no-network state, and its click listener from initViews
        // retries the request.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.onNonetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window is not left attached to a destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        //最多保存100条阅读记录
        for (int i = readList.size() - 1; i >= 100; i--) {
            readList.remove(i);
        }
        // The list is written back on every destroy, trimmed or not.
        PreferenceHelper.putObject(this, readKey, readList);
    }
}

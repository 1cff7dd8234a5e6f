/*
 * Shows a paged list of money changes with the same flow as BonusFragment, but a
 * MoneyChangePresenter fetches the data. Loading starts lazily once the ViewPager page is visible
 * and its view exists, and the presenter reports progress, errors, pages and the end of the data
 * through the BonusContract.BonusView callbacks. Rows accumulate in bonusList, which is handed to
 * the BonusDetailAdapter, and a NotifyHub observer re-themes the page. Unlike BonusFragment, the
 * yesterday row shows a fixed no-data string from resources rather than recolouring its existing
 * text.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.adapter.BonusDetailAdapter;
import com.cyralin.eastfirst.common.presentation.bonus.BonusContract;
import com.cyralin.eastfirst.common.presentation.bonus2.MoneyChangePresenter;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MoneyChangeFragment extends Fragment
        implements View.OnClickListener, XRecyclerView.LoadingListener,
        BonusContract.BonusView, BonusDetailAdapter.OnItemClickListener, Observer {

    public static MoneyChangeFragment newInstance() {
        MoneyChangeFragment fragment = new MoneyChangeFragment();
        return fragment;
    }

    /**
     * Kept across onCreateView calls, so the layout, listeners, presenter and adapter are built
     * once and reused.
     */
    private View rootView;
    private MoneyChangePresenter presenter;
    private XRecyclerView recyclerView;
    private BonusDetailAdapter adapter;
    private View loadMoreErrorView;
    private View loadMoreView;

    private ImageView loadingAnim;
    private TextView yesterdayTotal;
    private View yesterdayLine;
    private Activity activity;

    /**
     * Holds every row received so far; it is changed in place with addAll and clear and is never
     * reassigned after onCreate.
     */
    private List<BonusDetailInfo> bonusList;

    private AnimationDrawable loadingAnimation;

    /**
     * Becomes true only after a list is shown; a failed load leaves it false, so becoming visible
     * again retries the load.
     */
    private boolean dataLoaded;
    /**
     * Only while this is true does onLoadMore request another page.
     */
    private boolean hasMore;
    /**
     * Remembers the last visibility hint, so onCreateView can start a load that was requested
     * before the view existed.
     */
    private boolean userVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached once and used as the context for the layout manager, the presenter and the
        // adapter.
        activity = getActivity();
        dataLoaded = false;
        bonusList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On the first call this inflates the layout, registers with NotifyHub, binds the views
        // and loads if the page is visible. This is the only registration, and onDestroy undoes
        // it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bonus_money, container, false);
            NotifyHub.getInstance().addObserver(this);
            initViews(rootView);
            if (userVisible) {
                loadBonusData();
            }
        } else {
            // The saved view must leave its old container before it is returned, because a View
            // with a parent cannot be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * ViewPager+Fragment通过setUserVisibleHint()实现懒加载，仅加载可见的Fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // For example, a true hint before the view exists is deferred to onCreateView through
        // userVisible, while a true hint afterwards loads here; once dataLoaded is true, later
        // hints do nothing.
        if (!dataLoaded && isVisibleToUser && rootView != null) {
            loadBonusData();
        }
    }

    private void initViews(View rootView) {
        loadMoreView = rootView.findViewById(R.id.ll_load_more);
        loadMoreErrorView = rootView.findViewById(R.id.load_more_error_tv);
        loadingAnim = (ImageView) rootView.findViewById(R.id.anim_loading);
        yesterdayTotal = (TextView) rootView.findViewById(R.id.tv_yesterday_total);
        yesterdayLine = rootView.findViewById(R.id.line_yesterday_total);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);

        // With pull-to-refresh off, paging comes only from the load-more callback, and onRefresh
        // stays empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setFootViewText(AppUtils.getString4(R.string.bonus_loading_more),
                AppUtils.getString4(R.string.bonus_no_data_more));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);

        loadMoreErrorView.setOnClickListener(this);

        // The presenter exists only after this line, so loadBonusData depends on initViews having
        // run.
        presenter = new MoneyChangePresenter(activity, this);

        // Applies the current mode once, so the first display matches AppState.isNightMode.
        updateTheme();
    }

    /**
     * Reads AppState.isNightMode on each call. The loadingAnim backgrounds must be
     * AnimationDrawable resources, because showLoading casts the background to that type.
     */
    public void updateTheme() {
        if (AppState.isNightMode) {
            loadMoreErrorView.setBackgroundResource(R.color.bg_news_night);
            loadMoreView.setBackgroundResource(R.color.bg_news_night);
            loadingAnim.setBackgroundResource(R.drawable.anim_bonus_blue_progress);
            yesterdayTotal.setBackgroundResource(R.drawable.bg_item_selector_night);
            yesterdayTotal.setTextColor(AppUtils.getColor2(R.color.color_6));
            yesterdayLine.setBackgroundColor(AppUtils.getColor2(R.color.night_line));
        } else {
            loadMoreErrorView.setBackgroundResource(R.color.bg_news_day);
            loadMoreView.setBackgroundResource(R.color.bg_news_day);
            loadingAnim.setBackgroundResource(R.drawable.anim_bonus_black_progress);
            yesterdayTotal.setBackgroundResource(R.drawable.bg_item_selector_day);
            yesterdayTotal.setTextColor(AppUtils.getColor2(R.color.color_3));
            yesterdayLine.setBackgroundColor(AppUtils.getColor2(R.color.split_line));
        }
        recyclerView.b(AppState.isNightMode);
        // Rebuilds the no-data text, so its highlight colour follows the new mode.
        showNoDataText();
    }

    /**
     * 显示无数据
     */
    private void showNoDataText() {
        // Unlike highlightTotal, the text comes from a resource on each call instead of being read
        // back from the view.
        String totalText = AppUtils.getString4(R.string.show_money_yesterday_no_data);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(totalText);
        // The end index is length - 1, so the last character stays uncoloured; a 12-character
        // string colours indices 7 to 10. The string needs at least 8 characters for the range to
        // be valid.
        int length = totalText.length();

        // 从第8个字符到倒数第2个字符着色
        if (AppState.isNightMode) {
            spannableBuilder.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.blue_night_dark)),
                    7, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableBuilder.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.red_color)),
                    7, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        yesterdayTotal.setText(spannableBuilder);
    }

    @Override
    public void showLoading() {
        loadMoreView.setVisibility(View.VISIBLE);
        // The background is read at start time because updateTheme may have swapped it, and the
        // instance is kept so hideLoading stops the same one.
        loadingAnimation = (AnimationDrawable) loadingAnim.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    @Override
    public void hideLoading() {
        loadMoreView.setVisibility(View.GONE);
        // The null check covers hideLoading running from onDestroy before any showLoading.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void showLoadError() {
        // An error shows the no-data row next to the retry view, and showBonusList hides them
        // again.
        loadMoreErrorView.setVisibility(View.VISIBLE);

        yesterdayTotal.setVisibility(View.VISIBLE);
        yesterdayLine.setVisibility(View.VISIBLE);
    }

    public void showBonusList(ArrayList<BonusDetailInfo> dataList) {
        loadMoreErrorView.setVisibility(View.GONE);

        yesterdayTotal.setVisibility(View.GONE);
        yesterdayLine.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.a();

        // Appends the page, so 10 rows held plus 10 received gives 20; the adapter is created on
        // the first call and only notified after that.
        bonusList.addAll(dataList);
        if (adapter == null) {
            adapter = new BonusDetailAdapter(activity, bonusList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Set only on success, which stops setUserVisibleHint from starting further loads.
        dataLoaded = true;
    }

    @Override
    public void onBonusLoaded(ArrayList<BonusDetailInfo> bonus, boolean hasMore) {
        // A false flag clears the list and resets the no-more footer, so the page replaces the
        // list. For example, with 20 rows held and 10 received, false leaves 10 rows and true
        // leaves 30.
        if (!hasMore) {
            bonusList.clear();
            recyclerView.setNoMore(false);
        }
        showBonusList(bonus);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Only false changes the footer here; true leaves an earlier no-more state for
        // onBonusLoaded to reset.
        recyclerView.setFootViewText(AppUtils.getString4(R.string.bonus_loading_more),
                AppUtils.getString4(R.string.bonus_no_data_more));
        this.hasMore = hasMore;
        if (!this.hasMore) {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void showNoMore() {
        recyclerView.setFootViewText(AppUtils.getString4(R.string.bonus_loading_more),
                AppUtils.getString4(R.string.bonus_no_data_more));
        // Reaches the same end state as setHasMore(false), without any condition.
        hasMore = false;
        recyclerView.setNoMore(true);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Passing true requests the next page; without more pages only recyclerView.a() is called.
        if (hasMore) {
            presenter.loadBonus(true);
        } else {
            recyclerView.a();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A retry reloads this list, and when the host is MineBonusActivity it also asks that
            // activity to reload.
            case R.id.load_more_error_tv:
                loadBonusData();
                if (activity instanceof MineBonusActivity) {
                    ((MineBonusActivity) activity).reloadData();
                }
                break;
        }
    }

    private void loadBonusData() {
        // Hides the error view first, so a new failure shows it again through showLoadError.
        loadMoreErrorView.setVisibility(View.GONE);
        presenter.loadBonus(false);
    }

    @Override
    public void onDestroy() {
        // Counterpart of addObserver in onCreateView; without it the hub would keep calling update
        // on a destroyed fragment.
        NotifyHub.getInstance().deleteObserver(this);
        hideLoading();
        super.onDestroy();
    }

    // 夜间模式
    @Override
    public void update(Observable o, Object arg) {
        // Each argument is cast to NotifyMsgEntity; only code 17 triggers the re-theme and the
        // adapter refresh, and other codes are ignored.
        int msgId = ((NotifyMsgEntity) arg).getCode();
        if (msgId == 17) {
            updateTheme();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        // Logs the click, then lets the presenter handle it.
        ClickLogger.reportClick("", null);
        presenter.handleItemClick(view);
    }
}

/*
 * Adds a pull-down header and a pull-up footer to a list. Moves in onTouchEvent resize the header
 * (its layout height) or the footer (its bottom padding). On release, passing headerHeight or
 * PULL_LOAD_MORE_DELTA calls startRefresh or startLoadMore, which notify the IXListViewListener,
 * and one Scroller, driven from computeScroll, animates whichever part was released back. The
 * caller ends each phase with stopRefresh, stopLoadMore or setLoadMoreHint. The list registers
 * itself as its own scroll listener to track totalItemCount and load more when scrolling stops
 * near the end, and forwards every scroll event to the listener given to setOnScrollListener.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.widget.BasePreLoadListview;
import com.toutiao.yangtse.R;

/**
 * 下拉刷新、上拉(或滑到底部自动)加载更多的ListView
 */
public class XListView extends BasePreLoadListview implements AbsListView.OnScrollListener {
    /**
     * Tells computeScroll whether the shared Scroller is driving the header height or the footer
     * padding; a new startScroll replaces any animation still running.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom padding, in pixels, that must be exceeded on release to start loading more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this, so a 90 px drag opens the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    //不在最后一项时提前加载的条数
    private static final int PRELOAD_ITEM_COUNT = 3;
    /**
     * Milliseconds the notify text stays visible before hideNotifyRunnable hides it.
     */
    private static final int NOTIFY_DURATION = 2000;

    /**
     * -1 means no gesture is being tracked; onTouchEvent then takes the first event's position as
     * the start, even if DOWN never arrived.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private IXListViewListener listViewListener;

    private LinearLayout headerView;
    private View headerContent;
    private TextView headerHintView;
    private TextView headerTimeView;
    private ProgressBar headerProgress;
    private TextView notifyView;
    /**
     * 60 dp: pulling the header past this arms a refresh, and during a refresh the header settles
     * at this height.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private LinearLayout footerView;
    private TextView footerHintView;
    private ProgressBar footerProgress;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    private boolean autoLoadEnable = true;
    private boolean loadMoreInLastItem = true;
    /**
     * Set by setLoadMoreHint; blocks startLoadMore until setPullLoadEnable(true) or startRefresh
     * clears it.
     */
    private boolean noMore = false;
    private boolean footerAdded = false;

    /**
     * Row count cached from onScroll, including header and footer; the touch and auto-load checks
     * compare positions against it.
     */
    private int totalItemCount;
    private int scrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context);
        // Goes to super because the overridden setOnScrollListener only stores the outside
        // listener; the list itself stays the real one and forwards events.
        super.setOnScrollListener(this);

        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progress);
        notifyView = (TextView) headerView.findViewById(R.id.xlistview_header_notify);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header starts collapsed and is added as a non-selectable row, so position 0 is
        // always the header.
        setHeaderVisibleHeight(0);
        addHeaderView(headerView, null, false);

        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progress);
        // Tapping the footer loads more under the same guards as pulling.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.setVisibility(GONE);
        updateNightView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, before the adapter is handed to the list, however often
        // setAdapter is called.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setXListViewListener(IXListViewListener l) {
        listViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Only the header's content is hidden; with refresh disabled, onTouchEvent and autoRefresh
        // no longer open the header.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Enabling resets noMore and pullLoading and shows the footer in its idle state; disabling
        // only hides it, so a load in progress stays flagged.
        if (enable) {
            noMore = false;
            pullLoading = false;
            footerView.setVisibility(VISIBLE);
            setFooterState(false);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    public boolean getPullLoadEnable() {
        return enablePullLoad;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setIsLoadMoreInLastItem(boolean inLastItem) {
        loadMoreInLastItem = inLastItem;
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
        headerTimeView.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }

    /**
     * 没有更多数据时显示的提示，之后不再触发加载更多
     */
    public void setLoadMoreHint(String hint) {
        // Clearing pullLoading here ends a running load, and the hint text stays because
        // stopLoadMore leaves the footer alone while noMore is set.
        noMore = true;
        pullLoading = false;
        footerProgress.setVisibility(GONE);
        footerHintView.setText(hint);
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerProgress.setVisibility(GONE);
            // pullRefreshing is cleared before resetHeaderHeight, so the header animates all the
            // way to 0 instead of stopping at headerHeight.
            headerHintView.setText(R.string.xlistview_header_hint_normal);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            // After noMore, the "no more" hint set by setLoadMoreHint is kept instead of the
            // normal hint.
            if (!noMore) {
                setFooterState(false);
            }
        }
    }

    public void autoRefresh() {
        if (!enablePullRefresh || pullRefreshing) {
            return;
        }
        // Opens the header to full height with no pull; it stays open until stopRefresh.
        setHeaderVisibleHeight(headerHeight);
        startRefresh();
    }

    /**
     * 在列表顶部显示一条提示(如刷新到的条数)，稍后自动隐藏
     */
    public void showNotifyText(boolean show, String text) {
        // Removing the pending hide first gives every new message its full 2000 ms, and a false
        // flag or empty text hides the view at once.
        removeCallbacks(hideNotifyRunnable);
        if (show && !TextUtils.isEmpty(text)) {
            notifyView.setText(text);
            notifyView.setVisibility(VISIBLE);
            postDelayed(hideNotifyRunnable, NOTIFY_DURATION);
        } else {
            notifyView.setVisibility(GONE);
        }
    }

    private Runnable hideNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyView.setVisibility(GONE);
        }
    };

    public int getHeadVisibleHeight() {
        // The header's layout params are set during construction, so this height is always
        // readable after that.
        return headerView.getLayoutParams().height;
    }

    public void updateFootView() {
        if (AppState.isNightMode) {
            footerView.setBackgroundColor(0xff222222);
            footerHintView.setTextColor(0xff888888);
        } else {
            footerView.setBackgroundColor(0xfff5f5f5);
            footerHintView.setTextColor(0xff666666);
        }
    }

    public void updateNightView() {
        if (AppState.isNightMode) {
            headerView.setBackgroundColor(0xff222222);
            headerHintView.setTextColor(0xff888888);
            headerTimeView.setTextColor(0xff888888);
            notifyView.setBackgroundColor(0xff3a3a3a);
            notifyView.setTextColor(0xff888888);
        } else {
            headerView.setBackgroundColor(0xfff5f5f5);
            headerHintView.setTextColor(0xff666666);
            headerTimeView.setTextColor(0xff999999);
            notifyView.setBackgroundColor(0xffdfeefb);
            notifyView.setTextColor(0xff3a8ed8);
        }
        updateFootView();
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights clamp to 0, so pushing up past a closed header just keeps it closed.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            // Only the first call, before the header is in the list, has no layout params to
            // reuse.
            lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeadVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // While idle, the hint switches to "ready" once the header is taller than headerHeight
            // and back when it shrinks.
            headerHintView.setText(getHeadVisibleHeight() > headerHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Pins the list at its top row while the header grows, so the pull enlarges the header
        // instead of scrolling the list.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeadVisibleHeight();
        if (height == 0) {
            return;
        }
        // During a refresh, a header at or below full height is left as it is; only overshoot is
        // pulled back.
        if (pullRefreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        // Animates from the current height to the target: refreshing with 150 px open and a 120 px
        // headerHeight scrolls from 150 by -30; otherwise the target is 0.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive for an upward drag, so pulling up grows the bottom padding.
        int bottom = footerView.getPaddingBottom() + (int) delta;
        if (enablePullLoad && !pullLoading && !noMore) {
            // Crossing 50 px of padding switches the hint to "ready", shown only while a load
            // could start.
            footerHintView.setText(bottom > PULL_LOAD_MORE_DELTA
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
        footerView.setPadding(0, 0, 0, Math.max(bottom, 0));
    }

    private void resetFooterHeight() {
        int bottom = footerView.getPaddingBottom();
        if (bottom > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottom, 0, -bottom, SCROLL_DURATION);
            invalidate();
        }
    }

    private void setFooterState(boolean loading) {
        footerProgress.setVisibility(loading ? VISIBLE : GONE);
        footerHintView.setText(loading ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
    }

    private void startRefresh() {
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        // A refresh clears noMore so paging can start again on the new data.
        noMore = false;
        headerProgress.setVisibility(VISIBLE);
        headerHintView.setText(R.string.xlistview_header_hint_loading);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // No load starts while disabled, already loading, refreshing or after "no more", so pulls,
        // taps and auto-load can't fire it twice.
        if (!enablePullLoad || pullLoading || pullRefreshing || noMore) {
            return;
        }
        pullLoading = true;
        setFooterState(true);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Position 0 being first visible means the header row is on screen; once it is
                // open, moves in either direction resize it, and otherwise only a downward move
                // opens it.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeadVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getPaddingBottom() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and every other action end the pull; lastY goes back to -1 for the next
            // gesture.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && getHeadVisibleHeight() > headerHeight) {
                        // startRefresh runs before resetHeaderHeight, so the reset sees
                        // pullRefreshing and settles at headerHeight rather than closing.
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && footerView.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always goes on to the list, so normal scrolling still works alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame applies the current value to the header or footer
        // and asks for another frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setPadding(0, 0, 0, scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && autoLoadEnable) {
            int last = getLastVisiblePosition();
            // With one header, 20 items and the footer, totalItemCount is 22, and loading starts
            // when the last visible position reaches 21, or 18 if loadMoreInLastItem is false.
            int trigger = loadMoreInLastItem ? totalItemCount - 1 : totalItemCount - 1 - PRELOAD_ITEM_COUNT;
            // Only a list holding rows besides its header and footer can auto-load.
            if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && last >= trigger) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached before forwarding, so the outside listener and later touch checks see the same
        // count.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * onRefresh and onLoadMore are called at most once per phase; the phase lasts until
     * stopRefresh, stopLoadMore or setLoadMoreHint.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

// Stand-in for XRecyclerView (not served): a small working RecyclerView with header views, pull-down refresh and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    private final List<View> headers = new ArrayList<View>();
    private final TextView footer;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private String loadingText = "Loading...";
    private String noMoreText = "No more";
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) footer.setVisibility(GONE);
    }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
    }

    public void addHeaderView(View view) {
        // a header spans the list, as its footer does
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(view);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
        footer.setText(noMore ? noMoreText : loadingText);
        footer.setVisibility(noMore && loadingMoreEnabled ? VISIBLE : GONE);
    }

    /** loadMoreComplete */
    public void a() {
        loadingMore = false;
        if (!noMore) footer.setVisibility(GONE);
    }

    /** night mode on or off */
    public void b(boolean night) {
        footer.setTextColor(night ? Color.GRAY : Color.DKGRAY);
    }

    /** refreshComplete */
    public void c() {
        refreshing = false;
        setNoMore(false);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(final Adapter adapter) {
        super.setAdapter(new Adapter<ViewHolder>() {
            {
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int start, int count) {
                        notifyItemRangeChanged(start + headers.size(), count);
                    }

                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        notifyItemRangeInserted(start + headers.size(), count);
                    }

                    @Override
                    public void onItemRangeRemoved(int start, int count) {
                        notifyItemRangeRemoved(start + headers.size(), count);
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                if (position < headers.size()) return TYPE_HEADER + position;
                if (position == getItemCount() - 1) return TYPE_FOOTER;
                return adapter.getItemViewType(position - headers.size());
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_FOOTER) return new ViewHolder(footer) {
                };
                if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                    return new ViewHolder(headers.get(viewType - TYPE_HEADER)) {
                    };
                }
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (holder.itemView == footer || headers.contains(holder.itemView)) return;
                adapter.onBindViewHolder(holder, position - headers.size());
            }

            @Override
            public int getItemCount() {
                // The footer row is counted even when load-more is off, unlike the library, which
                // leaves it out then.
                return headers.size() + adapter.getItemCount() + 1;
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore || refreshing || noMore) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1
                && getAdapter().getItemCount() > headers.size() + 1) {
            loadingMore = true;
            footer.setText(loadingText);
            footer.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : e.getRawY() - downY;
                downY = -1;
                if (pullRefreshEnabled && !refreshing && listener != null && !canScrollVertically(-1)
                        && pulled > 80 * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}

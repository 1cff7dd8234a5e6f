/*
 * Builds or refreshes the footer row under search results in one of three states: a failure
 * message that retries on tap, a loading indicator that at once asks the listener for the next
 * page, or an end-of-data message. bindLoadMore reuses a recycled row through its tag and picks
 * the background from AppState.isNightMode. RetryClickListener switches the same holder back to
 * the loading state before it calls onLoadMore.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.search.listener.LoadMoreListener;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * Holder cached in the row's tag, so a recycled row skips the findViewById lookups.
 */
public class LoadMoreView {
    public View loadMoreLayout;
    public TextView errorText;

    public static View bindLoadMore(View convertView,
                                    boolean error, boolean auto, LoadMoreListener loadMoreListener) {

        LoadMoreView holder = null;

        if (convertView == null) {

            convertView = AppUtils.inflate(R.layout.load_more);
            holder = new LoadMoreView();
            holder.loadMoreLayout = convertView.findViewById(R.id.ll_load_more);
            holder.errorText = (TextView) convertView.findViewById(R.id.load_more_error_tv);

            convertView.setTag(holder);
        }
        // Read back from the tag in both branches, so a recycled convertView must have been
        // created by this method; any other tag fails the cast.
        holder = (LoadMoreView) convertView.getTag();

        if (AppState.isNightMode) {
            convertView.setBackgroundResource(R.color.bg_news_night);
            holder.errorText.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
        } else {
            convertView.setBackgroundResource(R.color.bg_news_day);
            holder.errorText.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
        }

        if (error) { // 加载出错
            holder.loadMoreLayout.setVisibility(View.GONE);
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText(AppUtils.getString(R.string.search_load_data_fail));
            convertView.setClickable(true);
            convertView.setEnabled(true);
            convertView.setOnClickListener(new RetryClickListener(holder, loadMoreListener));
        } else {

            // onLoadMore fires on every bind in this state, not only the first, so the listener
            // must cope with repeat calls while a page is still loading.
            if (auto) { // 自动加载
                holder.loadMoreLayout.setVisibility(View.VISIBLE);
                holder.errorText.setVisibility(View.GONE);
                loadMoreListener.onLoadMore();
            } else { // 没有数据了
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorText.setText(AppUtils.getString(R.string.search_load_data_all));
            }

            // Only the error state leaves the row enabled. Disabling it here stops a retry
            // listener left over from an earlier error bind from firing on tap.
            convertView.setClickable(false);
            convertView.setEnabled(false);
        }

        return convertView;
    }

    static class RetryClickListener implements View.OnClickListener {
        LoadMoreView holder;
        LoadMoreListener loadMoreListener;

        public RetryClickListener(LoadMoreView holder, LoadMoreListener loadMoreListener) {
            this.holder = holder;
            this.loadMoreListener = loadMoreListener;
        }

        @Override
        public void onClick(View v) {
            // Switches to the loading indicator before the request, so the failure text is not
            // left showing while the next page loads.
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreListener.onLoadMore();
        }
    }
}

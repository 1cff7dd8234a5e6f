/*
 * Renders the hot-search keyword row of the news feed and the small keyword grid inside it. The
 * static getView is called with a NewsListAdapter2 and a row position; it reuses or inflates the
 * row, paints day or night colors, and, when that row's NewsEntity carries a HotKeyword, installs
 * a new HotWordAdapter on the grid. HotWordAdapter shows at most six keyword cells. A tapped cell
 * hands its keyword string to a callback set by the row, which opens HotWordSearchActivity with
 * that keyword.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.HotWordSearchActivity;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 信息流中热门搜索关键字栏
 */
public class HotWordViewHolder {
    /**
     * Grid that shows the keyword cells; it gets a new HotWordAdapter on each bind whose entity
     * holds a HotKeyword.
     */
    private OtherGridView gridView;
    /**
     * Gap views above and below the grid; they take the day or night gap color on every bind.
     */
    private View spaceView1;
    private View spaceView2;

    /**
     * Standard ListView recycling: a null convertView is inflated and given a holder as its tag,
     * and a recycled one returns that holder from getTag. The returned view is the same object
     * that holds the holder.
     */
    public static View getView(final Context context, final NewsListAdapter2 adapter, final int position,
                               View convertView, ViewGroup parent) {
        HotWordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_hotword, parent, false);
            holder = new HotWordViewHolder();
            holder.gridView = (OtherGridView) convertView.findViewById(R.id.gridView);
            holder.spaceView1=convertView.findViewById(R.id.view_space1);
            holder.spaceView2=convertView.findViewById(R.id.view_space2);
            convertView.setTag(holder);
        } else {
            holder = (HotWordViewHolder) convertView.getTag();
        }

        // Colors are reset on every bind, because a recycled row may have been painted under the
        // other mode.
        if (AppState.nightMode) {
            convertView.setBackgroundResource(R.drawable.water_ripple_night);
            holder.gridView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            holder.spaceView1.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            holder.spaceView2.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
        } else {
            convertView.setBackgroundResource(R.drawable.water_ripple_day);
            holder.gridView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            holder.spaceView1.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            holder.spaceView2.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));

        }

        // The adapter item for a feed row is assumed to be a NewsEntity; the keyword list is
        // carried in its otherObject.
        NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);

        if (newsEntity.getOtherObject() instanceof HotKeyword) {
            HotKeyword hotKeyword = (HotKeyword) newsEntity.getOtherObject();
            // A new adapter is built from hotKeyword.getRet() on every bind, so the grid always
            // shows the keywords of the entity now at this position.
            HotWordAdapter hotWordAdapter = new HotWordAdapter(context, hotKeyword.getRet());
            hotWordAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, Object data) {
                    // The activity is started only when ClickUtils.isFastClick() returns true;
                    // when it returns false the tap does nothing.
                    if (ClickUtils.isFastClick()) {
                        Intent intent = new Intent(context, HotWordSearchActivity.class);
                        Bundle bundle = new Bundle();
                        // data is the keyword String that HotWordAdapter passes to the callback,
                        // so toString() yields the keyword text itself.
                        bundle.putString("key", data.toString());
                        bundle.putInt("from", 5);
                        bundle.putInt("type", 0);
                        bundle.putInt("sub_or_del_type", 19);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            holder.gridView.setAdapter(hotWordAdapter);
        }

        return convertView;
    }

    /***
     * 新闻流中热门词条ViewHolder
     */
    static class KeywordViewHolder {
        /**
         * Cell views looked up once at inflation and reused through the cell view's tag.
         */
        TextView keywordText;
        ImageView hotIcon;
        RelativeLayout contentLayout;
    }

    /**
     * 热门搜索adapter
     * */
    public static class HotWordAdapter extends BaseAdapter {

        /**
         * keywords may be null; getCount then reports zero, so getView is never called against a
         * null list.
         */
        Context context;
        List<String> keywords;
        LayoutInflater inflater;
        OnItemClickListener clickListener;

        public HotWordAdapter(Context context, List<String> keywords) {
            this.context = context;
            this.keywords = keywords;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Without a listener, taps on cells are ignored (see the null check in getView).
         */
        public void setOnItemClickListener(OnItemClickListener listener){
            this.clickListener = listener;
        }

        @Override
        public int getCount() {
            // Caps the cell count at six: a list of 9 keywords shows the first 6, a list of 4
            // shows all 4, and null or empty shows none.
            return keywords == null ? 0 : keywords.size() > 6 ? 6 : keywords.size();
        }

        @Override
        public Object getItem(int position) {
            // Cells do not go through getItem; the click handler reads the keyword straight from
            // the list.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final KeywordViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new KeywordViewHolder();
                // Inflated with a null parent, so the root layout parameters of the cell layout
                // are not applied from the grid.
                convertView = inflater.inflate(R.layout.item_newslist_hotwords, null);
                viewHolder.keywordText = (TextView) convertView.findViewById(R.id.text_hotwords);
                viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.img_hot);
                viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (KeywordViewHolder) convertView.getTag();
            }

            if (AppState.nightMode) {
                viewHolder.hotIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.search_hot_night));
                viewHolder.keywordText.setTextColor(ResourceCache.getCachedColor(R.color.news_source_night));
                viewHolder.contentLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
            } else {
                viewHolder.hotIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.search_hot_day));
                viewHolder.keywordText.setTextColor(ResourceCache.getCachedColor(R.color.font_list_item_title_day));
                viewHolder.contentLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
            }

            // Only the first two cells (positions 0 and 1) show the hot icon. The GONE branch is
            // needed because a recycled cell may still have a visible icon from an earlier
            // position.
            if (position == 0 || position == 1) {
                viewHolder.hotIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hotIcon.setVisibility(View.GONE);
            }
            viewHolder.keywordText.setText(keywords.get(position));
            // The keyword is also stored as the tag of the text view, which is the view handed to
            // the click callback.
            viewHolder.keywordText.setTag(keywords.get(position));

            // The listener is replaced on each bind so that it captures the current position. For
            // example, a cell recycled from position 4 to position 1 reports keywords.get(1).
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HotWordAdapter.this.clickListener != null){
                        clickListener.onClick(viewHolder.keywordText, keywords.get(position));
                    }
                }
            });

            return convertView;
        }
    }

}

/*
 * Binds one news-search list row that holds a grid of composite search words. The static bindView
 * inflates or reuses the row, with an instance of this class as its view-holder tag. It then
 * styles the row for AppState.flagM and the current text size. When the row's data carries a
 * SearchCompsiteWordsInfo.SearchSug, it fills the grid through a fresh WordsGridAdapter, and
 * tapping a word reports the click and opens NewsSearchTabActivity with that word.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.search.data.ComPositeWords;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 资讯搜索热词
 */
public class NewsHotWordsView {

    /**
     * Instances serve only as the row's view holder, stored in the row's tag.
     */
    private OtherGridView gridView;
    private View spaceView1;
    private View spaceView2;
    private TextView titleView;

    /**
     * A non-null convertView must come from an earlier bindView call, since its tag is cast to
     * NewsHotWordsView.
     */
    public static View bindView(final Context context, NewsSearchInfo.NewsData info, int position, View convertView, ViewGroup parent){
        View resultView;
        NewsHotWordsView holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_news_hotword, parent, false);
            holder = new NewsHotWordsView();
            holder.gridView = (OtherGridView)convertView.findViewById(R.id.gridView);
            holder.titleView = (TextView) convertView.findViewById(com.facebook.stetho.R.id.title);

            holder.spaceView1 = convertView.findViewById(R.id.view_space1);
            holder.spaceView2 = convertView.findViewById(R.id.view_space2);

            convertView.setTag(holder);

        } else {
            holder = (NewsHotWordsView) convertView.getTag();


        }

        if (AppState.flagM) {
            convertView.setBackgroundColor(ResourceCache.getCachedColor(R.color.text_color7));
            holder.gridView.setBackgroundColor(ResourceCache.getCachedColor(R.color.text_color7));
            holder.spaceView1.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            holder.spaceView2.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.tab_title_night));
        } else {
            convertView.setBackgroundColor(ResourceCache.getCachedColor(R.color.white));
            holder.gridView.setBackgroundColor(ResourceCache.getCachedColor(R.color.white));
            holder.spaceView1.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            holder.spaceView2.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.font_list_item_title_day2));
        }

        // The title size follows the app's current text size. It is converted from dp to pixels
        // because it is applied in COMPLEX_UNIT_PX.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(AppUtils.getContext(), AppUtils.currentTextSize));

        Object obj = info.getOtherObject();
        // Only SearchSug data fills the grid; for any other object the grid keeps whatever adapter
        // it already had.
        if(obj instanceof SearchCompsiteWordsInfo.SearchSug){
            SearchCompsiteWordsInfo.SearchSug  data  = (SearchCompsiteWordsInfo.SearchSug) obj;

            // A new adapter per bind, so a recycled row shows this item's words.
            WordsGridAdapter adapter = new WordsGridAdapter(context,data.getResult());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, Object object) {
                    ClickLogger.reportClick("",null);
                    // Opens the search tab with the extras key, from 5 and type 0. The key is the
                    // tapped word, and it is left out when the object is not a ComPositeWords.
                    Intent intent = new Intent(context, NewsSearchTabActivity.class);
                    Bundle bundle = new Bundle();
                    if(object instanceof ComPositeWords){
                        bundle.putString("key",((ComPositeWords) object).getWord());
                    }
                    bundle.putInt("from", 5);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.gridView.setAdapter(adapter);
        }
        resultView = convertView;


        return resultView;
    }


    /**
     * 获取搜索聚合词适配器
     */

    public static class WordsGridAdapter extends BaseAdapter{

        Context context;
        /**
         * Held by reference; a null list shows zero cells.
         */
        List<ComPositeWords> words;
        LayoutInflater inflater;
        /**
         * 点击回调
         */
        OnItemClickListener clickListener;

        /**
         * Fills a grid with up to nine composite words and forwards each tap, with the cell's
         * TextView and its ComPositeWords, to the click listener.
         */
        public WordsGridAdapter(Context context, List<ComPositeWords> words) {
            this.context = context;
            this.words = words;
            inflater=LayoutInflater.from(context);
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            this.clickListener=listener;
        }

        @Override
        public int getCount() {
            // Caps the grid at nine cells, e.g. twelve words show the first nine.
            return words == null ? 0 : (words.size() <= 9 ? words.size() : 9);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Final because the click listener below reads its titleView.
            final NewsHotWordsViewHolder holder;

            if(view==null){
                holder = new NewsHotWordsViewHolder();
                view=inflater.inflate(R.layout.item_searchlist_hotwords,null);
                holder.titleView=(TextView)view.findViewById(R.id.text_hotwords);
                holder.contentLayout=(FrameLayout)view.findViewById(R.id.content_layout);
                view.setTag(holder);
            }else{
                holder = (NewsHotWordsViewHolder)view.getTag();
            }

            if(AppState.flagM){
                holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_night));
                holder.contentLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_search_backgroud));
            }else{
                holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.font_list_item_title_day));
                holder.contentLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_search_backgroud_day));
            }

            ComPositeWords sug = words.get(position);
            holder.titleView.setText(sug.getWord());

            // The position is captured per bind, and taps are ignored while no listener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onClick(holder.titleView,words.get(position));
                    }
                }
            });

            return view;
        }
    }

    /**
     * Holds one grid cell's word text and its framed background, kept in the cell's tag.
     */
    static class NewsHotWordsViewHolder{
        TextView titleView;
        FrameLayout contentLayout;

    }
}

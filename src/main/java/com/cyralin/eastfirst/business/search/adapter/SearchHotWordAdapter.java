/*
 * Lists search suggestion words and highlights the typed keyword where it starts a word.
 * setItemsWithKeyword stores the keyword and then refills the list, so getView colors the matching
 * prefix on the next redraw. setItems on its own refills the list without changing the keyword.
 * Rows reuse a ViewHolder and are themed for day or night mode each time they are bound.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词适配器
 */
public class SearchHotWordAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list: the caller's words are added into it, so later changes to
     * the caller's list do not show until setItems runs again.
     */
    private List<SearchHotWord> items = new ArrayList<>();
    private LayoutInflater inflater;
    private String keyword;

    public SearchHotWordAdapter(Context ctx, List<SearchHotWord> webList) {
        this.inflater = LayoutInflater.from(ctx);
        if (webList != null) {
            items.addAll(webList);
        }
    }

    public SearchHotWordAdapter(Context ctx) {
        this(ctx, null);
    }

    @Override
    public int getCount() {
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    public void setItems(List<SearchHotWord> webList) {
        // Clearing comes first, so a null argument leaves the list empty rather than keeping the
        // old words.
        items.clear();
        if (webList != null) {
            items.addAll(webList);
        }
        notifyDataSetChanged();
        // Both notifications are sent, so observers get a data change and then an invalidation.
        notifyDataSetInvalidated();
    }

    public void setItemsWithKeyword(List<SearchHotWord> webList,
                                    String kw) {
        // The keyword is set first so that the redraw triggered by setItems already uses it.
        this.keyword = kw;
        setItems(webList);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new view is inflated and has its children looked up; a recycled view takes its
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_words_qihu, null);
            viewHolder.wordView = (TextView) convertView.findViewById(
                    R.id.tv_hot_words
            );
            viewHolder.iconView = (ImageView) convertView.findViewById(
                    R.id.iv_search
            );
            viewHolder.dividerView = convertView.findViewById(
                    R.id.line_history_bottom
            );
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Normal text color for the current theme; it also colors the part of a word after the
        // highlighted prefix.
        int color;
        if (AppState.isNightMode) {
            viewHolder.wordView
                    .setTextColor(AppUtils.getColor2(R.color.news_source_night));
            viewHolder.iconView.setImageResource(
                    R.drawable.search_words_qihu_night
            );
            viewHolder.dividerView.setBackgroundResource(
                    R.color.mine_line_night
            );
            convertView.setBackgroundDrawable(
                    AppUtils.getDrawable2(
                            R.drawable.night_listview_item_backgroud));
            color = AppUtils.getColor2(R.color.news_source_night);
        } else {
            viewHolder.wordView
                    .setTextColor(
                            AppUtils.getColor2(
                                    R.color.font_list_item_title_day));
            viewHolder.iconView.setImageResource(R.drawable.search_words_qihu);
            viewHolder.dividerView.setBackgroundResource(R.color.color_20);
            convertView.setBackgroundDrawable(
                    AppUtils.getDrawable2(
                            R.drawable.listview_item_backgroud_day));
            color = AppUtils.getColor2(
                    R.color.font_list_item_title_day);
        }

        String word = items.get(position).getWord();
        // Plain text is set first so that a recycled row, or a word that does not match, loses any
        // earlier highlight.
        viewHolder.wordView.setText(word);
        // 搜索关键字的高亮
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(word)) {
            // Both lengths are taken from trimmed strings. For example, keyword "wea" and word
            // "weather" give keywordLen 3 and wordLen 7, so characters 0 to 3 take the highlight
            // color and 3 to 7 the normal color.
            int keywordLen = keyword.trim().length();
            int wordLen = word.trim().length();
            if (wordLen >= keywordLen && word.startsWith(keyword)) {
                // 关键字部分高亮显示,其余部分显示color
                int startColor = Color.RED;
                if (AppState.isNightMode) {
                    startColor = AppUtils
                            .getColor2(R.color.favorite_indicator_title_select_night);
                }
                SpannableStringBuilder style = new SpannableStringBuilder(word);
                ForegroundColorSpan startSpan = new ForegroundColorSpan(startColor);
                ForegroundColorSpan endSpan = new ForegroundColorSpan(color);
                style.setSpan(startSpan, 0, keywordLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(endSpan, keywordLen, wordLen,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.wordView.setText(style);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView wordView;
        ImageView iconView;
        View dividerView;
    }
}

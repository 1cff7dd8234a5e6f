/*
 * Lists up to eight hot search words and marks the first two with a hot icon. A tap hands the word
 * and its TextView to an OnItemClickListener. getItemViewType chooses between two layouts: a
 * disabled title row for type 0 and a word row for type 1. Each is styled by AppState.flagM.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class HotWordsAdapter extends BaseAdapter {


    Context context;

    /**
     * Held by reference, not copied. It must be non-null because getCount reads its size directly.
     */
    List<String> words;
    LayoutInflater inflater;
    OnItemClickListener clickListener;


    public HotWordsAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
        inflater = LayoutInflater.from(context);

    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getCount() {
        // Shows at most eight words, e.g. twelve words give eight rows.
        return words.size() <= 8 ? words.size() : 8;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the list recycle title rows and word rows separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so each row is bound as a word row.
        return 1;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused as it is. The list passes back only views of the same type, so
        // the findViewById calls below hit the matching layout.
        View v = view;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (view == null) {
                    v = inflater.inflate(R.layout.item_hotwords_title, null);
                }
                TextView titleView = (TextView) v.findViewById(R.id.text_title);
                titleView.setText(words.get(position));

                if (AppState.flagM) {
                    titleView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
                } else {
                    titleView.setTextColor(AppUtils.getColor2(R.color.font_login_gray));
                }

                // Disabled so the title row does not act as a clickable item.
                v.setEnabled(false);
                break;
            case 1:

                if (view == null) {
                    v = inflater.inflate(R.layout.item_hotwords, null);
                }
                final TextView textView = (TextView) v.findViewById(R.id.text_hotwords);
                ImageView imageView = (ImageView) v.findViewById(R.id.img_hot);
                // only the first two entries show the "hot" marker
                if (position == 0 || position == 1) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                textView.setText(words.get(position));

                // The tag carries the word on the TextView that is passed to the click listener.
                textView.setTag(words.get(position));

                if (AppState.flagM) {
                    imageView.setImageResource(R.drawable.search_hot_night);
                    textView.setTextColor(AppUtils.getColor2(R.color.news_source_night));
                    v.setBackgroundResource(R.color.night_sub_search_itemcolor);
                } else {
                    imageView.setImageResource(R.drawable.search_hot_day);
                    textView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
                    v.setBackgroundResource(R.color.color_19);
                }
                // The position is captured at bind time, and clicks are ignored while no listener
                // is set.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onClick(textView, words.get(position));
                        }
                    }
                });
                break;
            default:
                break;
        }
        return v;
    }

}

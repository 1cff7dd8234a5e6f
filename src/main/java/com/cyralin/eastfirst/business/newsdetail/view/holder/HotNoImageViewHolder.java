/*
 * Renders a hot-style row by handing every argument unchanged to
 * NoImageNewsViewHolder.getNoImageNewsView, so inflation, recycling, day or night theming, text
 * binding and the click handler are exactly those of the row without images.
 */
package com.cyralin.eastfirst.business.newsdetail.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;

/**
 * View holder for a row of the hot style (newsstyle "0"), which shows every item without images:
 * drawn as the row without images.
 */
public class HotNoImageViewHolder {

    public static View getHotNoImageView(Context context, NewsDetailListInfo newsDetailListInfo, TopNewsInfo topNewsInfo, View convertView, ViewGroup parent) {
        return NoImageNewsViewHolder.getNoImageNewsView(context, newsDetailListInfo, topNewsInfo, convertView, parent);
    }
}

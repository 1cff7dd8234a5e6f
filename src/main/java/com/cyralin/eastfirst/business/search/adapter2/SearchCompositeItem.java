/*
 * Renders a search result whose layout comes prebuilt inside the data item. On first use,
 * createView adopts the View stored in the NewsData as the row and caches its child views in a
 * SearchCompositeItem tag. On every bind it applies day or night colours, sizes and highlights the
 * title, and wires the title and the more-content area to open the search detail screen. If the
 * data carries no View, an empty LinearLayout is returned and no binding runs. openSearchDetail
 * builds the query string and intent for that screen.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.activity.SearchDetailActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.net.URLEncoder;

/**
 * 搜索结果中结构化复合数据的item，布局取自数据中携带的View
 */
public class SearchCompositeItem {
    /**
     * Holds the embedded web content; only its first child is checked for a WebView to recolour.
     */
    private LinearLayout webContainer;
    private TextView titleView;
    private View space1View;
    private View space2View;
    private View nightShadeView;
    private View lineView;
    private ImageView moreIconView;
    private TextView sourceView;
    private View moreContentView;

    /**
     * A non-null convertView must carry a SearchCompositeItem tag set by this method; position and
     * parent are not read.
     */
    public static View createView(final Context context, final NewsSearchInfo.NewsData newsData, final int position, View convertView, ViewGroup parent){
        SearchCompositeItem searchCompositeItem;
        if(convertView == null){
            searchCompositeItem = new SearchCompositeItem();

            // The row is the View object stored in the data item rather than a new inflation, so
            // the returned row is that same object.
            Object object = newsData.getOtherObject();
            if(object instanceof View){
                convertView = (View)object;
                searchCompositeItem.titleView = (TextView) convertView.findViewById(R.id.search_composite_title);
                searchCompositeItem.space1View = convertView.findViewById(R.id.view_space1);
                searchCompositeItem.space2View = convertView.findViewById(R.id.view_space2);
                searchCompositeItem.nightShadeView = convertView.findViewById(R.id.view_night_shade);
                searchCompositeItem.lineView = convertView.findViewById(R.id.view_line);
                searchCompositeItem.moreContentView = convertView.findViewById(R.id.rel_more_content);
                searchCompositeItem.webContainer = (LinearLayout) convertView.findViewById(R.id.nativeWebcontent);
                searchCompositeItem.sourceView = (TextView) convertView.findViewById(R.id.tv_more_content);
                searchCompositeItem.moreIconView = (ImageView) convertView.findViewById(R.id.iv_more_content);
                convertView.setTag(searchCompositeItem);
            }else{
                // Returned with no tag and no binding, so the row stays blank.
                return new LinearLayout(context);
            }
        }else{
            searchCompositeItem = (SearchCompositeItem) convertView.getTag();
        }

        WebView webView = null;
        // Only the first child of the container is examined; a non-WebView child leaves webView
        // null and its background untouched.
        if (searchCompositeItem.webContainer.getChildCount() > 0) {
            View child = searchCompositeItem.webContainer.getChildAt(0);
            if(child instanceof WebView) {
                webView = (WebView) child;
                Object webHeightObj = webView.getTag(R.id.html_web_height_key);
                if (webHeightObj instanceof Integer) {
                    int webHeight = ((Integer) webHeightObj).intValue();
                }
            }
        }

        // Night mode shows the shade overlay and makes the WebView background transparent; day
        // mode hides the overlay and gives the WebView a solid colour.
        if (AppState.isNightMode){
            searchCompositeItem.space1View.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            searchCompositeItem.space2View.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            searchCompositeItem.titleView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            searchCompositeItem.nightShadeView.setVisibility(View.VISIBLE);
            searchCompositeItem.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            searchCompositeItem.moreIconView.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            searchCompositeItem.sourceView.setTextColor(AppUtils.getContext().
                    getResources().getColor(R.color.night_source));
            if(webView != null) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }else{
            searchCompositeItem.space1View.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            searchCompositeItem.space2View.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            searchCompositeItem.titleView.setTextColor(Color.BLACK);
            searchCompositeItem.nightShadeView.setVisibility(View.GONE);
            searchCompositeItem.lineView.setBackgroundResource(R.drawable.line_backgroud);
            searchCompositeItem.moreIconView.setImageResource(R.drawable.ic_usr_page_item_forward);
            searchCompositeItem.sourceView.setTextColor(AppUtils.getContext().
                    getResources().getColor(R.color.day_source));
            if(webView != null) {
                webView.setBackgroundColor(AppUtils.getColor(R.color.color_19));
            }
        }

        // AppUtils.fontSize is treated as sp and converted to pixels, then set in pixel units so
        // the converted value is applied as is.
        int fontSize = AppUtils.fontSize;
        searchCompositeItem.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.spToPx(AppUtils.getContext(), fontSize));
        final String title = newsData.getTitle();
        String curTitle = "" + title;
        searchCompositeItem.titleView.setText(NewsItemUtils.
                highlightKeyword(curTitle, title));
        // The more-content area and the title both open the same detail screen for this item's
        // title, which is captured as a final local.
        searchCompositeItem.moreContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchDetail(title, context);
            }
        });
        searchCompositeItem.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchDetail(title, context);
            }
        });

        return convertView;
    }

    /**
     * The url extra is the percent-encoded title followed by fixed src and srcg pairs.
     * URLEncoder.encode with one argument uses the platform default charset, so a title "a b"
     * starts the url with "a+b&src=home". The intent always sends from and key as 0 and the raw
     * title as word.
     */
    private static void openSearchDetail(String title, Context context) {
        String wordEnc = "" + URLEncoder.encode(title) + "&src=home" +
                "&srcg=dongfangtoutiao_1";
        String url = "" + wordEnc;
        Intent intent = new Intent(context, SearchDetailActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("key", 0);
        intent.putExtra("word", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}

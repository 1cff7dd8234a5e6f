/*
 * Fills a LinearLayout with one TextView per ad keyword, up to MAX_WORDS, colored for day or night
 * mode. It first clears the layout, so a reused layout never keeps words from an earlier bind.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Shows the keywords of an ad in a row of labels; the row is hidden when there are none.
 */
public class HotWordBinder {
    private static final int MAX_WORDS = 3;

    public void bindNews(NewsEntity news, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        // Clearing comes before the empty check, so a layout with no words is both emptied and
        // hidden.
        layout.removeAllViews();
        List<String> words = news == null ? null : news.getKwds();
        if (words == null || words.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        // 6 dp of side padding in pixels; at density 3.0 this is 18 pixels.
        int padding = (int) (layout.getResources().getDisplayMetrics().density * 6);
        // With five keywords only the first three are shown.
        for (int i = 0; i < words.size() && i < MAX_WORDS; i++) {
            TextView wordView = new TextView(layout.getContext());
            wordView.setText(words.get(i));
            wordView.setPadding(padding, 0, padding, 0);
            wordView.setTextColor(ResourceCache.getCachedColor(AppState.isNightMode ? R.color.color_6 : R.color.color_1));
            layout.addView(wordView);
        }
        layout.setVisibility(View.VISIBLE);
    }
}

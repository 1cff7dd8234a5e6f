/*
 * Builds a search result from JSON, turns its second item into a related-words box, and checks
 * what CompositeSearchResultAdapter draws at positions 0 and 1. Position 0 comes out as a news row
 * showing the title, and position 1 as a grid with one cell per related word, so the item's
 * composite type and attached object pick the row type.
 */
package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.search.adapter.CompositeSearchResultAdapter;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.google.gson.Gson;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The composite search page draws a news row with one picture and the row of related words the
 * presenter puts into the results (SearchPresenter.appendCompositeBox).
 */
@RunWith(RobolectricTestRunner.class)
public class CompositeSearchResultAdapterTest {

    @Test
    public void aResultPageDrawsItsPictureNewsAndItsRelatedWords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first item has bigpic 0 and a single image, which makes it the one-picture news row;
        // the second item, with an empty title, only holds a place for the related words.
        NewsSearchInfo info = new Gson().fromJson("{\"data\":[{\"title\":\"Weather today\",\"url\":\"http://localhost:8080/a/1.html\","
                + "\"source\":\"Daily\",\"ts\":\"1700000000000\",\"bigpic\":0,\"imgstr\":[{\"src\":\"http://localhost:8080/1.jpg\"}]},"
                + "{\"title\":\"\"}],\"splitword\":[\"weather\"]}", NewsSearchInfo.class);
        NewsSearchInfo.NewsData words = info.getNewsList().get(1);
        // Composite type 3, together with the SearchSug set as its other object, marks this item
        // as the related-words box.
        words.setCompositeType(3);
        words.setOtherObject(new Gson().fromJson("{\"result\":[{\"word\":\"weather tomorrow\"}]}", SearchCompsiteWordsInfo.SearchSug.class));
        CompositeSearchResultAdapter adapter = new CompositeSearchResultAdapter(activity, info, 0, 1, new ArrayList<TitleInfo>());
        // The frame only serves as the parent passed to getView; it is never attached to a window.
        FrameLayout list = new FrameLayout(activity);

        View news = adapter.getView(0, null, list);
        assertEquals("Weather today", ((TextView) news.findViewById(R.id.tv_topic)).getText().toString());
        View related = adapter.getView(1, null, list);
        GridView grid = (GridView) related.findViewById(R.id.gridView);
        // The SearchSug holds one word, so the grid has exactly one cell.
        assertEquals(1, grid.getAdapter().getCount());
    }
}

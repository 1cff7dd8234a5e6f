package com.cyralin.eastfirst.common.view.activity;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.google.gson.Gson;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HotWordSearchActivityTest {

    @Test
    public void aHotWordOfTheFeedIsSearchedAndTheNewsWhoseTitlesHoldItAreListed() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        HotKeyword hotWords = new Gson().fromJson("{\"ret\":[\"park\",\"festival\"]}", HotKeyword.class);
        NewsEntity row = new NewsEntity();
        row.setOtherObjectKey("hot_word");
        row.setOtherObject(hotWords);
        List<NewsEntity> items = new ArrayList<>();
        items.add(row);
        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        View rowView = new NewsListAdapter2(feed, channel, items).getView(0, null, new FrameLayout(feed));
        GridView words = (GridView) rowView.findViewById(R.id.gridView);
        words.getAdapter().getView(0, null, words).performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(HotWordSearchActivity.class.getName(), started.getComponent().getClassName());

        HotWordSearchActivity activity = RunningTask.open(started);
        View search = activity.findViewById(R.id.content);
        final ListView results = (ListView) search.findViewById(R.id.listview_news);
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(results, "City opens a new riverside park");
            }
        });

        assertEquals("park", ((TextView) search.findViewById(R.id.edit_search)).getText().toString());
        assertTrue(listShows(results, "Birds of the wetland park"));
        assertFalse(listShows(results, "Lantern festival in pictures"));
    }
}

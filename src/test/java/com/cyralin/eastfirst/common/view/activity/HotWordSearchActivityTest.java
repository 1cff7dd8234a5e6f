package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HotWordSearchActivityTest {

    @Test
    public void aHotWordOfTheFeedIsSearchedAndAFailedSearchShowsTheNetworkError() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        HotKeyword hotWords = new Gson().fromJson("{\"ret\":[\"weather\",\"football\"]}", HotKeyword.class);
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

        RunningTask.onTop(HotWordSearchActivity.class);
        HotWordSearchActivity activity = Robolectric.buildActivity(HotWordSearchActivity.class, started).setup().get();
        View search = activity.findViewById(R.id.content);
        TextView error = (TextView) search.findViewById(R.id.text_onsearcherror);
        for (int i = 0; i < 50 && error.getText().length() == 0; i++) {
            // the results are asked of the server, which is not there
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("weather", ((TextView) search.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(activity.getString(R.string.load_network_error), error.getText().toString());
        assertTrue(search.findViewById(R.id.rl_onsearcherror).isShown());
    }
}

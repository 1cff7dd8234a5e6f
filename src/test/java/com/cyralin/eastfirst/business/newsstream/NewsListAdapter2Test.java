/*
 * Builds the adapter over six bare entries, each marked either by a type or by an other-object
 * key, and checks the view type returned for each position. It also checks the divider position
 * the adapter reports. The activity only supplies the adapter's context.
 */
package com.cyralin.eastfirst.business.newsstream;

import android.app.Activity;

import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The feed's list adapter picks a row layout from the flags the presenter puts into the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapter2Test {

    @Test
    public void flagEntriesGetTheirOwnRowsAndTheDividerIsRemembered() {
        // A created activity gives the adapter a real context; it is never put on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        List<NewsEntity> items = new ArrayList<>();
        // The first, second, fifth and sixth entries are told apart by their type, the third and
        // fourth only by their other-object key; each expected code below belongs to the entry at
        // that position.
        items.add(typed("weather_flag"));
        items.add(typed("local_service"));
        items.add(keyed("choose_local_city"));
        items.add(keyed("hot_word"));
        items.add(typed("car_channel_flag"));
        items.add(typed("divider_flag"));
        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        NewsListAdapter2 adapter = new NewsListAdapter2(activity, channel, items);

        assertEquals(5, adapter.getItemViewType(0));
        assertEquals(12, adapter.getItemViewType(1));
        assertEquals(13, adapter.getItemViewType(2));
        assertEquals(8, adapter.getItemViewType(3));
        assertEquals(14, adapter.getItemViewType(4));
        assertEquals(6, adapter.getItemViewType(5));
        // 5 is the index of the divider_flag entry, read after every position's type has been
        // asked for.
        assertEquals(5, adapter.getDividerPosition());
    }

    private static NewsEntity typed(String type) {
        NewsEntity entity = new NewsEntity();
        entity.setType(type);
        return entity;
    }

    private static NewsEntity keyed(String key) {
        NewsEntity entity = new NewsEntity();
        entity.setOtherObjectKey(key);
        return entity;
    }
}

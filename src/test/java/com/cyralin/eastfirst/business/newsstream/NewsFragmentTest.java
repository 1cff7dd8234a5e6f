/*
 * Hosts a NewsFragment in a bare FragmentActivity, hands it three news items and asks the list
 * adapter for a row of each. The container takes the fl_basepager_content id before the fragment
 * is committed into it. The main looper is then idled so that work posted during setup runs, and
 * rows are asked for at positions shifted past the list's headers.
 */
package com.cyralin.eastfirst.business.newsstream;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A channel page of the news tab: the fragment builds its list and shows the news handed to it,
 * one row layout for each kind of item.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void channelPageShowsNewsRowsOfEachKind() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fl_basepager_content);
        activity.setContentView(container);
        TitleInfo channel = new TitleInfo();
        channel.setType("toutiao");
        channel.setName("Headlines");
        channel.setColumntype(0);
        NewsFragment fragment = new NewsFragment(activity, channel);
        // commitNow adds the fragment at once, so its view exists when the test reads it below.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        ShadowLooper.idleMainLooper();

        NewsEntity text = news("text", 0);
        NewsEntity oneImage = news("one", 1);
        NewsEntity threeImages = news("three", 3);
        // The items differ only in their picture count, none, one and three, so each calls for a
        // different kind of row.
        fragment.showRefreshNewsList(new ArrayList<>(Arrays.asList(text, oneImage, threeImages)));

        XListView listView = (XListView) fragment.getView().findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        // Header views come first in the adapter, so the news start at the header count.
        int offset = listView.getHeaderViewsCount();
        assertEquals(3, fragment.getNewsList().size());
        for (int i = 0; i < 3; i++) {
            // No convert view is passed, so every row is built afresh rather than reused.
            assertNotNull(adapter.getView(offset + i, null, listView));
        }
    }

    private static NewsEntity news(String url, int images) {
        NewsEntity entity = new NewsEntity();
        entity.setUrl(url);
        entity.setTopic("Topic " + url);
        entity.setIsNormalNews(1);
        List<Image> list = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            Image image = new Image();
            image.setSrc("http://localhost/" + url + i + ".png");
            list.add(image);
        }
        entity.setMiniimg(list);
        return entity;
    }
}

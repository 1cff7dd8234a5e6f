/*
 * Fills the channel manager's list with one news channel and the picture channel and puts the news
 * tab on a started activity. It then checks that the pager's adapter has one page per channel: a
 * NewsFragment first and a PicFragment second. The channel list belongs to a singleton shared by
 * every test in the process, so it is emptied afterwards.
 */
package com.cyralin.eastfirst.business.newsstream;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.business.newsstream.view.widget.NewsStreamView;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The news tab: one page for each of the user's channels, a news stream for news channels and the
 * picture page for the picture channel.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStreamViewTest {

    @Test
    public void newsTabMakesAPageForEachChannel() {
        // The list handed back is edited in place, and the tab built below reads these two
        // channels from it.
        List<TitleInfo> channels = ChannelManager.getInstance().getLocalChannels();
        channels.clear();
        channels.add(UserSteps.channel("toutiao", "Headlines"));
        channels.add(UserSteps.channel("tupian", "Pictures"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        NewsStreamView newsTab = new NewsStreamView(activity);
        activity.setContentView(newsTab);
        // Runs what the tab posted to the main looper, so the pager has its adapter before it is
        // read.
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) newsTab.findViewById(R.id.newsviewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof NewsFragment);
        assertTrue(adapter.getItem(1) instanceof PicFragment);
    }

    @After
    public void tearDown() {
        // Empties the shared list so the next test does not start with these two channels in it.
        ChannelManager.getInstance().getLocalChannels().clear();
    }
}

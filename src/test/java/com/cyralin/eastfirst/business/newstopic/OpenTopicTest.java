package com.cyralin.eastfirst.business.newstopic;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** A topic in the feed opens the topic page with its sections and their news; its Back leaves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OpenTopicTest {

    @Test
    public void aTopicShowsItsSectionsAndTheirNews() {
        final NewsTopicActivity topic = topicListing("Parks and gardens");
        final ListView list = UserSteps.find(topic.findViewById(R.id.listView), ListView.class);
        assertNotNull(withText(topic.getWindow().getDecorView(), "Spring in the city"));
        for (String news : new String[]{"City opens a new riverside park", "Getting around",
                "Night trains at the central station"}) {
            org.junit.Assert.assertTrue(news, listShows(list, news));
        }
        RunningTask.save(topic, "target/news-topic.png");
        touch(withText(topic.findViewById(R.id.ll_back), topic.getString(R.string.detail_back)));
        assertTrue(topic.isFinishing());
    }

    @Test
    public void aTopicNotSavedOffersNoSignInToSyncItsSave() {
        NewsTopicActivity topic = topicListing("Parks and gardens");
        // its sign-in there would save the topic to the account
        assertFalse("sign-in to sync is offered for a topic not saved", topic.findViewById(R.id.sync_favorite_guide_view).isShown());
    }

    @Test
    public void aVideoOfATopicOpensOnTheVideoScreen() {
        final NewsTopicActivity topic = topicListing("Night trains at the central station");
        final ListView list = UserSteps.find(topic.findViewById(R.id.listView), ListView.class);
        int row = 0;
        while (withText(list.getAdapter().getView(row, null, list), "Night trains at the central station") == null) {
            row++;
        }
        list.setSelection(row);
        RunningTask.save(topic, "target/news-topic-video.png");
        touch(withText(list, "Night trains at the central station"));
        final VideoDetailActivity video = next(topic, VideoDetailActivity.class);
        waitUntil("the video's page shows its title", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(video.getWindow().getDecorView(), "Night trains at the central station") != null;
            }
        });
    }

    /** The topic of the Top channel's third item, opened by touch, once its list shows the given words. */
    private static NewsTopicActivity topicListing(final String words) {
        MainActivity main = openMain();
        clickItem(feed(main), 2);
        NewsTopicActivity topic = next(main, NewsTopicActivity.class);
        final ListView list = UserSteps.find(topic.findViewById(R.id.listView), ListView.class);
        waitUntil("the topic lists " + words, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(list, words);
            }
        });
        return topic;
    }
}

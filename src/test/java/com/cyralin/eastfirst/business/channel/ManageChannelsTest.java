package com.cyralin.eastfirst.business.channel;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Channel management from the news tab's arrow: the server's other channels can be added, the
 * user's removed, and the channel bar follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ManageChannelsTest {

    @Test
    public void aChannelAddedAndOneRemovedChangeTheChannelBar() {
        MainActivity main = openMain();
        View bar = main.findViewById(R.id.ll_news_tab);
        assertNotNull(withText(bar, "Society"));
        assertNull(withText(bar, "Tech"));

        main.findViewById(R.id.iv_news_arrow).performClick();
        NewsChannelActivity channels = next(main, NewsChannelActivity.class);
        View mine = channels.findViewById(R.id.mine_recyclerView);
        View more = channels.findViewById(R.id.recommend_recyclerView);
        pause(500);
        save(channels, "target/news-channels.png");
        tap(more, "Tech");
        assertNotNull(withText(mine, "Tech"));
        channels.findViewById(R.id.tv_edit).performClick();
        tap(mine, "Soci");
        channels.findViewById(R.id.tv_edit).performClick();
        assertNotNull(withText(more, "Soci"));
        channels.finish();
        pause(1000);

        assertNull(withText(bar, "Society"));
        assertNotNull(withText(openChannel(main, "Tech"), "Phone makers agree on one charger"));
    }
}

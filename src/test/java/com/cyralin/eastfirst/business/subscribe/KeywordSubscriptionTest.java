package com.cyralin.eastfirst.business.subscribe;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;

import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtMenuActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * Keyword subscriptions from channel management: a keyword of the catalogue becomes a channel,
 * whose news are those the keyword finds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class KeywordSubscriptionTest {

    @Test
    public void aSubscribedKeywordBecomesAChannelOfTheNewsItFinds() {
        final MainActivity main = openMain();
        main.findViewById(R.id.iv_news_arrow).performClick();
        NewsChannelActivity channels = next(main, NewsChannelActivity.class);
        channels.findViewById(R.id.tv_add).performClick();
        final SubScribtMenuActivity menu = next(channels, SubScribtMenuActivity.class);
        waitUntil("the catalogue is shown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(menu.getWindow().getDecorView(), "Sports") != null;
            }
        });
        tap(menu.getWindow().getDecorView(), "Sports");
        View row = withText(menu.getWindow().getDecorView(), "Marathon");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.text_sub));
        menu.finish();
        channels.finish();
        pause(500);

        assertNotNull(withText(main.findViewById(R.id.ll_news_tab), "Marathon"));
        openChannel(main, "Marathon");
        waitUntil("the keyword's news are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(feed(main), "Marathon route announced");
            }
        });
        assertFalse(listShows(feed(main), "City opens a new riverside park"));
    }
}

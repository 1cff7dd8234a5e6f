/*
 * Drives the app's screens under Robolectric to check keyword subscriptions made from channel
 * management. sportsKeywords goes from the main screen's arrow to channel management, then to its
 * add button's keyword catalogue, and opens the Sports keywords there. keywordRow climbs from a
 * keyword's text to its list row, so that a test can reach the row's subscribe control. One test
 * subscribes, returns to the main screen, and expects a new tab whose feed holds only that
 * keyword's news. The other opens a keyword's own news screen from its row. sportsKeywords must
 * run first because it sets the channels field.
 */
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

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtActivity;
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

    /**
     * Set by sportsKeywords to the channel management screen, so that a test can finish it later;
     * it is null until sportsKeywords has run.
     */
    private NewsChannelActivity channels;

    @Test
    public void aSubscribedKeywordBecomesAChannelOfTheNewsItFinds() {
        final MainActivity main = openMain();
        SubScribtMenuActivity menu = sportsKeywords(main);
        // The subscribe control is looked up inside the row, so the tap subscribes the keyword
        // rather than opening its news.
        tap(keywordRow(menu, "Marathon").findViewById(R.id.text_sub));
        // Closing the catalogue and then channel management brings back the main screen; the pause
        // gives its tab bar time to rebuild before its tabs are searched.
        menu.finish();
        channels.finish();
        pause(500);

        // The news tab bar must now hold a view with the keyword's text, which shows that the
        // subscription became a channel.
        assertNotNull(withText(main.findViewById(R.id.ll_news_tab), "Marathon"));
        openChannel(main, "Marathon");
        // The channel's feed loads asynchronously, so the test polls for the keyword's story
        // before it checks that an unrelated story is absent.
        waitUntil("the keyword's news are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(feed(main), "Marathon route announced");
            }
        });
        assertFalse(listShows(feed(main), "City opens a new riverside park"));
    }

    @Test
    public void aKeywordsRowOpensItsNews() {
        final MainActivity main = openMain();
        SubScribtMenuActivity menu = sportsKeywords(main);
        tap(keywordRow(menu, "Marathon").findViewById(R.id.text_sub));
        tap(keywordRow(menu, "Swimmer").findViewById(R.id.text_sub));
        // a keyword subscribed by mistake, and unsubscribed again
        tap(keywordRow(menu, "Derby").findViewById(R.id.text_sub));
        // A second tap on the same control undoes the subscription, which leaves two keywords
        // subscribed.
        tap(keywordRow(menu, "Derby").findViewById(R.id.text_sub));
        // A tap on the row itself, not on its control, opens the keyword's news screen.
        tap(keywordRow(menu, "Marathon"));

        final SubScribtActivity keyword = next(menu, SubScribtActivity.class);
        // The list is read once; the poll below checks its contents on each try until the story
        // appears.
        final ListView news = (ListView) keyword.findViewById(R.id.listview_news);
        waitUntil("the keyword's news are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(news, "Marathon route announced");
            }
        });
        // A story that the keyword does not find must not be in its list.
        assertFalse(listShows(news, "City opens a new riverside park"));
        RunningTask.save(keyword, "target/screen-keyword-news.png");
    }

    /** The keyword catalogue's Sports keywords, opened from channel management's add button. */
    private SubScribtMenuActivity sportsKeywords(MainActivity main) {
        // The arrow beside the main screen's news tabs opens channel management, which is kept in
        // the field.
        main.findViewById(R.id.iv_news_arrow).performClick();
        channels = next(main, NewsChannelActivity.class);
        channels.findViewById(R.id.tv_add).performClick();
        final SubScribtMenuActivity menu = next(channels, SubScribtMenuActivity.class);
        // The catalogue's categories arrive after the screen opens, so tapping "Sports" before
        // they show would find no view.
        waitUntil("the catalogue is shown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(menu.getWindow().getDecorView(), "Sports") != null;
            }
        });
        // Choosing the category lists its keywords in the same activity, which is returned to the
        // caller.
        tap(menu.getWindow().getDecorView(), "Sports");
        return menu;
    }

    /**
     * Starts at the view that carries the keyword's text and climbs parents until the next parent
     * is an AdapterView, so the result is the row that the list holds. The loop relies on the text
     * sitting inside such a list.
     */
    private static View keywordRow(Activity menu, String keyword) {
        View row = withText(menu.getWindow().getDecorView(), keyword);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}

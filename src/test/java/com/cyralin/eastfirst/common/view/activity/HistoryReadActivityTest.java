/*
 * Goes through the app as a user would, using the UserSteps helpers: opens MainActivity, reads two
 * articles from the feed, then opens the reading history from the Mine tab and checks the list,
 * the clear confirmation and the empty state. Native graphics and the xxhdpi qualifier let
 * RunningTask.save write screenshots under target. waitUntil is used wherever a count or a
 * visibility changes after the step that triggers it.
 */
package com.cyralin.eastfirst.common.view.activity;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HistoryReadActivityTest {

    @Test
    public void theHistoryListsTheArticlesReadAndOnceClearedAsksToReadSomeNews() {
        MainActivity main = openMain();
        for (String title : new String[] {"City opens a new riverside park", "Rail line adds late-night trains"}) {
            // Each title is found in the feed and touched, and the detail screen started next is
            // loaded and then finished, so the main screen is back on top for the next title.
            touch(withText(feed(main), title));
            NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
            pageLoaded(article);
            article.finish();
        }
        touch(main.findViewById(R.id.rb_bottom_mine));
        touch(withText(main.findViewById(R.id.scroll_view), main.getString(R.string.ui_mine_history)));
        final HistoryReadActivity history = next(main, HistoryReadActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.listview);
        waitUntil("the history lists both articles", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Exactly two entries are expected, one for each article read.
                return list.getAdapter().getCount() == 2;
            }
        });
        RunningTask.save(history, "target/screen-history.png");
        final View readNews = withText(history.getWindow().getDecorView(), history.getString(R.string.activity_history_read_news));
        // The prompt to go read news stays hidden while the list has items.
        assertFalse(readNews.isShown());

        // Clear asks first: Cancel keeps both articles
        View clear = withText(history.findViewById(R.id.titleBar), history.getString(R.string.clean));
        touch(clear);
        // The latest dialog is the clear confirmation just opened by the touch.
        Dialog dialog = ShadowDialog.getLatestDialog();
        touch(dialog.findViewById(R.id.tv_hint_cancel));
        assertFalse(dialog.isShowing());
        // After Cancel, both entries must still be there.
        assertEquals(2, list.getAdapter().getCount());
        touch(clear);
        // The second touch opens a new dialog, so the latest one is fetched again rather than
        // reusing the dismissed one.
        dialog = ShadowDialog.getLatestDialog();
        RunningTask.save(dialog.getWindow().getDecorView(), "target/screen-history-clear.png");
        touch(dialog.findViewById(R.id.tv_hint_confirm));
        waitUntil("the history is cleared", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both must hold together: the empty-state prompt shown and the adapter holding no
                // items.
                return readNews.isShown() && list.getAdapter().getCount() == 0;
            }
        });
        assertEquals(history.getString(R.string.clean_success), AppUser.lastToast());
        // With nothing left to clear, the clear button is expected to be hidden.
        assertFalse(clear.isShown());
        RunningTask.save(history, "target/screen-history-cleared.png");
        // its word takes the user back to read news
        touch(readNews);
        // Touching the prompt finishes the history screen, returning the user to the news.
        assertTrue(history.isFinishing());
    }
}

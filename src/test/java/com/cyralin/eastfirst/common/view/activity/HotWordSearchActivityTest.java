package com.cyralin.eastfirst.common.view.activity;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** The Top channel's hot-word row, after its 15th item, opens the search of the word tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HotWordSearchActivityTest {

    @Test
    public void aHotWordOfTheFeedIsSearchedAndTheNewsWhoseTitlesHoldItAreListed() {
        HotWordSearchActivity activity = parkSearched();

        View search = activity.findViewById(R.id.content);
        final ListView results = (ListView) search.findViewById(R.id.listview_news);
        assertEquals("park", ((TextView) search.findViewById(R.id.edit_search)).getText().toString());
        assertTrue(listShows(results, "Birds of the wetland park"));
        assertFalse(listShows(results, "Lantern festival in pictures"));
    }

    /** A word typed in the box is searched by the keyboard's search key. */
    @Test
    public void theKeyboardsSearchKeySearchesTheWordTyped() {
        HotWordSearchActivity activity = parkSearched();
        View search = activity.findViewById(R.id.content);
        EditText box = (EditText) search.findViewById(R.id.edit_search);
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = box.onCreateInputConnection(info);
        assertEquals("the keyboard shows an action key", 0, info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        // the word typed over the one in the box
        keyboard.setSelection(0, box.length());
        keyboard.commitText("lantern", 1);
        keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);

        final ListView results = (ListView) search.findViewById(R.id.listview_news);
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(results, "Lantern festival in pictures");
            }
        });
        assertFalse(listShows(results, "City opens a new riverside park"));
    }

    /** The search of the Top channel's hot word "park", once its news are listed. */
    private static HotWordSearchActivity parkSearched() {
        final MainActivity main = openMain();
        // the first page asks for the hot words beside it; a fresh page holds them once they have come:
        // the user comes back to the channel after its refresh time (three hours: the page's time moves back)
        openChannel(main, "Society");
        long shown = NewsPreferences.getLong(main, "toutiaovalidTime", 0L);
        NewsPreferences.putLong(main, "toutiaovalidTime", shown - 3 * 3600 * 1000L - 1000);
        openChannel(main, "Top");
        final ListView feed = feed(main);
        waitUntil("the hot words follow the 15th item", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Object item = feed.getAdapter().getItem(feed.getHeaderViewsCount() + 15);
                return item instanceof NewsEntity && "hot_word".equals(((NewsEntity) item).getOtherObjectKey());
            }
        });
        feed.setSelection(feed.getHeaderViewsCount() + 14);
        pause(500);
        RunningTask.save(main, "target/screen-feed-hot-words.png");
        View hotWords = find(feed, GridView.class);
        tap(withText(hotWords, "park"));
        // a second tap at once opens no second screen
        withText(hotWords, "park").performClick();
        HotWordSearchActivity activity = next(main, HotWordSearchActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());

        View search = activity.findViewById(R.id.content);
        final ListView results = (ListView) search.findViewById(R.id.listview_news);
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(results, "City opens a new riverside park");
            }
        });
        return activity;
    }
}

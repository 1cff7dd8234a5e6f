package com.cyralin.eastfirst.business.search;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.onHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;

import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.business.search.view.fragment.SearchCompositeFragment;
import com.cyralin.eastfirst.business.search.view.widget.SearchTabView;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Search from the news tab's search bar: the hot words, the news a hot word or a typed word finds,
 * and a result's article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchNewsTest {

    @Test
    public void aHotWordFindsTheNewsWhoseTitlesHoldIt() {
        MainActivity main = openMain();
        main.findViewById(R.id.search_area).performClick();
        final NewsSearchTabActivity search = next(main, NewsSearchTabActivity.class);
        waitUntil("the hot words are shown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(search.getWindow().getDecorView(), "night market") != null;
            }
        });
        tap(search.getWindow().getDecorView(), "bridge");
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ListView results = results(search);
                return results != null && listShows(results, "Bridge repairs finish early");
            }
        });
        ListView results = results(search);
        assertTrue(listShows(results, "Museum shows a century of bridges"));
        assertTrue(listShows(results, "Old bridges at dusk"));
        assertFalse(listShows(results, "Rail line adds late-night trains"));
        save(search, "target/news-search.png");

        // a word that no title holds: the not-found text alone, the bridges' rows gone
        View bar = search.findViewById(R.id.search_bar);
        ((EditText) bar.findViewById(R.id.edit_search)).setText("zebra");
        tap(bar.findViewById(R.id.btn_search));
        waitUntil("the not-found text is shown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View notFound = withText((View) results(search).getParent(), "No news found");
                return notFound != null && notFound.isShown();
            }
        });
        assertFalse(listShows(results(search), "Bridge repairs finish early"));
        save(search, "target/news-search-none.png");

        // a finger on Clear empties the box, one on Back leaves the screen
        touch(withText(bar, search.getString(R.string.view_news_tab_search_clear)));
        assertEquals("", ((EditText) bar.findViewById(R.id.edit_search)).getText().toString());
        touch(withText(bar, search.getString(R.string.titlebar_back)));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aWordTypedInTheBarFindsTheNewsAndAResultOpensItsArticle() {
        MainActivity main = openMain();
        main.findViewById(R.id.search_area).performClick();
        final NewsSearchTabActivity search = next(main, NewsSearchTabActivity.class);
        View bar = search.findViewById(R.id.search_bar);
        View button = bar.findViewById(R.id.btn_search);
        assertTrue(button.isShown() && button.getWidth() > 0);
        // one search bar shows: the screen's own stays hidden under the one its search view drives
        assertFalse(search.findViewById(R.id.searchbar).isShown());

        // searching with the box still empty finds nothing
        tap(button);
        assertTrue(results(search) == null);
        ((EditText) bar.findViewById(R.id.edit_search)).setText("bridge");
        touchWord((TextView) button);
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ListView results = results(search);
                return results != null && listShows(results, "Bridge repairs finish early");
            }
        });
        save(search, "target/screen-search-typed.png");

        ListView results = results(search);
        tap(withText(results, "Bridge repairs finish early"));
        NewsDetailHardwareActivity article = next(search, NewsDetailHardwareActivity.class);
        String page = shadowOf(pageLoaded(article)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Bridge repairs finish early. This is a made-up report"));
    }

    @Test
    public void theKeyboardsSearchKeySearchesTheWordTyped() {
        MainActivity main = openMain();
        touch(main.findViewById(R.id.search_area));
        final NewsSearchTabActivity search = next(main, NewsSearchTabActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search_bar).findViewById(R.id.edit_search);
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = box.onCreateInputConnection(info);
        assertEquals("the keyboard shows an action key", 0, info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        keyboard.commitText("bridge", 1);
        keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                ListView results = results(search);
                return results != null && listShows(results, "Bridge repairs finish early");
            }
        });
        assertFalse(listShows(results(search), "Rail line adds late-night trains"));
    }

    @Test
    public void theSearchScreenClosedByItsBackArrowLeavesTheHub() {
        MainActivity main = openMain();
        touch(main.findViewById(R.id.search_area));
        RunningTask.onTop(NewsSearchTabActivity.class);
        ActivityController<NewsSearchTabActivity> controller =
                Robolectric.buildActivity(NewsSearchTabActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NewsSearchTabActivity search = controller.get();
        ShadowLooper.idleMainLooper();
        SearchTabView view = find(search.getWindow().getDecorView(), SearchTabView.class);
        touch(view.leftButton);
        assertTrue(search.isFinishing());
        controller.pause().stop().destroy();

        assertFalse("the closed search screen is still on the hub", onHub(view));
    }

    /** Touches the middle of the button's word (its hint, as its text stays blank), as a finger does. */
    private static void touchWord(TextView button) {
        RunningTask.aSecondLater();
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getTotalPaddingLeft() + button.getPaint().measureText(button.getHint().toString()) / 2;
        float y = at[1] + button.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static ListView results(NewsSearchTabActivity search) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchCompositeFragment && fragment.getView() != null) {
                return find(fragment.getView(), ListView.class);
            }
        }
        return null;
    }
}

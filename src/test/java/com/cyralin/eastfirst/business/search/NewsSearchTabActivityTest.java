/*
 * Follows the home screen's search area into NewsSearchTabActivity and searches a typed word that
 * no news title holds. It checks the five-page results pager and its not-found text, then that
 * Clear hides the results and puts the word at the head of the history list. Each activity is
 * built by hand from the intent its predecessor started, after RunningTask.onTop marks it as the
 * running screen.
 */
package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsSearchTabActivityTest {

    @Test
    public void aWordTypedOnTheHomeSearchIsSearchedAndKeptInTheHistory() throws Exception {
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_area).performClick();
        // getNextStartedActivity takes the intent off the queue of started activities, so it is
        // read only once.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsSearchTabActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(NewsSearchTabActivity.class);
        // The started intent is passed on, so whatever extras the main screen set reach the search
        // screen.
        NewsSearchTabActivity activity = Robolectric.buildActivity(NewsSearchTabActivity.class, started).setup().get();
        View search = activity.findViewById(R.id.content);
        ((EditText) search.findViewById(R.id.edit_search)).setText("weather");
        search.findViewById(R.id.btn_search).performClick();
        // the results are asked of the server; no news title holds the word
        UserSteps.pause(3000);
        RunningTask.save(activity, "target/screen-search.png");

        ViewPager results = (ViewPager) search.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The results pager has five pages.
        assertEquals(5, results.getAdapter().getCount());
        // findViewById searches the pager's pages, so this finds the not-found text of a page that
        // has been built.
        TextView noResult = (TextView) results.findViewById(R.id.text_no_result);
        assertTrue(noResult.isShown());
        assertEquals(activity.getString(R.string.not_found_news_info), noResult.getText().toString());

        // Clear removes the pager entirely (GONE, not INVISIBLE) and leaves the history list in
        // its place.
        search.findViewById(R.id.btn_clear).performClick();
        ListView history = (ListView) search.findViewById(R.id.layout_history);
        assertEquals(View.GONE, results.getVisibility());
        // The latest searched word sits at position 0 of the history.
        assertEquals("weather", history.getAdapter().getItem(0));
    }
}

/*
 * Opens NewsSearchActivity directly with the extras that a tapped split word sends. It waits for a
 * matching title to reach the results, then checks the search box, a second match, a title without
 * the word, and that the error layout stays hidden.
 */
package com.cyralin.eastfirst.business.search;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    /** A split word of a search result opens the search for that word (SearchResultAdapter). */
    @Test
    public void aSplitWordIsSearchedAndTheNewsWhoseTitlesHoldItAreListed() {
        // key holds the searched word; from and type are passed as the caller sets them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", "metro");
        bundle.putInt("from", 3);
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        NewsSearchActivity activity = RunningTask.open(intent);
        View search = activity.findViewById(R.id.content);
        final ListView results = (ListView) search.findViewById(R.id.listview_news);
        // The list fills only after the search answers, so it is polled before any other check.
        waitUntil("the news found are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(results, "Nanjing opens new metro line");
            }
        });

        // The box shows the word from the key extra.
        assertEquals("metro", ((TextView) search.findViewById(R.id.edit_search)).getText().toString());
        assertTrue(listShows(results, "The new metro line in pictures"));
        // A title without "metro" must be absent, which shows the results are filtered by the word
        // and not the whole feed.
        assertFalse(listShows(results, "Night market lights"));
        // The error layout stays hidden when the search succeeds.
        assertFalse(search.findViewById(R.id.rl_onsearcherror).isShown());
    }
}

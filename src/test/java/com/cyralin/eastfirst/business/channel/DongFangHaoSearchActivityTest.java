/*
 * Opens the account search page from the account selection page and checks that a typed word lists
 * the matching account. The selection page's search area must start DongFangHaoSearchActivity, and
 * that intent then builds the search page. The page's loading layout has to be gone before typing,
 * so the word is searched against loaded accounts. UserSteps.waitUntil polls each condition, while
 * items and listShows read the ListView's rows.
 */
package com.cyralin.eastfirst.business.channel;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.items;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoSearchActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DongFangHaoSearchActivityTest {

    @Test
    public void anAccountSearchFromTheSelectionPageListsTheAccountsWhoseNamesHoldTheWord() {
        // the "subscribe more" row of the Following tab opens the selection page (EastMarkNavigator.openJingXuan)
        RunningTask.onTop(DongFangHaoJingXuanActivity.class);
        DongFangHaoJingXuanActivity selection = Robolectric.buildActivity(DongFangHaoJingXuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongFangHaoJingXuanActivity.class)).setup().get();
        selection.findViewById(R.id.layout_search).performClick();
        Intent started = shadowOf(selection).getNextStartedActivity();
        assertEquals(DongFangHaoSearchActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(DongFangHaoSearchActivity.class);
        DongFangHaoSearchActivity activity = Robolectric.buildActivity(DongFangHaoSearchActivity.class, started).setup().get();
        // Captured as final so the anonymous condition can read it on every poll.
        final View loading = activity.findViewById(R.id.layout_loading);
        waitUntil("the page's accounts are loaded", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return loading.getVisibility() == View.GONE;
            }
        });
        EditText edit = (EditText) activity.findViewById(R.id.edit_search);
        // a word of two letters or more is searched as it is typed
        edit.setText("harbour");
        final ListView results = (ListView) activity.findViewById(R.id.listview_content);
        // Results arrive after typing rather than at once, so the list is polled until it has a
        // row.
        waitUntil("the account found is listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return items(results) > 0;
            }
        });

        assertEquals(View.VISIBLE, results.getVisibility());
        // Exactly one row is expected, the account named in the next check.
        assertEquals(1, items(results));
        assertTrue(listShows(results, "Harbour Watch"));

        // Pressed with a word typed, the search button empties the field.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("", edit.getText().toString());
    }
}

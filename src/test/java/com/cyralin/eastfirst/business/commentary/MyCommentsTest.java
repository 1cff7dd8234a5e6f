/*
 * Signs in a reader who has comments in the test data and goes from the Mine tab through the
 * avatar to PersonageCentreActivity. It reads that screen's list for the reader's own comment and
 * its article's title, while a comment in the same data that is not by this reader stays out. It
 * then likes the listed comment and leaves through the title bar's back text.
 */
package com.cyralin.eastfirst.business.commentary;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signIn;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signOut;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** A signed-in user's own page, opened from the Mine tab, lists the user's comments and their news. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyCommentsTest {

    @After
    public void leave() {
        signOut();
    }

    @Test
    public void myPageListsMyCommentsWithTheirNews() {
        MainActivity main = openMain();
        // a reader who commented in the data
        signIn("800101", "Riverside Walker");
        main.findViewById(R.id.rb_bottom_mine).performClick();
        // The Mine tab's views get half a second to settle before the avatar is clicked.
        pause(500);
        main.findViewById(R.id.iv_usr_image).performClick();
        PersonageCentreActivity me = next(main, PersonageCentreActivity.class);
        // The screen's list is taken by its type from the whole window rather than by an id.
        final ListView list = find(me.getWindow().getDecorView(), ListView.class);
        // The comments arrive after the screen opens, so the test polls until the reader's comment
        // text is shown.
        waitUntil("my comments are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(list, "The new park looks lovely, I will go there on Sunday.");
            }
        });
        assertTrue(listShows(list, "City opens a new riverside park"));
        // This comment belongs to another reader, so its absence shows the list is filtered to the
        // signed-in user.
        assertFalse(listShows(list, "Finally some green space near the river."));
        save(me, "target/screen-my-comments.png");
        // a comment's Like counts at once
        touch(withText(list, me.getString(R.string.acct_comment_like)));
        // findViewById on the list returns the first matching view, so the count read is the first
        // row's. It reads 1 right after the touch, with no wait.
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_praise_number)).getText().toString());
        touch(withText(me.getWindow().getDecorView(), me.getString(R.string.titlebar_back)));
        // Touching the back text finishes the screen at once.
        assertTrue(me.isFinishing());
    }
}

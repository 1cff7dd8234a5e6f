/*
 * Signs in, opens the feedback chat, and checks that an empty send adds no row. It sends two texts
 * and checks each one shows at once, waits through the chat's poll, and checks that the Picture
 * touch starts a pick. It then reopens the screen and waits for the first text to load again.
 * shows and has search the list by building each row through its adapter and walking that row's
 * view tree for an exact text match.
 */
package com.cyralin.eastfirst.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedbackTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void eachTextSentShowsInTheChatAtOnceAndAgainWhenTheFeedbackScreenOpensAgain() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13811110007");
        user.click(main, R.id.rl_feedback);
        Activity feedback = user.next(main);
        ListView chat = (ListView) feedback.findViewById(R.id.listView);
        // a tap on send with nothing typed sends nothing
        int rows = chat.getAdapter().getCount();
        user.click(feedback, R.id.send_button);
        assertEquals(rows, chat.getAdapter().getCount());
        String[] texts = {"The night mode text is too dim", "Videos stop after a minute"};
        for (String text : texts) {
            user.type(feedback, R.id.tv_write_post, text);
            user.click(feedback, R.id.send_button);
            assertTrue(shows(chat, text));
        }
        // the server keeps them, and the chat's next poll brings them back
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            AppUser.idle();
        }
        assertTrue(shows(chat, texts[0]) && shows(chat, texts[1]));
        RunningTask.save(feedback, "target/screen-feedback-sent.png");
        // a touch on Picture opens the pictures to send one
        UserSteps.touch(UserSteps.withText(feedback.getWindow().getDecorView(), feedback.getString(R.string.acct_feedback_picture)));
        assertEquals(Intent.ACTION_PICK, user.started(feedback).getAction());
        // Finishing the screen makes the next click open a fresh instance, which must load the
        // history again instead of keeping its in-memory rows.
        feedback.finish();

        user.click(main, R.id.rl_feedback);
        final Activity again = user.next(main);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows((ListView) again.findViewById(R.id.listView), "The night mode text is too dim");
            }
        }));
        RunningTask.save(again, "target/screen-feedback.png");
    }

    /**
     * Builds each row with getView instead of reading on-screen children, so rows scrolled out of
     * view are searched too; a null adapter counts as not shown.
     */
    private static boolean shows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (has(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(View view, String text) {
        // Needs whole-text equality, so a view whose text only contains the search text does not
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Recurses depth first into the children, and the first match stops the walk.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

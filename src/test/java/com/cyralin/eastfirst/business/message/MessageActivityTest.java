/*
 * Builds MessageActivity directly, with the three unread counts passed as intent extras. It checks
 * which tab opens selected and that opening a tab clears its stored count under the current user's
 * key. RunningTask.onTop is given the activity class before each test.
 */
package com.cyralin.eastfirst.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RunningTask.onTop(MessageActivity.class);
    }

    /**
     * The counts come in the order replies, likes, system messages; setup runs the activity's
     * start-up callbacks, so a tab is chosen before the checks.
     */
    private MessageActivity open(int comments, int zans, int messages) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("comment_number", comments);
        intent.putExtra("zan_number", zans);
        intent.putExtra("message_number", messages);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    @Test
    public void theCentreOpensOnTheFirstTabWithUnreadItemsAndClearsItsCount() {
        String accid = AccountManager.getInstance(context).getAccid2();
        // Stores a count of 3 under the user's like key; the test expects it to read 0 once that
        // tab opens.
        NewsPreferences.putInt(context, MessagePoller.zanKey(accid), 3);

        // With 0 replies and 3 likes, the like tab is the first one with unread items, so it opens
        // instead of replies.
        MessageActivity activity = open(0, 3, 1);

        assertFalse(activity.findViewById(R.id.tv_tab_comment).isSelected());
        assertTrue(activity.findViewById(R.id.tv_tab_zan).isSelected());
        // The default of -1 tells a cleared key (0) apart from one that was never written.
        assertEquals(0, NewsPreferences.getInt(context, MessagePoller.zanKey(accid), -1));
    }

    @Test
    public void withNothingUnreadTheRepliesTabOpens() {
        MessageActivity activity = open(0, 0, 0);
        assertTrue(activity.findViewById(R.id.tv_tab_comment).isSelected());
        // Clicking a tab moves the selection, so only the clicked tab stays selected.
        activity.findViewById(R.id.tv_tab_system).performClick();
        assertTrue(activity.findViewById(R.id.tv_tab_system).isSelected());
        assertFalse(activity.findViewById(R.id.tv_tab_comment).isSelected());
    }
}

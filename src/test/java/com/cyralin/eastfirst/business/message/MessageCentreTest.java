/*
 * Seeds the server's comment store with a comment, a reply to it and a like, then follows a user
 * through the message centre, first signed out and then signed in. Signed out, the centre lists
 * the system notices. After sign-in the poller stores reply and like counts per accid in
 * NewsPreferences; these show the Mine tab's dot and open the centre on the reply tab. The reply
 * opens the comment detail, whose Report leads to the error feedback screen, and the like tab then
 * lists the like. After a poller reset, the reply count reads zero, showing the server marked the
 * items seen.
 */
package com.cyralin.eastfirst.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageCentreTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    @SuppressWarnings("unchecked")
    public void repliesLikesAndNoticesShowInTheMessageCentreAndRepliesAndLikesOnlyUntilSeen() throws Exception {
        // Lin Mei (60001 in the server's users) commented; Zhou Tao (60002) replied and liked it
        Object linsComment = comment("c-lin-1", "60001", "Lin Mei", "The ferry should run later", null);
        // Passing the first comment as the parent makes this one a reply to it.
        comment("c-zhou-1", "60002", "Zhou Tao", "It does on Sundays", linsComment);
        Object like = act("60002", "Zhou Tao");
        ((List<Object>) linsComment.getClass().getField("likes").get(linsComment)).add(like);

        final MainActivity main = user.openMine();
        // signed out, the centre has the notices that the app polls for
        user.click(main, R.id.ll_message);
        Activity signedOut = user.next(main);
        final ListView notices = (ListView) signedOut.findViewById(R.id.lv_message);
        assertTrue(signedOut.findViewById(R.id.tv_tab_system).isSelected());
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly two notices, the first titled as the welcome notice.
                return notices.getAdapter().getCount() == 2
                        && "Welcome to Yangtse News".equals(text(notices.getAdapter().getView(0, null, notices), R.id.tv_title));
            }
        }));
        // Finishing this screen makes the later click open a new centre, one that reads the
        // signed-in counts.
        signedOut.finish();

        // This number signs in as the account whose accid the seeded comment uses, so the reply
        // and the like are counted for it.
        user.signIn("13900000001");
        // the Mine tab's poll brings the counts: its dot shows and the centre opens on the replies
        assertTrue("no reply counted", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsPreferences.getInt(main, MessagePoller.commentKey("60001"), 0) == 1
                        && NewsPreferences.getInt(main, MessagePoller.zanKey("60001"), 0) == 1;
            }
        }));
        // The Mine tab's new-message dot follows the stored counts.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_newmsg).getVisibility());

        user.click(main, R.id.ll_message);
        final MessageActivity messages = user.next(main);
        final ListView list = (ListView) messages.findViewById(R.id.lv_message);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one row: the single reply.
                return list.getAdapter().getCount() == 1;
            }
        }));
        View reply = list.getAdapter().getView(0, null, list);
        assertEquals("Zhou Tao", text(reply, R.id.tv_nickname));
        assertEquals("It does on Sundays", text(reply, R.id.tv_comment_reply));
        // A reply row holds the replier's name, the reply, and the comment it answers.
        assertEquals("The ferry should run later", text(reply, R.id.tv_comment));
        RunningTask.save(messages, "target/screen-messages.png");

        // the reply opens the comment with its replies, where a finger on Report opens the report screen
        UserSteps.touch(UserSteps.withText(list.getChildAt(0), "It does on Sundays"));
        final CommentDetailActivity detail = user.next(messages);
        final ListView replies = (ListView) detail.findViewById(R.id.comment_detail_list);
        assertTrue("no reply listed", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSteps.listShows(replies, "It does on Sundays");
            }
        }));
        RunningTask.save(detail, "target/screen-comment-detail.png");
        // Report is found inside the first reply row of the detail list.
        UserSteps.touch(UserSteps.withText(replies.getChildAt(0), detail.getString(R.string.item_newsdetail_comment_report)));
        assertTrue(user.next(detail) instanceof FeedBackErrorActivity);
        detail.finish();

        user.click(messages, R.id.tv_tab_zan);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1
                        && "Zhou Tao".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_nickname));
            }
        }));

        // seen on the server too: the next count has nothing new
        MessagePoller.getInstance().reset();
        // A fresh poll must now store a reply count of 0, and the -1 default keeps a missing key
        // from passing.
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsPreferences.getInt(main, MessagePoller.commentKey("60001"), -1) == 0;
            }
        }));
        // With nothing unread, the reply tab reads its plain label from resources.
        assertEquals(main.getString(R.string.message_tab_comment),
                ((TextView) messages.findViewById(R.id.tv_tab_comment)).getText().toString());
    }

    /**
     * Reads a TextView's text in a row by id; an absent id gives a null view and a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A comment as the news area keeps it (the server's own classes, in the JVM's class loader). */
    private static Object comment(String id, String accid, String name, String content, Object parent) throws Exception {
        Class<?> comments = ClassLoader.getSystemClassLoader().loadClass("standin.Comments");
        Object comment = ClassLoader.getSystemClassLoader().loadClass("standin.Comments$Comment").newInstance();
        set(comment, "id", id);
        set(comment, "newsKey", "news-river-1");
        set(comment, "newsUrl", "https://localhost:8080/news/river-1.html");
        set(comment, "newsTitle", "The river ferry timetable");
        set(comment, "by", act(accid, name));
        set(comment, "content", content);
        set(comment, "parent", parent);
        // add is static, which is why the invoke target is null.
        comments.getMethod("add", comment.getClass()).invoke(null, comment);
        return comment;
    }

    private static Object act(String accid, String name) throws Exception {
        Object act = ClassLoader.getSystemClassLoader().loadClass("standin.Comments$Act").newInstance();
        set(act, "accid", accid);
        set(act, "name", name);
        set(act, "pic", "");
        set(act, "time", System.currentTimeMillis());
        return act;
    }

    private static void set(Object object, String name, Object value) throws Exception {
        // getField finds only public fields, inherited ones included; a wrong name throws
        // NoSuchFieldException and fails the test.
        Field field = object.getClass().getField(name);
        field.set(object, value);
    }
}

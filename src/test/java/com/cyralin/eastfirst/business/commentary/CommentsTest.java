/*
 * Walks a signed-in reader through an article's comments with UserSteps helpers against the app's
 * own screens. The reader opens the first feed article, reads the listed comments, posts through
 * the bottom bar's dialog, likes and replies on a row, and reports it in FeedBackErrorActivity.
 * The article is then reopened and its saved state read. openComments, send and rowOf are the
 * shared steps; has and finished are polled by waitUntil. comments filters the adapter down to
 * CommentInfo items because the list also holds the article page and its ads. Everything runs in
 * one method, so later checks depend on earlier posts.
 */
package com.cyralin.eastfirst.business.commentary;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signIn;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signOut;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The comments under an article: a signed-in reader reads them, is asked for a comment when he
 * sends nothing, posts two (the article's counts rise by two), replies to one, likes it and reports it; the next time the article
 * opens its list holds the comment, the reply and the like.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CommentsTest {

    @After
    public void leave() {
        // Signing out after each test means the next test starts with no user signed in.
        signOut();
    }

    @Test
    public void aPostedCommentAReplyAndALikeShowInTheNextList() {
        MainActivity main = openMain();
        // The display name given here is the one each posted comment must show as its username.
        signIn("700001", "Test Reader");
        ListView list = openComments(main);
        // comment(list, i) counts only CommentInfo rows, so index 0 is the first comment and not
        // the article page above it.
        assertEquals("Finally some green space near the river.", comment(list, 0).getContent());
        assertEquals("The new park looks lovely, I will go there on Sunday.", comment(list, 1).getContent());
        assertEquals(1, comment(list, 1).getRev());

        Activity article = (Activity) list.getContext();
        // count is read from the bottom bar's badge, and the title bar must show the same number;
        // both are later expected at count + 2.
        int count = Integer.parseInt(badge(article, R.id.news_detail_bottom, R.id.tv_right_top_num));
        assertEquals(count + "", badge(article, R.id.news_detail_title, R.id.tv_titlebar_commentNum));
        tap(article.findViewById(R.id.news_detail_bottom));
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "target/comment-box.png");
        // Send with nothing typed asks for a comment first (the box closes)
        send("");
        assertEquals("Please write a comment first", AppUser.lastToast());
        tap(article.findViewById(R.id.news_detail_bottom));
        send("Going there with my kids.");
        // Two comments were listed when the article opened; the post raises that to three, and the
        // new comment comes first.
        waitUntil("the comment is listed", has(list, 3));
        assertEquals("Going there with my kids.", comment(list, 0).getContent());
        assertEquals("Test Reader", comment(list, 0).getUsername());
        // a second comment: the bottom bar's count and the title bar's have both risen by two
        tap(article.findViewById(R.id.news_detail_bottom));
        send("The playground is great too.");
        waitUntil("the second comment is listed", has(list, 4));
        // For example, a badge of 12 at open must read 14 in both bars after the two posts.
        assertEquals(count + 2 + "", badge(article, R.id.news_detail_bottom, R.id.tv_right_top_num));
        assertEquals(count + 2 + "", badge(article, R.id.news_detail_title, R.id.tv_titlebar_commentNum));
        save(article, "target/news-comment-count.png");

        // a finger on each word: Like likes the comment, Reply opens the box for a reply
        touch(withText(rowOf(list, "Finally some green space near the river."), article.getString(R.string.feed_pic_like)));
        touch(withText(rowOf(list, "Finally some green space near the river."), article.getString(R.string.live_chat_reply)));
        // send types into the latest dialog, which is the reply box opened by the touch on Reply.
        send("Agreed, it was about time.");
        // Tapping this view in the row opens FeedBackErrorActivity, which next() picks up as the
        // activity started from the article.
        tap(rowOf(list, "Finally some green space near the river.").findViewById(R.id.tv_comment_reply));
        FeedBackErrorActivity report = next(article, FeedBackErrorActivity.class);
        final ListView reasons = (ListView) report.findViewById(R.id.listview_does);
        // The reasons load after the screen opens, so the test waits until more than two rows are
        // in before clicking the one at position 1.
        waitUntil("the reasons to report are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return reasons.getAdapter() != null && reasons.getAdapter().getCount() > 2;
            }
        });
        // performItemClick needs a row view, a position and an id; the view is built by the
        // adapter for position 1.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, reasons.getItemIdAtPosition(1));
        save(report, "target/screen-report.png");
        // Back, Close and the long title read whole and apart
        TextView title = (TextView) report.findViewById(R.id.titlebar_title);
        assertTrue(report.findViewById(R.id.titlebar_left_second).getRight() <= title.getLeft()
                && title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
        // The commit button sits inside the adapter's last row, so that row is built through
        // getView and its button clicked directly.
        reasons.getAdapter().getView(reasons.getAdapter().getCount() - 1, null, reasons)
                .findViewById(R.id.btn_commit).performClick();
        // The report counts as taken once the report screen finishes itself.
        waitUntil("the report is taken", finished(report));
        // Closing the article makes the second openComments load the comment list afresh from the
        // server data.
        article.finish();

        ListView again = openComments(main);
        // On reopening, the liked and replied comment sits at index 2, behind the two new posts.
        // It carries one like, one reply and the reply's text.
        CommentInfo commented = comment(again, 2);
        assertEquals("Finally some green space near the river.", commented.getContent());
        assertEquals(1, commented.getDing());
        assertEquals(1, commented.getRev());
        assertEquals("Agreed, it was about time.", commented.getReviews().get(0).getContent());
        assertEquals("Going there with my kids.", comment(again, 1).getContent());
        // rowOf throws an AssertionError when no row has that text, so this line alone asserts
        // that the post is rendered.
        rowOf(again, "Going there with my kids.");
        save((Activity) again.getContext(), "target/news-comments.png");
    }

    /** Opens the first article of the feed; the list under its page, once its comments are in. */
    private static ListView openComments(MainActivity main) {
        // The ad line count is taken before the click, so the wait below has a number to grow
        // from.
        final int ads = AppUser.serverLines("ad page detail");
        clickItem(feed(main), 0);
        NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
        pageLoaded(article);
        ListView list = (ListView) article.findViewById(R.id.news_detail_list);
        // The data holds two comments. Waiting for them, then for the ads, then pausing lets the
        // rows settle below the page before they are read.
        waitUntil("the comments are listed", has(list, 2));
        // the article's ads come a moment later (its loader waits 2 s) and move the rows below its page
        waitUntil("the article's ads are in", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppUser.serverLines("ad page detail") > ads;
            }
        });
        pause(1000);
        return list;
    }

    /** Types the text in the comment box that is open and sends it. */
    private static void send(String text) {
        // getLatestDialog returns the most recent dialog, so a comment or reply box must be open
        // before send is called.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText(text);
        touch(box.findViewById(R.id.tv_comment_send));
    }

    /** The text of the badge in the bar. */
    private static String badge(Activity activity, int bar, int id) {
        // Both bars hold a badge, so the id is looked up inside the given bar to pick the right
        // one.
        return ((TextView) activity.findViewById(bar).findViewById(id)).getText().toString();
    }

    /**
     * Adapter positions mix comments with other items; only the CommentInfo items are kept, in
     * list order.
     */
    private static List<CommentInfo> comments(ListView list) {
        List<CommentInfo> comments = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CommentInfo) {
                comments.add((CommentInfo) list.getAdapter().getItem(i));
            }
        }
        return comments;
    }

    private static CommentInfo comment(ListView list, int index) {
        return comments(list).get(index);
    }

    /**
     * Scrolls to the matching item, waits for layout, then turns the adapter position into a child
     * index by subtracting the first visible position. For example, item 7 with first visible
     * position 5 is child 2.
     */
    private static View rowOf(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommentInfo && content.equals(((CommentInfo) item).getContent())) {
                list.setSelection(i);
                pause(200);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no comment " + content);
    }

    private static BooleanSupplier has(final ListView list, final int count) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // A list with no adapter yet counts as not ready rather than failing.
                return list.getAdapter() != null && comments(list).size() >= count;
            }
        };
    }

    private static BooleanSupplier finished(final Activity activity) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The report screen calls finish on itself once the report is taken, so
                // isFinishing flips to true.
                return activity.isFinishing();
            }
        };
    }
}

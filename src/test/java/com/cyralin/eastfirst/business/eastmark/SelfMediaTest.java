/*
 * Three Robolectric tests drive the self-media screens through the shared UserSteps helpers. Each
 * test opens the main screen, follows each newly started activity with next(), and polls with
 * waitUntil on BooleanSupplier conditions built by the two local shows overloads. A list row is
 * found by climbing from a view with a given text up to the direct child of its AdapterView
 * (rowOf). On the Following tab, a row counts as followed when it holds the swipe view. The @After
 * hook signs out, so the sign-in made before commenting does not carry into the next test.
 */
package com.cyralin.eastfirst.business.eastmark;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.currentPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.items;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.scrollTo;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signIn;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signOut;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoSearchActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The Following tab's self-media accounts: a recommended account is followed from its row, then
 * heads the list with its latest news, and its page lists the news it publishes; the tab's
 * "subscribe more" row opens the picks, whose search finds accounts, and what is followed or
 * unfollowed elsewhere shows on the tab; an account's article, opened from the feed or from the
 * account's page, shows the account, its page and its related news.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SelfMediaTest {

    /**
     * Runs after every test, whether or not it signed in, so each test starts from the same
     * signed-out state.
     */
    @After
    public void leave() {
        signOut();
    }

    @Test
    public void aFollowedAccountShowsItsLatestNewsAndItsPageItsNews() {
        MainActivity main = openMain();
        final ViewPager tabs = followingTab(main, "Runner's Diary");
        // The latest news title is checked absent before following, so its later appearance on the
        // tab can only come from the follow.
        assertNull(withText(currentPage(tabs), "Marathon route announced"));

        // The follow control is looked for by its resource text inside this account's row only, so
        // a recommended neighbour's button cannot be tapped instead.
        tap(rowOf(withText(currentPage(tabs), "Runner's Diary")), main.getString(R.string.east_mark_subscribe));
        // the followed account's row tells its latest news
        waitUntil("the account is followed", shows(tabs, "Marathon route announced"));

        // Tapping the followed account's name opens its page; next returns the activity that main
        // started.
        tap(withText(currentPage(tabs), "Runner's Diary"));
        final EastMarkCenterActivity account = next(main, EastMarkCenterActivity.class);
        waitUntil("the account and its news are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Both a news title and the account's description must be on the window before the
                // screenshots, so the header and the list have both loaded.
                return withText(account.getWindow().getDecorView(), "Marathon finish line moments") != null
                        && withText(account.getWindow().getDecorView(), "Races, training and the people who run") != null;
            }
        });
        // a device draws frame after frame, over which the rows' pictures fade in as they come
        for (int frame = 0; frame < 10; frame++) {
            // Each pass waits 100 ms and saves to the same path, about one second in all.
            pause(100);
            RunningTask.save(account, "target/screen-account.png");
        }
    }

    @Test
    public void accountsFollowedFromThePicksAndBySearchJoinTheTabAndOneUnfollowedLeavesIt() {
        final MainActivity main = openMain();
        // The label comes from the string resources, so the text awaited on the tab and the row
        // tapped always match.
        final String more = main.getString(R.string.east_mark_subscribe_more);
        final ViewPager tabs = followingTab(main, more);
        tap(withText(currentPage(tabs), more));

        final DongFangHaoJingXuanActivity picks = next(main, DongFangHaoJingXuanActivity.class);
        // The types load first and the picks of a type only after one is tapped, hence two
        // separate waits.
        waitUntil("the picks' types are listed", shows(picks, "Cars"));
        tap(picks.getWindow().getDecorView(), "Cars");
        waitUntil("the picks are listed", shows(picks, "Garage Notes"));
        // text_sub is the follow control inside the found pick's row.
        tap(rowOf(withText(picks.getWindow().getDecorView(), "Garage Notes")).findViewById(R.id.text_sub));
        pause(1000);
        RunningTask.save(picks, "target/screen-account-picks.png");

        tap(picks.findViewById(R.id.layout_search));
        final DongFangHaoSearchActivity search = next(picks, DongFangHaoSearchActivity.class);
        // The result list is read through items(), which counts its entries.
        final ListView found = (ListView) search.findViewById(R.id.listview_content);
        EditText word = (EditText) search.findViewById(R.id.edit_search);
        // a word no account holds finds nothing
        word.setText("zebra");
        // A fixed pause is used here because polling cannot tell an empty result from results not
        // yet loaded; after one second, zero entries means nothing was found.
        pause(1000);
        assertEquals(0, items(found));
        word.setText("harbour");
        waitUntil("the account found is listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Exactly one account must match, so row 0 below is the one to follow.
                return items(found) == 1;
            }
        });
        tap(row(found, 0).findViewById(R.id.text_sub));
        pause(1000);
        // Finishing both screens returns to main, whose tab must then show both follows; the poll
        // allows for the pager having no current page for a while.
        search.finish();
        picks.finish();
        waitUntil("both accounts are followed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View page = currentPage(tabs);
                return page != null && followed(page, "Garage Notes") && followed(page, "Harbour Watch");
            }
        });
        RunningTask.save(main, "target/screen-following.png");

        tap(withText(currentPage(tabs), "Harbour Watch"));
        final EastMarkCenterActivity account = next(main, EastMarkCenterActivity.class);
        // On the page of an account that is already followed, this toggle unfollows it.
        final TextView follow = (TextView) account.findViewById(R.id.east_center_subscribe);
        tap(follow);
        waitUntil("the account is unfollowed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The unfollow has taken effect once the toggle's text is back to the subscribe
                // string.
                return follow.getText().toString().equals(account.getString(R.string.detail_east_mark_subscribe));
            }
        });
        account.finish();
        waitUntil("the tab no longer lists it as followed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View page = currentPage(tabs);
                // Both conditions are required: the unfollowed account has lost its swipe row
                // while the other is still followed, so only one account changed.
                return page != null && !followed(page, "Harbour Watch") && followed(page, "Garage Notes");
            }
        });
    }

    @Test
    public void anAccountsArticlesShowTheAccountTheirPageAndTheirRelatedNews() {
        MainActivity main = openMain();
        // an account's article in the feed opens as the account's article
        ListView feed = feed(main);
        // Scans the feed by index and stops at the first row holding the title; item is then that
        // row's position.
        int item = 0;
        while (withText(row(feed, item), "Harbour cleanup collects two tonnes") == null) {
            item++;
        }
        RunningTask.save(main, "target/screen-self-media-feed.png");
        clickItem(feed, item);
        // read checks the article body, its account and its related news before returning the
        // detail screen.
        EastMarkDetailActivity first = read(main, "Harbour cleanup collects two tonnes", "City opens a new riverside park");
        // the account over its article, by its name, opens the account's page
        touch(first.findViewById(R.id.east_author_name));
        EastMarkCenterActivity account = next(first, EastMarkCenterActivity.class);
        waitUntil("the account's news are listed", shows(account, "Lost wallet returned with note"));
        // The first article is closed once the account page has loaded, so later articles return
        // to the account page.
        first.finish();

        // scrollTo brings the row into view in the account's RecyclerView so the tap lands on it.
        tap(scrollTo((RecyclerView) account.findViewById(R.id.east_center_list), "Lost wallet returned with note"));
        EastMarkDetailActivity article = read(account, "Lost wallet returned with note", "Neighbours rescue cat from roof");
        // back on the account's page, the other article
        tap(article.getWindow().getDecorView(), "Back");
        // The touch on the Back text finishes the article, leaving the account page on top.
        assertTrue(article.isFinishing());
        tap(scrollTo((RecyclerView) account.findViewById(R.id.east_center_list), "Harbour cleanup collects two tonnes"));
        article = read(account, "Harbour cleanup collects two tonnes", "City opens a new riverside park");
        RunningTask.save(article, "target/screen-self-media-article.png");
        // a comment posted on it (it has none) raises its count to one
        signIn("700002", "Harbour Fan");
        tap(article.findViewById(R.id.news_detail_bottom));
        // The comment box is the most recent dialog shown after tapping the bottom bar.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("Well done, volunteers.");
        touch(box.findViewById(R.id.tv_comment_send));
        waitUntil("the comment is listed", shows(article, "Well done, volunteers."));
        // The count starts from none, so one posted comment must show as "1".
        assertEquals("1", ((TextView) article.findViewById(R.id.tv_right_top_num)).getText().toString());
    }

    /**
     * Opens the account's article that the screen's row started: its page, with its title and its
     * account above it and the related news under it, each with its time (the first two hours
     * ago), and no error.
     */
    private static EastMarkDetailActivity read(Activity from, String title, String related) {
        // Takes the article screen that from started, waits for its WebView, and checks that the
        // HTML passed to loadDataWithBaseURL has a paragraph opening with the title.
        EastMarkDetailActivity article = next(from, EastMarkDetailActivity.class);
        WebView web = pageLoaded(article);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>" + title + ". This is a made-up report"));
        waitUntil("the related news are listed", shows(article, related));
        View page = article.getWindow().getDecorView();
        assertNotNull(withText(page, title));
        // The time is looked for only inside the parent of the related title, so it must belong to
        // that related row.
        assertNotNull(withText((View) withText(page, related).getParent(), "2 h ago"));
        assertNotNull(withText(page, "Harbour Watch"));
        // The subscribe text shows that the account is not yet followed from the article.
        assertNotNull(withText(page, article.getString(R.string.detail_east_mark_subscribe)));
        // isShown checks the error view is hidden, so the page loaded without failure.
        assertFalse(article.findViewById(R.id.news_detail_error).isShown());
        return article;
    }

    /** The main screen's Following tab (its pages of accounts), once it shows the text. */
    private static ViewPager followingTab(MainActivity main, String text) {
        // performClick on the bottom button switches to the Following tab; the wait then makes
        // sure its current page has the text.
        main.findViewById(R.id.rb_bottom_subscribe).performClick();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.vp_content_pager);
        waitUntil("the tab shows " + text, shows(tabs, text));
        return tabs;
    }

    /** Whether the account's row on the tab is one of a followed account (its swipe row). */
    private static boolean followed(View page, String name) {
        View shown = withText(page, name);
        // Rows without the swipe view are recommended rows, so followed accounts are told apart
        // from them this way.
        return shown != null && rowOf(shown).findViewById(R.id.swipe) != null;
    }

    /**
     * Climbs parents until the parent is an AdapterView; the returned view is the list's row,
     * which holds that row's controls such as text_sub and swipe.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The condition looks at the whole window of the activity on each call.
     */
    private static BooleanSupplier shows(final Activity activity, final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /**
     * The condition looks only at the pager's current page and reads false while it has none.
     */
    private static BooleanSupplier shows(final ViewPager tabs, final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View page = currentPage(tabs);
                return page != null && withText(page, text) != null;
            }
        };
    }
}

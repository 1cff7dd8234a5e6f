/*
 * Two tests on saving favourites. The first opens an article, a topic and a video from the main
 * screen and hands each to saveAndUnsave, which checks that one touch on Save answers at once with
 * a toast and the saved icon, and a second touch restores both. The second test saves two
 * articles, opens the favourites list from the Mine tab and drives its Edit mode: toggling it,
 * Delete with nothing selected, Select all, then Delete. Icons are compared by the drawable
 * resource id that Robolectric's shadow records.
 */
package com.cyralin.eastfirst.business.favorite;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.videoTab;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FavoriteActivityTest {

    @Test
    public void saveOnAnArticleATopicAndAVideoAnswersAtOnceAndSoDoesUnsaving() {
        MainActivity main = openMain();
        // With the test data, feed item 1 opens an article and item 2 a topic.
        clickItem(feed(main), 1);
        NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
        // The page load is awaited before Save is touched, so the article's data is in place.
        pageLoaded(article);
        saveAndUnsave(article, "target/screen-article-saved.png");

        clickItem(feed(main), 2);
        saveAndUnsave(next(main, NewsTopicActivity.class), "target/screen-topic-saved.png");

        // The first video row's info area opens the video's detail screen.
        tap(row(find(videoTab(main), ListView.class), 0).findViewById(R.id.layout_info));
        saveAndUnsave(next(main, VideoDetailActivity.class), "target/screen-video-saved.png");
    }

    /** Touches Save: its toast and the saved icon come at once; a second touch unsaves as plainly. */
    private static void saveAndUnsave(Activity page, String png) {
        // The article, topic and video screens share the layout_save and iv_save ids, so one
        // helper serves all three.
        View saveButton = page.findViewById(R.id.layout_save);
        ImageView icon = (ImageView) saveButton.findViewById(R.id.iv_save);
        touch(saveButton);
        // The toast is read right after the touch with no wait, so the answer must be immediate.
        assertEquals(page.getString(R.string.favorites_success), AppUser.lastToast());
        // getCreatedFromResId tells which drawable the icon was built from.
        assertEquals(R.drawable.news_detail_saved_day, shadowOf(icon.getDrawable()).getCreatedFromResId());
        save(page, png);

        touch(saveButton);
        assertEquals(page.getString(R.string.favorites_cancel_success), AppUser.lastToast());
        assertEquals(R.drawable.news_detail_save_day, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The page is finished and given 300 ms, so the next next() call picks up a new screen.
        page.finish();
        pause(300);
    }

    @Test
    public void twoSavedArticlesAreListedAndEditDeletesThemByTouch() {
        MainActivity main = openMain();
        // Items 1 and 4 are two articles; Save is touched once on each, leaving both saved.
        for (int item : new int[] {1, 4}) {
            clickItem(feed(main), item);
            NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
            pageLoaded(article);
            touch(article.findViewById(R.id.layout_save));
            article.finish();
        }
        main.findViewById(R.id.rb_bottom_mine).performClick();
        // The pause lets the Mine tab show before its favourites row is tapped.
        pause(500);
        tap(main.findViewById(R.id.rl_favorite));
        final FavoriteActivity favorites = next(main, FavoriteActivity.class);
        final ListView list = (ListView) favorites.findViewById(R.id.favorite_list);
        final View root = favorites.getWindow().getDecorView();
        waitUntil("both articles are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // getChildCount counts the rows drawn on screen, here the two saved articles.
                return list.getChildCount() == 2;
            }
        });
        assertNotNull(withText(list, "Rail line adds late-night trains"));
        assertNotNull(withText(list, "Library extends weekend hours"));
        // Edit follows the page on the screen, which lists both; the empty video page does not hide it
        pause(500);
        // titlebar_right_text is the Edit/Cancel toggle.
        TextView edit = (TextView) favorites.findViewById(R.id.titlebar_right_text);
        assertEquals(favorites.getString(R.string.edit), edit.getText().toString());

        touch(edit);
        assertEquals(favorites.getString(R.string.cancel), edit.getText().toString());
        // Select all is captured while Edit is on, so after Cancel the same view can be checked as
        // hidden.
        View selectAll = withText(root, favorites.getString(R.string.acct_favorite_select_all));
        save(favorites, "target/screen-favorites-edit.png");
        touch(edit);
        assertFalse("Select all stays after Cancel", selectAll.isShown());

        touch(edit);
        // Delete with nothing selected deletes nothing
        touch(withText(root, favorites.getString(R.string.delete)));
        // Two rows are still drawn after Delete with nothing selected.
        assertEquals(2, list.getChildCount());
        touch(selectAll);
        // After Select all, the Delete label carries the selected count, so finding "(2)" also
        // checks that both are selected.
        touch(withText(root, favorites.getString(R.string.delete) + "(2)"));
        pause(300);
        // The adapter's count is read rather than the drawn rows, so the data itself is empty;
        // Edit and Select all are hidden with the empty list.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(edit.isShown());
        assertFalse(selectAll.isShown());
    }
}

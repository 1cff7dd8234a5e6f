/*
 * Drives the app from the main screen into the video tab and checks that a column's videos are
 * listed. It opens the tab's search screen and closes it again, then opens the first video's
 * detail page. On that page it waits for the related videos, checks that the first two rows are
 * laid out with the title to the right of the picture, opens the empty comments panel and closes
 * it, and finally taps a related video. Each step depends on the screen the previous step left
 * behind, so the steps must keep their order.
 */
package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.videoTab;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * The video tab: its columns and their videos; a video's page shows the column's other videos and,
 * with no comments yet, asks for the first one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoTabTest {

    @Test
    public void theVideoTabListsAColumnsVideosAndAVideoPageItsRelatedVideos() {
        final MainActivity main = openMain();
        View page = videoTab(main);
        // "Funny" is a column name, and finding it proves that the tab's columns have been drawn.
        assertNotNull(withText(page, "Funny"));
        save(main, "target/news-video-tab.png");
        // the tab's search, by its word
        touch(withText(main.findViewById(R.id.tabLayout), main.getString(R.string.view_news_tab_search_search)));
        // Closing the search screen straight away returns the main screen, so the video list can
        // be used again.
        next(main, NewsSearchTabActivity.class).finish();

        ListView list = find(page, ListView.class);
        // The tap goes to the row's layout_info area rather than to the whole row, and it is this
        // tap that starts VideoDetailActivity.
        tap(row(list, 0).findViewById(R.id.layout_info));
        final VideoDetailActivity video = next(main, VideoDetailActivity.class);
        assertNotNull(withText(video.getWindow().getDecorView(), "How the new bridge was built"));
        waitUntil("the related videos are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The title counts as listed whether a view on the page already shows it or
                // listShows finds it in the page's list, so rows that have not been drawn yet
                // still count.
                return withText(video.getWindow().getDecorView(), "A day at the river port") != null
                        || listShows(find(video.getWindow().getDecorView(), ListView.class), "A day at the river port");
            }
        });
        // two related videos are on the screen, each its picture beside its title; the second opens
        final ListView related = (ListView) video.findViewById(R.id.video_listView);
        waitUntil("two related videos are on the screen", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Converts the adapter position of the second related video into a child index.
                // Header rows come first, so the second video sits at header count + 1, and the
                // first visible position is subtracted. With one header and nothing scrolled, this
                // gives child 2.
                int second = related.getHeaderViewsCount() + 1 - related.getFirstVisiblePosition();
                // The first check keeps getChildAt inside the attached children. The second check
                // holds only when the whole row fits inside the list's height.
                return second < related.getChildCount() && related.getChildAt(second).getBottom() <= related.getHeight();
            }
        });
        save(video, "target/news-video-related.png");
        for (int i = 0; i < 2; i++) {
            // Uses the same position-to-child mapping for the first video (i = 0) and the second
            // (i = 1). The wait above has already shown that both rows are attached.
            View row = related.getChildAt(related.getHeaderViewsCount() + i - related.getFirstVisiblePosition());
            int[] picture = new int[2];
            int[] title = new int[2];
            row.findViewById(R.id.layout_video).getLocationOnScreen(picture);
            row.findViewById(R.id.tv_title).getLocationOnScreen(title);
            // On-screen x positions are compared: the title's left edge must lie at or beyond the
            // picture's left edge plus the picture's width. For example, with the picture at x 0
            // and 300 px wide, the title must start at 300 or later.
            assertTrue("the title is not beside the picture", title[0] >= picture[0] + row.findViewById(R.id.layout_video).getWidth());
        }
        // the video's comments, none yet, ask for the first one; the panel closes again
        touch(video.findViewById(R.id.layout_comment_number));
        final View sofa = video.findViewById(R.id.content_sofa);
        waitUntil("the comments ask for the first one", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // isShown is true only when the sofa view and all of its ancestors are visible, so
                // the comments panel is really open and not just inflated.
                return sofa.isShown() && withText(sofa, video.getString(R.string.post_comment)) != null;
            }
        });
        save(video, "target/news-video-no-comments.png");
        // The comments panel is closed first so that the related list can receive the next tap.
        touch(video.findViewById(R.id.iv_close_comment));
        tap(withText(related, "Making noodles by hand"));
        waitUntil("the second related video opens", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The title view is looked up again on every poll and checked for null, because
                // the page changes its content when a new video opens.
                TextView title = (TextView) video.findViewById(R.id.tv_video_title);
                return title != null && title.getText().toString().equals("Making noodles by hand");
            }
        });
    }
}

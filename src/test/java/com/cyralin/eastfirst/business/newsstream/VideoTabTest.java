package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.currentPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** The video tab: its columns and their videos; a video's page shows the column's other videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoTabTest {

    @Test
    public void theVideoTabListsAColumnsVideosAndAVideoPageItsRelatedVideos() {
        final MainActivity main = openMain();
        main.findViewById(R.id.rb_bottom_subscribt).performClick();
        final ViewPager tabs = (ViewPager) main.findViewById(R.id.vp_content_pager);
        waitUntil("the first column lists its videos", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View page = currentPage(tabs);
                return page != null && withText(page, "How the new bridge was built") != null;
            }
        });
        View page = currentPage(tabs);
        assertNotNull(withText(page, "Funny"));
        save(main, "target/news-video-tab.png");

        ListView list = find(page, ListView.class);
        tap(row(list, 0).findViewById(R.id.layout_info));
        final VideoDetailActivity video = next(main, VideoDetailActivity.class);
        assertNotNull(withText(video.getWindow().getDecorView(), "How the new bridge was built"));
        waitUntil("the related videos are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(video.getWindow().getDecorView(), "A day at the river port") != null
                        || listShows(find(video.getWindow().getDecorView(), ListView.class), "A day at the river port");
            }
        });
    }
}

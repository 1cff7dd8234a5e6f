package com.cyralin.eastfirst.business.message;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushHistoryTest {

    @Test
    public void eachPushOfTheHistoryOpensItsArticleByATouchOnItsTitleNewestFirst() throws Exception {
        final Activity pushes = pushHistory();
        final RecyclerView list = (RecyclerView) pushes.findViewById(R.id.stickListview);
        RunningTask.save(pushes, "target/screen-push-history.png");
        assertFalse(pushes.findViewById(R.id.loadingView).isShown());

        // a touch on the screen's title opens nothing
        touch(pushes.findViewById(R.id.titlebar_title));
        assertNull(shadowOf(pushes).getNextStartedActivity());
        opens(pushes, "Night ferry timetable extended for the festival", "Extra boats leave the north pier", "ferry-festival");
        opens(pushes, "Heavy rain warning for the river valley tonight", "Up to 80 mm of rain", "rain-warning");
        // a touch on the time, under the title, opens that push too
        View lastTime = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_time);
        touch(lastTime);
        assertEquals("https://localhost:8080/news/bridge-cyclists.html", opened(pushes));
    }

    @Test
    public void aTouchedPushHandsItsArticleScreenItsRowKey() {
        Activity pushes = pushHistory();
        touch(withText(pushes.findViewById(R.id.stickListview), "Heavy rain warning for the river valley tonight"));
        TopNewsInfo news = (TopNewsInfo) shadowOf(pushes).getNextStartedActivity().getSerializableExtra("topNewsInfo");
        assertEquals("https://localhost:8080/news/rain-warning.html", news.getRowkey());
    }

    /** The push history, opened from the Mine tab, once it lists the three pushes. */
    private static Activity pushHistory() {
        MainActivity main = UserSteps.openMain();
        touch(main.findViewById(R.id.rb_bottom_mine));
        touch(withText(main.findViewById(R.id.scroll_view), "Push news"));
        final Activity pushes = UserSteps.next(main, PushNewsActivity.class);
        final RecyclerView list = (RecyclerView) pushes.findViewById(R.id.stickListview);
        UserSteps.waitUntil("the three pushes are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        return pushes;
    }

    /** Opens the push by a touch on its title: the article screen loads the push's url, whose page holds its story. */
    private static void opens(Activity pushes, String title, String story, String name) throws IOException {
        touch(withText(pushes.findViewById(R.id.stickListview), title));
        NewsDetailHardwareActivity article = next(pushes, NewsDetailHardwareActivity.class);
        String url = shadowOf(find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals("https://localhost:8080/news/" + name + ".html", url);
        // what the web engine shows: the push's story
        Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, page.code());
        String html = page.body().string();
        assertTrue(html, html.contains("<h1 class=\"title\">" + title + "</h1>") && html.contains(story));
        pageLoaded(article);
        RunningTask.save(article, "target/screen-push-" + name + ".png");
        article.finish();
    }

    private static String opened(Activity pushes) {
        return ((TopNewsInfo) shadowOf(pushes).getNextStartedActivity().getSerializableExtra("topNewsInfo")).getUrl();
    }
}

package com.cyralin.eastfirst.business.newsdetail;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageGalleryActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

/**
 * An article from the feed: its page comes from the server as the article screen puts it
 * together, and a tap on one of its pictures opens the gallery at that picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReadArticleTest {

    @Test
    public void anArticleShowsItsPageAndItsPicturesInTheGallery() throws Exception {
        MainActivity main = openMain();
        clickItem(feed(main), 1);
        NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
        WebView web = pageLoaded(article);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h1 class=\"title\">Rail line adds late-night trains</h1>"));
        assertTrue(page.contains("The second paragraph of the story gives more detail about it."));
        assertTrue(page.contains("https://localhost:8080/img/to002-2.png"));
        save(article, "target/news-article.png");

        // the page's script hands a tap on the second picture to the app's bridge
        Object bridge = shadowOf(web).getJavascriptInterface("NewsDetail");
        Method showImageGallery = bridge.getClass().getMethod("showImageGallery", String.class);
        showImageGallery.setAccessible(true);
        showImageGallery.invoke(bridge, "1");
        pause(500);
        NewsDetailImageGalleryActivity gallery = next(article, NewsDetailImageGalleryActivity.class);
        assertEquals(1, gallery.getIntent().getExtras().getInt("index"));
        assertNotNull(withText(gallery.getWindow().getDecorView(), "2/3"));
    }
}

package com.cyralin.eastfirst.business.newsdetail;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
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

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageGalleryActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * An article from the feed: its page comes from the server as the article screen puts it
 * together, its title bar's More opens its menu, and a tap on one of its pictures opens the gallery
 * at that picture, which saves it; the articles read are kept in the reading history.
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
        // the related items under it, each with the time it came out (the first two hours ago)
        View related = withText(article.getWindow().getDecorView(), "City opens a new riverside park");
        assertNotNull(withText((View) related.getParent(), "2 h ago"));
        save(article, "target/news-article.png");
        touch(withText(article.findViewById(R.id.functionAreaLayout), article.getString(R.string.detail_more)));
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(article.getString(R.string.feedback_error), menu.getItem(menu.size() - 1).getTitle().toString());
        ShadowPopupMenu.getLatestPopupMenu().dismiss();

        final NewsDetailImageGalleryActivity gallery = gallery(article, web);
        assertEquals(1, gallery.getIntent().getExtras().getInt("index"));
        assertNotNull(withText(gallery.getWindow().getDecorView(), "2/3"));
        save(gallery, "target/news-gallery.png");
        touch(withText(gallery.getWindow().getDecorView(), gallery.getString(R.string.detail_save_picture)));
        waitUntil("the picture is saved", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return gallery.getString(R.string.image_download_sucess).equals(AppUser.lastToast());
            }
        });
    }

    @Test
    public void theGalleryStopsItsLoadingIconWhenThePicturesHaveCome() throws Exception {
        MainActivity main = openMain();
        clickItem(feed(main), 1);
        NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
        final ViewPager pages = (ViewPager) gallery(article, pageLoaded(article)).findViewById(R.id.imggallery);
        waitUntil("the gallery's pictures show", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                for (int i = 0; i < pages.getChildCount(); i++) {
                    if (((ImageView) pages.getChildAt(i).findViewById(R.id.img)).getDrawable() == null) {
                        return false;
                    }
                }
                return pages.getChildCount() > 0;
            }
        });
        for (int i = 0; i < pages.getChildCount(); i++) {
            View loading = pages.getChildAt(i).findViewById(R.id.loading);
            assertFalse(loading.isShown());
            assertNull(loading.getAnimation());
        }
    }

    /** The gallery that a tap on the article's second picture opens: the page's script hands the tap to the app's bridge. */
    private static NewsDetailImageGalleryActivity gallery(NewsDetailHardwareActivity article, WebView web) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("NewsDetail");
        Method showImageGallery = bridge.getClass().getMethod("showImageGallery", String.class);
        showImageGallery.setAccessible(true);
        showImageGallery.invoke(bridge, "1");
        pause(500);
        return next(article, NewsDetailImageGalleryActivity.class);
    }

    @Test
    public void aLikedArticleTakesNoSecondLike() {
        MainActivity main = openMain();
        clickItem(feed(main), 1);
        final NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
        pageLoaded(article);
        waitUntil("the like button shows", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return article.findViewById(R.id.lin_like).isShown();
            }
        });
        touch(article.findViewById(R.id.lin_like));
        assertEquals("1", ((TextView) article.findViewById(R.id.tv_like)).getText().toString());
        // a second touch is refused: the like is kept
        touch(article.findViewById(R.id.lin_like));
        assertEquals(article.getString(R.string.news_detail_like_already), AppUser.lastToast());
        assertEquals("1", ((TextView) article.findViewById(R.id.tv_like)).getText().toString());
    }
}

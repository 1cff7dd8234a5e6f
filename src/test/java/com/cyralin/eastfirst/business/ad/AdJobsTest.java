package com.cyralin.eastfirst.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarSecondaryChannelActivity;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.newsstream.data.remote.NewsStreamRemote;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ReadCountHelper;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ads as the app shows them from its start, against the stand-in ad service (stubs/server,
 * AdArea and data/ads/ads.json).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdJobsTest {

    /**
     * Each start is a new process: the ad managers and the ad cache of an earlier test are gone, and
     * the context that the app keeps once per process is this test's application.
     */
    @Before
    public void newProcess() {
        for (Class<?> manager : new Class<?>[]{OpenAdManager.class, FirstAdManager.class, ListAdManager.class,
                DetailAdManager.class, VideoAdManager.class, PreloadAdManager.class, AdManager.class,
                AdCacheDao.class, ContextHolder.class}) {
            ReflectionHelpers.setStaticField(manager, "instance", null);
        }
        ContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /** The first start fetches the ad switches; the splash shows an ad from the next start on. */
    private static Application firstStartFetchesTheAdSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> first = RunningTask.launch();
        for (int i = 0; i < 100 && NewsPreferences.getInt(app, "profit_ori", 0) == 0; i++) {
            run(100);
        }
        assertEquals(3, NewsPreferences.getInt(app, "profit_ori", 0));
        first.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    @Test
    public void splashShowsItsAdAndCountsDownThenTheMainScreen() throws Exception {
        Application app = firstStartFetchesTheAdSwitches();

        WelcomeActivity welcome = RunningTask.launch().get();
        ImageView ad = (ImageView) welcome.findViewById(R.id.iv_ad_a);
        TextView skip = (TextView) welcome.findViewById(R.id.tv_pass);
        List<String> labels = new ArrayList<>();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            run(50);
            if (skip.getVisibility() == View.VISIBLE && !labels.contains(skip.getText().toString())) {
                labels.add(skip.getText().toString());
                if (labels.size() == 1) {
                    RunningTask.save(welcome, "target/screen-splash-ad.png");
                    assertNotNull("the ad's picture is shown", ad.getDrawable());
                }
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Arrays.asList("Skip ad 3s", "Skip ad 2s", "Skip ad 1s"), labels);
        assertNotNull("the splash started no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeavesOutAnAdWhosePageWasReadAndGoesOnToTheMainScreen() throws Exception {
        Application app = firstStartFetchesTheAdSwitches();
        // the page that the splash ad leads to was read already
        ReadCountHelper.checkAndMarkRead("read_cache_url", "https://localhost:8080/adpage/open-1");

        WelcomeActivity welcome = RunningTask.launch().get();
        TextView skip = (TextView) welcome.findViewById(R.id.tv_pass);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            run(50);
            assertTrue("the read ad is shown", skip.getVisibility() != View.VISIBLE);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash started no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedShowsItsAdsAmongTheItemsAndATapOpensTheAdPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunningTask.launch();
        for (int i = 0; i < 100 && AdCacheDao.getInstance(app).getAdsByType(1).isEmpty(); i++) {
            run(100);
        }
        // the channel's page as the feed kept it when it last loaded (the news service is another area's)
        InformationEntity page = new InformationEntity();
        List<NewsEntity> items = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            NewsEntity item = new NewsEntity();
            item.setTopic("Road test " + i);
            item.setSource("Motor desk");
            item.setUrl("https://localhost:8080/a/suv-" + i + ".html");
            item.setRowkey("suv-" + i);
            item.setType("suv");
            items.add(item);
        }
        page.setData(items);
        NewsStreamRemote feedStore = new NewsStreamRemote();
        feedStore.saveCachedInformation(app, "newsinfo", "suv", page);
        for (int i = 0; i < 50 && feedStore.readCachedInformation(app, "newsinfo", "suv") == null; i++) {
            run(100);
        }

        TitleInfo channel = new TitleInfo();
        channel.setType("suv");
        channel.setName("SUV");
        CarSecondaryChannelActivity screen = Robolectric.buildActivity(CarSecondaryChannelActivity.class,
                new Intent(app, CarSecondaryChannelActivity.class).putExtra("titleInfo", channel)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        List<Integer> adRows = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50 && adRows.isEmpty(); i++) {
            run(100);
            rows.clear();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                Object item = list.getAdapter().getItem(row);
                if (item instanceof NewsEntity) {
                    rows.add(((NewsEntity) item).getTopic());
                    if (NewsAdHelper.isAd((NewsEntity) item)) {
                        adRows.add(row);
                    }
                }
            }
        }
        // the union slots 3 and 7 of the page, each ad moving the next slot down by one; the cache hands
        // out the list ads in turn (the start's own feed may have shown the first)
        List<String> ads = Arrays.asList("Fresh bread every morning, two streets away",
                "Learn to swim this summer", "Bikes for hire by the river");
        for (int row = 0, item = 1; row < rows.size(); row++) {
            assertEquals(row == 3 || row == 8, ads.contains(rows.get(row)));
            if (row != 3 && row != 8) assertEquals("Road test " + item++, rows.get(row));
        }
        assertEquals(10, rows.size());
        assertEquals(2, adRows.size());
        int color = new int[] {0xFF3B8EE8, 0xFF4CAF50, 0xFF9C27B0}[ads.indexOf(rows.get(3))];

        list.setSelection(adRows.get(0) - 1);
        run(100);
        View adRow = list.getChildAt(adRows.get(0) - list.getFirstVisiblePosition());
        View picture = adRow.findViewById(R.id.img_topnews);
        for (int i = 0; i < 50 && centerColor(picture) != color; i++) {
            run(100);
        }
        RunningTask.save(screen, "target/screen-feed-ads.png");
        assertEquals("the ad's picture from the server", color, centerColor(picture));
        adRow.performClick();
        run(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap on the ad opened nothing", opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity adPage = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        run(100);
        WebView web = findWebView(adPage.getWindow().getDecorView());
        assertEquals("https://localhost:8080/adpage/list-" + (ads.indexOf(rows.get(3)) + 1), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void articleShowsItsAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an article of the feed whose news check (the server's data) allows its ads
        MainActivity main = UserSteps.openMain();
        UserSteps.clickItem(UserSteps.feed(main), 1);
        Activity page = UserSteps.next(main, NewsDetailHardwareActivity.class);
        // the page takes a while to load: the page's ads come first
        for (int i = 0; i < 100 && !serverLog().contains("ad page detail ADETAILBIGIMG-ADETAILLIST"); i++) {
            run(100);
        }
        run(500);
        UserSteps.pageLoaded(page);
        List<String> rows = relatedOnceTheirAdIsIn(page, "Garden tools, half price this week");
        RunningTask.save(page, "target/screen-article-ads.png");
        // the list ad in the related news' union slot 2, the big picture ad in the middle of the page
        assertEquals(Arrays.asList("City opens a new riverside park", "Topic: spring in the city",
                "Garden tools, half price this week", "Library extends weekend hours"), rows.subList(0, 4));
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Garden tools, half price this week"));
        assertTrue(shown.toString(), shown.contains("Evening classes in photography"));
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            assertTrue("the page opened its ad by itself", !WebViewActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void videoShowsItsAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity start = RunningTask.launch().get();
        for (int i = 0; i < 100 && !NewsPreferences.getBoolean(app, "profit_ori_about_video", false); i++) {
            run(100);
        }
        // a video whose related videos (the server's data) allow its ad
        TopNewsInfo video = new TopNewsInfo();
        video.setUrl("https://localhost:8080/video/vtu001.html");
        video.setTopic("How the new bridge was built");
        video.setType("vtuijian");
        NewsNavigator.startVideoDetailWithFlags(start, video, true, "1", "vtuijian", "list", false);
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = ReflectionHelpers.getField(page, "videoListView");
        List<String> rows = relatedOnceTheirAdIsIn(page, "Weekend kayak trips for beginners");
        list.setSelection(list.getHeaderViewsCount() + 2);
        run(1000);
        RunningTask.save(page, "target/screen-video-ads.png");
        assertEquals(Arrays.asList("A day at the river port", "Making noodles by hand", "Weekend kayak trips for beginners",
                "The city from a drone"), rows.subList(0, 4));
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Weekend kayak trips for beginners"));
    }

    /** The titles of the page's related items, once the server's related items and the ad among them have come. */
    @SuppressWarnings("unchecked")
    private static List<String> relatedOnceTheirAdIsIn(Activity page, String ad) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100 && !rows.contains(ad); i++) {
            run(100);
            rows.clear();
            for (NewsEntity row : (List<NewsEntity>) ReflectionHelpers.getField(page, "relatedNews")) {
                rows.add(row.getTopic());
            }
        }
        run(1000);
        return rows;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String serverLog() throws Exception {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/stand-in-server.log")), "UTF-8");
    }

    /** Lets the app's threads and the server work for the given time, the main thread's clock keeping pace. */
    private static void run(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 10) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int centerColor(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}

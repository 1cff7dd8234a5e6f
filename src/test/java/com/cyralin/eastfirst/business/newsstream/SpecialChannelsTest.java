package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarSecondaryChannelActivity;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarVideoActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.CarDaqoActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The channels with pages of their own: pictures (its columns and picture sets), video, sports
 * (its matches above the news) and cars (its columns, models and videos above the news).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpecialChannelsTest {

    @Test
    public void picturesVideoSportsAndCarsShowTheirOwnPages() throws Exception {
        MainActivity main = openMain();

        View pictures = openChannel(main, "Pictures");
        shows(pictures, "Nature");
        shows(pictures, "Sunrise over the harbour");
        clickItem(feed(main), 0);
        Activity set = next(main, NewsDetailImageNewsActivity.class);
        shows(set.getWindow().getDecorView(), "1/4");

        shows(openChannel(main, "Video"), "How the new bridge was built");
        View sports = openChannel(main, "Sports");
        shows(sports, "Harbour United");
        shows(sports, "Home team wins derby 2-1");
        View cars = openChannel(main, "Cars");
        shows(cars, "New cars");
        shows(cars, "Electric hatchback gets longer range");
        // the header's columns, its models and its videos are on the screen, and a finger reaches each
        RunningTask.save(main, "target/news-cars.png");
        touch(withText(cars, main.getString(R.string.feed_car_models)));
        CarDaqoActivity models = next(main, CarDaqoActivity.class);
        String url = shadowOf(UserSteps.find(models.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + main.getString(R.string.car_channel) + "/car/model_list.html?"));
        // what the web engine shows: the page lists the models
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("Volta E3") && page.contains("Kestrel S"));
        RunningTask.save(models, "target/news-car-models.png");
        // back, and the models once more
        models.finish();
        touch(withText(cars, main.getString(R.string.feed_car_models)));
        assertEquals(CarDaqoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        touch(withText(cars, main.getString(R.string.car_channel_video)));
        CarVideoActivity videos = next(main, CarVideoActivity.class);
        shows(videos.getWindow().getDecorView(), "First drive in the new estate");
        shows(videos.getWindow().getDecorView(), "How to change a flat tyre");
        // the covers come, then fade in from the list's next frame
        pause(2000);
        RunningTask.save(videos, "target/news-car-videos.png");
        pause(500);
        RunningTask.save(videos, "target/news-car-videos.png");
        ListView list = UserSteps.find(videos.getWindow().getDecorView(), ListView.class);
        tap(row(list, 1).findViewById(R.id.layout_info));
        VideoDetailActivity video = next(videos, VideoDetailActivity.class);
        shows(video.getWindow().getDecorView(), "How to change a flat tyre");
        shows(video.getWindow().getDecorView(), "First drive in the new estate");
        RunningTask.save(video, "target/news-car-video.png");
        // back, and the other video
        video.finish();
        tap(row(list, 0).findViewById(R.id.layout_info));
        shows(next(videos, VideoDetailActivity.class).getWindow().getDecorView(), "Winter tyres put to the test");
        videos.finish();
        touch(withText(cars, "Reviews"));
        shows(next(main, CarSecondaryChannelActivity.class).getWindow().getDecorView(), "Winter test of four city cars");
    }

    private static void shows(final View page, final String text) {
        waitUntil("the page shows " + text, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(page, text) != null || listShows(UserSteps.find(page, ListView.class), text);
            }
        });
    }
}

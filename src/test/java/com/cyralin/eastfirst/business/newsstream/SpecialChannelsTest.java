package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signIn;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.signOut;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.onHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarSecondaryChannelActivity;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarVideoActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.CarDaqoActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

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

    @After
    public void leave() {
        signOut();
    }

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
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CarVideoActivity.class.getName(), started.getComponent().getClassName());
        RunningTask.onTop(CarVideoActivity.class);
        ActivityController<CarVideoActivity> carVideos = Robolectric.buildActivity(CarVideoActivity.class, started).setup();
        CarVideoActivity videos = carVideos.get();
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
        // closed, the car videos' page is held by the app-wide notification hub no more
        VideoFragment videosPage = (VideoFragment) videos.getSupportFragmentManager().findFragmentById(R.id.frag_video);
        carVideos.pause().stop().destroy();
        assertFalse("the closed car videos' page is still on the hub", onHub(videosPage));
        touch(withText(cars, "Reviews"));
        CarSecondaryChannelActivity reviews = next(main, CarSecondaryChannelActivity.class);
        shows(reviews.getWindow().getDecorView(), "Winter test of four city cars");
        RunningTask.save(reviews, "target/news-car-reviews.png");
        // its title bar: the column is kept, then left again, and Back leaves the page
        View bar = reviews.findViewById(R.id.ll_widgetTitleBar_right);
        touch(withText(bar, main.getString(R.string.subscription)));
        assertNotNull(withText(bar, main.getString(R.string.cancel)));
        touch(withText(bar, main.getString(R.string.cancel)));
        assertNotNull(withText(bar, main.getString(R.string.subscription)));
        touch(withText(reviews.findViewById(R.id.ll_widgetTitleBar_left), main.getString(R.string.detail_back)));
        assertTrue(reviews.isFinishing());
    }

    @Test
    public void aPictureSetIsCommentedOnItsCommentsReadItSavedAndShared() {
        MainActivity main = openMain();
        // an account of the server's users, which keeps what it saves
        signIn("60004", "Wang Fang");
        shows(openChannel(main, "Pictures"), "Lantern festival in pictures");
        String[] sets = {"tun001", "tun002"};
        String[] titles = {"Sunrise over the harbour", "Lantern festival in pictures"};
        // a frame ends the pager's scroll to the channel, so a touch lands on the row shown
        RunningTask.save(main, "target/news-pictures.png");
        for (int i = 0; i < sets.length; i++) {
            touch(withText(feed(main), titles[i]));
            NewsDetailImageNewsActivity set = next(main, NewsDetailImageNewsActivity.class);
            View bar = set.findViewById(R.id.image_news_bottom);
            pause(1000);
            TextView count = (TextView) bar.findViewById(R.id.tv_right_top_num);
            String raised = String.valueOf(count.getText().length() == 0 ? 1 : Integer.parseInt(count.getText().toString()) + 1);
            if (i == 0) {
                // a comment sent empty is refused and nothing is posted
                touch(withText(bar, set.getString(R.string.write_news_comment_hint)));
                send("");
                assertEquals(set.getString(R.string.comment_error), AppUser.lastToast());
            }
            String comment = "Lovely pictures, set " + (i + 1);
            touch(withText(bar, set.getString(R.string.write_news_comment_hint)));
            send(comment);
            pause(1000);
            // the bar's count takes the comment
            assertEquals(raised, count.getText().toString());
            if (i == 0) {
                RunningTask.save(set, "target/news-picture-set.png");
            }

            // the comments come over the pictures, the bar's Comments turns to Article, which goes back
            touch(withText(bar, set.getString(R.string.detail_comments)));
            final ListView comments = (ListView) set.findViewById(R.id.news_detail_comment_list);
            waitUntil("the set's comments list the comment", listShowing(comments, comment));
            pause(1000);
            if (i == 1) {
                RunningTask.save(set, "target/news-picture-set-comments.png");
            }
            touch(withText(bar, set.getString(R.string.detail_article)));
            assertFalse(comments.isShown());

            touch(withText(bar.findViewById(R.id.layout_save), set.getString(R.string.detail_save)));
            // the set goes to the favourites
            final TopNewsInfo info = (TopNewsInfo) set.getIntent().getSerializableExtra("topNewsInfo");
            waitUntil("the set is saved", new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return FavoritesManager.getInstance().isFavorite(info);
                }
            });
            touch(withText(bar, set.getString(R.string.detail_save_picture)));
            waitUntil("the picture is saved", toast(set.getString(R.string.image_download_sucess)));

            touch(withText(bar, set.getString(R.string.detail_share)));
            Dialog panel = ShadowDialog.getLatestDialog();
            tap(panel.findViewById(R.id.iv_share_clipboard));
            String copied = ((ClipboardManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(copied, copied.contains(sets[i]));
            set.finish();
        }
    }

    /** Types the text in the comment box that is open and sends it with a finger. */
    private static void send(String text) {
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText(text);
        touch(box.findViewById(R.id.tv_comment_send));
    }

    private static BooleanSupplier listShowing(final ListView list, final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(list, text);
            }
        };
    }

    private static BooleanSupplier toast(final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(AppUser.lastToast());
            }
        };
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

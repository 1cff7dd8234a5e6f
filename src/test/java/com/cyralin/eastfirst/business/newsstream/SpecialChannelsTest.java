package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * The channels with pages of their own: pictures (its columns and picture sets), video, sports
 * (its matches above the news) and cars (its columns above the news).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpecialChannelsTest {

    @Test
    public void picturesVideoSportsAndCarsShowTheirOwnPages() {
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

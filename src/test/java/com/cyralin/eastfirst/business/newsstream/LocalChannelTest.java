package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.channelPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.scrollTo;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newsstream.view.activity.CitySelectActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.cyralin.eastfirst.common.view.widget.viewpagerindicator.TabPageIndicator;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * The local channel: until a city is chosen its page asks for one; the chosen city's channel
 * lists its news under a weather bar, whose weather comes when the bar shows and whose tap opens
 * the city's weather page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LocalChannelTest {

    @Test
    public void theLocalChannelTakesACityAndShowsItsNewsAndWeather() {
        MainActivity main = openMain();
        TabPageIndicator tabs = find(main.findViewById(R.id.ll_news_tab), TabPageIndicator.class);
        // the local channel's tab has no name until a city is chosen
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().length() == 0) {
                row.getChildAt(i).performClick();
            }
        }
        pause(500);
        tap(channelPage(main), main.getString(R.string.feed_local_choose_city));
        CitySelectActivity cities = next(main, CitySelectActivity.class);
        pause(500);
        // the city the location service gives is offered first
        assertNotNull(withText(((RecyclerView) cities.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView, "南京"));
        tap(scrollTo((RecyclerView) cities.findViewById(R.id.recyclerView), "南京"));
        pause(1000);

        assertNotNull(withText(main.findViewById(R.id.ll_news_tab), "南京"));
        final MainActivity screen = main;
        waitUntil("the city's news is listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(feed(screen), "Nanjing opens new metro line");
            }
        });
        final ListView list = feed(main);
        final String updated = main.getString(R.string.weather_updated);
        waitUntil("the weather comes", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(list, updated) != null;
            }
        });
        tap(withText(list, updated));
        Intent weather = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("https://localhost:8080/news/nanjing.html", weather.getStringExtra("url"));
    }
}

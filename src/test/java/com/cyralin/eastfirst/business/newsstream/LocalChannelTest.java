package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.addChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.channelPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.scrollTo;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.nativeh5.view.activity.CommonH5Activity;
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
 * the city's weather page. Another city's channel, added in the channel manager, does the same;
 * 上海's also offers its city and community services.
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
        // the city the location service gives is offered first; the user picks another
        assertNotNull(withText(((RecyclerView) cities.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView, "南京"));
        tap(scrollTo((RecyclerView) cities.findViewById(R.id.recyclerView), "北京"));
        pause(1000);

        assertNotNull(withText(main.findViewById(R.id.ll_news_tab), "北京"));
        showsNewsAndWeather(main, "Beijing adds late buses to the airport", "Cloudy, 19°C (11 to 22°C), North wind, force 2", "beijing");

        // the other city's channel, from the channel manager
        addChannel(main, "南京");
        showsNewsAndWeather(main, "Nanjing opens new metro line", "Sunny, 24°C (16 to 27°C), East wind, force 3", "nanjing");

        // 上海's channel opens with its city and community services, each a page of its own
        addChannel(main, "上海");
        showsNewsAndWeather(main, "Shanghai ferries run late on weekends", "Light rain, 21°C (18 to 23°C), South-east wind, force 3", "shanghai");
        // a touch on the channel already shown leaves it on the screen
        touch(withText(main.findViewById(R.id.ll_news_tab), "上海"));
        pause(500);
        assertNotNull(withText(feed(main), "South-east wind"));
        assertNull(shadowOf(main).getNextStartedActivity());
        touch(withText(feed(main), main.getString(R.string.feed_local_city_service)));
        assertTrue(next(main, CommonH5Activity.class).getIntent().getStringExtra("url").contains("serv=CITY&"));
        touch(withText(feed(main), main.getString(R.string.feed_local_community_service)));
        assertTrue(next(main, CommonH5Activity.class).getIntent().getStringExtra("url").contains("serv=COMM_SERV&"));
    }

    /**
     * Waits for the city's news and weather; the weather line, two lines, reads whole in its row
     * (saved as target/news-local-CITY.png), and a touch on it opens the city's weather page.
     */
    private static void showsNewsAndWeather(final MainActivity main, final String news, final String weather, String city) {
        waitUntil("the city's news and weather are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(feed(main), news) && withText(feed(main), weather) != null;
            }
        });
        RunningTask.save(main, "target/news-local-" + city + ".png");
        TextView line = (TextView) withText(feed(main), weather);
        Rect shown = new Rect();
        assertTrue(line.getLocalVisibleRect(shown));
        int last = line.getLayout().getLineCount() - 1;
        assertTrue("the weather line is cut: " + shown, last > 0 && shown.top <= line.getTotalPaddingTop()
                && line.getTotalPaddingTop() + line.getLayout().getLineBottom(last) <= shown.bottom);
        touch(line);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost:8080/news/" + city + ".html", page.getStringExtra("url"));
    }
}

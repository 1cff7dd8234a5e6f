package com.cyralin.eastfirst.business.eastmark;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.currentPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * The Following tab's self-media accounts: a recommended account is followed from its row, then
 * heads the list with its latest news, and its page lists the news it publishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SelfMediaTest {

    @Test
    public void aFollowedAccountShowsItsLatestNewsAndItsPageItsNews() {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_bottom_subscribe).performClick();
        final ViewPager tabs = (ViewPager) main.findViewById(R.id.vp_content_pager);
        waitUntil("the recommended accounts are listed", shows(tabs, "Runner's Diary"));
        assertNull(withText(currentPage(tabs), "Marathon route announced"));

        View row = withText(currentPage(tabs), "Runner's Diary");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        tap(row, main.getString(R.string.east_mark_subscribe));
        // the followed account's row tells its latest news
        waitUntil("the account is followed", shows(tabs, "Marathon route announced"));

        tap(withText(currentPage(tabs), "Runner's Diary"));
        final EastMarkCenterActivity account = next(main, EastMarkCenterActivity.class);
        waitUntil("the account and its news are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(account.getWindow().getDecorView(), "Marathon finish line moments") != null
                        && withText(account.getWindow().getDecorView(), "Races, training and the people who run") != null;
            }
        });
    }

    private static BooleanSupplier shows(final ViewPager tabs, final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View page = currentPage(tabs);
                return page != null && withText(page, text) != null;
            }
        };
    }
}

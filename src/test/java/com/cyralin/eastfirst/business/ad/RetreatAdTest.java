/*
 * Drives AfterHideShowADActivity through RetreatAdManager. Each test first sets the manager's list
 * of open ads, then builds the activity, which shows only ads whose isretreatad is "1". The ads
 * are made with Gson from JSON that carries a page url and one image. The main looper is advanced
 * by hand to run the countdown.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyralin.eastfirst.business.ad.view.AfterHideShowADActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coming back to the app shows one of the open ads marked as retreat ads for a few seconds; a tap
 * opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RetreatAdTest {

    /**
     * isretreatad marks a retreat ad with "1", and url is the page a tap is expected to open.
     */
    private static NewsEntity ad(String advId, String retreat) {
        return new Gson().fromJson("{\"adv_id\":\"" + advId + "\",\"isadv\":\"1\",\"isdsp\":\"0\",\"isretreatad\":\""
                + retreat + "\",\"url\":\"https://ads.example.com/" + advId + "\","
                + "\"lbimg\":[{\"src\":\"https://img.example.com/" + advId + ".png\"}]}", NewsEntity.class);
    }

    @Test
    public void theRetreatAdShowsCountsDownAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // n1 carries the flag "0", so r1 is the one retreat ad on offer.
        RetreatAdManager.getInstance(app).setRetreatEntities(Arrays.asList(ad("r1", "1"), ad("n1", "0")));

        AfterHideShowADActivity activity = Robolectric.buildActivity(AfterHideShowADActivity.class).setup().get();

        TextView skip = (TextView) activity.findViewById(R.id.tv_retreat_skip);
        // The label starts at 3s and drops by one per second of looper time: after 1 s it reads
        // 2s, and 2 s later, 3 s in all, the screen finishes on its own.
        assertEquals(String.format(app.getString(R.string.skip_ad), "3s"), skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(String.format(app.getString(R.string.skip_ad), "2s"), skip.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        RetreatAdManager.getInstance(app).setRetreatEntities(Arrays.asList(ad("r2", "1")));
        AfterHideShowADActivity activity = Robolectric.buildActivity(AfterHideShowADActivity.class).setup().get();

        ((ImageView) activity.findViewById(R.id.iv_retreat_ad)).performClick();

        // The tap starts WebViewActivity with the ad's url as the "url" extra and closes the
        // retreat screen.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://ads.example.com/r2", page.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whenTheRetreatAdsDropToOneThatOneIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        RetreatAdManager.getInstance(app).setRetreatEntities(Arrays.asList(ad("r3", "1"), ad("r4", "1")));
        // A first screen is built while two retreat ads are on offer; then the list is replaced
        // with r5 alone, and the next screen must show r5 rather than any earlier pick.
        Robolectric.buildActivity(AfterHideShowADActivity.class).setup();
        RetreatAdManager.getInstance(app).setRetreatEntities(Arrays.asList(ad("r5", "1")));
        AfterHideShowADActivity activity = Robolectric.buildActivity(AfterHideShowADActivity.class).setup().get();

        UserSteps.touch(activity.findViewById(R.id.iv_retreat_ad));

        assertEquals("https://ads.example.com/r5", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void withoutRetreatAdsNothingIsShown() {
        RetreatAdManager.getInstance(RuntimeEnvironment.getApplication()).setRetreatEntities(Arrays.asList(ad("n2", "0")));

        // With no ad flagged "1", the screen is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(AfterHideShowADActivity.class).setup().get().isFinishing());
    }
}

/*
 * Opens four web screens with a page address in an intent extra and makes each one fail, either by
 * calling its web view client's error callback directly or by clearing the network before the
 * screen opens. Each test then hands the screen to reloadsOnceOnline, which taps the retry once
 * while offline and once while online. The shared network field is the shadow of the application's
 * connectivity service; every switch to offline and back goes through it. The tests save and
 * restore the active NetworkInfo around each offline step, so a step that leaves it null also
 * breaks the steps after it.
 */
package com.cyralin.eastfirst.common.view.activity;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.apprecommend.view.activity.WebViewForAppRecommendActivity;
import com.cyralin.eastfirst.business.newsstream.view.activity.WebViewForLocalServiceActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * A web page that cannot load shows its retry, which a finger reloads once the network is back
 * (a tap while it is still down changes nothing); a page that loads shows none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebPageRetryTest {

    /**
     * Every screen is opened with this address, and after the online tap the test expects it back
     * as the web view's last loaded URL, so the retry must reload the same page.
     */
    private static final String PAGE = "https://localhost:8080/activity/reading-week.html";

    /**
     * Passing null to setActiveNetworkInfo on this shadow makes the app see no network; passing
     * back a saved NetworkInfo brings the network back.
     */
    private final ShadowConnectivityManager network = shadowOf((ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));

    /** The mall's page (IntegralActivity, as the mall launcher opens it) whose load the web engine reports failed. */
    @Test
    public void aMallPageThatFailsOffersItsRetryAndReloads() {
        openMain();
        Activity page = open(IntegralActivity.class, "url", PAGE);
        View retry = page.findViewById(R.id.ll_fail_laoding);
        // The retry has to be hidden before the reported failure, or its later showing would prove
        // nothing.
        assertFalse(retry.isShown());
        assertFalse(page.findViewById(R.id.ll_lucky_fail_loading).isShown());

        // The web view is found by its type anywhere in the window's view tree.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The older four-argument error callback is invoked as the engine would invoke it on a
        // failed load; the code and description are only passed through.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        RunningTask.save(page, "target/screen-mall-page-failed.png");
        reloadsOnceOnline(page, retry);
        // The web view is looked up again rather than reusing web, so the URL check reads
        // whichever web view sits in the tree after the reload.
        WebView again = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(PAGE, shadowOf(again).getLastLoadedUrl());
    }

    /** An activity's page (HuoDongActivity) whose load the web engine reports failed. */
    @Test
    public void anActivityPageThatFailsOffersItsRetryAndReloads() {
        openMain();
        Activity page = open(HuoDongActivity.class, "activity_url", PAGE);
        View retry = page.findViewById(R.id.ll_not_network);
        assertFalse(retry.isShown());

        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // This is the request-and-error overload, called with nulls; the test only passes if the
        // screen's client handles them without dereferencing.
        shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) null, (WebResourceError) null);
        RunningTask.save(page, "target/screen-activity-page-failed.png");
        reloadsOnceOnline(page, retry);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    /** The FAQ page (FeedbackCommonProblemActivity) whose load the web engine reports failed while the network is up. */
    @Test
    public void aFaqPageThatFailsOnlineOffersItsRetryAndReloads() {
        openMain();
        Activity page = open(FeedbackCommonProblemActivity.class, "url", PAGE);
        View retry = page.findViewById(R.id.ll_fail_laoding);
        assertFalse(retry.isShown());

        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_TIMED_OUT", PAGE);
        RunningTask.save(page, "target/screen-faq-page-failed.png");
        reloadsOnceOnline(page, retry);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    /** The pages that offer their retry when they open with no network: FAQ, local services, app recommendations. */
    @Test
    public void aPageOpenedOfflineOffersItsRetryAndLoadsOnceOnline() {
        openMain();
        // The online NetworkInfo is saved before the loop clears it, so each page can be brought
        // back online.
        NetworkInfo online = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Class<?>[] pages = {FeedbackCommonProblemActivity.class, WebViewForLocalServiceActivity.class,
                WebViewForAppRecommendActivity.class};
        // This array is index-aligned with pages: the local-service screen uses ll_nonetwoik, and
        // the other two use ll_fail_laoding.
        int[] retries = {R.id.ll_fail_laoding, R.id.ll_nonetwoik, R.id.ll_fail_laoding};
        for (int i = 0; i < pages.length; i++) {
            // The network is cleared again on each pass, because the previous pass ended online.
            network.setActiveNetworkInfo(null);
            // asSubclass narrows the Class<?> element to the Activity type that open takes; all
            // three screens read the address from "url".
            Activity page = open(pages[i].asSubclass(Activity.class), "url", PAGE);
            View retry = page.findViewById(retries[i]);
            assertTrue(retry.isShown());
            RunningTask.save(page, "target/screen-offline-" + pages[i].getSimpleName() + ".png");
            // The network has to be restored first, because reloadsOnceOnline saves whatever is
            // active and restores it before its final tap; a null there would leave the retry
            // showing.
            network.setActiveNetworkInfo(online);
            reloadsOnceOnline(page, retry);
            assertEquals(PAGE, shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
            page.finish();
        }
    }

    /**
     * Builds the intent for the given screen with the URL under that screen's own key ("url" or
     * "activity_url") and starts it through RunningTask.open.
     */
    private static Activity open(Class<? extends Activity> type, String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(key, url);
        return RunningTask.open(intent);
    }

    /** A touch on the retry's word while the network is down keeps it; once the network is back it reloads. */
    private void reloadsOnceOnline(Activity page, View retry) {
        // The retry must already be showing when the helper is called.
        assertTrue(retry.isShown());
        // The taps land on the child of the retry whose text is load_network_error, not on the
        // retry container itself.
        View word = withText(retry, page.getString(R.string.load_network_error));
        // The current network info is saved so it can be put back after the offline tap.
        NetworkInfo online = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        touch(word);
        // A tap while offline must leave the retry in place.
        assertTrue(retry.isShown());
        network.setActiveNetworkInfo(online);
        touch(word);
        // With the saved network restored, the same tap must hide the retry.
        assertFalse(retry.isShown());
    }
}

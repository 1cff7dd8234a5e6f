/*
 * Exercises TUnionJumpHelper's static methods against a bare Activity built fresh for each test,
 * with RecordingCallback noting the type of a success and counting failures. openTaobaoUrl returns
 * 0 when it takes a goods link and -1 when it leaves a link to the caller. Whether the app is
 * installed is set up through the shadow package manager. handleUrlOverride is checked in a fixed
 * order, because a logout changes how the next login page is handled.
 */
package com.cyralin.eastfirst.business.ad.tunion;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.trade.convert.TUnionJumpType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods links go to the Taobao app through the trade SDK; everything else, or a phone without
 * the app, is reported back so the caller shows the page itself.
 */
@RunWith(RobolectricTestRunner.class)
public class TUnionJumpHelperTest {
    private static final String ITEM = "https://item.taobao.com/item.htm?id=123";

    private Activity activity;
    /**
     * JUnit makes a new test instance for every test, so each test starts with a callback that has
     * no type and no failures.
     */
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aGoodsLinkOpensTheTaobaoApp() {
        // Registers an activity that takes VIEW intents with the taobao scheme, so the package
        // manager can resolve the converted link.
        ComponentName taobao = new ComponentName("com.taobao.taobao", "com.taobao.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(taobao);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("taobao");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(taobao, filter);

        // 0 means the helper took the link: the callback reports NATIVE, and the started intent
        // carries the link with https swapped for the taobao scheme.
        assertEquals(0, TUnionJumpHelper.openTaobaoUrl(activity, ITEM, callback));

        assertEquals(TUnionJumpType.NATIVE, callback.type);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("taobao://item.taobao.com/item.htm?id=123", started.getDataString());
    }

    @Test
    public void withoutTheAppTheJumpFailsSoTheCallerLoadsThePage() {
        // Without that activity the same link still returns 0, but the callback gets one failure
        // and nothing is started, which leaves the page to the caller.
        assertEquals(0, TUnionJumpHelper.openTaobaoUrl(activity, ITEM, callback));

        assertNull(callback.type);
        assertTrue(callback.failures == 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherLinksAreLeftToTheCaller() {
        // Another host gives -1; together with the ftp link passed to jumpToUrl, the two calls add
        // up to exactly one failure.
        assertEquals(-1, TUnionJumpHelper.openTaobaoUrl(activity, "https://example.com/a", callback));
        TUnionJumpHelper.jumpToUrl(activity, "ftp://item.taobao.com/x", callback);

        assertEquals(1, callback.failures);
        // Only the host decides, so a matching word in the query string doesn't count, while the
        // second URL's host does.
        assertFalse(TUnionJumpHelper.isTaobaoUrl("https://example.com/?u=taobao"));
        assertTrue(TUnionJumpHelper.isTaobaoUrl("https://detail.tmall.com/item.htm?id=1"));
    }

    @Test
    public void loginAndLogoutPagesAreTakenOverByTheSdk() {
        WebView webView = new WebView(activity);

        // true means the helper takes the URL over, and false leaves it for the WebView to load.
        assertTrue(TUnionJumpHelper.handleUrlOverride(activity, webView, "https://login.m.taobao.com/login.htm"));
        assertTrue(TUnionJumpHelper.handleUrlOverride(activity, webView, "https://login.m.taobao.com/logout.htm"));
        // right after a logout, the login page it leads to loads once as a page
        assertFalse(TUnionJumpHelper.handleUrlOverride(activity, webView, "https://login.m.taobao.com/login.htm"));
        assertFalse(TUnionJumpHelper.handleUrlOverride(activity, webView, "https://example.com/"));
        // A link in the taobao scheme is always taken over, whatever its path.
        assertTrue(TUnionJumpHelper.handleUrlOverride(activity, webView, "taobao://item.taobao.com/item.htm?id=1"));
    }

    private static class RecordingCallback implements TUnionJumpCallback {
        /**
         * The type of the last success; it stays null when no success came.
         */
        TUnionJumpType type;
        int failures;

        @Override
        public void onSuccess(TUnionJumpType type) {
            this.type = type;
        }

        @Override
        public void onFailure(int code, String msg) {
            failures++;
        }
    }
}

/*
 * Runs the trade SDK end to end under Robolectric. Before any fetch the trade service switch is
 * off. Fetching the login and trade service keys from the server turns on only the trade service,
 * and the server log shows the request carried the app key from resources. The page then loads the
 * item url with the SDK's user agent and finishes on close. The memory cache is emptied after the
 * test, so fetched answers never reach another test.
 */
package com.telnenor.tunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnenor.tunion.core.abtest.ABTestSwitch;
import com.telnenor.tunion.sdk.R;
import com.telnenor.tunion.sdk.container.TUnionWebviewActivity;
import com.telnenor.tunion.tests.core.abtest.TUnionABTestUnitTest;
import com.telnenor.tunion.tests.core.abtest.TUnionUtilsUnitTest.TUnionMemoryCacheUnitTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The trade SDK as the app starts it (TUnionSDK.init from the application), its ABTest settings
 * fetched from the trade service's stand-in (stubs/server, AdArea), and its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePageTest {
    private static final String ITEM = "https://item.taobao.com/item.htm?id=123";

    @After
    public void clearCache() {
        TUnionMemoryCacheUnitTest.evictAll();
    }

    @Test
    public void tradePageOpensWithTheSettingsItFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no settings yet: only open businesses use the trade service", !ABTestSwitch.useTradeService(false));

        TUnionABTestUnitTest.get(ABTestSwitch.KEY_USE_LOGIN);
        TUnionABTestUnitTest.get(ABTestSwitch.KEY_USE_TRADE_SERVICE);
        assertFalse(TUnionABTestUnitTest.abtestUseLogin());
        assertTrue(TUnionABTestUnitTest.abtestUseTradeService(false));
        // The test needs a log line naming the taoBaoAppKey resource, so the fetch must have
        // reached the server carrying that key.
        String log = new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("trade abtest useTradeService for " + app.getString(R.string.taoBaoAppKey)));

        // setup() takes the activity through create, start and resume, so the page has already
        // loaded when the webview is read; the url and adzone id go in as intent extras.
        TUnionWebviewActivity page = Robolectric.buildActivity(TUnionWebviewActivity.class,
                new Intent(app, TUnionWebviewActivity.class).putExtra("intent_url", ITEM)
                        .putExtra("intent_adzoneId", app.getString(R.string.taoBaoAdId))).setup().get();
        WebView web = ReflectionHelpers.getField(page.findViewById(R.id.telnenor_tunion_webview_activity_containerview),
                "webView");
        // The item url is loaded exactly as given, with nothing added to it.
        assertEquals(ITEM, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains("TUnionSDK/"));
        TextView back = (TextView) page.findViewById(R.id.telnenor_tunion_webview_activity_tools_bar_back);
        back.performClick();
        TextView close = (TextView) page.findViewById(R.id.telnenor_tunion_webview_activity_tools_bar_close);
        close.performClick();
        assertTrue(page.isFinishing());
    }
}

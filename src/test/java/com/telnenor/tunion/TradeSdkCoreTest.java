/*
 * Exercises the trade SDK's url rules, request bodies, ABTest switches and memory cache through
 * its test wrappers. The ABTest answers live in the shared memory cache, which is evicted after
 * every test. The switch defaults checked at the start of the ABTest test depend on this, since an
 * answer set in one test would otherwise be seen by the next.
 */
package com.telnenor.tunion;

import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.tests.core.abtest.TUnionABTestUnitTest;
import com.telnenor.tunion.tests.core.abtest.TUnionConvertUnitTest;
import com.telnenor.tunion.tests.core.abtest.TUnionUtilsUnitTest.TUnionMemoryCacheUnitTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The trade SDK's own rules, through the SDK's test-facing wrappers: which urls are converted,
 * what a request body carries, and the ABTest answers kept in the memory cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSdkCoreTest {
    private static final String ITEM = "https://item.taobao.com/item.htm?id=123";

    @After
    public void clearCache() {
        TUnionMemoryCacheUnitTest.evictAll();
    }

    @Test
    public void onlyGoodsPagesNotYetTrackedAreConverted() {
        assertTrue(TUnionConvertUnitTest.isTaobaoItemUrl(ITEM));
        assertTrue(TUnionConvertUnitTest.isTaobaoItemUrl("http://h5.m.taobao.com/awp/core/detail.htm?id=9"));
        // An item page needs its id query parameter: the same item.htm path without ?id= is not an
        // item url.
        assertFalse(TUnionConvertUnitTest.isTaobaoItemUrl("https://item.taobao.com/item.htm"));
        assertTrue(TUnionConvertUnitTest.needConvertURL(ITEM, null));
        // Passing a second url stops the conversion of a goods page that converts when the second
        // argument is null.
        assertFalse(TUnionConvertUnitTest.needConvertURL(ITEM, "https://s.m.taobao.com/list"));
        // An s.click url counts as already tracked, so it is not converted even though it is on a
        // taobao host.
        assertFalse(TUnionConvertUnitTest.needConvertURL("https://s.click.taobao.com/t?e=1", null));
        assertTrue(TUnionConvertUnitTest.isSClickUrl("https://s.click.taobao.com/t?e=1"));
        assertFalse(TUnionConvertUnitTest.needConvert("https://example.com/", null));
        // With no show params an unrelated url is not converted; any TUnionTradeShowParams, even
        // an empty one, makes it convertible.
        assertTrue(TUnionConvertUnitTest.needConvert("https://example.com/", new TUnionTradeShowParams()));
    }

    @Test
    public void aliUrlsAreMatchedByDomainNotBySubstring() {
        assertTrue(TUnionConvertUnitTest.isAliUrl("https://detail.tmall.com/item.htm?id=1"));
        assertTrue(TUnionConvertUnitTest.isAliUrl("https://taobao.com/"));
        // nottaobao.com ends with taobao.com as text but is a different domain, so it is refused;
        // null gives false rather than throwing.
        assertFalse(TUnionConvertUnitTest.isAliUrl("https://nottaobao.com/"));
        assertFalse(TUnionConvertUnitTest.isAliUrl(null));
    }

    @Test
    public void requestBodyCarriesTheMediaAndThePageToConvert() throws Exception {
        TUnionSDK.init(RuntimeEnvironment.getApplication(), "key-1", "zone-1");

        // The body takes appKey and adzoneId from the init call and puts the page url under
        // aliMM.webSiteItem.url; without show params aliMM is left out.
        JSONObject body = TUnionConvertUnitTest.getRequestPostBody(ITEM, new TUnionTradeShowParams());
        assertEquals("key-1", body.getString("appKey"));
        assertEquals("zone-1", body.getString("adzoneId"));
        assertEquals(ITEM, body.getJSONObject("aliMM").getJSONObject("webSiteItem").getString("url"));

        assertFalse(TUnionConvertUnitTest.getRequestPostBody(ITEM, null).has("aliMM"));
        assertEquals("key-1", TUnionABTestUnitTest.getABTestRequestBody().getString("appKey"));
    }

    @Test
    public void abTestAnswersAreKeptAndDriveTheSwitches() throws Exception {
        // With the cache empty, useLogin defaults to off and useTradeService(true) defaults to on.
        assertFalse(TUnionABTestUnitTest.abtestUseLogin());
        assertTrue(TUnionABTestUnitTest.abtestUseTradeService(true));

        // useLogin arrives as the string "1" and useTradeService as the number 0, and both are
        // read as switches; the extra key color is stored for getABTestValue.
        TUnionABTestUnitTest.setABTestResult(RuntimeEnvironment.getApplication(),
                new JSONObject("{\"useLogin\":\"1\",\"useTradeService\":0,\"color\":\"red\"}"));
        assertTrue(TUnionABTestUnitTest.abtestUseLogin());
        assertFalse(TUnionABTestUnitTest.abtestUseTradeService(true));
        assertEquals("red", TUnionABTestUnitTest.getABTestValue("color"));

        // asking for a key the trade service does not know keeps what is known
        TUnionABTestUnitTest.get("color");
        assertEquals("red", TUnionABTestUnitTest.getABTestValue("color"));
    }

    @Test
    public void memoryCacheRemovesOneOrAll() {
        TUnionMemoryCacheUnitTest.put("a", "1");
        TUnionMemoryCacheUnitTest.put("b", "2");
        // remove drops only its own key, while evictAll empties the whole cache.
        TUnionMemoryCacheUnitTest.remove("a");
        assertNull(TUnionMemoryCacheUnitTest.get("a"));
        assertEquals("2", TUnionMemoryCacheUnitTest.get("b"));
        TUnionMemoryCacheUnitTest.evictAll();
        assertNull(TUnionMemoryCacheUnitTest.get("b"));
    }
}

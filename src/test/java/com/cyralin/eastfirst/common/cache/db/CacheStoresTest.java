/*
 * Writes, reads and clears three stores on the Robolectric application context: channel lists per
 * type, news blacklist rows and preloaded html pages. Each store is reached through its
 * getInstance singleton. The last step clears everything through CacheDbManager and expects the
 * html cache to be emptied too.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;

import com.cyralin.eastfirst.common.data.local.cache.db.CacheDbManager;
import com.cyralin.eastfirst.common.data.local.db.dao.HtmlCacheDb;
import com.cyralin.eastfirst.common.domain.model.BlackInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheStoresTest {

    private static TitleInfo channel(String name) {
        TitleInfo info = new TitleInfo();
        info.setName(name);
        return info;
    }

    /**
     * Builds the bean from JSON with Gson, filling newsId and newsStatus under those field names.
     */
    private static BlackInfo.DataBean.BlacklistBean black(String id, String status) {
        return new Gson().fromJson("{\"newsId\":\"" + id + "\",\"newsStatus\":\"" + status + "\"}",
                BlackInfo.DataBean.BlacklistBean.class);
    }

    @Test
    public void storesWriteReadAndClearThroughTheirSql() {
        Context context = RuntimeEnvironment.getApplication();

        // Channel lists are kept per type; saving a type again replaces its list.
        ChannelCacheStore channels = ChannelCacheStore.getInstance(context);
        channels.saveList("server", Arrays.asList(channel("a"), channel("b")));
        channels.saveList("vertical", Arrays.asList(channel("v")));
        // Saving "server" again replaces the two-item list, so load returns only "c", while the
        // "vertical" list keeps "v".
        channels.save("server", Arrays.asList(channel("c")));
        List<TitleInfo> server = channels.load("server");
        assertEquals(1, server.size());
        assertEquals("c", server.get(0).getName());
        assertEquals("v", channels.loadChannelList("vertical").get(0).getName());

        // A black-listed id counts only while its status is "1"; cleared rows are the "0" ones.
        NewsBlackDao blacks = NewsBlackDao.getInstance(context);
        blacks.saveBlack(black("n1", "1"));
        blacks.saveBlack(black("n2", "1"));
        assertTrue(blacks.isBlack("n1"));
        // Re-saving n1 with status "0" makes isBlack false for it, while n2 keeps status "1".
        blacks.saveBlack(black("n1", "0"));
        assertFalse(blacks.isBlack("n1"));
        // Exactly one row, n1's, has status "0", so clearUnblocked reports 1 and leaves n2
        // blacklisted.
        assertEquals(1, blacks.clearUnblocked());
        assertTrue(blacks.isBlack("n2"));

        // Preloaded pages are found by url until the cache is cleared.
        NewsEntity news = new NewsEntity();
        news.setUrl("http://n/1.html");
        news.setHtmldata("<p>1</p>");
        HtmlCacheDb.getInstance(context).saveHtml(news);
        assertEquals("<p>1</p>", HtmlCacheDb.getInstance(context).getHtml("http://n/1.html"));
        // clearAll is expected to reach the html table as well, so the same url then yields null.
        CacheDbManager.getInstance(context).clearAll();
        assertNull(HtmlCacheDb.getInstance(context).getHtml("http://n/1.html"));
    }
}

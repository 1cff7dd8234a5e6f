/*
 * Marks one url as read under "read_cache_url" through ReadCountHelper, then checks that
 * removeReadUrls removes exactly the matching entries from the list in place and keeps the order
 * of the rest. Of four entries, three are expected to remain.
 */
package com.cyralin.eastfirst.common.login;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.helper.ReadCountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsIdCacheTest {

    private static NewsEntity news(String url) {
        NewsEntity entity = new NewsEntity();
        entity.setUrl(url);
        return entity;
    }

    @Test
    public void freshlyFetchedNewsDropsWhatWasAlreadyRead() {
        ReadCountHelper.checkAndMarkRead("read_cache_url", "http://n/read.html");
        List<NewsEntity> list = new ArrayList<>();
        list.add(news("http://n/read.html"));
        list.add(news("http://n/new.html"));
        // This url only adds a suffix to the read one and is expected to stay, so matching is
        // exact and not by prefix.
        list.add(news("http://n/read.html.bak"));
        // An entry with a null url must not break the pass; it is the third entry left.
        list.add(news(null));

        // Nothing is returned; the assertions read the same list that was passed in.
        NewsIdCache.getInstance(RuntimeEnvironment.getApplication()).removeReadUrls(list);

        assertEquals(3, list.size());
        assertEquals("http://n/new.html", list.get(0).getUrl());
        assertEquals("http://n/read.html.bak", list.get(1).getUrl());
    }
}

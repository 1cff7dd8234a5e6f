/*
 * Checks the two top-news helpers on a page where an item marked "1001" also sits after a plain
 * item, so counting must stop at the first plain item.
 */
package com.cyralin.eastfirst.business.newsstream;

import com.cyralin.eastfirst.business.newsstream.util.TopNewsHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Top news ("1001") lead a page; the feed counts them and swaps them for the latest ones.
 */
public class NewsListUtilsTest {

    @Test
    public void onlyTheLeadingTopNewsCountAndAreReplaced() {
        List<NewsEntity> page = new ArrayList<>(Arrays.asList(top("t1"), top("t2"), plain("n"), top("late")));
        // t1 and t2 count, and the run ends at "n", so "late" is left out and the result is 2.
        assertEquals(2, TopNewsHelper.countTopNews(page));

        List<NewsEntity> fresh = Arrays.asList(top("f1"));
        // The two leading items give way to the one fresh item, giving [f1, n, late] with a single
        // top item in front.
        List<NewsEntity> replaced = TopNewsHelper.replaceTopNews(page, fresh, 2);
        assertEquals("f1", replaced.get(0).getUrl());
        assertEquals("n", replaced.get(1).getUrl());
        assertEquals(1, TopNewsHelper.countTopNews(replaced));
    }

    private static NewsEntity top(String url) {
        NewsEntity entity = plain(url);
        entity.setSuptop("1001");
        return entity;
    }

    private static NewsEntity plain(String url) {
        NewsEntity entity = new NewsEntity();
        entity.setUrl(url);
        return entity;
    }
}

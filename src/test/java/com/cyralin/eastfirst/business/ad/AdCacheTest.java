/*
 * Checks AdCache without the network, always in the same order: updateAdPositions sets the
 * server's slots, cacheAll stores ads, and fillFromPositions or takeEntity hands them out. Ads are
 * built from JSON through Gson, and positions come from pairs of index and type. The feed is a
 * list of blank entities whose size bounds which slot indexes can still be used.
 */
package com.cyralin.eastfirst.business.ad;

import com.google.gson.Gson;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A feed's ad cache hands its fresh ads to the slots the server named, skipping expired ones, and
 * only the article positions give single ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    @Test
    public void freshAdsFillTheSlotsThatFitTheFeed() {
        AdCache cache = new AdCache(RuntimeEnvironment.getApplication(), "list", null, "ALIST", 101);
        // The slots are 3, 5 and 8 plus a "middle" one; with a five-row feed the assertions expect
        // only 3 and 5 to be filled, since slot 8 lies past the feed's end.
        cache.updateAdPositions(null, positions("3", "union", "5", "dsp", "8", "union", "middle", "union"));
        // each ad goes to the front, so the last one of the list is handed out first
        cache.cacheAll(Arrays.asList(ad("b", "10"), ad("old", "0"), ad("a", "10")));

        // With true the dsp slot 5 gets a GL ad as well; the second test passes false, and its dsp
        // slot 6 stays empty.
        List<NewsEntity> filled = cache.fillFromPositions(true, feed(5));

        assertEquals(2, filled.size());
        assertEquals("a", filled.get(0).getAdv_id());
        // The slot number arrives as the string "3" in the position and comes back as the int 3 on
        // the filled ad.
        assertEquals(3, filled.get(0).getAdidx());
        // the expired ad is passed over for the next fresh one
        assertEquals("b", filled.get(1).getAdv_id());
        assertEquals(5, filled.get(1).getAdidx());
        // An empty feed gives null, not an empty list.
        assertNull(cache.fillFromPositions(true, new ArrayList<NewsEntity>()));
    }

    @Test
    public void unionSlotsAlreadyHoldingAGlAdAreNotFilledAgain() {
        AdCache cache = new AdCache(RuntimeEnvironment.getApplication(), "list", null, "ALIST", 101);
        NewsEntity served = ad("s", "10");
        served.setAdidx(3);
        // The served ad already holds union slot 3, so union slot 5 is the only one left for the
        // cached ad "a".
        cache.updateAdPositions(Arrays.asList(served), positions("3", "union", "5", "union", "6", "dsp"));
        cache.cacheAll(Arrays.asList(ad("a", "10")));

        List<NewsEntity> filled = cache.fillFromPositions(false, feed(6));

        assertEquals(1, filled.size());
        assertEquals(5, filled.get(0).getAdidx());
        // Every slot the server named is still listed in its order, whether it was filled or not.
        assertEquals(Arrays.asList(3, 5, 6), cache.getPositionIds());
    }

    @Test
    public void onlyArticlePositionsHandOutSingleAds() {
        AdCache list = new AdCache(RuntimeEnvironment.getApplication(), "list", null, "ALIST", 101);
        // The two caches differ only in position and type, so which position it is decides whether
        // takeEntity hands out a single ad.
        AdCache middle = new AdCache(RuntimeEnvironment.getApplication(), "middle", null, "ADETAILBIGIMG", 101);
        list.cacheAll(Arrays.asList(ad("l", "10")));
        middle.cacheAll(Arrays.asList(ad("m", "10")));

        assertNull(list.takeEntity());
        assertEquals("m", middle.takeEntity().getAdv_id());
        // The one cached ad is used up once it has been taken, so the second take gives null.
        assertNull(middle.takeEntity());
    }

    /**
     * A cachetime of "10" keeps an ad fresh in these tests, while "0" counts as expired.
     */
    static NewsEntity ad(String advId, String cachetime) {
        return new Gson().fromJson("{\"adv_id\":\"" + advId + "\",\"isadv\":\"1\",\"isdsp\":\"0\",\"cachetime\":\""
                + cachetime + "\"}", NewsEntity.class);
    }

    /**
     * Reads the arguments as pairs of index and type, so an odd count ends in
     * ArrayIndexOutOfBoundsException at the last index.
     */
    private static List<ADPositionInfo> positions(String... indexAndType) {
        List<ADPositionInfo> infos = new ArrayList<>();
        for (int i = 0; i < indexAndType.length; i += 2) {
            ADPositionInfo info = new ADPositionInfo();
            info.setAdidx(indexAndType[i]);
            info.setAdtype(indexAndType[i + 1]);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Builds a feed of the given number of blank entities to fill against.
     */
    private static List<NewsEntity> feed(int size) {
        List<NewsEntity> news = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            news.add(new NewsEntity());
        }
        return news;
    }
}

/*
 * Uses AdCacheManager to write served ads and AdCacheDao to read cache_ad_table back, both as
 * singletons over the test application. cacheNewsAds with type 1 and saveAdEntities with type 3
 * fill the table, and reads by type check what was kept. clearCachedAd and deleteByAdvIds then
 * remove rows again, one type at a time.
 */
package com.cyralin.eastfirst.business.ad.storage;

import com.google.gson.Gson;
import com.cyralin.eastfirst.business.ad.bean.CacheADInfo;
import com.cyralin.eastfirst.business.ad.cache.AdCacheDao;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Served ads are kept in cache_ad_table until their expiry is reported: only GL ads of a list are
 * kept, each read back with its ad, and reported ids are removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {

    @Test
    public void listAdsAreStoredReadBackAndRemovedByTheirIds() {
        AdCacheManager manager = AdCacheManager.getInstance(RuntimeEnvironment.getApplication());
        AdCacheDao dao = AdCacheDao.getInstance(RuntimeEnvironment.getApplication());

        // Only a1 and a2 are expected back as list ads: d1 is flagged isdsp "1", and a2 has no
        // cachetime.
        manager.cacheNewsAds(Arrays.asList(ad("a1", "0", "10"), ad("a2", "0", null), ad("d1", "1", "10")), 1);
        manager.saveAdEntities(Arrays.asList(ad("o1", "0", "10")), 3);

        List<CacheADInfo> listAds = dao.getTypeOneAds();
        assertEquals(Arrays.asList("a1", "a2"), advIds(listAds));
        assertEquals("a1", listAds.get(0).getAdNewsEntity().getAdv_id());
        // without a cache time an ad is kept for five minutes
        CacheADInfo shortLived = listAds.get(1);
        // Cache time minus create time is expected to be 300000 ms, with one second of slack.
        assertEquals(5 * 60 * 1000, shortLived.getCacheTime() - shortLived.getCreateTime(), 1000);
        // The ids are joined with commas in the order they were read.
        assertEquals("a1,a2", manager.joinCachedAdvIds(listAds));

        // Takes a comma-separated list of ids: the unknown id zz changes nothing, and the type 3
        // row o1 is left alone.
        manager.clearCachedAd("a1,zz");
        assertEquals(Arrays.asList("a2"), advIds(dao.getTypeOneAds()));
        assertEquals(Arrays.asList("o1"), advIds(dao.getAdsByType(3)));

        // Deleting by the list rows' own ids empties type 1 while o1 of type 3 stays.
        dao.deleteByAdvIds(dao.getTypeOneAds());
        assertTrue(dao.getTypeOneAds().isEmpty());
        assertEquals(1, dao.getAdsByType(3).size());
    }

    private static NewsEntity ad(String advId, String isdsp, String cachetime) {
        // A null cachetime leaves the field out of the JSON altogether.
        String cache = cachetime == null ? "" : ",\"cachetime\":\"" + cachetime + "\"";
        return new Gson().fromJson("{\"adv_id\":\"" + advId + "\",\"isadv\":\"1\",\"isdsp\":\""
                + isdsp + "\"" + cache + "}", NewsEntity.class);
    }

    private static List<String> advIds(List<CacheADInfo> infos) {
        List<String> ids = new ArrayList<>();
        for (CacheADInfo info : infos) {
            ids.add(info.getAdvId());
        }
        return ids;
    }
}

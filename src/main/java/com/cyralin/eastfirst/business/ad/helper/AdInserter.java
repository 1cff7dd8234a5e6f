/*
 * Places ads into a news list at their adidx positions and attaches reporting tags to each placed
 * ad. insertAds merges the caller's pending ads with ads the AdCache fills from its positions and
 * sorts them by adidx. It then inserts them into the news list, shifting each index by the number
 * of ads already inserted and skipping any that would sit right after the previous one. Every
 * inserted ad goes through reportAd, which attaches a DSP or GL tag built from a per-ad copy of
 * the statistics parameters and sends its first reports.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.content.Context;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.AdCache;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdInserter {
    private Context context;
    private AdModel adModel;

    public AdInserter(Context context) {
        this.context = context;
        this.adModel = new AdModel(context);
    }

    /**
     * Orders the merged ads ascending by adidx so the insert loop can shift indexes by a running
     * count.
     */
    private void sortByAdidx(List<NewsEntity> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                return compareEntities((NewsEntity) obj, (NewsEntity) obj2);
            }

            public int compareEntities(NewsEntity newsEntity, NewsEntity newsEntity2) {
                return (newsEntity == null || newsEntity2 == null) ? 0 : newsEntity.getAdidx()
                        < newsEntity2.getAdidx() ? -1 : 1;
            }
        });
    }

    private void reportAd(NewsEntity newsEntity, DspAdStatistToServerParams dspAdStatistToServerParams, int i, AdCache cache) {
        if (newsEntity != null && dspAdStatistToServerParams != null) {
            newsEntity.setPgnum(StringUtils.safeParseInt(dspAdStatistToServerParams.getPgnum()));
            // The title display string depends only on whether isshowadvlabel is exactly "1".
            if ("1".equals(newsEntity.getIsshowadvlabel())) {
                newsEntity.setTitledisplay("01000000");
            } else {
                newsEntity.setTitledisplay("00000000");
            }
            // Each ad gets its own clone, so setting its url, index and id leaves the shared
            // parameters passed to every call untouched; the ad's page number still comes from the
            // shared object.
            DspAdStatistToServerParams dspAdStatistToServerParams2 = dspAdStatistToServerParams.clone();
            if (dspAdStatistToServerParams2 != null) {
                newsEntity.setAdInPageNum(dspAdStatistToServerParams.getAdpgnum());
                dspAdStatistToServerParams2.setTo(newsEntity.getUrl());
                dspAdStatistToServerParams2.setIdx("" + i);
                dspAdStatistToServerParams2.setAdv_id(newsEntity.getAdv_id());
                dspAdStatistToServerParams2.setPgtype(NewsAdHelper.getPositionLabel(cache));
                // DSP ads get a DspAdTag and one report(1). Every other ad gets a GL tag and
                // reports 7, and it also reports 1 only on the videodetail and hotnews positions.
                if (NewsAdHelper.isDspAd(newsEntity)) {
                    DspAdTag dspAdTag = new DspAdTag(this.context, newsEntity, dspAdStatistToServerParams2);
                    newsEntity.setDspAdTag(dspAdTag);
                    dspAdTag.report(1);
                    return;
                }
                GLAdTag gLAdTag = new GLAdTag(this.context, newsEntity, dspAdStatistToServerParams2);
                newsEntity.setGlAdTag(gLAdTag);
                gLAdTag.report(7);
                if (cache != null && ("videodetail".equals(cache.getPosition()) || "hotnews".equals(cache.getPosition()))) {
                    gLAdTag.report(1);
                }
            }
        }
    }

    public void insertAds(List<NewsEntity> list, List<NewsEntity> list2, boolean z, DspAdStatistToServerParams dspAdStatistToServerParams, AdCache cache) {
        // cache and list2 are dereferenced without checks, so both must be non-null; the flag
        // tells fillFromPositions whether the caller supplied no ads of its own.
        List<NewsEntity> fillFromPositions = cache.fillFromPositions(list == null || list.size() <= 0, list2);
        List<NewsEntity> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            arrayList.addAll(list);
        }
        if (!(fillFromPositions == null || fillFromPositions.size() <= 0)) {
            arrayList.addAll(fillFromPositions);
        }
        if (arrayList.size() > 1) {
            sortByAdidx(arrayList);
        }
        // size is the feed length before any insert, so adidx is checked against the original
        // feed; since the feed grows by one per insert, adidx + i2 never exceeds its current size,
        // making add valid for any non-negative adidx.
        int size = list2.size();
        int i = -1;
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            NewsEntity newsEntity = arrayList.get(i3);
            int adidx = newsEntity.getAdidx();
            if (adidx <= size) {
                // Example with a feed of 10 and ads at adidx 2, 2, 6: the first goes to index 2;
                // the second maps to 3, only one past the last insert, so it is skipped without
                // raising i2; the third goes to 6 + 1 = 7.
                int i4 = adidx + i2;
                // keep at least one news item between two inserted ads
                if (i != -1 && i4 - i < 2) {
                    continue;
                } else {
                    reportAd(newsEntity, dspAdStatistToServerParams, i4, cache);
                    list2.add(i4, newsEntity);
                    i2++;
                    i = i4;
                }
            }
        }
        if (list != null) {
            // The caller's ad list is emptied, including ads that were skipped or whose adidx
            // exceeded the feed, so they are not offered again.
            list.clear();
        }
        cache.refillIfNeeded();
    }
}

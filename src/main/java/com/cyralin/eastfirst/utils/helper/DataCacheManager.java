/*
 * Holds a process-wide map from a type key to lists of subscribable catalog entries. It refreshes
 * the flags on those entries against the channels a caller already has. A caller first stores the
 * map with setCatalogMap, then calls updateCatalogState, which edits the stored entries in place
 * and returns the same list it also keeps in catalogList.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;
import java.util.Map;

public class DataCacheManager {
    private static DataCacheManager instance;
    Map<String, List<SubscribtCatalogInfo>> catalogMap;

    List<SubscribtCatalogInfo> catalogList;

    private DataCacheManager() {

    }

    /**
     * Creates the single instance on the first call; later calls return that same object and the
     * map stored on it.
     */
    public static DataCacheManager getInstance() {
        if (instance == null) {
            instance = new DataCacheManager();
        }
        return instance;
    }

    public void setCatalogMap(Map<String, List<SubscribtCatalogInfo>> catalogMap) {
        this.catalogMap = catalogMap;
    }


    /**
     * 更新栏目的选中状态
     */
    public List<SubscribtCatalogInfo> updateCatalogState(Context context, TitleInfo info, List<TitleInfo> channels) {
        if (catalogMap == null || channels == null) {
            return null;
        }
        // The list is looked up by the type of the given TitleInfo. A type with no entry returns
        // null, as do an unset map and null channels.
        catalogList = catalogMap.get(info.getType());
        if (catalogList == null) {
            return null;
        }
        for (int i = 0; i < catalogList.size(); i++) {
            SubscribtCatalogInfo subscribtCatalogInfo = catalogList.get(i);
            // A probe TitleInfo that carries only the catalog title is used for both the
            // default-channel check and the contains check, so matching depends on how those
            // compare such an object.
            TitleInfo titleInfo = new TitleInfo();
            titleInfo.setName(subscribtCatalogInfo.getTitle());
            if (ChannelManager.getInstance().isDefaultChannel(titleInfo)) {
                subscribtCatalogInfo.setIsSearch(0);
            } else {
                subscribtCatalogInfo.setIsSearch(1);
            }

            //根据已有频道设置订阅状态
            if (channels.contains(titleInfo)) {
                subscribtCatalogInfo.setSubscribt(1);
            } else {
                subscribtCatalogInfo.setSubscribt(0);
            }
        }
        // The returned list is the stored one, so the flag changes are also seen by anyone else
        // holding the map.
        return catalogList;
    }


}

/*
 * Stores one channel in ChannelCacheStore under the user id plus "_local", with "default_accid"
 * used for logged-out users, so each account keeps its own saved local channel.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.eastfirst.common.cache.db.ChannelCacheStore;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

/**
 * 本地频道需要保存的独立功能封装
 */
public class LocalChannelSaver {

    public void saveLocalChannel(TitleInfo titleInfo) {
        String userId = "default_accid";
        if (SystemInfoUtils.isUserLoggedIn()) {
            userId = SystemInfoUtils.getUserId();
        }
        ChannelCacheStore.getInstance(AppUtils.getContext()).saveItem(
                userId + "_local", titleInfo);
    }
}

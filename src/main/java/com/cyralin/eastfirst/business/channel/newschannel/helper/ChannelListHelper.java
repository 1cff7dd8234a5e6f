/*
 * Eager singleton that edits a channel list in place and removes every channel that
 * DongFangHaoHelper reports as an account channel.
 */
package com.cyralin.eastfirst.business.channel.newschannel.helper;

import com.cyralin.eastfirst.business.channel.newschannel.manager.DongFangHaoHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 频道列表的整理
 */
public class ChannelListHelper {

    private static ChannelListHelper instance = new ChannelListHelper();

    public static ChannelListHelper getInstance() {
        return instance;
    }

    private ChannelListHelper() {
    }

    /**
     * 去掉没有新闻流的频道（东方号频道是订阅的号，不是新闻列表）
     */
    public void filterChannels(List<TitleInfo> channels) {
        // A null list is ignored, and an empty list passes through unchanged.
        if (channels == null) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException. The list must
        // support removal, so a fixed-size or immutable list throws here.
        Iterator<TitleInfo> iterator = channels.iterator();
        while (iterator.hasNext()) {
            if (DongFangHaoHelper.getInstance().isDongFangHao(iterator.next())) {
                iterator.remove();
            }
        }
    }
}

/*
 * Callback that delivers two lists in one call: the loaded channels and the server channels.
 */
package com.cyralin.eastfirst.business.channel.newschannel.callback;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * 频道回调
 */
public interface ChannelsLoadedCallback {

    void onChannelsLoaded(List<TitleInfo> loadedChannels, List<TitleInfo> serverChannels);

}

/*
 * Callback that receives one loaded list of channels.
 */
package com.cyralin.eastfirst.business.channel.newschannel.callback;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public interface ChannelListCallback {

    void onListLoaded(List<TitleInfo> channelList);

}

/*
 * Eagerly created singleton that forwards each request straight to the CarChannelRepository
 * singleton and passes the caller's callback through unchanged. It keeps no state or cache, so
 * every call starts a new repository fetch. Results reach the caller only through that callback.
 */
package com.cyralin.eastfirst.business.channel.carchannel.model;

import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelCarLiveBean;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.carchannel.network.CarChannelRepository;

import java.util.List;

/**
 * 汽车频道头部的数据来源
 */
public class CarChannelModel {

    private static CarChannelModel instance = new CarChannelModel();

    public static CarChannelModel getInstance() {
        return instance;
    }

    private CarChannelModel() {
    }

    public void requestSecondaryList(DataCallback<List<ChannelSecondaryBean>> callback) {
        CarChannelRepository.getInstance().fetchSecondaryChannels(callback);
    }

    public void requestLiveData(DataCallback<ChannelCarLiveBean> callback) {
        CarChannelRepository.getInstance().fetchCarLive(callback);
    }
}

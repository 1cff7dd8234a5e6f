/*
 * Generic callback through which loaded car-channel data of type T is delivered.
 */
package com.cyralin.eastfirst.business.channel.carchannel.model;

/**
 * 汽车频道数据加载回调
 */
public interface DataCallback<T> {
    void onDataLoaded(T data);
}

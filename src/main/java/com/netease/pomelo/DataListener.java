/*
 * A listener that PomeloClient calls on the main thread for each push on its route.
 */
package com.netease.pomelo;

/**
 * Gets what the server pushes under one route (see PomeloClient.on).
 */
public interface DataListener {
    void receiveData(DataEvent event);
}

package com.cyralin.common.util.device;

/**
 * com.cyralin.common.device.NetworkUtils under the name RoomActivity calls it by.
 */
public class NetworkUtils extends com.cyralin.common.device.NetworkUtils {
}

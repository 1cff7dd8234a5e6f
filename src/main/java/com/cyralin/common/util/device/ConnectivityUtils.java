package com.cyralin.common.util.device;

/**
 * com.cyralin.common.device.NetworkUtils under the name UpgradeManager calls it by.
 */
public class ConnectivityUtils extends com.cyralin.common.device.NetworkUtils {
}

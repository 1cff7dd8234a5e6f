package com.cyralin.common.utils.net;

import com.cyralin.common.device.NetworkUtils;

/**
 * NetworkUtils under the name HuoDongActivity calls it by.
 */
public class NetworkState extends NetworkUtils {
}

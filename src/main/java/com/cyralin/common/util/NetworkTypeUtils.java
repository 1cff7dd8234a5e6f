package com.cyralin.common.util;

/**
 * NetworkUtils (the network type as a name) under the name the video requests call it by.
 */
public class NetworkTypeUtils extends NetworkUtils {
}

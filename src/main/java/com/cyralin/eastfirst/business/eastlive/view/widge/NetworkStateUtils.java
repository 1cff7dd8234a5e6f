package com.cyralin.eastfirst.business.eastlive.view.widge;

/**
 * com.cyralin.common.device.NetworkUtils under the name VoiceRecognizeUi calls it by.
 */
public class NetworkStateUtils extends com.cyralin.common.device.NetworkUtils {
}

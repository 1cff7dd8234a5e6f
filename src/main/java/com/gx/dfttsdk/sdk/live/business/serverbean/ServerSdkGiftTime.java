package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

/**
 * A time of a gift as the server sends it in an object; the SDK reads the matching *_ts text
 * instead.
 */
public class ServerSdkGiftTime implements Serializable {
}

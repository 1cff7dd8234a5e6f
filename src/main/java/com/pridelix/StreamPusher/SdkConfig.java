/*
 * A static switch that anyone can flip at runtime; it defaults to on.
 */
package com.pridelix.StreamPusher;

/**
 * Build switches of the pusher: whether its crash handler logs crashes (and dumps the heap on
 * out-of-memory) before the app's own handler.
 */
public class SdkConfig {
    public static boolean crashHandlerEnabled = true;
}

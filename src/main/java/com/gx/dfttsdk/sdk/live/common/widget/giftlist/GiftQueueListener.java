/*
 * Receives the gift queue and whether it is empty after additions and Timer ticks.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

import java.util.concurrent.ArrayBlockingQueue;

public interface GiftQueueListener {
    void onQueueChanged(ArrayBlockingQueue<GiftMessage2> queue, boolean isEmpty);
}

/*
 * Receives each gift once GiftShowManager has hidden its GIF view.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

public interface AnimFinishCallBack {
    void onFinish(GiftMessage2 gift);
}

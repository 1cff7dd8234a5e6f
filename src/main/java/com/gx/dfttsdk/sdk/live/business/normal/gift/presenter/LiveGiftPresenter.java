package com.gx.dfttsdk.sdk.live.business.normal.gift.presenter;

/**
 * The gift panel's presenter under the name LiveGiftFragment asks for (see GiftSendPresenter).
 */
public class LiveGiftPresenter extends GiftSendPresenter {
}

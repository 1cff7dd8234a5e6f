/*
 * Interface that every connectivity strategy implements, so callers subscribe the same way
 * whichever strategy the device gets.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.common.rxutil.Connectivity;

import rx.Observable;

/**
 * A way to watch the device's network: the observable emits the state now and at every change
 * until it is unsubscribed.
 */
public interface ConnectionStrategy {
    Observable<Connectivity> observe(Context context);
}

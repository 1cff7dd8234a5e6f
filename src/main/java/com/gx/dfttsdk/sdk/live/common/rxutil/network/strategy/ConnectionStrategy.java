package com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.common.rxutil.Connectivity;

import h.c_2;

/**
 * A way to watch the device's network: the observable emits the state now and at every change
 * until it is unsubscribed.
 */
public interface ConnectionStrategy {
    c_2<Connectivity> observe(Context context);
}

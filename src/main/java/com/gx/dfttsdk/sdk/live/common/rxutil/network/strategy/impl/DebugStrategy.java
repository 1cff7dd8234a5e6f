/*
 * Adds logging to AlternateStrategy by overriding its emit hook: each snapshot is written to the
 * debug log and then passed on through the parent, which still drops it after unsubscription.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.impl;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.common.rxutil.Connectivity;

import rx.Subscriber;

/**
 * Watches the network as AlternateStrategy does, and logs every change.
 */
public class DebugStrategy extends AlternateStrategy {

    @Override
    protected void emit(Subscriber<? super Connectivity> subscriber, Connectivity connectivity) {
        Logger.debug("network>>" + connectivity);
        super.emit(subscriber, connectivity);
    }
}

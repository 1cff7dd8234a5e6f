/*
 * Turns connectivity broadcasts into an RxJava Observable of Connectivity snapshots. Each
 * subscription registers its own receiver on the application context, emits the current state at
 * once, then emits a fresh Connectivity.create reading on every broadcast, and unregisters the
 * receiver when the subscriber unsubscribes. emit is the only path by which values reach the
 * subscriber, so a subclass can hook every emission by overriding it.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.gx.dfttsdk.sdk.live.common.rxutil.Connectivity;
import com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.ConnectionStrategy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Watches the network through the connectivity broadcast.
 */
public class AlternateStrategy implements ConnectionStrategy {

    @Override
    public Observable<Connectivity> observe(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Connectivity>() {
            @Override
            public void call(final Subscriber<? super Connectivity> subscriber) {
                // The application context outlives any activity, and the same object is used both
                // to register and to unregister, so the two calls match.
                final Context appContext = context.getApplicationContext();
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        emit(subscriber, Connectivity.create(appContext));
                    }
                };
                appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        appContext.unregisterReceiver(receiver);
                    }
                }));
                // Emits the state right away, so a subscriber does not wait for the first
                // broadcast to learn it.
                emit(subscriber, Connectivity.create(appContext));
            }
        });
    }

    protected void emit(Subscriber<? super Connectivity> subscriber, Connectivity connectivity) {
        // Drops values once the subscriber has unsubscribed, for example a broadcast that was
        // already queued before the receiver was removed.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(connectivity);
        }
    }
}

/*
 * Builds an Observable of Connectivity snapshots from ConnectivityManager network callbacks. Each
 * subscription registers one callback for a default NetworkRequest, emits the current state
 * immediately, then emits a fresh reading whenever a network becomes available or is lost, and
 * unregisters the callback on unsubscribe. The callbacks keep no state of their own: every
 * emission re-reads the state through Connectivity.create.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.gx.dfttsdk.sdk.live.common.rxutil.Connectivity;
import com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.ConnectionStrategy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Watches the network through ConnectivityManager's network callbacks (Lollipop on).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DefaultStrategy implements ConnectionStrategy {

    @Override
    public Observable<Connectivity> observe(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Connectivity>() {
            @Override
            public void call(final Subscriber<? super Connectivity> subscriber) {
                final Context appContext = context.getApplicationContext();
                final ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only availability and loss are handled, so capability or link-property changes
                // on a network that stays connected emit nothing.
                final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        emit(subscriber, appContext);
                    }

                    @Override
                    public void onLost(Network network) {
                        emit(subscriber, appContext);
                    }
                };
                manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
                // Tied to the subscription, so unsubscribing removes the callback registered
                // above.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        manager.unregisterNetworkCallback(callback);
                    }
                }));
                emit(subscriber, appContext);
            }
        });
    }

    /**
     * Ignores the Network passed to the callback and reads the state at emission time, so each
     * value is whatever Connectivity.create reports at that moment; nothing is sent after
     * unsubscription.
     */
    private static void emit(Subscriber<? super Connectivity> subscriber, Context context) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(Connectivity.create(context));
        }
    }
}

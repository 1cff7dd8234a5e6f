/*
 * Snapshot of the active network, built from ConnectivityManager by create or directly from its
 * three values.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as the connectivity observables emit it (see NetworkEvent).
 */
public class Connectivity extends NetworkEvent {

    public Connectivity(NetworkInfo.State state, int type, String typeName) {
        super(state, type, typeName);
    }

    /**
     * The device's network now; DISCONNECTED with type -1 without one.
     */
    public static Connectivity create(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a device with no active network both end in the
        // disconnected snapshot.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return new Connectivity(NetworkInfo.State.DISCONNECTED, -1, "NONE");
        }
        // The state is read once; a later change needs another create call.
        return new Connectivity(info.getState(), info.getType(), info.getTypeName());
    }
}

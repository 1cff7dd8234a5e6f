/*
 * Immutable value holding one network state, its numeric type and the type's name, all set only by
 * the constructor.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil;

import android.net.NetworkInfo;

/**
 * The state of the device's network at one moment: connected or not, and over which type.
 */
public class NetworkEvent {

    private final NetworkInfo.State state;
    private final int type;
    private final String typeName;

    public NetworkEvent(NetworkInfo.State state, int type, String typeName) {
        this.state = state;
        this.type = type;
        this.typeName = typeName;
    }

    public NetworkInfo.State getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Used for logs, for example NetworkEvent{state=DISCONNECTED, type=-1, typeName='NONE'}.
     */
    @Override
    public String toString() {
        return "NetworkEvent{state=" + state + ", type=" + type + ", typeName='" + typeName + "'}";
    }
}

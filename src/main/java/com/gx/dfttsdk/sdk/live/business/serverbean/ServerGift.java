/*
 * Serializable gift-list holder whose info field nests another ServerGift; the gifts themselves
 * sit in the two typed lists sdk and quanmin.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServerGift implements Serializable {
    public String stat;
    public ServerGift info;
    /**
     * default is a Java keyword, so the JSON key default is mapped onto the field sdk through
     * Gson.
     */
    @SerializedName("default")
    public List<ServerSdkGift> sdk;
    public List<ServerQMGift> quanmin;

    @Override
    public String toString() {
        return "ServerGift{" +
                "stat='" + stat + '\'' +
                ", info=" + info +
                ", sdk=" + sdk +
                ", quanmin=" + quanmin +
                '}';
    }
}

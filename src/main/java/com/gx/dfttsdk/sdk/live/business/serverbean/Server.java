/*
 * Minimal Serializable holder with stat and msg strings; toString on a fresh instance gives
 * Server{stat=null, msg='null'}.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

public class Server implements Serializable {
    public String stat;
    public String msg;

    @Override
    public String toString() {
        return "Server{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                '}';
    }
}

/*
 * Serializable holder of a server-time answer with only getters declared: a long timestamp, an int
 * subNumber and a nested ServerTimeData carrying province and city text.
 */
package com.gx.dfttsdk.live.core_framework.entity;

import java.io.Serializable;

/**
 * The server-time answer: the server's timestamp in seconds, how many of its leading digits the
 * signature uses, and where the request came from.
 */
public class ServerTimeResponse implements Serializable {
    private long timestamp;
    private int subNumber;
    private ServerTimeData data;

    public long getTimestamp() {
        return timestamp;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public ServerTimeData getData() {
        return data;
    }

    /**
     * Nested and serializable too, so the whole answer serializes as one object.
     */
    public static class ServerTimeData implements Serializable {
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}

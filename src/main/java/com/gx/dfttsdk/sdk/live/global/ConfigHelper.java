/*
 * One eagerly created, process-wide instance holding a single flag.
 */
package com.gx.dfttsdk.sdk.live.global;

/**
 * Whether the gift panel holds back a tap on send; nothing marks it ready, so every tap sends
 * the gift then selected.
 */
public class ConfigHelper {

    private static final ConfigHelper instance = new ConfigHelper();
    /**
     * Starts false and changes only through setReady.
     */
    private boolean ready;

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}

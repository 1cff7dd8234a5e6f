/*
 * Keeps one process-wide forced-exit mark. It is set through setForceExit and read through
 * isForceExit, isKicked or checkForceExit, and init and clear both drop it.
 */
package com.gx.dfttsdk.sdk.live.global;

import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;

/**
 * What the SDK remembers about the room being watched: whether the viewer was forced out of it
 * (kicked, or the room was taken over). Cleared for every room that is opened.
 */
public class LiveGlobalCache {

    private static final LiveGlobalCache instance = new LiveGlobalCache();
    private boolean forceExit;

    private LiveGlobalCache() {
    }

    public static LiveGlobalCache getInstance() {
        return instance;
    }

    public void init() {
        forceExit = false;
    }

    public void clear() {
        forceExit = false;
    }

    public boolean isForceExit() {
        return forceExit;
    }

    public void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    /**
     * Whether the viewer was forced out; with reset, the mark is cleared as it is read.
     */
    public boolean checkForceExit(boolean reset) {
        // With the mark set, checkForceExit(true) returns true and a second call returns false;
        // checkForceExit(false) returns true and leaves the mark set.
        boolean wasForced = forceExit;
        if (reset) {
            forceExit = false;
        }
        return wasForced;
    }

    public boolean isKicked() {
        return forceExit;
    }

    /**
     * Tells the app the viewer has to leave the room.
     */
    public void notifyForceExit() {
        // Only posts the event; the mark itself has to be set separately through setForceExit.
        LiveEventPoster.getInstance().postLivePullUserExit();
    }
}

package com.gx.dfttsdk.sdk.live.global;

/**
 * Whether the gift panel is busy sending the selected gift (GiftSendPresenter keeps it up to
 * date), so a second tap on send does not send it again.
 */
public class ConfigHelper {

    private static final ConfigHelper instance = new ConfigHelper();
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

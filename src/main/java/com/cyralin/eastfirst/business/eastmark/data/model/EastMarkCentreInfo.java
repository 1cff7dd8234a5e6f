package com.cyralin.eastfirst.business.eastmark.data.model;

/**
 * Answer of the author info request: status 1 carries the author in data; keystatus 0 means the
 * session key expired.
 */
public class EastMarkCentreInfo {
    private int status;
    private int keystatus;
    private EastMarkCentreInfoData data;

    public int getStatus() {
        return status;
    }

    public int getKeystatus() {
        return keystatus;
    }

    public EastMarkCentreInfoData getData() {
        return data;
    }
}

/*
 * A plain bean of two strings filled from the server response. Both stay null when the response
 * omits them.
 */
package com.cyralin.eastfirst.business.ad.bean;

/**
 * One ad slot of a server response: adidx is the slot index in the list ("middle" and "bottom"
 * name the article slots), adtype the kind of ad that fills it ("union", "dsp", ...).
 */
public class ADPositionInfo {
    private String adidx;
    private String adtype;

    public String getAdidx() {
        return adidx;
    }

    public void setAdidx(String adidx) {
        this.adidx = adidx;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }
}

/*
 * The inherited base request parameters plus a single extra string field, ttaccid.
 */
package com.cyralin.eastfirst.business.eastlive.data.model;

public class GetuserbalanceBean extends BaseParamsBean {

    public String ttaccid;
}

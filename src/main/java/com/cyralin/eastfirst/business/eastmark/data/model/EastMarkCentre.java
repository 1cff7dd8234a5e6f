package com.cyralin.eastfirst.business.eastmark.data.model;

import java.util.List;

/**
 * One page of an author's articles; status 0 means the session key expired. startcol is where the
 * next page starts.
 */
public class EastMarkCentre {
    private int status;
    private String startcol;
    private List<EastMarkInfo> data;

    public int getStatus() {
        return status;
    }

    public String getStartcol() {
        return startcol;
    }

    public List<EastMarkInfo> getData() {
        return data;
    }
}

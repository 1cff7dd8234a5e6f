/*
 * Holds a default-column reply: gps maps string keys to TitleInfo, and default_list holds
 * TitleInfo entries. Both are null until set.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.HashMap;
import java.util.List;

public class SpecialAreaDefaultColumnRespondInfo {
    /**
     * Declared as HashMap rather than Map, so setGps accepts only a HashMap.
     */
    private HashMap<String, TitleInfo> gps;
    private List<TitleInfo> default_list;

    public HashMap<String, TitleInfo> getGps() {
        return gps;
    }

    public void setGps(HashMap<String, TitleInfo> gps) {
        this.gps = gps;
    }

    public List<TitleInfo> getDefault_list() {
        return default_list;
    }

    public void setDefault_list(List<TitleInfo> default_list) {
        this.default_list = default_list;
    }
}

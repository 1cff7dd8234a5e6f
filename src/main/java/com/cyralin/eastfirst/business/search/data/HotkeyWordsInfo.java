/*
 * Holds the hot search words as a plain string list under ret, returned as stored.
 */
package com.cyralin.eastfirst.business.search.data;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索词
 */
public class HotkeyWordsInfo implements Serializable {
    private List<String> ret;

    public List<String> getRet() {
        return ret;
    }
}

/*
 * Wraps a single list of keyword strings, null until populated.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 信息流中的热词
 */
public class HotKeyword {

    private List<String> ret;

    public List<String> getRet() {
        return ret;
    }
}

/*
 * Listener whose onDone is empty, passed where a listener is required but no result matters.
 */
package com.cyralin.eastfirst.business.live.api;

/**
 * 不需要结果时传入的回调：onDone 什么也不做
 */
public class NoopListener {

    public void onDone() {
    }
}

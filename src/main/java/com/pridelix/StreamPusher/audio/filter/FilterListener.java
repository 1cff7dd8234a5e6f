/*
 * Receives a filter's output: format changes, each data object, then an end flag.
 */
package com.pridelix.StreamPusher.audio.filter;

/**
 * @file filter输出(format、数据、结束)的监听器
 */
public abstract class FilterListener<F, D> {
    public abstract void onFormat(F format);
    public abstract void onData(D data);
    public abstract void onEnd(boolean success);
}

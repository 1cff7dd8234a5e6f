/*
 * Callback that receives the index of the tab just selected.
 */
package com.cyralin.eastfirst.business.applog.listener;

/**
 * 标签切换监听（用于在线时长统计）
 */
public interface OnTabSelectListener {
    void call(int position);
}

/*
 * Bridges OnTabSelectListener to an int callback: the default call(position) passes the position
 * to onCallback unchanged.
 */
package com.cyralin.eastfirst.business.applog.callback;

import com.cyralin.eastfirst.business.applog.listener.OnTabSelectListener;

/**
 * 整型回调接口
 */

public interface IntCallback extends OnTabSelectListener {
    void onCallback(int result);

    @Override
    default void call(int position) {
        onCallback(position);
    }
}

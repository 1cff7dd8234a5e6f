/*
 * Single-method callback invoked with the tapped channel's type and name strings.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

/**
 * 二级频道点击回调
 */
public interface ChannelClickListener {
    void onChannelClick(String type, String name);
}

/*
 * A single static field shared across the process; it is null until some code assigns it.
 */
package com.cyralin.eastfirst.business.video.view.state;

/**
 * 视频页当前选中的频道类型
 */
public class VideoTypeState {

    public static String currentType;
}

/*
 * Groups the three one-method listener interfaces through which VideoPlayerController reports
 * share taps, the "continue" tap on the data-usage notice, and the point when the video is
 * prepared.
 */
package com.cyralin.eastfirst.business.video.view.widget;

/**
 * 播放控制器向外回调的事件
 */
public class VideoPlayerCallbacks {

    public interface OnShareListener {
        void onShareClick();
    }

    public interface OnVideoFlowClickListener {
        void onVideoFlowClick();
    }

    public interface OnVideoPreparedListener {
        void onVideoPrepared();
    }
}

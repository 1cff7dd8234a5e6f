/*
 * Holds VideoPlayer's listener types. VideoSizeListener has two empty methods, and both are called
 * with the same positive size, so subclasses override either one.
 */
package com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget;

/**
 * Listeners of VideoPlayer.
 */
public class VideoPlayerListeners {

    /**
     * Told the video's size once it is known (under either name).
     */
    public abstract static class VideoSizeListener {
        public void onVideoSize(int width, int height) {
        }

        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        }
    }
}

/*
 * Same role as CoverImageLoader under another name; VideoPlayer.setThumbLoader passes it the same
 * cover view.
 */
package com.gx.dfttsdk.sdk.live.common.widget.videoplayer.loader;

import android.widget.ImageView;

/**
 * Fills the picture shown over the player until the video shows its first frame.
 */
public interface ThumbImageLoader {
    void loadThumb(ImageView thumb);
}

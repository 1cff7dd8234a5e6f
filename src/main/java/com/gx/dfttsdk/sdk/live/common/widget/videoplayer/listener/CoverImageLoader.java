/*
 * Declares one method, handed the player's cover ImageView to fill; VideoPlayer calls it at once
 * from setCoverLoader.
 */
package com.gx.dfttsdk.sdk.live.common.widget.videoplayer.listener;

import android.widget.ImageView;

/**
 * Fills the picture shown over the player until the stream shows its first frame.
 */
public interface CoverImageLoader {
    void loadCover(ImageView view);
}

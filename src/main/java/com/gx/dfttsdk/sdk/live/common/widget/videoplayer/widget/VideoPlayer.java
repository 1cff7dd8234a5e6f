/*
 * Wraps a VideoView in the screen's player container and drives three stacked views: the video, a
 * cover image and a spinner. The cover hides on the first rendered frame, and the spinner shows
 * while the video prepares or buffers. Most setters only store settings; startPlay applies the
 * controls, URL and auto-play, and looping takes effect at the next prepare. pause, resume and
 * start share pausedPosition to continue from where playback stopped. The fullScreen flag follows
 * both orientation requests and configuration changes.
 */
package com.gx.dfttsdk.sdk.live.common.widget.videoplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.listener.CoverImageLoader;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.loader.ThumbImageLoader;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The live screens' player, on the platform's VideoView: it plays into the view with id
 * shds_live_video_player of its screen, shows a cover until the first frame and a spinner while
 * buffering, offers the platform's controls unless they are hidden, and turns the screen for full
 * screen. The setters return the player so they chain as the screens configure it.
 */
public class VideoPlayer {

    private final Activity activity;
    private final VideoView videoView;
    private final ImageView cover;
    private final ProgressBar loading;
    /**
     * The address startPlay plays; setUrl, setVideoUrl and setProxyUrl all write it, and the last
     * call wins.
     */
    private String url;
    private boolean autoPlay = true;
    private boolean looping;
    private boolean showControls = true;
    private boolean showLoading = true;
    private boolean fullScreen;
    /**
     * Position in ms saved by pause, or -1 when nothing is paused; start uses it to choose between
     * resume and a fresh startPlay.
     */
    private int pausedPosition = -1;
    private IMediaPlayer.OnInfoListener infoListener;
    private VideoPlayerListeners.VideoSizeListener sizeListener;

    public VideoPlayer(Activity activity) {
        this(activity, null);
    }

    public VideoPlayer(Activity activity, View root) {
        this.activity = activity;
        // The container is looked up under root when one is given, else in the whole window.
        View holder = (root != null ? root : activity.getWindow().getDecorView()).findViewById(R.id.shds_live_video_player);
        // If the id is missing or not a ViewGroup, the views go into a new FrameLayout that is
        // attached nowhere.
        ViewGroup container = holder instanceof ViewGroup ? (ViewGroup) holder : new FrameLayout(activity);
        videoView = new VideoView(activity);
        cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loading = new ProgressBar(activity);
        loading.setVisibility(View.GONE);
        // Order matters: later children draw on top, so the cover lies over the video and the
        // spinner sits above both.
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        container.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is applied only here, at prepare time, so a setLooping call after
                // preparing waits for the next startPlay.
                mp.setLooping(looping);
                // Hides the spinner that startPlay showed.
                loading.setVisibility(View.GONE);
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Zero sizes are dropped; a positive size reaches both listener methods,
                        // in this order.
                        if (sizeListener != null && width > 0 && height > 0) {
                            sizeListener.onVideoSize(width, height);
                            sizeListener.onVideoSizeChanged(width, height);
                        }
                    }
                });
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The first rendered frame hides the cover; only setCoverLoader or setShowThumb
                // shows it again.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    cover.setVisibility(View.GONE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && showLoading) {
                    loading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loading.setVisibility(View.GONE);
                }
                // Returns the listener's answer, so the result is true only when a listener is set
                // and it handles the event.
                return infoListener != null && infoListener.onInfo(null, what, extra);
            }
        });
    }

    // ---- settings of the live screen

    public VideoPlayer setTitle(String title) {
        videoView.setContentDescription(title);
        return this;
    }

    /**
     * 0 fits the whole video into the player, any other value lets it fill the player.
     */
    public VideoPlayer setScaleType(int scaleType) {
        // Acts on the cover image: 0 gives FIT_CENTER, and any other value gives CENTER_CROP.
        cover.setScaleType(scaleType == 0 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        return this;
    }

    public VideoPlayer setAutoHideControls(boolean autoHide, int delayMillis) {
        return this;
    }

    public VideoPlayer setLiveMode(boolean liveMode) {
        looping = false;
        return this;
    }

    public VideoPlayer setHideTitle(boolean hide) {
        return this;
    }

    public VideoPlayer setHideControls(boolean hide) {
        // Read in startPlay, so it must be set before playback starts; setShowBottomControl writes
        // the same flag without inverting it.
        showControls = !hide;
        return this;
    }

    public VideoPlayer setHideCenter(boolean hide) {
        return this;
    }

    public VideoPlayer setHideBack(boolean hide) {
        return this;
    }

    public VideoPlayer setHideFullscreen(boolean hide) {
        return this;
    }

    public VideoPlayer setHideProgress(boolean hide) {
        return this;
    }

    public VideoPlayer setHideTime(boolean hide) {
        return this;
    }

    public VideoPlayer setHideSeek(boolean hide) {
        return this;
    }

    public VideoPlayer setCoverLoader(CoverImageLoader loader) {
        // The cover is made visible before the loader fills it, so it shows until the next first
        // frame.
        cover.setVisibility(View.VISIBLE);
        loader.loadCover(cover);
        return this;
    }

    public VideoPlayer setUrl(String url) {
        this.url = url;
        return this;
    }

    // ---- settings of the playback screen

    public VideoPlayer setVideoUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The address actually played (e.g. the cached copy of the video).
     */
    public VideoPlayer setProxyUrl(String url) {
        // A null proxy address leaves the previously set address in place.
        if (url != null) {
            this.url = url;
        }
        return this;
    }

    public VideoPlayer setShowTopControl(boolean show) {
        return this;
    }

    public VideoPlayer setShowBottomControl(boolean show) {
        showControls = show;
        return this;
    }

    public VideoPlayer setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public VideoPlayer setShowProgress(boolean show) {
        return this;
    }

    public VideoPlayer setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public VideoPlayer setShowCenterControl(boolean show) {
        return this;
    }

    public VideoPlayer setFullScreenOnly(boolean fullScreenOnly) {
        // Only ever enters full screen; passing false never leaves it.
        if (fullScreenOnly && !fullScreen) {
            toggleFullscreen();
        }
        return this;
    }

    public VideoPlayer setSupportGesture(boolean support) {
        return this;
    }

    public VideoPlayer setSupportVolume(boolean support) {
        return this;
    }

    public VideoPlayer setSupportBrightness(boolean support) {
        return this;
    }

    public VideoPlayer setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public VideoPlayer setShowThumb(boolean showThumb) {
        cover.setVisibility(showThumb ? View.VISIBLE : View.GONE);
        return this;
    }

    public VideoPlayer setShowBackButton(boolean show) {
        return this;
    }

    public VideoPlayer setThumbLoader(ThumbImageLoader loader) {
        loader.loadThumb(cover);
        return this;
    }

    public VideoPlayer setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public VideoPlayer setOnVideoSizeListener(VideoPlayerListeners.VideoSizeListener listener) {
        this.sizeListener = listener;
        return this;
    }

    public VideoPlayer setVideoSizeListener(VideoPlayerListeners.VideoSizeListener listener) {
        return setOnVideoSizeListener(listener);
    }

    // ---- playing

    public void startPlay() {
        // Nothing has been set to play yet.
        if (url == null) {
            return;
        }
        // Controls are chosen afresh at each start: a new platform MediaController, or none.
        videoView.setMediaController(showControls ? new MediaController(activity) : null);
        videoView.setVideoURI(Uri.parse(url));
        // The spinner stays until onPrepared hides it.
        if (showLoading) {
            loading.setVisibility(View.VISIBLE);
        }
        // Without auto-play the video is only loaded; resume is what starts it.
        if (autoPlay) {
            videoView.start();
        }
    }

    /**
     * Starts the set address, or goes on playing a paused video.
     */
    public void start() {
        // A pause since the last release means continue; otherwise the address is loaded again.
        if (pausedPosition >= 0) {
            resume();
        } else {
            startPlay();
        }
    }

    public void pause() {
        // Only a playing video records a position, so a second pause keeps the position from the
        // first.
        if (videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void resume() {
        if (pausedPosition >= 0) {
            // For example, paused at 12000 ms: seek back to 12000, then clear the mark to -1.
            videoView.seekTo(pausedPosition);
            pausedPosition = -1;
        }
        videoView.start();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public void release() {
        // Clearing the mark makes the next start() load the address anew.
        videoView.stopPlayback();
        pausedPosition = -1;
    }

    public void onDestroy() {
        release();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleFullscreen() {
        // Flips the flag first, then requests landscape for full screen or portrait otherwise.
        fullScreen = !fullScreen;
        activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Leaves full screen on back; false when there is nothing to leave.
     */
    public boolean handleBackPressed() {
        // Back in full screen returns to portrait and is consumed, so this returns true.
        if (fullScreen) {
            toggleFullscreen();
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the flag in step with the real orientation, for example after the user rotates;
        // landscape counts as full screen.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

/*
 * Wraps android.media.MediaPlayer in a FrameLayout holding a TextureView, with an int state that
 * guards every player call. setVideoURI releases any previous player, builds a new one, wires its
 * callbacks and prepares it asynchronously. The prepared callback then starts playback if start
 * was asked for while preparing. The Surface from the TextureView is handed to the player whenever
 * both exist, whichever comes first. Errors from the player, and those thrown while opening, go
 * through notifyError, which moves to the error state and calls the error listener on the main
 * thread.
 */
package com.cyralin.eastfirst.business.video.view.widget.ijkplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控件：TextureView 上的播放器，状态见 getCurrentStatue()
 * -1 出错，0 空闲，1 准备中，2 准备好，3 播放中，4 暂停，5 播放完成
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer, TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private int currentState = STATE_IDLE;
    /**
     * A remembered start request. start sets it; pause, completion, errors and release clear it;
     * only the prepared callback acts on it.
     */
    private boolean startWhenPrepared;
    /**
     * The last percent reported by the buffering callback; it is reset to 0 on each open.
     */
    private int bufferPercentage;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    private void openVideo() {
        // With a null URI the current player is neither released nor replaced.
        if (uri == null) {
            return;
        }
        // Releases the old player first so only one exists at a time; this also returns the state
        // to idle and clears any pending start.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
                // Example: start called during preparing only sets the flag; here the state is
                // already prepared, so calling start again really starts the player.
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentState = STATE_COMPLETED;
                // Completion ends any pending start request, the same way pause does.
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkVideoView.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return notifyError(what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returns false when no listener is set, so the player falls back to its default
                // handling of the info event.
                return onInfoListener != null && onInfoListener.onInfo(IjkVideoView.this, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        bufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it when the
            // texture is ready.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            currentState = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // 和播放器的其他错误一样，在主线程稍后回调
            currentState = STATE_ERROR;
            // The failed player is captured so the posted task can tell whether it is still the
            // current one.
            final MediaPlayer failed = mediaPlayer;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 已经换了新的视频或释放了，不再回调
                    if (mediaPlayer == failed) {
                        // Posted rather than called at once, so the listener sees the error after
                        // setVideoURI returns, the same way as errors the player reports later.
                        notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    private boolean notifyError(int what, int extra) {
        currentState = STATE_ERROR;
        startWhenPrepared = false;
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    /**
     * Prepared, playing, paused and completed count as playback states; only in these are player
     * calls made.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when playback starts at once, so a start made before preparation finishes is
        // carried out by the prepared callback.
        startWhenPrepared = true;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // Cleared even when nothing was playing, so a pause during preparation cancels a pending
        // start.
        startWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Both getters return 0 before preparation or after an error, instead of querying the
        // player in a state where it cannot answer.
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        // The last value stays readable after an error until release; it is 0 when no player
        // exists.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public int getCurrentStatue() {
        return currentState;
    }

    /**
     * 当前画面，画面还没有时为 null
     */
    public Bitmap getBitmap() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    public void release() {
        if (mediaPlayer != null) {
            // The player is reset before it is released, and then dropped so later calls see no
            // player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        startWhenPrepared = false;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The Surface is built from the new texture and attached at once if a player already
        // exists.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface goes away; returning true lets the TextureView
        // release the SurfaceTexture itself.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.listener.CoverImageLoader;
import com.toutiao.yangtse.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播间 / 回看的播放器：在页面的 app_video_box 里放 IjkVideoView、封面、加载圈和标题/出错提示。
 * 播放状态经 setOnInfoListener 交给页面：STATE_PREPARED 准备好，STATE_PLAYING 开始播放，
 * STATE_COMPLETED 播完，STATE_ERROR 出错，其余是播放器本身的 info（3 出画面，701/702 缓冲）。
 * 只画画面本身：控制条、锁屏、拖动、预览、旋转、缓存这些开关接受但在这里不起作用。
 */
public class LivePlayerView {

    public static final int STATE_ERROR = -10000;
    public static final int STATE_PLAYING = 333;
    public static final int STATE_PREPARED = 334;
    public static final int STATE_COMPLETED = 336;

    private Activity activity;
    private FrameLayout container;
    private IjkVideoView videoView;
    private ImageView coverView;
    private ProgressBar loadingView;
    private TextView tipView;

    private String title;
    private String url;
    private boolean autoPlay;
    private boolean showLoading;
    private boolean live;
    private boolean hostLeft;
    private boolean startRequested;
    private CoverImageLoader coverLoader;
    private IMediaPlayer.OnInfoListener infoListener;

    public LivePlayerView(Activity activity) {
        this.activity = activity;
        container = (FrameLayout) activity.findViewById(R.id.app_video_box);
        videoView = new IjkVideoView(activity);
        coverView = new ImageView(activity);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadingView = new ProgressBar(activity);
        loadingView.setVisibility(View.GONE);
        tipView = new TextView(activity);
        tipView.setTextColor(0xffffffff);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                notifyInfo(STATE_PREPARED, 0);
                if (startRequested) {
                    coverView.setVisibility(View.GONE);
                    notifyInfo(STATE_PLAYING, 0);
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startRequested = false;
                notifyInfo(STATE_COMPLETED, 0);
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(View.GONE);
                notifyInfo(STATE_ERROR, what);
                return true;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == 3) {
                    coverView.setVisibility(View.GONE);
                }
                notifyInfo(what, extra);
                return true;
            }
        });
    }

    private void notifyInfo(int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(videoView, what, extra);
        }
    }

    public LivePlayerView setTitle(String title) {
        this.title = title;
        return this;
    }

    public LivePlayerView setUrl(String url) {
        this.url = url;
        return this;
    }

    public LivePlayerView setPlayUrl(String url) {
        return setUrl(url);
    }

    public LivePlayerView setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public LivePlayerView setLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public LivePlayerView setCoverLoader(CoverImageLoader coverLoader) {
        this.coverLoader = coverLoader;
        return this;
    }

    public LivePlayerView setMuted(boolean muted) {
        return this;
    }

    public LivePlayerView setShowController(boolean show) {
        return this;
    }

    public LivePlayerView setFullscreen(boolean fullscreen) {
        return this;
    }

    public LivePlayerView setLockEnabled(boolean enabled) {
        return this;
    }

    public LivePlayerView setSeekEnabled(boolean enabled) {
        return this;
    }

    public LivePlayerView setPreviewEnabled(boolean enabled) {
        return this;
    }

    public LivePlayerView setCacheEnabled(boolean enabled) {
        return this;
    }

    public LivePlayerView setBufferingEnabled(boolean enabled) {
        return this;
    }

    public LivePlayerView setPlayerType(int type) {
        return this;
    }

    public LivePlayerView setForbidTouch(boolean forbid) {
        return this;
    }

    public LivePlayerView setShowBottomBar(boolean show) {
        return this;
    }

    public LivePlayerView setHideMenu(boolean hide) {
        return this;
    }

    public LivePlayerView setHideRotation(boolean hide) {
        return this;
    }

    public LivePlayerView setHideFullscreen(boolean hide) {
        return this;
    }

    public LivePlayerView setHideCenterPlayer(boolean hide) {
        return this;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * true 为直播流：暂停时断流，恢复时重新拉流
     */
    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * 主播离开时停止拉流并显示封面，回来后由页面 restart
     */
    public void setHostLeft(boolean hostLeft) {
        this.hostLeft = hostLeft;
        if (hostLeft) {
            videoView.release();
            startRequested = false;
            coverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示标题和封面，设了自动播放就开始播放
     */
    public LivePlayerView build() {
        tipView.setText(title);
        if (coverLoader != null) {
            coverLoader.loadCover(coverView);
        }
        if (autoPlay) {
            start();
        }
        return this;
    }

    public LivePlayerView startPlay() {
        autoPlay = true;
        return build();
    }

    /**
     * 打开地址，不开始播放；没有地址时报 STATE_ERROR
     */
    public void prepare() {
        if (hostLeft) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            notifyInfo(STATE_ERROR, 0);
            return;
        }
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        videoView.setVideoURI(Uri.parse(url));
    }

    public void start() {
        startRequested = true;
        if (videoView.getCurrentStatue() == IjkVideoView.STATE_IDLE
                || videoView.getCurrentStatue() == IjkVideoView.STATE_ERROR) {
            prepare();
        }
        videoView.start();
    }

    /**
     * 从头重新拉流
     */
    public void restart() {
        videoView.release();
        start();
    }

    public void pause() {
        startRequested = false;
        videoView.pause();
    }

    /**
     * 直播流不能暂停，断开，恢复时重新拉流
     */
    public void pauseLive() {
        if (live) {
            startRequested = false;
            videoView.release();
        } else {
            pause();
        }
    }

    public void resume() {
        start();
    }

    public void release() {
        startRequested = false;
        videoView.release();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public long getPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * 画面正常：去掉出错提示
     */
    public void markPlaying() {
        tipView.setText(title);
    }

    public void showErrorState() {
        tipView.setText(R.string.live_play_error);
    }

    public void showNetworkError() {
        release();
        tipView.setText(R.string.netword_err_msg);
    }

    public void onPause() {
        pauseLive();
    }

    public void onResume() {
        if (autoPlay) {
            start();
        }
    }

    public void onDestroy() {
        release();
    }

    /**
     * 播放器没有要先退出的全屏状态，返回键总交给页面
     */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean onBackPressed() {
        return handleBackPressed();
    }
}

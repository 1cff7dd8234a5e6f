/*
 * A player view that owns one VideoPlayerController and passes its share, prepared and data-notice
 * callbacks on to listeners set by the host page. The usual order is prepare, which shows the
 * cover and the data-usage notice. When PlayListener fires, the host calls play with the same news
 * and its page, ad category and channel labels. stop, release and destroy tear things down in
 * growing steps. Host listeners may be set or replaced at any time, because the controller
 * callbacks read the fields only when they fire.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 视频播放控件：列表、详情页和全屏共用，由 VideoPlayerController 控制播放
 */
public class VideoPlayerView extends FrameLayout {

    /**
     * Created in the constructor and never replaced; every public method delegates to it.
     */
    private VideoPlayerController controller;
    private PlayListener playListener;
    private ShareCallback shareCallback;
    private PreparedCallback preparedCallback;

    /**
     * 流量提示后点击继续播放
     */
    public interface PlayListener {
        /**
         * Called from the controller's data-notice callback after the notice is hidden, when the
         * user chooses to continue; it does not fire when playback ends.
         */
        void onPlayEnd();
    }

    public interface ShareCallback {
        void onShare();
    }

    public interface PreparedCallback {
        void onPrepared();
    }

    /**
     * There is only a Context constructor, so this view is built in code and cannot be inflated
     * from XML.
     */
    public VideoPlayerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_video_player, this, true);
        controller = new VideoPlayerController(context, this);
        controller.setShareCallback(new VideoPlayerCallbacks.OnShareListener() {
            @Override
            public void onShareClick() {
                if (shareCallback != null) {
                    shareCallback.onShare();
                }
            }
        });
        controller.setPreparedCallback(new VideoPlayerCallbacks.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared() {
                if (preparedCallback != null) {
                    preparedCallback.onPrepared();
                }
            }
        });
        controller.setFlowCallback(new VideoPlayerCallbacks.OnVideoFlowClickListener() {
            @Override
            public void onVideoFlowClick() {
                // The notice is hidden before the listener runs, so a play call made inside the
                // listener starts with the notice already gone.
                controller.hideVideoFlow();
                if (playListener != null) {
                    playListener.onPlayEnd();
                }
            }
        });
    }

    /**
     * 播放页切换时交给当前的 Activity
     */
    public void setLocalActivityContext(Activity activity) {
        // The controller switches to the given Activity, and its back button is redrawn for it.
        controller.setContext(activity);
        controller.updateBackButton();
    }

    /**
     * 非WiFi下先显示封面和流量提示，点击继续后回调 PlayListener
     */
    public void prepare(NewsEntity news) {
        // The news is set first so the notice and later playback belong to this item.
        controller.setNews(news);
        // The duration and file size are formatted here before being shown in the notice.
        controller.showVideoFlow(TimeFormatUtils.formatTime(news.getVideoalltime()),
                AppUtils.formatMegabytes(news.getFilesize()));
    }

    /**
     * @param pageSource 页面，如 "detailpg"、"newslist"
     * @param category   广告分类，如 "detail"、"list"
     * @param listSource 列表来源（频道）
     */
    public void play(NewsEntity news, String pageSource, String category, String listSource) {
        // Clears any notice left by prepare before playback starts.
        controller.hideVideoFlow();
        controller.setNews(news);
        controller.setPageSource(pageSource);
        controller.setCategory(category);
        controller.setListSource(listSource);
        // Progress is reset on every play call before startPlay, so each call starts the given
        // item afresh.
        controller.resetProgress();
        controller.startPlay();
    }

    public void setVideoTitle(String title) {
        controller.setTitle(title);
    }

    public boolean isPlaying() {
        return controller.isPlaying();
    }

    public void pause() {
        // Pauses only while playing; calling it in any other state does nothing.
        if (controller.isPlaying()) {
            controller.pausePlay();
        }
    }

    public void resume() {
        controller.resumePlay();
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        controller.hideVideoFlow();
        controller.stopPlayer();
    }

    /**
     * 停止播放并清空进度，控件可再用于下一条视频
     */
    public void release() {
        // release is stop followed by resetProgress, so the same view can take the next item.
        stop();
        controller.resetProgress();
    }

    /**
     * 页面销毁时调用，控件不再使用
     */
    public void destroy() {
        controller.onDetach();
    }

    /**
     * 竖屏时视频在列表中播放
     */
    public boolean canPlayInline(Context context) {
        // Example: a context in landscape returns false, and so does any orientation other than
        // portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The back button is updated on every configuration change, such as a rotation into or out
        // of full screen.
        controller.updateBackButton();
    }

    public void setOnPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void setOnShareListener(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void setOnPreparedListener(PreparedCallback callback) {
        this.preparedCallback = callback;
    }
}

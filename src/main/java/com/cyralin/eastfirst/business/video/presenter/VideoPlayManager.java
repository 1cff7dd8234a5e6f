/*
 * Shares one VideoPlayerView and its playback rules across video screens. getInstance returns a
 * process-wide manager bound to the Activity of its first caller. getPlayerView creates the shared
 * view lazily, and releasePlayerView pauses, releases and detaches it. playVideo checks the
 * network type first, and on network type 2 the static lastPlayTime, set when a play ends, decides
 * between starting playback and showing the file size. autoPlay is a flag stored here for callers
 * to read.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.business.video.callback.VideoCallback;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 视频播放控制管理器
 */

public class VideoPlayManager {

    private static VideoPlayManager instance;
    private Activity activity;
    private VideoPlayerView playerView;
    /**
     * Time in milliseconds when a play started by playVideo last ended. Its starting value of 0
     * makes the first check on network type 2 always pass.
     */
    public static long lastPlayTime = 0;

    private boolean autoPlay;

    private VideoPlayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls after the first one ignore their activity argument.
     */
    public static VideoPlayManager getInstance(Activity activity){
        if(instance == null){
            synchronized (VideoPlayManager.class){
                if(instance == null){
                    instance = new VideoPlayManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * releasePlayerView does not clear this field, so later calls return the same view object even
     * after it has been released.
     */
    public VideoPlayerView getPlayerView(){
        if(playerView == null){
            playerView = new VideoPlayerView(activity);
        }
        return playerView;
    }

    public void releasePlayerView(){
        if(playerView != null){
            playerView.pause();
            playerView.release();
            // removeAllViews detaches every child of the parent, not only the player view.
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if(parent != null){
                parent.removeAllViews();
            }
        }
    }

    /**
     * playType only chooses the click report sent when playback ends. The callback gets onCancel
     * when there is no network and onConfirm on every other path.
     */
    public void playVideo(final int playType,
                          final NewsEntity news, final VideoPlayerView view,
                          final VideoCallback callback){
        // Network type 0 shows a toast and cancels; the view is left untouched.
        if(NetworkUtils.getNetworkType(activity) == 0){
            AppUtils.showToast(activity.getString(R.string.load_network_error_no_refresh));
            if(callback != null){
                callback.onCancel();
            }
        }else if(NetworkUtils.getNetworkType(activity) == 2){
            long now = System.currentTimeMillis();
            // The gap is 40 minutes, 2,400,000 ms. If the last play ended 41 minutes ago, or
            // never, the view is released, prepared with news and given a listener, and onConfirm
            // waits until the play ends. If it ended 10 minutes ago, the view stops, a toast shows
            // the file size in megabytes and onConfirm runs at once.
            if((now - lastPlayTime) > 40*60*1000){
                view.release();
                view.prepare(news);
                view.setOnPlayListener(new VideoPlayerView.PlayListener() {
                    @Override
                    public void onPlayEnd() {
                        if(1 == playType){
                            ClickLogger.reportClick("", null);
                        }else if(2 == playType){
                            ClickLogger.reportClick("", null);
                        }
                        lastPlayTime = System.currentTimeMillis();
                        // When a different view was played, the shared player view is released
                        // once this play ends.
                        if(view != playerView){
                            releasePlayerView();
                        }
                        if(callback != null){
                            callback.onConfirm();
                        }
                    }
                });
            }else{
                view.stop();
                MToast.showToastVideo(activity,
                        AppUtils.formatMegabytes(news.getFilesize()));
                if(callback != null){
                    callback.onConfirm();
                }
            }
        }else{
            view.stop();
            if(callback != null){
                callback.onConfirm();
            }
        }
    }

    /**
     * Returns the stored flag; nothing in this class reads it.
     */
    public boolean getAutoPlay(){
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay){
        this.autoPlay = autoPlay;
    }

}

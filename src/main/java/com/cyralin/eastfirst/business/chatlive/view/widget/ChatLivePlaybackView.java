/*
 * A recorded-playback container that inflates its layout, gives it to a LivePlayerController, and
 * forwards start, pause, resume, stop and release, plus isPlaying and getDuration queries, to it.
 * Binding a room starts playback immediately, and a completion callback can be handed through to
 * the controller. On orientation changes it posts a task that flips the host Activity window's
 * fullscreen flags and sizes this view to its parent.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cyralin.eastfirst.business.chatlive.callback.CompletionCallback;
import com.cyralin.eastfirst.business.chatlive.view.player.LivePlayerController;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.toutiao.yangtse.R;

public class ChatLivePlaybackView extends RelativeLayout {
    private LivePlayerController controller;
    private Context context;

    /**
     * Uses the constructing thread's Looper; the fullscreen work is posted through it to run after
     * the configuration callback returns.
     */
    private Handler handler = new Handler();

    public ChatLivePlaybackView(Context context) {
        this(context, null);
    }

    public ChatLivePlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLivePlaybackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView();
    }

    private void initView() {
        // inflate attaches the layout to this view and returns this view, which the controller
        // uses to find its widgets.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_live_playback, this, true);
        controller = new LivePlayerController(context, view);
    }

    /**
     * The controller gets the room before startPlayback, and binding starts playback without a
     * separate resume.
     */
    public void bindRoom(LiveRoomInfo.Rooms room) {
        controller.bindRoom(room);
        controller.startPlayback();
    }

    /**
     * Both queries are answered by the controller; the view holds no playback state of its own.
     */
    public boolean isPlaying() {
        return controller.isPlaying();
    }

    public int getDuration() {
        return controller.getDuration();
    }

    /**
     * The millisecond value is forwarded to setWatchNumber.
     */
    public void seekTo(int msec) {
        controller.setWatchNumber(msec);
    }

    public void pause() {
        controller.pausePlayback();
    }

    public void resume() {
        controller.resumePlayback();
    }

    public void stop() {
        controller.stopPlayback();
    }

    /**
     * After release the view still holds the same controller, so later calls reach the released
     * controller.
     */
    public void release() {
        controller.release();
    }

    public void onConfigChanged(Configuration newConfig) {
        applyFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void applyFullScreen(final boolean fullScreen) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Portrait (fullScreen true) clears the window fullscreen flags; landscape sets
                // them.
                setFullScreen(!fullScreen);
                ViewGroup.LayoutParams params = getLayoutParams();
                // Null params, as before the view is placed in a parent, skip the resize while the
                // window flags still change.
                if (params != null) {
                    if (fullScreen) {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        setLayoutParams(params);
                        requestLayout();
                    } else {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * The callback is stored through controller.setCallback; when it fires is up to the
     * controller.
     */
    public void setOnVideoPreparedListener(CompletionCallback callback) {
        controller.setCallback(callback);
    }

    /**
     * Only an Activity context changes the window: on ORs FULLSCREEN into the attributes and adds
     * LAYOUT_NO_LIMITS, off clears both.
     */
    private void setFullScreen(boolean on) {
        if (context != null) {
            if (context instanceof Activity) {// 设置播放全屏
                Activity activity = (Activity) context;
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                if (on) {
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    activity.getWindow().setAttributes(params);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } else {
                    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().setAttributes(params);
                    activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        }
    }
}

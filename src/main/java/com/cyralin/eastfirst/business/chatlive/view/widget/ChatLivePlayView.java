/*
 * A live-play container that inflates its own layout, hands it to a LivePlayController and
 * forwards room binding, play, stop and a watch value to that controller. Orientation changes
 * become a posted task that switches the host Activity window's fullscreen flags and stretches
 * this view to its parent. The controller is built in the constructor, so every public call relies
 * on construction having finished.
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

import com.cyralin.eastfirst.business.chatlive.view.player.LivePlayController;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.toutiao.yangtse.R;

public class ChatLivePlayView extends RelativeLayout {
    private LivePlayController controller;
    private Context context;

    /**
     * Bound to the Looper of the thread that constructs the view; applyFullScreen posts through it
     * so the window and layout changes run in a later message, not inside the configuration
     * callback.
     */
    private Handler handler = new Handler();

    public ChatLivePlayView(Context context) {
        this(context, null);
    }

    public ChatLivePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLivePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's children are added to this view and inflate returns
        // this view itself, which the controller receives to look up its widgets.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_live_play, this, true);
        controller = new LivePlayController(context, view);
    }

    /**
     * The millisecond value goes to setWatchNumber; the view adds no seeking of its own.
     */
    public void seekTo(int msec) {
        controller.setWatchNumber(msec);
    }

    /**
     * Binding starts playback at once, so no separate resume is needed after it.
     */
    public void bindRoom(LiveRoomInfo.Rooms room) {
        controller.bindRoom(room);
        controller.play();
    }

    public void pause() {
        controller.stop();
    }

    public void resume() {
        controller.play();
    }

    public void onConfigChanged(Configuration newConfig) {
        applyFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void applyFullScreen(final boolean fullScreen) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The value is inverted for the window: portrait (true) clears the fullscreen
                // flags, landscape (false) sets them.
                setFullScreen(!fullScreen);
                ViewGroup.LayoutParams params = getLayoutParams();
                // Layout params are null until the view has been given some, e.g. before it is
                // added to a parent; then only the window flags change.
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
     * A context that is not an Activity leaves the window untouched.
     */
    private void setFullScreen(boolean on) {
        if (context != null) {
            if (context instanceof Activity) {// 设置播放全屏
                Activity activity = (Activity) context;
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                if (on) {
                    // The current attributes are read, the FULLSCREEN bit is ORed in and written
                    // back, then LAYOUT_NO_LIMITS is added; the else branch undoes both in the
                    // same order.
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

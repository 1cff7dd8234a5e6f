/*
 * Overlay shown when a video ends, with a share button and a replay button; each tap goes to its
 * own optional listener, read at click time. Listeners can be set after the view is built, and a
 * tap before one is set does nothing.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.toutiao.yangtse.R;

/**
 * 视频播放完成后显示：分享、重播
 */
public class VideoShareView extends FrameLayout {

    /**
     * Both listeners are null by default, and the click handlers check for null before calling
     * them.
     */
    private ShareListener shareListener;
    private ReplayListener replayListener;

    public interface ShareListener {
        void onShare();
    }

    public interface ReplayListener {
        void onReplay();
    }

    public VideoShareView(Context context) {
        this(context, null);
    }

    public VideoShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this FrameLayout so the two buttons can be found right after inflation.
        LayoutInflater.from(context).inflate(R.layout.view_video_share, this, true);
        findViewById(R.id.tv_video_end_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShare();
                }
            }
        });
        findViewById(R.id.tv_video_end_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayListener != null) {
                    replayListener.onReplay();
                }
            }
        });
    }

    public void setOnShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public void setOnReplayListener(ReplayListener listener) {
        this.replayListener = listener;
    }
}

/*
 * Shows a data-usage notice before playback on a non-WiFi network, with one "continue" button
 * whose click goes to a single registered listener. setZhiBoFlag picks the live or video wording
 * and must run before setFlowText, because setFlowText reads the stored flag to choose its
 * duration string. setFromSdkLive replaces the tip and hides the info line, but a later
 * setFlowText call shows the info line again.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 非WiFi网络下播放视频/直播前的流量提示，点击“继续播放”后回调
 */
public class VideoFlowOptimiView extends FrameLayout {

    private TextView tipText;
    private TextView infoText;
    /**
     * Null until setVideoFlowClickListerer is called; a click before then does nothing.
     */
    private VideoFlowClickListener listener;
    /**
     * Read only by setFlowText; setFromSdkLive does not change it, so a later setFlowText still
     * uses the live or video wording set here.
     */
    private boolean zhiBo;

    public interface VideoFlowClickListener {
        void onClickVideoFlow(View v);
    }

    public VideoFlowOptimiView(Context context) {
        this(context, null);
    }

    public VideoFlowOptimiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this FrameLayout the parent, so the findViewById
        // calls below can find the layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_video_flow, this, true);
        tipText = (TextView) findViewById(R.id.tv_flow_tip);
        infoText = (TextView) findViewById(R.id.tv_flow_info);
        findViewById(R.id.tv_flow_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickVideoFlow(v);
                }
            }
        });
    }

    public void setVideoFlowClickListerer(VideoFlowClickListener listener) {
        this.listener = listener;
    }

    /**
     * 直播（true）或视频（false）的提示
     */
    public void setZhiBoFlag(boolean zhiBo) {
        this.zhiBo = zhiBo;
        tipText.setText(zhiBo ? R.string.video_flow_tip_live : R.string.video_flow_tip);
    }

    /**
     * SDK直播页的提示只说明将使用流量
     */
    public void setFromSdkLive(boolean fromSdkLive) {
        // A false argument leaves the tip and the info line as they are; it does not bring back
        // the video tip or the info line.
        if (fromSdkLive) {
            tipText.setText(R.string.video_flow_tip_live);
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * @param time 时长
     * @param size 流量大小，可为空
     */
    public void setFlowText(String time, String size) {
        // With time "03:20" and size "12.5M" the text is the duration string, two spaces, then the
        // size string; a null or empty size leaves only the duration string.
        String text = getContext().getString(zhiBo ? R.string.video_flow_live_time : R.string.video_flow_time, time);
        if (!TextUtils.isEmpty(size)) {
            text = text + "  " + getContext().getString(R.string.video_flow_size, size);
        }
        infoText.setText(text);
        // Made visible here because setFromSdkLive may have hidden it.
        infoText.setVisibility(View.VISIBLE);
    }
}

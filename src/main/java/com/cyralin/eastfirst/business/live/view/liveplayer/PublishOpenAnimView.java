/*
 * Countdown overlay: start shows the view, loads a blurred anchorUrl image as the background and
 * calls tick. Each tick shows the count, posts a delayed message whose handler calls tick again a
 * second later, and decrements. At zero the view is hidden and the listener is called once and
 * then dropped, so setAnchorUrl must come before start.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.toutiao.yangtse.R;

/**
 * 直播等待视图
 */
public class PublishOpenAnimView extends LinearLayout {

    private TextView countView;
    private TextView describeView;
    private LinearLayout loadNumView;
    private ImageView backgroundView;

    // 当前直播主播的头像url，作为背景模糊
    private String anchorUrl;

    // 延迟倒计时秒数
    private int countdown = 3;

    private OnAnimListener animListener;

    private Handler handler;

    public PublishOpenAnimView(Context context) {
        this(context, null);
    }

    public PublishOpenAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_liveplay_publishanim, this);
        initViews();
        // A Handler built without a looper uses the constructing thread's looper, so tick runs on
        // that thread, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                tick();
            }
        };
    }

    public void setAnchorUrl(String anchorUrl) {
        this.anchorUrl = anchorUrl;
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.tv_count);
        describeView = (TextView) findViewById(R.id.tv_describe);
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        loadNumView = (LinearLayout) findViewById(R.id.load_num);
    }

    public void start() {
        setVisibility(VISIBLE);
        ImageLoader.loadBlurredImage(getContext(), backgroundView, anchorUrl);
        tick();
    }

    public void setOnAnimListener(OnAnimListener listener) {
        this.animListener = listener;
    }

    private void tick() {
        if (countdown > 0) {
            countView.setText("" + countdown);
            describeView.setText("你的观众还有" + countdown + "");

            handler.sendEmptyMessageDelayed(500, 1000L);

            countdown--;
        } else {
            setVisibility(GONE);
            loadNumView.setVisibility(GONE);
            if (animListener != null) {
                animListener.onFinished();
                // Clearing the listener keeps onFinished to at most one call, even if tick runs
                // again with countdown at zero.
                animListener = null;
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hideIfFinished() {
        // countdown reaches 0 as soon as 1 is displayed, so this also hides the view during the
        // final second; before that it does nothing.
        if (countdown == 0) {
            setVisibility(GONE);
            loadNumView.setVisibility(GONE);
        }
    }

    /**
     * 倒计时结束后的监听
     */
    public interface OnAnimListener {

        void onFinished();
    }
}

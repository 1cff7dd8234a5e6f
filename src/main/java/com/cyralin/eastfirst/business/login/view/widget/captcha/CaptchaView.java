/*
 * Slider check built in code: a hint text fills the frame and a SeekBar with range 0 to 100 sits
 * at its bottom. Once start accepts non-null params and a callback, each release of the slider is
 * checked. A release at 100 passes and locks the slider; a release anywhere lower snaps it back to
 * 0. Every checked release reports the position as text together with the result, and refresh
 * unlocks the slider for another attempt.
 */
package com.cyralin.eastfirst.business.login.view.widget.captcha;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 滑块验证码：把滑块拖到最右端即通过
 */
public class CaptchaView extends FrameLayout {

    /**
     * Return values of start: INIT_FAILED when params or callback is null, INIT_SUCCESS otherwise.
     */
    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAILED = 1;

    private SeekBar slider;
    private TextView hintText;
    private Callback callback;
    /**
     * Set once a release reaches the maximum. While true, later releases are ignored until refresh
     * clears it.
     */
    private boolean passed;

    public CaptchaView(Context context) {
        super(context);
        hintText = new TextView(context);
        hintText.setText(R.string.captcha_slide_hint);
        hintText.setGravity(Gravity.CENTER);
        addView(hintText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Checking happens only on release, so dragging through 100 and back down does not
                // pass.
                verify(seekBar.getProgress());
            }
        });
    }

    /**
     * Params are only tested for null. A successful start stores the callback and calls refresh,
     * which reports onLoadSuccess at once.
     */
    public int start(CaptchaParams params, Callback callback) {
        if (params == null || callback == null) {
            return INIT_FAILED;
        }
        this.callback = callback;
        refresh();
        return INIT_SUCCESS;
    }

    /**
     * Before start has stored a callback, this resets the slider without reporting anything.
     */
    public void refresh() {
        passed = false;
        slider.setEnabled(true);
        slider.setProgress(0);
        if (callback != null) {
            callback.onLoadSuccess();
        }
    }

    /**
     * Does nothing after a pass or before start. Progress 100 passes and disables the slider.
     * Progress 97 fails, snaps back to 0, and is still reported as "97" with false.
     */
    void verify(int progress) {
        if (passed || callback == null) {
            return;
        }
        passed = progress >= slider.getMax();
        if (passed) {
            slider.setEnabled(false);
        } else {
            slider.setProgress(0);
        }
        callback.onVerifyResult(String.valueOf(progress), passed);
    }

    public interface Callback {

        void onLoadSuccess();

        void onLoadError(int errStatus);

        void onVerifyResult(CharSequence entry, boolean isPass);
    }

    /**
     * Holder for an app key and a channel; start only requires that an instance is passed.
     */
    public static class CaptchaParams {

        private String appKey;
        private String channel;

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}

/*
 * Drives the voice input dialog. The caller updates the hint text, confirm label and center icon,
 * starts or stops a spinning animation on the icon, and feeds volume readings into a progress bar
 * capped at MAX_DB. Neither button dismisses the dialog. Both only report to the listener, so the
 * caller decides when to close it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 语音识别对话框：中间图标(识别中旋转)、音量条、提示文字，取消和完成按钮
 */
public class VoiceRecognizeDialog extends Dialog {
    /**
     * Upper bound of the volume bar in dB; louder readings show as a full bar.
     */
    private static final int MAX_DB = 30;
    private final ImageView centerIcon;
    private final ProgressBar waveBar;
    private final TextView contentText;
    private final TextView confirmText;
    private OnButtonClickListener onButtonClickListener;

    public VoiceRecognizeDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_voice_recognize);
        centerIcon = (ImageView) findViewById(R.id.iv_voice_center);
        waveBar = (ProgressBar) findViewById(R.id.pb_voice_wave);
        // Setting the max once puts every progress value on a 0 to 30 scale.
        waveBar.setMax(MAX_DB);
        contentText = (TextView) findViewById(R.id.tv_voice_content);
        confirmText = (TextView) findViewById(R.id.tv_voice_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, both confirm and cancel clicks are ignored.
                if (onButtonClickListener != null) {
                    onButtonClickListener.confirm();
                }
            }
        });
        findViewById(R.id.tv_voice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.cancel();
                }
            }
        });
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setConfirmTxt(String text) {
        confirmText.setText(text);
    }

    public void setCenterIcon(int resId) {
        centerIcon.setImageResource(resId);
    }

    public void rotateImage() {
        // Rotates from 0 to 360 degrees around the icon's own center (pivot at half its width and
        // height).
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeated without end until resetRotate clears it. The linear
        // interpolator keeps the speed even, with no easing at each turn.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        centerIcon.startAnimation(rotate);
    }

    public void resetRotate() {
        centerIcon.clearAnimation();
    }

    /**
     * 按音量(分贝)显示音量条，stop为true时清空
     */
    public void changeWaveIcon(boolean stop, int db) {
        // The reading is clamped into 0..30: db 45 shows 30, -5 shows 0 and 12 shows 12. When stop
        // is true the bar shows 0 whatever db is.
        waveBar.setProgress(stop ? 0 : Math.max(0, Math.min(db, MAX_DB)));
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void confirm();

        void cancel();
    }
}

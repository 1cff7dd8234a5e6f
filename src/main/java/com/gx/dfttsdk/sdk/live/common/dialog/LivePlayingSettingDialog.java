/*
 * Shows a playback settings panel that sets the system music volume, the host activity window's
 * brightness, and a display mode of FULL, TOP or BOTTOM. initData reads the current volume and
 * brightness as 0–100 percents and sets the seek bars to them. Dragging a bar applies the change
 * at once through setSystemVolume or updateBrightness, and letting go reports both percents to the
 * SettingListener. A broadcast receiver registered in initData keeps the volume bar in step with
 * outside volume changes and is removed on dismiss or cancel. Mode radio clicks are only passed on
 * to the listener.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.BaseDialog;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.DialogCallback;
import com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble.BubbleSeekBar;

/**
 * 直播播放设置弹窗
 *
 */
public class LivePlayingSettingDialog extends BaseDialog {

    private RelativeLayout rootLayout;
    private FrameLayout contentLayout;
    private BubbleSeekBar volumeSeekBar;
    private BubbleSeekBar brightnessSeekBar;

    private RadioButton fullRadio;
    private RadioButton bottomRadio;
    private RadioButton topRadio;

    /**
     * Both percents are shared by the seek-bar callbacks, the volume receiver and the settled
     * reports, so each settled report carries the last value of both, not just of the bar that
     * moved.
     */
    private int volumePercent = 0;
    private int brightnessPercent = 0;
    private float brightness;

    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;

    private LivePlayingSettingDialog.SettingListener listener;
    private VolumeReceiver volumeReceiver;

    /**
     * Defaults to FULL, and the constructor replaces it only with a non-empty argument. It is read
     * once, by updateRadioButtons, so radio clicks never change it.
     */
    private LivePlayingSettingDialog.DisplayMode displayMode = LivePlayingSettingDialog.DisplayMode.FULL;

    public LivePlayingSettingDialog(FragmentActivity activity, LivePlayingSettingDialog.DisplayMode displayMode) {
        super(activity);
        if (!UrlUtils.isEmpty(displayMode)) {
            this.displayMode = displayMode;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_dialog_live_playing_setting;
    }

    @Override
    protected void bindViews() {
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        contentLayout = (FrameLayout) contentView.findViewById(R.id.fl_content);
        volumeSeekBar = (BubbleSeekBar) contentView.findViewById(R.id.bsb_volume);
        brightnessSeekBar = (BubbleSeekBar) contentView.findViewById(R.id.bsb_brightness);
        fullRadio = (RadioButton) contentView.findViewById(R.id.rb_full);
        bottomRadio = (RadioButton) contentView.findViewById(R.id.rb_bottom);
        topRadio = (RadioButton) contentView.findViewById(R.id.rb_top);
    }

    @Override
    protected void initData() {
        registerVolumeReceiver();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //获取系统最大音量
        currentVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);  //获取当前值
        // Integer division rounds down: with maxVolume 15 and currentVolume 7, 700 / 15 gives 46.
        volumePercent = currentVolume * 100 / maxVolume;
        volumeSeekBar.setProgress(volumePercent);

        brightness = activity.getWindow().getAttributes().screenBrightness;
        // screenBrightness is negative when the window follows the system setting; the seek bar
        // then starts at the same 0.50f default that updateBrightness uses.
        brightnessPercent = (int) ((brightness < 0f ? 0.50f : brightness) * 100.0f);
        brightnessSeekBar.setProgress(brightnessPercent);

        updateRadioButtons();
    }

    /**
     * Checks the radio that matches the mode passed to the constructor, so the panel opens showing
     * the caller's current mode.
     */
    private void updateRadioButtons() {
        switch (displayMode) {
            case FULL:
                fullRadio.setChecked(true);
                break;
            case TOP:
                topRadio.setChecked(true);
                break;
            case BOTTOM:
                bottomRadio.setChecked(true);
                break;
        }
    }

    @Override
    protected void setListeners() {
        // A touch outside contentLayout dismisses the dialog; returning false leaves the event
        // unconsumed.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!LiveViewUtils.isTouchInside(contentLayout, event)) {
                    dismiss();
                }
                return false;
            }
        });
        // 音量
        volumeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressSettled(int progress, float progressFloat) {
                if (listener != null) {
                    listener.onVolumeOrBrightnessChanged(volumePercent, brightnessPercent);
                }
            }

            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                // Applied on every change, not only when the drag settles, so the volume follows
                // the finger.
                volumePercent = progress;
                setSystemVolume();
            }
        });
        // 亮度
        brightnessSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressSettled(int progress, float progressFloat) {
                if (listener != null) {
                    listener.onVolumeOrBrightnessChanged(volumePercent, brightnessPercent);
                }
            }

            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                brightnessPercent = progress;
                updateBrightness();
            }
        });
        fullRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisplayModeChanged(DisplayMode.FULL);
                }
            }
        });
        topRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisplayModeChanged(DisplayMode.TOP);
                }
            }
        });
        bottomRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisplayModeChanged(DisplayMode.BOTTOM);
                }
            }
        });
    }

    /**
     * 设置系统音量
     */
    private void setSystemVolume() {
        // Maps the percent back to a stream index with integer division: 46 percent of a maximum
        // of 15 is 690 / 100 = 6. The clamps keep the index within 0..maxVolume, and flag 0 asks
        // AudioManager to show no volume UI.
        final int streamVolume = volumePercent * maxVolume / 100;
        if (streamVolume > maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        } else if (streamVolume < 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        }
    }

    /**
     * 更新亮度
     */
    public void updateBrightness() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only runs while the window still follows the system setting. It re-reads
        // screenBrightness and substitutes 0.50f or 0.01f into the field, but the level written
        // below comes from brightnessPercent alone.
        if (brightness < 0f) {
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        // Clamping the shared field to 1..100 means a bar at 0 sets a window brightness of 0.01
        // rather than 0, and the settled callback then reports 1.
        if (brightnessPercent < 1) {
            brightnessPercent = 1;
        }
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        }

        params.screenBrightness = brightnessPercent * 1.0f / 100;
        if (params.screenBrightness > 1) {
            params.screenBrightness = 1;
        } else if (params.screenBrightness < 0.01f) {
            params.screenBrightness = 0.01f;
        }
        // This changes the host activity's own window, so the level stays after the dialog closes.
        activity.getWindow().setAttributes(params);
    }

    private void registerVolumeReceiver() {
        volumeReceiver = new LivePlayingSettingDialog.VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        // Subscribes to the platform's volume-changed broadcast, which is sent when a stream's
        // volume changes, for example from the volume keys.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        activity.registerReceiver(volumeReceiver, filter);
    }

    private void unregisterVolumeReceiver() {
        // Clearing the field turns a second call into a no-op, which matters because both
        // onDismiss and onCancel call this.
        if (!UrlUtils.isEmpty(volumeReceiver)) {
            activity.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UrlUtils.isEmpty(intent)) {
                return;
            }
            final String action = intent.getAction();
            if (StringUtils.isEmpty((CharSequence) (action))) {
                return;
            }
            switch (action) {
                case "android.media.VOLUME_CHANGED_ACTION":  // 监听按键
                    //获取到当前的音量的大小
                    currentVolume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                    volumePercent = currentVolume * 100 / maxVolume;
                    // Only mirrors the new music volume into the bar; this path does not call
                    // setSystemVolume, so it does not write the volume back.
                    volumeSeekBar.setProgressOnly(volumePercent);
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        unregisterVolumeReceiver();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        unregisterVolumeReceiver();
    }
    // 监听接口

    public LivePlayingSettingDialog setListener(SettingListener listener) {
        // Hands the listener to BaseDialog as its DialogCallback and keeps a typed copy for the
        // settings events; it returns this for chaining.
        super.setCallback(listener);
        this.listener = listener;
        return this;
    }

    /**
     * Every method is a no-op by default, so a subclass overrides only what it needs.
     * onDisplayModeChanged forwards to onModeChanged, so overriding either one receives mode
     * clicks.
     */
    public static abstract class SettingListener extends DialogCallback {

        public void onVolumeOrBrightnessChanged(int volume, int brightness) {
        }

        public void onDisplayModeChanged(DisplayMode displayMode) {
            onModeChanged(displayMode);
        }

        public void onModeChanged(DisplayMode mode) {
        }
    }

    public enum DisplayMode {
        FULL, TOP, BOTTOM
    }

    /**
     * Alias for setListener.
     */
    public LivePlayingSettingDialog setSettingListener(SettingListener listener) {
        return setListener(listener);
    }
}

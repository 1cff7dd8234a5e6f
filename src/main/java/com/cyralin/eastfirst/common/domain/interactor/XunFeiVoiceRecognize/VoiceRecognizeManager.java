/*
 * Singleton that runs a voice-input session. start checks its arguments, releases the previous
 * session when the context changes, opens the dialog through VoiceRecognizeUi, and starts
 * SpeechRecognizeHelper with a RecognizerListener that maps SDK events to UI states. Partial
 * results accumulate in the helper's map; only the final result is trimmed and passed to the
 * VoiceRecognizeCallback, or else turned into an error that the UI retries later. The UI calls
 * back into restartListening, stopListening, cancelListening and release, and closing the dialog
 * tears down both the recognizer and the dialog. As a NotifyHub observer, it forwards notification
 * code -7 to the UI's network check.
 */
package com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.cyralin.common.util.MicPermissionChecker;
import com.cyralin.common.util.VoicePermissionChecker;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

public class VoiceRecognizeManager implements Observer {
    
    private static String tag = VoiceRecognizeManager.class.getSimpleName();


    
    private static VoiceRecognizeManager instance;
    /**
     * Context of the last start call; the next start compares against it to decide whether to
     * release the old session, and restartListening reuses it.
     */
    private Context context;

    private SpeechRecognizeHelper helper = new SpeechRecognizeHelper();
    /**
     * Built with this manager so that its dialog buttons and handler can call restartListening,
     * stopListening, cancelListening and release.
     */
    private VoiceRecognizeUi ui = new VoiceRecognizeUi(this);

    // 状态标识
    public static final int ST_NONE = 0; // 初起
    /**
     * Values held in VoiceRecognizeUi.state: speaking after onBeginOfSpeech; ending after end of
     * speech or a manual finish; error until a retry or a close.
     */
    public static final int ST_SPEAKING = 1; // 录音中
    public static final int ST_ENDING = 2; // 等待录音最终结果
    public static final int ST_ERROR = 3; // 错误状态

    public static VoiceRecognizeManager getInstance() {
        if (instance == null) {
            instance = new VoiceRecognizeManager();
        }

        return instance;
    }

    public static boolean isSupported() {
    	 return false;
    }

    CommentInputController.VoiceInputCallback listener;
    public void setListener(CommentInputController.VoiceInputCallback listener) {this.listener = listener;}

    private VoiceRecognizeManager() {
        NotifyHub.getInstance().addObserver(this);
    }

    /**
     * A pre-flight check only; it starts nothing. Returns false with a toast when there is no
     * network, or with the permission dialog when either the microphone or the voice permission
     * check fails; true means start may be called.
     */
    public boolean startRecognize(Context context) {

        if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
            AppUtils.showToast(AppUtils.getString(R.string.net_not_connect));
            return false;
        }

        // 检查权限
        boolean hasMicPermission = MicPermissionChecker.hasMicPermission(context);
        if (hasMicPermission) {
            boolean hasVoicePermission = VoicePermissionChecker.checkVoicePermission(context);
            if (!hasVoicePermission) {
                ui.showPermissionFailDialog(context);
                return false;
            }
        } else {
            ui.showPermissionFailDialog(context);
            return false;
        }

        return true;
    }

    VoiceRecognizeCallback callback;
    /**
     * A null context or null callback makes this a no-op. The page listener and callback are
     * handed to the UI after any release here, because ui.release clears both.
     */
    public synchronized void start(final Context context, VoiceRecognizeCallback callback) {
        if (context == null) return;
        if (callback == null) return;

        this.callback = callback;


        // Switching to another context releases the old recognizer and dialog, so the new dialog
        // is built with the new context.
        if (this.context != null && this.context != context) {
            // 释放掉已经存在的实例
            release();

        }

        startListening(context);
        if (listener != null) {
            ui.setPageListener(listener);
            listener.onShowDialog();
        }

        if (this.callback != null) {
            ui.setCallback(this.callback);
        }


        // Stored last; restartListening and the next start's comparison read it.
        this.context = context;
    }


    // 开始语音识别功能（包括ui显示），并处理返回的结果
    private void startListening(final Context context) {

        // Shows the dialog first, which resets the UI state to ST_NONE and resets the start time
        // used by the too-short check.
        ui.showRecognizeDialog(context);

        RecognizerListener listener = new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {

                // Maps the buffer to a 0..5 wave level. It takes the mean square divided by 10,
                // minus 200, clamps that to the band [50,100], [150,200] or [250,300] chosen by
                // its value, then computes (v - a) * 30 / b capped at 5. E.g. all bytes 60:
                // 3600/10 - 200 = 160, band [150,200], 10*30/200 = 1.5, level 1. All bytes 80: 440
                // clamps to 300, 50*30/300 = 5. A null buffer gives 0; an empty one gives NaN,
                // which casts to 0.
                int db = 0;
                if (bytes != null) {
                    int size = bytes.length;
                    long vol = 0;
                    for (int i = 0; i < bytes.length; i++) {
                        vol += bytes[i] * bytes[i];
                    }
                    float a = 250; // 默认
                    float b = 300;
                    double volume2 = (double) vol / size / 10f;
                    double indb = volume2 - 200;
                    if (indb < 100) {
                        a = 50;
                        b = 100;
                    } else if (indb < 200) {
                        a = 150;
                        b = 200;
                    }
                    if (indb > b) {
                        indb = b;
                    }
                    if (indb < a) {
                        indb = a;
                    }

                    double db2 = (indb - a) * 30f / b;
                    if (db2 > 5) {
                        db2 = 5;
                    }
                    db = (int) db2;
                }
                if (ui != null) {
                    ui.updateVolume(db);
                }
            }

            @Override
            public void onResult(RecognizerResult result, boolean finish) {
                String rt = null;
                try {
                    // Every partial result is added to the helper's map, so rt holds the whole
                    // text so far; a parsing failure leaves rt null.
                    rt = SpeechRecognizeHelper.appendResult(result, helper.getResultMap());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the last callback ends the session. Non-blank text goes to the callback and
                // closes the dialog; blank or null text shows an error with finish true, which
                // makes the UI retry after 2 s if it is still in the error state.
                if (finish) { // 最终的识别回调
                    if (rt != null) {
                        rt = rt.trim();
                        if (!rt.equals("")) {
                            if (callback != null) {
                                callback.onResult(rt);
                            }
                            if (ui != null) {
                                ui.dismissDialog();
                            }
                            return;
                        }
                    }

                    if (ui != null && context != null) {
                        String error = context.getResources().getString(R.string.recognize_error);
                        ui.showError(context, error, true);
                    }
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                String errorMsg = "";
                boolean finish = false;
                if (speechError != null) {

                    // Only 10114, 20001 and 10118 are singled out. 10118 shows the recognize error
                    // and schedules an automatic retry; 10114, 20001 and every other code toast
                    // the network message and close the dialog after 1 s. A null error leaves the
                    // message empty, so the dialog keeps its current text and closes.
                    switch (speechError.getErrorCode()) {
                        // 没有网络
                        case 10114:
                        case 20001:
                            errorMsg = context.getResources().getString(R.string.recognize_net_error);
                            MToast.showToast(context, errorMsg, 1000);
                            break;

                        // 识别失败
                        case 10118:
                            errorMsg = context.getResources().getString(R.string.recognize_error);
                            finish = true;
                            break;

                        default:
                            errorMsg = context.getResources().getString(R.string.recognize_net_error);
                            MToast.showToast(context, errorMsg, 1000);
                            break;
                    }

                }

                if (ui != null) {
                    ui.showError(context, errorMsg, finish);
                }
            }

            @Override
            public void onBeginOfSpeech() {
                // Moves the UI to ST_SPEAKING, which enables the volume wave and the manual finish
                // button.
                if (ui != null) {
                    ui.showSpeaking(context);
                }
            }

            @Override
            public void onEndOfSpeech() {
                Log.d(tag, "onEndOfSpeech");
                // ST_ENDING starts the rotating waiting text, which runs until a result or an
                // error arrives.
                if (ui != null) {
                    ui.showEnding(context);
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };

        // A non-zero start code shows the init error with finish false, so the dialog closes
        // itself after 1 s instead of retrying.
        int ret = helper.startSpeech(context, listener);
        if (ret != 0) {
            String rt = context.getResources().getString(R.string.recognize_init_error);
            ui.showError(context, rt, false);
        }
    }

    /**
     * Used by the UI's retry paths; does nothing until start has stored a context.
     */
    public void restartListening() {
        if (context != null) {
            startListening(context);
        }
    }

    /**
     * Destroys the recognizer and dismisses the dialog. The dialog's dismiss listener also calls
     * this, so every close tears both down and the next start rebuilds them.
     */
    public void release() {
        if (helper != null) {
            helper.destroy();
        }
        if (ui != null) {
            ui.release();
        }
    }

    /**
     * Called when the user finishes speaking manually; by then the UI has already switched to
     * ST_ENDING.
     */
    public void stopListening() {
        if (helper != null) {
            helper.stopSpeech();
        }
    }

    /**
     * Called when a recording is too short; by then the UI has already shown the error and
     * scheduled a retry.
     */
    public void cancelListening() {
        if (helper != null) {
            helper.cancelSpeech();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only NotifyMsgEntity notifications are handled, and only code -7 acts: it asks the UI to
        // close the dialog if the network is gone during an active session.
        if (data != null && data instanceof NotifyMsgEntity) {
            NotifyMsgEntity entity = (NotifyMsgEntity) data;
            int code = entity.getCode();
            switch (code) {
                case -7:
                    if (ui != null) {
                        ui.checkNetwork();
                    }
                    break;
                default:
                    break;

            }
        }
    }
}

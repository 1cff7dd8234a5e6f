/*
 * Drives the voice-input dialog as a small state machine whose state uses VoiceRecognizeManager's
 * ST_ constants. The manager's listener calls showSpeaking, showEnding, showError and
 * dismissDialog, while the dialog's button, back key and dismissal call back into the manager. A
 * Handler delays three actions: closing the dialog, retrying after an error, and cycling the
 * waiting text each second. When the dialog is dismissed, the callbacks learn whether the user
 * cancelled, and the manager releases everything. That clears the dialog, pending messages and
 * state, so the next session starts fresh.
 */
package com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.view.widge.NetworkStateUtils;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.VoiceRecognizeDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class VoiceRecognizeUi {
    private VoiceRecognizeManager recognizer;

    private VoiceRecognizeDialog dialog;

    private CommonHintDialog permissionDialog;

    /**
     * Current ST_ value; it gates the confirm button, the volume wave, the retry and text-cycling
     * messages, and the network check.
     */
    private int state = 0;

    /**
     * A confirm within minDuration + 200 = 700 ms of startTime counts as too short.
     */
    private int minDuration = 500;

    /**
     * Index of the next waiting text shown by message 2: it goes 0, 1, 2, then back to 0.
     */
    private int endingIndex;

    /**
     * Set by cancelRecognize, reported once to callback.onDismiss, then reset.
     */
    private boolean cancelled;

    /**
     * Set when the dialog is shown and on an automatic retry; read by the too-short check.
     */
    private long startTime;

    CommentInputController.VoiceInputCallback pageListener;
    VoiceRecognizeCallback callback;

    /**
     * Created without a Looper argument, so messages run on the Looper of the thread that
     * constructed this object. what 0 closes the dialog; 1 retries only if the state is still
     * ST_ERROR; 2 shows the next waiting text and reposts itself every 1 s while in ST_ENDING.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:// 弹窗自动消失
                    dismissDialog();
                    break;
                case 1:// 自动重新开始
                    switch (state) {
                        case VoiceRecognizeManager.ST_ERROR:
                            // 弹窗没取消的状态下，重新开始监听
                            if (recognizer != null) {
                                recognizer.restartListening();

                                startTime = System.currentTimeMillis();
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                case 2:// 自动轮换状态
                    // Once the state leaves ST_ENDING the cycle stops, because no new message 2 is
                    // posted; after showEnding the texts run one, two, three, one and so on.
                    if (state == VoiceRecognizeManager.ST_ENDING) {
                        String endingText = AppUtils.getString(R.string.recognize_ending_one);
                        switch (endingIndex) {
                            case 0:
                                endingText = AppUtils.getString(R.string.recognize_ending_one);
                                break;
                            case 1:
                                endingText = AppUtils.getString(R.string.recognize_ending_two);
                                break;
                            case 2:
                                endingText = AppUtils.getString(R.string.recognize_ending_three);
                                break;
                            default:
                                break;
                        }
                        dialog.setContent(endingText);
                        handler.sendEmptyMessageDelayed(2, 1000);

                        endingIndex++;
                        if (endingIndex > 2) {
                            endingIndex = 0;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };


    public VoiceRecognizeUi(VoiceRecognizeManager recognizer) {
        this.recognizer = recognizer;
    }

    /**
     * Builds a new hint dialog on each call; both buttons only dismiss it.
     */
    public void showPermissionFailDialog(Context context) {
        permissionDialog = new CommonHintDialog(context, R.style.WeslyDialog);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setCancelable(true);
        permissionDialog.setConfirmTxt(AppUtils.getString(R.string.ok_btn));
        permissionDialog.setCancelTxt(AppUtils.getString(R.string.cancel_btn));
        permissionDialog.setContent(AppUtils.getString(R.string.voice_permission_fail));
        permissionDialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                permissionDialog.dismiss();
            }

            @Override
            public void cancel() {
                permissionDialog.dismiss();
            }

        });

        permissionDialog.show();
    }

    public void showRecognizeDialog(final Context context) {
        this.state = 0;

        // Built once per session, since release sets it to null. The listeners below, and the
        // context they capture for error text, therefore come from the call that created it.
        if (dialog == null) {
            dialog = new VoiceRecognizeDialog(context, R.style.WeslyDialog);
            dialog.setOnButtonClickListener(new VoiceRecognizeDialog.OnButtonClickListener() {
                @Override
                public void confirm() {
                    ClickLogger.reportClick("", null);
                    // By state: speaking finishes or rejects a short recording, error retries at
                    // once, ending ignores the press, and none closes the dialog.
                    switch (state) {
                        case VoiceRecognizeManager.ST_SPEAKING: {
                            if (recognizer != null) {
                                // E.g. pressed 600 ms after start: 600 < 700, so the too-short
                                // error is shown with finish true (retry after 2 s) and the
                                // session is cancelled. Pressed at 800 ms, the UI moves to ending
                                // and recording stops.
                                if (System.currentTimeMillis() - startTime < minDuration + 200) { // 时长不足则取消识别
                                    String errorMsg = context.getResources().getString(R.string.recognize_error_too_short);
                                    showError(context, errorMsg, true);

                                    recognizer.cancelListening();
                                } else {
                                    showEnding(context);
                                    recognizer.stopListening();
                                }
                            }
                        }
                        break;
                        case VoiceRecognizeManager.ST_ERROR: {
                            if (recognizer != null) {
                                recognizer.restartListening();
                            }
                        }

                        break;
                        case VoiceRecognizeManager.ST_ENDING:
                            break;
                        default:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }

                @Override
                public void cancel() {
                    cancelRecognize();
                }
            });


            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Back is handled on key up only and is consumed, so it cancels the session
                    // the same way the cancel button does.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        cancelRecognize();
                        result = true;
                    }
                    return result;
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every close: after a result, an error timeout, a cancel or the
                    // network check.
                    if (pageListener != null) {
                        pageListener.onAppendText();
                    }
                    // currently in main thread
                    if (callback != null) {
                        // cancelled is autoboxed to Boolean and cleared right after, so the next
                        // session reports false unless it is cancelled again.
                        callback.onDismiss(cancelled);
                        if (cancelled) {
                            cancelled = false;
                        }
                    }

                    if (recognizer != null) {
                        // Releases the recognizer and this UI, which clears the dialog reference
                        // and pending messages, so each session starts with a new dialog.
                        recognizer.release();
                    }
                }
            });
        }

        dialog.setConfirmTxt(AppUtils.getString(R.string.recognize_finish));
        dialog.setContent(AppUtils.getString(R.string.speaking));

        dialog.setCenterIcon(R.drawable.voice_dialog_waiting);
        dialog.rotateImage();
        if (AppState.isNightMode) {
            dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
        } else {
            dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
        }
        dialog.show();
        startTime = System.currentTimeMillis();
    }

    /**
     * Marks the close as a cancel before dismissing, so the dismiss listener passes true to
     * onDismiss.
     */
    private void cancelRecognize() {
        if (dialog != null) {
            ClickLogger.reportClick("", null);
        }
        cancelled = true;
        dialog.dismiss();
    }

    public void release() {
        if (dialog != null) {
            try {
                // The listeners are cleared before dismissing, so the caller gets no onAppendText
                // or onDismiss from a release made outside the dismiss listener, such as when
                // start switches context.
                pageListener = null;
                callback = null;
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }

        // Back to ST_NONE with no pending messages, so no delayed close, retry or text change
        // fires after release.
        state = VoiceRecognizeManager.ST_NONE;
        handler.removeCallbacksAndMessages(null);
    }

    public void showSpeaking(Context context) {
        state = VoiceRecognizeManager.ST_SPEAKING;
        if (dialog != null) {
            dialog.setContent(AppUtils.getString(R.string.speaking));
            dialog.setConfirmTxt(AppUtils.getString(R.string.recognize_finish));
            dialog.resetRotate();
            if (AppState.isNightMode) {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
            } else {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
            }
        }
    }

    public void showEnding(Context context) {
        state = VoiceRecognizeManager.ST_ENDING;
        if (dialog != null) {
            stopWave();
            dialog.setContent(AppUtils.getString(R.string.recognize_ending_one));
            // Shows text one now and sets the index to 1, so the first message 2, after 1 s, shows
            // text two. Earlier message 2s are removed so that only one cycle runs.
            endingIndex = 1;
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000);
            dialog.rotateImage();
            dialog.setCenterIcon(R.drawable.voice_dialog_waiting);
            if (AppState.isNightMode) {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
            } else {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
            }
        }

    }

    public void showError(Context context, String errorMsg, boolean finish) {
        state = VoiceRecognizeManager.ST_ERROR;
        // Stops the waiting-text cycle. With no dialog, only the state changes and nothing is
        // scheduled.
        handler.removeMessages(2);
        if (dialog != null) {
            stopWave();
            // An empty errorMsg keeps the text already shown.
            if (errorMsg != null && !errorMsg.equals("")) {
                dialog.setContent(errorMsg);
            }
            if (AppState.isNightMode) {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
            } else {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
            }

            if (finish) { // 稍后自动重新开始识别
                dialog.setConfirmTxt(AppUtils.getString(R.string.recognize_finish));

                // Any earlier retry is removed, so only one fires, 2 s from now, and only if the
                // state is still ST_ERROR at that time.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
            } else { // 稍后自动关闭弹窗
                // Replaces any pending close with one 1 s from now; that dismissal then releases
                // the session.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    public void dismissDialog() {
        // The state goes to ST_NONE before the dismiss, and the dismiss listener then releases the
        // session.
        state = VoiceRecognizeManager.ST_NONE;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the 0..5 level computed by the manager.
     */
    public void updateVolume(int db) {
        updateWave(db);
    }

    public void stopWave() {
        if (dialog != null) {
            dialog.changeWaveIcon(true, 0);
        }
    }

    private void updateWave(int db) {
        // Volume callbacks keep arriving in other states, but only ST_SPEAKING redraws the wave.
        if (dialog != null && state == VoiceRecognizeManager.ST_SPEAKING) {
            dialog.changeWaveIcon(false, db);
        }
    }

    public void setPageListener(CommentInputController.VoiceInputCallback callback) {
        this.pageListener = callback;
    }

    public void setCallback(VoiceRecognizeCallback callback) {
        this.callback = callback;
    }

    public void checkNetwork() {
        // If the network is gone during an active session (speaking, ending or error), a toast is
        // shown and a showing dialog is dismissed, which releases the session. With a network, or
        // in ST_NONE, nothing happens.
        boolean hasNetwork = NetworkStateUtils.isNetworkAvailable(AppUtils.getContext());
        if (!hasNetwork) {
            switch (state) {
                case VoiceRecognizeManager.ST_SPEAKING:
                case VoiceRecognizeManager.ST_ENDING:
                case VoiceRecognizeManager.ST_ERROR:
                    String msg = AppUtils.getString(R.string.recognize_net_error2);
                    MToast.showToast(AppUtils.getContext(), msg, 1000);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }
}

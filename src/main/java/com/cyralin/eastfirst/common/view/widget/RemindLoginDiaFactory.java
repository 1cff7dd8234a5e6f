/*
 * Builds the dialog asking the user to log in before sharing. One click listener dismisses the
 * dialog and then maps the right-hand text to OnLogin and every other click to OnCancel. A null
 * listener leaves only the dismissal.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;

import com.toutiao.yangtse.R;

/**
 * 分享前提醒登录(登录后分享可得奖励)：直接分享(OnCancel)和去登录(OnLogin)
 */
public class RemindLoginDiaFactory {

    public static RemindLoginDialog create(Activity activity, final OnDialogListener listener) {
        final RemindLoginDialog dialog = new RemindLoginDialog(activity);
        // builder() is called for its effect on this dialog, and its return value is ignored; the
        // setters then configure the same instance.
        dialog.builder();
        dialog.setTopText(activity.getString(R.string.remind_login_title))
                .setBottomText(activity.getString(R.string.share_login_tip_message))
                .setLeftText(activity.getString(R.string.remind_login_share_directly))
                .setRightText(activity.getString(R.string.share_login_tip_login))
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onDialogClickListener(int viewId) {
                        dialog.disMiss();
                        // The dialog has already been dismissed at this point, so a null listener
                        // still closes it.
                        if (listener == null) {
                            return;
                        }
                        // Any viewId other than R.id.text_right, such as the left "share directly"
                        // text, is treated as OnCancel.
                        if (viewId == R.id.text_right) {
                            listener.OnLogin();
                        } else {
                            listener.OnCancel();
                        }
                    }
                })
                .setOnclickListener();
        return dialog;
    }

    public interface OnDialogListener {
        void OnLogin();

        void OnCancel();
    }
}

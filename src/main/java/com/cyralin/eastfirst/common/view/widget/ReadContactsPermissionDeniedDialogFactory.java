/*
 * Builds the notice shown when reading contacts is refused: a CommonDialog with a title, a
 * message, a cancel text on the left and a settings text on the right. Any click dismisses it
 * first. Only the right-hand text then calls back to the caller.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;

import com.toutiao.yangtse.R;

/**
 * 读取通讯录权限被拒绝时的提示：取消和去设置
 */
public class ReadContactsPermissionDeniedDialogFactory {

    /**
     * callback may be null; the dialog then only dismisses on either button.
     */
    public static CommonDialog create(Activity activity, final Callback callback) {
        final CommonDialog dialog = new CommonDialog(activity).builder();
        dialog.setTopText(activity.getString(R.string.read_contacts_denied_title))
                .setBottomText(activity.getString(R.string.read_contacts_denied_content))
                .setLeftText(activity.getString(R.string.cancel))
                .setRightText(activity.getString(R.string.read_contacts_denied_setting))
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onDialogClickListener(int viewId) {
                        // Dismissal happens before the callback, so the callback runs with the
                        // dialog already closed.
                        dialog.disMiss();
                        if (viewId == R.id.text_right && callback != null) {
                            callback.onOkBtnClick();
                        }
                    }
                })
                .setOnclickListener();
        return dialog;
    }

    /**
     * Has a single method, called only for the right-hand (settings) button.
     */
    public interface Callback {
        void onOkBtnClick();
    }
}

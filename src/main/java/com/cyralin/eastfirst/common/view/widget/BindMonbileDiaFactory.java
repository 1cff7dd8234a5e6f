/*
 * Builds, without showing it, a two-button CommonDialog that asks the user to bind a mobile number
 * before going on. The caller shows the dialog and supplies the bind action.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;

import com.toutiao.yangtse.R;

/**
 * 评论、聊天前要求绑定手机号的对话框：取消和去绑定
 */
public class BindMonbileDiaFactory {

    public static CommonDialog create(Activity activity, final BindMobileCallBack callBack) {
        final CommonDialog dialog = new CommonDialog(activity).builder();
        dialog.setTopText(activity.getString(R.string.bind_mobile_dialog_title))
                .setBottomText(activity.getString(R.string.bind_mobile_dialog_content))
                .setLeftText(activity.getString(R.string.cancel))
                .setRightText(activity.getString(R.string.bind_mobile_dialog_bind))
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onDialogClickListener(int viewId) {
                        // Either button closes the dialog first.
                        dialog.disMiss();
                        // Only the right-hand button runs the bind callback, and only when one was
                        // given.
                        if (viewId == R.id.text_right && callBack != null) {
                            callBack.doBindMobile();
                        }
                    }
                })
                .setOnclickListener();
        return dialog;
    }

    public interface BindMobileCallBack {
        void doBindMobile();
    }
}

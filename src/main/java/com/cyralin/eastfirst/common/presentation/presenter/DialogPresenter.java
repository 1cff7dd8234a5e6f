/*
 * Shows one task-center prompt dialog at most once per process, through static state shared by
 * every instance. show defers the dialog by setting pendingShow while the activity is in the
 * background. showPending shows it on return, and refresh shows it only if it was never shown and
 * is not pending.
 */
package com.cyralin.eastfirst.common.presentation.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;

/**
 * 任务中心进入时弹一次提示框(如福袋提示)；页面不在前台时记为待弹，回到前台再弹
 */
public class DialogPresenter {
    /**
     * -1 means never shown in this process; because the field is static, it stays set across new
     * instances and activities.
     */
    public static long lastShowTime = -1;
    public static long lastDismissTime = -1;
    public static boolean pendingShow = false;

    private final Activity activity;
    private Dialog dialog;

    public DialogPresenter(Activity activity, TitleBar titleBar) {
        this.activity = activity;
    }

    public void init() {
        dialog = null;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void showDialog(Handler handler) {
        // Skips when no dialog was set, the dialog is already up, or any instance has shown one
        // before; the actual show is posted to the handler's thread.
        if (dialog == null || dialog.isShowing() || lastShowTime != -1) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    public void showPending() {
        // Checks neither pendingShow nor lastShowTime, so callers should use it only to show a
        // dialog that was deferred.
        if (dialog != null && !dialog.isShowing()) {
            show();
        }
    }

    /**
     * 任务数据刷新后：已弹过的不再弹，待弹的仍等回到前台
     */
    public void refresh() {
        if (dialog != null && !dialog.isShowing() && lastShowTime == -1 && !pendingShow) {
            show();
        }
    }

    private void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isInBackground()) {
            pendingShow = true;
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                lastDismissTime = System.currentTimeMillis();
            }
        });
        dialog.show();
        lastShowTime = System.currentTimeMillis();
        pendingShow = false;
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

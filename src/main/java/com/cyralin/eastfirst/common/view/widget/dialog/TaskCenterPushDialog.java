/*
 * Reuses the one-button red bag layout to show a fixed task-push title and message. The builder
 * keeps only a context, so each create call returns a new dialog whose button just dismisses it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 任务中心“开启推送”任务：通知权限已开启时的提示
 */
public class TaskCenterPushDialog extends Dialog {

    public TaskCenterPushDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class TaskCenterPushBuilder {
        private Context context;

        public TaskCenterPushBuilder(Context context) {
            this.context = context;
        }

        public TaskCenterPushDialog create() {
            // Declared final so the button listener can dismiss this same instance.
            final TaskCenterPushDialog dialog = new TaskCenterPushDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_have_received_red_bag);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.task_push_title);
            ((TextView) dialog.findViewById(R.id.tv_content)).setText(R.string.task_push_content);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}

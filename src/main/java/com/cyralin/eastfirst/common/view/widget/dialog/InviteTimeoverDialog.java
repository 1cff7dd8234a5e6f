/*
 * Reuses the one-button red bag layout to show a fixed invite-expired title and message, and its
 * button only dismisses. The Builder keeps the dialog it last created. showDialog therefore builds
 * the dialog once on first use and afterwards only shows it again when it is not already on
 * screen.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 邀请好友的链接已超过有效时间的提示
 */
public class InviteTimeoverDialog extends Dialog {

    public InviteTimeoverDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private InviteTimeoverDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public InviteTimeoverDialog create() {
            // Each create() call replaces the kept dialog, so showDialog always acts on the newest
            // one.
            dialog = new InviteTimeoverDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_have_received_red_bag);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.invite_timeover_title);
            ((TextView) dialog.findViewById(R.id.tv_content)).setText(R.string.invite_timeover_content);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        public void showDialog() {
            // Creates the dialog lazily when showDialog is called before any create().
            if (dialog == null) {
                create();
            }
            // Skips show() when the dialog is already visible.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}

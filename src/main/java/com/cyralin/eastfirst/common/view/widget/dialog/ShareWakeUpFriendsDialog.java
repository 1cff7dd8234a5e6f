/*
 * Builds a bottom share panel with two share icons and a cancel button. Both share icons run one
 * wrapper listener. It dismisses the dialog and then forwards the clicked view, so the caller can
 * tell the two targets apart by view id. Cancel only dismisses and does not notify the caller.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.toutiao.yangtse.R;

/**
 * 唤醒好友的分享面板：微信、QQ，点击交给调用方处理
 */
public class ShareWakeUpFriendsDialog extends Dialog {

    public ShareWakeUpFriendsDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String inviteId;
        private View.OnClickListener onClickListener;

        public Builder(Context context, String inviteId) {
            this.context = context;
            this.inviteId = inviteId;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public ShareWakeUpFriendsDialog create() {
            final ShareWakeUpFriendsDialog dialog = new ShareWakeUpFriendsDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_share_wake_up_friends);
            // A single wrapper serves both icons, so the dismiss-then-forward order is the same
            // for each.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The Builder's field is read at click time, so a listener set after create
                    // still takes effect.
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            };
            dialog.findViewById(R.id.iv_share_weixin).setOnClickListener(clickListener);
            dialog.findViewById(R.id.iv_share_qq).setOnClickListener(clickListener);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Set after setContentView: the window sits at the bottom, fills the screen width and
            // takes its height from the content.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}

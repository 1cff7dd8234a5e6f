/*
 * Builder for a forced-upgrade dialog built from dialog_upgrade. It sets the title from a string
 * resource and the content from the description, and hides the cancel button, which leaves only
 * the update button. The update button calls the listener without dismissing. The builder keeps
 * the text views of the dialog it created last, and its setters change that dialog.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 强制升级提示：只有一个更新按钮，不能取消
 */
public class ForeceUpgradeDialog extends Dialog {

    public ForeceUpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private TextView titleText;
        private TextView contentText;
        private ClickUpdateButtonListener updateButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public ForeceUpgradeDialog create(String description) {
            ForeceUpgradeDialog dialog = new ForeceUpgradeDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_upgrade);
            // These fields stay null until create() runs. setUpdateTitleText and
            // setUpdateContentText must come after it.
            titleText = (TextView) dialog.findViewById(R.id.tv_upgrade_title);
            titleText.setText(R.string.upgrade_dialog_title);
            contentText = (TextView) dialog.findViewById(R.id.tv_upgrade_content);
            contentText.setText(description);
            dialog.findViewById(R.id.tv_upgrade_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.tv_upgrade_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // create().
                    if (updateButtonListener != null) {
                        updateButtonListener.onClickUpdateButton();
                    }
                }
            });
            return dialog;
        }

        public void setUpdateTitleText(String text) {
            titleText.setText(text);
        }

        public void setUpdateContentText(String text) {
            contentText.setText(text);
        }

        public void setUpdateButtonOnClickListener(ClickUpdateButtonListener listener) {
            this.updateButtonListener = listener;
        }

        public interface ClickUpdateButtonListener {
            void onClickUpdateButton();
        }
    }
}

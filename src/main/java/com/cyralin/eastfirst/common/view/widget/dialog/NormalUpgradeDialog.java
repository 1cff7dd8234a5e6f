/*
 * Builds the upgrade prompt from the upgrade layout: a title, a content text and two buttons. The
 * Builder's bind does all the layout work for any NormalUpgradeDialog subtype, so subclasses can
 * reuse it with their own title and content. Both buttons dismiss the dialog before calling their
 * listener. The listeners are read at click time, so they can be set before or after create.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 普通升级提示：更新内容，稍后再说和立即更新
 */
public class NormalUpgradeDialog extends Dialog {

    public NormalUpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        protected final Context context;
        private TextView contentText;
        private ClickOkButtonListener okButtonListener;
        private ClickCancleButtonListener cancleButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The description comes straight from the caller, while the title is always the fixed
         * upgrade string.
         */
        public NormalUpgradeDialog create(String description) {
            return bind(new NormalUpgradeDialog(context, R.style.WeslyDialog), R.string.upgrade_dialog_title, description);
        }

        /**
         * Lays the dialog out with its title and content, and hands its two buttons to the listeners.
         */
        protected <D extends NormalUpgradeDialog> D bind(final D dialog, int titleRes, CharSequence content) {
            // The generic return type lets a subclass's create return its own dialog type without
            // a cast.
            dialog.setContentView(R.layout.dialog_upgrade);
            ((TextView) dialog.findViewById(R.id.tv_upgrade_title)).setText(titleRes);
            // Kept so setUpdateContentText can change the text later; it points at whichever
            // dialog this Builder bound last.
            contentText = (TextView) dialog.findViewById(R.id.tv_upgrade_content);
            contentText.setText(content);
            dialog.findViewById(R.id.tv_upgrade_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs with the dialog already closing,
                    // and the cancel button below follows the same order.
                    dialog.dismiss();
                    if (okButtonListener != null) {
                        okButtonListener.onClickOkButton();
                    }
                }
            });
            dialog.findViewById(R.id.tv_upgrade_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancleButtonListener != null) {
                        cancleButtonListener.onClickCancleButton();
                    }
                }
            });
            return dialog;
        }

        public void setUpdateContentText(String text) {
            // Before any create call this field is null, and the text is silently dropped.
            if (contentText != null) {
                contentText.setText(text);
            }
        }

        public void setOkButtonOnClickListener(ClickOkButtonListener listener) {
            this.okButtonListener = listener;
        }

        public void setCancleButtonOnClickListener(ClickCancleButtonListener listener) {
            this.cancleButtonListener = listener;
        }

        public interface ClickOkButtonListener {
            void onClickOkButton();
        }

        public interface ClickCancleButtonListener {
            void onClickCancleButton();
        }
    }
}

/*
 * Builder for a bottom settings panel that offers four font-size choices, a feedback row and
 * cancel. Tapping a size saves its index 0 to 3 through FontSizeManager, moves the highlight and
 * posts a NotifyMsgEntity with code 174 through NotifyHub. The feedback row is shown only if its
 * listener was set before create(). Choosing a size does not close the panel. Feedback and cancel
 * dismiss it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.preference.FontSizeManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

/**
 * 详情页底部设置面板：正文字号(四档)和报错
 */
public class ConfigDialog extends Dialog {

    public ConfigDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * A view's index in this array is the value saved as the font size.
         */
        private static final int[] FONT_IDS = {R.id.tv_config_font_1, R.id.tv_config_font_2,
                R.id.tv_config_font_3, R.id.tv_config_font_4};
        private Context context;
        private OnFeedBackErrorClick onFeedBackErrorClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnFeedBackErrorClick(OnFeedBackErrorClick listener) {
            this.onFeedBackErrorClick = listener;
            return this;
        }

        public ConfigDialog create() {
            final ConfigDialog dialog = new ConfigDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_config);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final TextView[] fontViews = new TextView[FONT_IDS.length];
            for (int i = 0; i < FONT_IDS.length; i++) {
                fontViews[i] = (TextView) dialog.findViewById(FONT_IDS[i]);
                // Copies the loop index into a final local that the anonymous listener can
                // capture.
                final int size = i;
                fontViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves first, then updates the highlight, then posts the notification.
                        FontSizeManager.getInstance(context).setFontSize(size);
                        selectFont(fontViews, size);
                        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                        notifyMsgEntity.setCode(174);
                        NotifyHub.getInstance().post(notifyMsgEntity);
                    }
                });
            }
            // Highlights the saved size. A saved value outside 0 to 3 leaves nothing highlighted.
            selectFont(fontViews, FontSizeManager.getInstance(context).getFontSize());
            View feedback = dialog.findViewById(R.id.tv_config_feedback);
            // Visibility is decided once in create(). The click handler reads the field only when
            // the row is tapped.
            feedback.setVisibility(onFeedBackErrorClick == null ? View.GONE : View.VISIBLE);
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the callback runs after the panel has closed.
                    dialog.dismiss();
                    if (onFeedBackErrorClick != null) {
                        onFeedBackErrorClick.OnFeedBackErrorClickListener();
                    }
                }
            });
            dialog.findViewById(R.id.tv_config_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        private void selectFont(TextView[] fontViews, int size) {
            for (int i = 0; i < fontViews.length; i++) {
                fontViews[i].setSelected(i == size);
                // The selected size gets the accent colour and the others get dark grey.
                fontViews[i].setTextColor(i == size ? 0xfff44b50 : 0xff333333);
            }
        }

        public interface OnFeedBackErrorClick {
            void OnFeedBackErrorClickListener();
        }
    }
}

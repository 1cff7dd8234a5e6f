package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 升级包无法安装时的提示：去应用市场下载或取消
 */
public class UpdateNotWorkHintDialog extends Dialog {

    public UpdateNotWorkHintDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private ClickOkButtonListener okButtonListener;
        private ClickCancleButtonListener cancleButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public UpdateNotWorkHintDialog create() {
            final UpdateNotWorkHintDialog dialog = new UpdateNotWorkHintDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_upgrade);
            ((TextView) dialog.findViewById(R.id.tv_upgrade_title)).setText(R.string.upgrade_not_work_title);
            ((TextView) dialog.findViewById(R.id.tv_upgrade_content)).setText(R.string.upgrade_not_work_content);
            dialog.findViewById(R.id.tv_upgrade_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

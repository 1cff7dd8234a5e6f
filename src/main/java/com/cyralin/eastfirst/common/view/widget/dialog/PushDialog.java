/*
 * Builds a two-button dialog from a push info object. The title is replaced only when the push
 * carries a non-empty one; otherwise the layout default stays. The content is set whenever push
 * info is present. Both buttons share the caller's listener, which must tell them apart by view id
 * and dismiss the dialog itself, because create adds no dismissal.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.toutiao.yangtse.R;

/**
 * 应用在前台时收到推送的弹框：标题、内容，查看(btn_ok)和忽略(btn_cancel)
 */
public class PushDialog extends Dialog {

    public PushDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private NewsPushInfo pushInfo;
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPushInfo(NewsPushInfo pushInfo) {
            this.pushInfo = pushInfo;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public PushDialog create() {
            PushDialog dialog = new PushDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_push);
            TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
            TextView contentView = (TextView) dialog.findViewById(R.id.tv_content);
            // With no push info, the layout's own title and content texts remain.
            if (pushInfo != null) {
                if (!TextUtils.isEmpty(pushInfo.getTitle())) {
                    titleView.setText(pushInfo.getTitle());
                }
                contentView.setText(pushInfo.getContent());
            }
            // With no listener set, null is passed here, so neither button reacts to clicks.
            dialog.findViewById(R.id.btn_ok).setOnClickListener(onClickListener);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
            return dialog;
        }
    }
}

/*
 * Subclasses the upgrade dialog and its Builder to show a different fixed title and content
 * through the inherited bind. Buttons, dismissal and listeners therefore work exactly as in the
 * parent.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

import com.toutiao.yangtse.R;

/**
 * 不在Wi-Fi下时的升级提示：现在用移动网络下载或稍后
 */
public class UpdateNotWorkHintDialog extends NormalUpgradeDialog {

    public UpdateNotWorkHintDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends NormalUpgradeDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public UpdateNotWorkHintDialog create() {
            // getText keeps any styling in the string resource, which bind accepts as a
            // CharSequence.
            return bind(new UpdateNotWorkHintDialog(context, R.style.WeslyDialog), R.string.upgrade_not_work_title,
                    context.getText(R.string.upgrade_not_work_content));
        }
    }
}

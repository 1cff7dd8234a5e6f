package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;

import com.toutiao.yangtse.R;

/**
 * 升级包无法安装时的提示：去应用市场下载或取消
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
            return bind(new UpdateNotWorkHintDialog(context, R.style.WeslyDialog), R.string.upgrade_not_work_title,
                    context.getText(R.string.upgrade_not_work_content));
        }
    }
}

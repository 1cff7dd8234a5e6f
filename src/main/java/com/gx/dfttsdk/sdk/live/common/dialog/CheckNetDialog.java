/*
 * Shows a rounded one-button notice about the network and reports when its confirm button is
 * tapped. onCreateView inflates the layout and keeps the button. setUiBeforShow wires it
 * afterwards and stops outside touches from closing the dialog. A tap dismisses first and then
 * calls the listener from setListener. Because that call has no null check, the listener must be
 * set before the tap.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.utils.CornerUtils;
import com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.widget.base.BaseDialog;

/**
 * desc :  网络检查提示弹框
 */
public class CheckNetDialog extends BaseDialog<CheckNetDialog>{

    private View confirmButton; // 确认按钮

    private OnConfirmListener listener;

    public CheckNetDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        widthScale(0.8f);
        // Inflated against the dialog context field mContext from the base class.
        View inflate = View.inflate(mContext, R.layout.shds_live_dialog_check_net, null);
        confirmButton = inflate.findViewById(R.id.tv_sure);

        // Background is the ARGB colour with 15dp corners, the same as in the two-button rounded
        // dialog.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#f0ffffff"), dp2px(15f)));

        return inflate;
    }

    public void setListener(OnConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void setUiBeforShow() {

        setCanceledOnTouchOutside(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onConfirm(view);
            }
        });

    }

    public static interface OnConfirmListener{

        void onConfirm(View view);
    }
}

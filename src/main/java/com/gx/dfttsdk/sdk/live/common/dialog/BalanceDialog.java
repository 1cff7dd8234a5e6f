/*
 * Shows a rounded two-button dialog and reports which button was tapped. onCreateView inflates the
 * layout and keeps both button views, and setUiBeforShow then wires them, so it relies on
 * onCreateView having run first. Each tap closes the dialog and then calls the matching method of
 * the listener from setClickListener. That listener is called without a null check, so it must be
 * set before either button is tapped.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.utils.CornerUtils;
import com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.widget.base.BaseDialog;

public class BalanceDialog extends BaseDialog<BalanceDialog>{

    private View leftButton; // 左边按钮
    private View rightButton; // 右边按钮

    private OnBalanceClickListener clickListener;

    public BalanceDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        widthScale(0.8f);
        View inflate = View.inflate(mContext, R.layout.shds_live_dialog_balance, null);
        leftButton = inflate.findViewById(R.id.rl_left);
        rightButton = inflate.findViewById(R.id.rl_right);
        // Background is the given ARGB colour with 15dp corners, converted to pixels by dp2px.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#f0ffffff"), dp2px(15f)));

        return inflate;
    }

    public void setClickListener(OnBalanceClickListener listener){
        clickListener = listener;
    }

    @Override
    public void setUiBeforShow() {

        setCanceledOnTouchOutside(false);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                clickListener.onLeftClick(view);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListener.onRightClick(v);
            }
        });

    }

    /**
     * Callback for the two buttons; each method receives the view that was tapped.
     */
    public interface OnBalanceClickListener{

        void onLeftClick(View view);

        void onRightClick(View view);
    }
}

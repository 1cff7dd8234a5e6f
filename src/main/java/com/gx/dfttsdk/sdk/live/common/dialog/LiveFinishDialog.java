/*
 * Asks whether to keep the live stream going or end it, and reports the choice as a FinishAction.
 * findViews stores the root, the content panel and the two text buttons. bindEvents wires them, so
 * it relies on findViews having filled those fields. A touch on the root outside the content panel
 * closes the dialog. Each button passes its action to the listener from setListener and then
 * closes the dialog.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.base.callback.ActionListener;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.BaseDialog;

/**
 * 直播结束Dialog
 */
public class LiveFinishDialog extends BaseDialog {

    private RelativeLayout rootLayout;
    private FrameLayout contentLayout;
    private TextView continueText;
    private TextView finishText;

    private ActionListener<FinishAction> listener;

    public LiveFinishDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_dialog_live_finish;
    }

    @Override
    protected void findViews() {
        rootLayout = rootView.findViewById(R.id.rl_root);
        contentLayout = rootView.findViewById(R.id.fl_content);
        continueText = rootView.findViewById(R.id.tv_living_continue);
        finishText = rootView.findViewById(R.id.tv_living_finish);
    }

    @Override
    protected void bindEvents() {

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (!LiveViewUtils.isTouchInside(contentLayout, motionEvent)){
                    LiveFinishDialog.this.dismiss();
                }

                // Returning false leaves the touch unconsumed, even when this listener has
                // dismissed the dialog.
                return false;
            }
        });

        /**
         * 继续直播按钮
         */
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If UrlUtils.isNull reports no listener, the tap does nothing and the dialog
                // stays open.
                if (!UrlUtils.isNull(listener)){
                    // Both buttons send -1 and null alongside the action; only the enum value
                    // differs between them.
                    listener.onAction(-1, FinishAction.CONTINUE, null);
                    LiveFinishDialog.this.dismiss();
                }
            }
        });

        /**
         * 结束直播按钮点击监听
         */
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!UrlUtils.isNull(listener)){
                    listener.onAction(-1, FinishAction.FINISH, null);
                    LiveFinishDialog.this.dismiss();
                }
            }
        });

    }

    public void setListener(ActionListener<FinishAction> listener) {
        this.listener = listener;
    }

    /**
     * The two outcomes passed to ActionListener.onAction.
     */
    public enum FinishAction {CONTINUE, FINISH}

}

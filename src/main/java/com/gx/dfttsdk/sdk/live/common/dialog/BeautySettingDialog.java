/*
 * Lets the user pick a beauty level with a seek bar and reports changes to a listener. The layout
 * holds one bar under a single id. findViews binds it as the horizontal or the vertical type,
 * chosen by the base class's orientation, and leaves the other field null; later steps null-check
 * both. initData loads the starting level into the bar and the label. bindEvents links bar changes
 * to the label, the beautyLevel field and the listener from setListener. A touch outside the
 * content panel closes the dialog.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.BaseDialog;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.DialogCallback;
import com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble.BubbleSeekBar;
import com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble.BubbleVerticalSeekBar;

public class BeautySettingDialog extends BaseDialog {

    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView valueText;

    private BubbleSeekBar horizontalSeekBar;
    private BubbleVerticalSeekBar verticalSeekBar;

    private OnBeautyChangeListener listener;

    /**
     * Holds the value passed in at construction, then the last progress received by method a of
     * either bar's listener.
     */
    private int beautyLevel = 0; // 默认美颜等级

    /**
     * Background overrides for the content panel; when both are null the layout's own background
     * stays.
     */
    private Integer backgroundColorRes;
    private Integer backgroundColor;

    public BeautySettingDialog(FragmentActivity fragmentActivity, final int beautyLevel) {
        super(fragmentActivity);

        this.beautyLevel = beautyLevel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_dialog_living_beauty_setting;
    }

    @Override
    protected void findViews() {

        rootLayout = rootView.findViewById(R.id.rl_root);
        contentLayout = rootView.findViewById(R.id.ll_content);
        valueText = rootView.findViewById(R.id.tv_beauty);

        // An orientation that matches neither case leaves both bar fields null, and no bar is
        // driven.
        switch (orientation){

            case PORTRAIT:
                horizontalSeekBar = rootView.findViewById(R.id.bsb_beauty);
                break;
            case LANDSCAPE:
                verticalSeekBar = rootView.findViewById(R.id.bsb_beauty);
                break;
        }

    }

    @Override
    protected void initData() {

        if (horizontalSeekBar != null){
            horizontalSeekBar.setProgress(beautyLevel); // 设置默认值
        }

        if (verticalSeekBar != null){
            verticalSeekBar.setProgress(beautyLevel);
        }

        if (backgroundColorRes != null){

            contentLayout.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));

        }

        // Applied after the resource colour, so a direct colour wins when both are set.
        if (backgroundColor != null){
            contentLayout.setBackgroundColor(backgroundColor);
        }

        // The label shows the level as plain digits; for example, level 5 shows "5".
        valueText.setText(""+beautyLevel);

    }

    @Override
    protected void bindEvents() {

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Runs on every motion event, so the first touch outside the panel already closes
                // the dialog. Returning false leaves the event unconsumed.
                if (!LiveViewUtils.isTouchInside(contentLayout,motionEvent)){
                    BeautySettingDialog.this.dismiss();
                }

                return false;
            }
        });

        if (horizontalSeekBar != null){

                    horizontalSeekBar.setOnProgressChangedListener(new BubbleSeekBar.c_2() {
                        @Override
                        public void a(int progress, float progressFloat) {

                            beautyLevel = progress;
                            if (listener != null){
                                listener.onProgressChanged(progress, progressFloat);
                            }
                        }

                        @Override
                        public void b(int progress, float progressFloat) {
                            valueText.setText(""+progress);
                        }

                    });
        }

        if (verticalSeekBar != null){
            verticalSeekBar.setOnProgressChangedListener(new BubbleVerticalSeekBar.c_2() {
                @Override
                public void a(int progress, float progressFloat) {

                    beautyLevel = progress;
                    if (listener != null){
                        listener.onProgressChanged(progress, progressFloat);
                    }

                }

                @Override
                public void b(int progress, float progressFloat) {
                    valueText.setText(""+progress);
                }
            });
        }
    }

    public BeautySettingDialog setListener(OnBeautyChangeListener listener) {

        // The listener is registered both with the base class as its callback and locally for
        // progress events. The method returns this so calls can be chained.
        super.setCallback(listener);
        this.listener = listener;
        return this;
    }

    /**
     * Extends DialogCallback so the same object can be handed to the base class's setCallback.
     */
    public static abstract class OnBeautyChangeListener extends DialogCallback {

        public abstract void onProgressChanged(int progress, float progressFloat);
    }

}

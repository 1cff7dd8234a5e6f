/*
 * Template for the dialogs, sized as a share of screen width. The platform calls onCreate once; it
 * asks the subclass for its content view, clears the window background and sizes the window from
 * widthScale. onStart then calls setUiBeforShow each time the dialog shows. Because widthScale is
 * read only in onCreate, it must be set before the first show to have any effect.
 */
package com.gx.dfttsdk.sdk.live.common.widget.sweet_dialog.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the small centred dialogs: onCreateView() makes the content view (widthScale(float) sets its width as a
 * share of the screen's), setUiBeforShow() wires it up before it shows; mContext is the context, dp2px(dp) turns dp into
 * pixels.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    /**
     * Share of the screen width given to the window; 1 means the full width.
     */
    private float widthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10.3 dp at density 2 gives 20.6
        // + 0.5 = 21.1, so 21 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires this before any content is set, so it has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        Window window = getWindow();
        if (window != null) {
            // Transparent, so only the content view's own background, such as a CornerUtils shape,
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a screen 1080 px wide with a widthScale of 0.8 gives a window 864 px
            // wide.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }
}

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
 * Base of the small centred dialogs: a() makes the content view (a(float) sets its width as a
 * share of the screen's), b() wires it up before it shows; b is the context, c(dp) turns dp into
 * pixels.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context b;
    private float widthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
        this.b = context;
    }

    public abstract View a();

    public abstract void b();

    @SuppressWarnings("unchecked")
    public T a(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    public int c(float dp) {
        return (int) (dp * b.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(a());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (b.getResources().getDisplayMetrics().widthPixels * widthScale);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        b();
    }
}

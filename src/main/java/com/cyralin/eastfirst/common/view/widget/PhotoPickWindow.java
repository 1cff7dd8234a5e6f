/*
 * Builds a bottom-anchored two-choice dialog through Builder, which only stores texts and a
 * listener until create() inflates the layout and applies them. Both choice buttons share the
 * caller's one listener, so the caller tells them apart by view id (btn1 or btn2). The cancel
 * button only dismisses. The window is pinned to the bottom at full width with a slide animation
 * style.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.toutiao.yangtse.R;

/**
 * 底部弹出的两项选择(如拍照/从相册选择)，点击回调带出btn1或btn2，取消只关闭
 */
public class PhotoPickWindow extends Dialog {

    public PhotoPickWindow(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters return void and are not chainable; they must all run before create(), because
     * create() reads the fields once and later changes to the Builder do not reach a dialog
     * already built.
     */
    public static class Builder {
        private Context context;
        private String btnText1;
        private String btnText2;
        private View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setBtnText(String text1, String text2) {
            this.btnText1 = text1;
            this.btnText2 = text2;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public PhotoPickWindow create() {
            final PhotoPickWindow dialog = new PhotoPickWindow(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.layout_photo_pick);
            TextView btn1 = (TextView) dialog.findViewById(R.id.btn1);
            TextView btn2 = (TextView) dialog.findViewById(R.id.btn2);
            // The texts are applied as stored; if the setter was never called they are null.
            btn1.setText(btnText1);
            btn2.setText(btnText2);
            // A single listener is attached to both buttons, so it must check v.getId() against
            // R.id.btn1 and R.id.btn2.
            btn1.setOnClickListener(listener);
            btn2.setOnClickListener(listener);
            // Cancel gets its own listener that only dismisses and never reaches the caller's
            // listener.
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            // Width matches the parent and height wraps the content, so the sheet spans the
            // screen's width at the bottom; this is set after setContentView so it applies to the
            // built window.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}

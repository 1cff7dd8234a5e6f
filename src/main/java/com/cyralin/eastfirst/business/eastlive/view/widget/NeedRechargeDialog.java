/*
 * Wraps a Dialog that prompts the user to recharge, with a title view, a close icon and a bottom
 * button, set up through chained calls. The constructor stores the context and default display
 * only. build() inflates the layout, creates and positions the Dialog, and must be called before
 * setCancelable, setCanceledOnTouchOutside or bindListeners, which dereference what it creates.
 * After bindListeners, the close icon dismisses the dialog and the bottom button reports its view
 * id to the ButtonClickListener.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.toutiao.yangtse.R;

/**
 *  需要充值的对话框
 */


public class NeedRechargeDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Taken from the window service in the constructor. build() uses its width as the minimum
     * width of the inflated content.
     */
    private Display display;

    private TextView titleView;

    private Button bottomButton;

    private ImageView closeButton;

    private boolean fullWidth;

    /**
     * Looked up only when the bottom button is clicked, so it can be replaced at any time after
     * bindListeners.
     */
    private ButtonClickListener listener;

    public NeedRechargeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public NeedRechargeDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.need_recharge_dialog_layout, null);

        closeButton = (ImageView) view.findViewById(R.id.image_close);
        bottomButton = (Button) view.findViewById(R.id.button_bottom);
        titleView = (TextView) view.findViewById(R.id.text_title);
        View lin_content = view.findViewById(R.id.lin_content);

        // 设置自定义对话框的属性
        view.setMinimumWidth(display.getWidth());

        // The window is centred with zero x and y offsets, so the dialog sits in the middle of the
        // screen.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // Landscape halves the content width: for example, a 2400-pixel-wide screen gives 1200
        // pixels. In portrait the width from the layout file stays.
        if (fullWidth || view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams llParams = lin_content.getLayoutParams();
            int screenWidth = SystemUtils.getScreenWidth(view.getContext());
            llParams.width = screenWidth / 2;
            lin_content.setLayoutParams(llParams);
        }
        return this;
    }

    public NeedRechargeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public NeedRechargeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public NeedRechargeDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public NeedRechargeDialog bindListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not notify the listener; only the bottom button does.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        bottomButton.setOnClickListener(bottomClickListener);
        return this;
    }

    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onButtonClick(view.getId());
            }
        }
    };

    public void show() {
        // show and dismiss are no-ops until build() has created the dialog.
        if(dialog!=null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if(dialog!=null) {
            dialog.dismiss();
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(int viewId);
    }
}

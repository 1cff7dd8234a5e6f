/*
 * Builds a centred, cancellable dialog with a close icon and two buttons, and routes their clicks.
 * Callers construct it with a Context, call build() before show(), and register a SessionListener
 * for the top button. The close icon and the bottom button dismiss the dialog themselves, and the
 * bottom button also opens OfflineFeedbackActivity. dismiss() drops the Dialog, so show() does
 * nothing afterwards until build() runs again.
 */
package com.cyralin.eastfirst.business.eastlive.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.toutiao.yangtse.R;

public class SessionDialog {

    private TextView titleView;
    private Button topButton;
    private Button bottomButton;
    private ImageView closeButton;
    private Context context;
    private Dialog dialog;
    private Display display;
    private SessionListener listener;

    public interface SessionListener {
        void onTopClick();
    }

    /**
     * The display is read once here; build() later gives the inflated view a minimum width equal
     * to that display's width.
     */
    public SessionDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh layout and creates a new Dialog, replacing the views and Dialog
     * kept from any earlier build.
     */
    public SessionDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.two_session_dialog, null);
        closeButton = (ImageView) view.findViewById(R.id.image_close);
        titleView = (TextView) view.findViewById(R.id.text_title);
        topButton = (Button) view.findViewById(R.id.button_top);
        bottomButton = (Button) view.findViewById(R.id.button_bottom);
        View contentView = view.findViewById(R.id.lin_content);
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the window exactly at the centre gravity set above.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // In landscape the content container is limited to half the screen width, e.g. a 1920 px
        // wide screen gives 960 px. In portrait the inflated width is kept.
        if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams containerViewLP = contentView.getLayoutParams();
            containerViewLP.width = SystemUtils.getScreenWidth(view.getContext()) / 2;
            contentView.setLayoutParams(containerViewLP);
        }
        // These private setters are called only from build(), so a back press and a touch outside
        // always cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Must run after the views are looked up above, because it attaches clickListener to those
        // fields.
        bindClicks();
        return this;
    }

    private SessionDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    private SessionDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    private SessionDialog bindClicks() {
        closeButton.setOnClickListener(clickListener);
        topButton.setOnClickListener(clickListener);
        bottomButton.setOnClickListener(clickListener);
        return this;
    }

    public void show() {
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * Only this method clears the field. A cancel by back press or outside touch closes the window
     * but leaves dialog set, so show() can display it again. Repeated dismiss calls are harmless.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListener(SessionListener l) {
        this.listener = l;
    }

    /**
     * Dispatches on the clicked view's id. The top button does not dismiss the dialog, and does
     * nothing when no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_close:
                    dismiss();
                    break;
                case R.id.button_top:
                    if (listener != null) {
                        listener.onTopClick();
                    }
                    break;
                case R.id.button_bottom:
                    // Dismissed first, so the dialog is already closed when the feedback screen
                    // starts.
                    dismiss();
                    final Intent intent = new Intent(context, OfflineFeedbackActivity.class);
                    intent.putExtra("from_type", "type_dfd_charge");
                    context.startActivity(intent);
                    break;
            }
        }
    };


}

/*
 * Shows a bottom-animated, wrap-sized dialog asking whether to quit the live broadcast. The dialog
 * is themed for day or night when it is built. The constructor inflates the layout, looks up the
 * title, message and two buttons, applies the theme, sizes the window and binds the clicks, so
 * every view exists before any other method runs. showViewerWarning displays the dialog and then
 * fills in the message from the viewer count. Each button dismisses the dialog, logs a click and
 * forwards to the optional ExitListener.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class ExitLiveDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private Button loginButton;
    private Button cancelButton;

    private View rootView;

    /**
     * Kept so that applyTheme can load the background drawables.
     */
    private Context context;

    /**
     * Optional; while it is null, both buttons only dismiss the dialog and log the click.
     */
    private ExitListener listener;


    public ExitLiveDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.dialog_liveplay_exitpublish, null);
        setContentView(rootView);

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_context);
        loginButton = (Button) findViewById(R.id.tv_login);
        cancelButton = (Button) findViewById(R.id.tv_cancel);

        // Must run after the view lookups above, because it styles rootView, titleText and
        // loginButton.
        applyTheme();

        Window dialogWindow = getWindow();

        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Clears the window's default decor padding before the wrap-content size below is applied.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

        bindClicks();
    }

    /**
     * Shows the dialog first and then picks the message. A count above one states the number, so 5
     * gives a message that starts with "5". A count of zero, one or a negative number gets the
     * generic text about viewers still on their way.
     */
    public void showViewerWarning(int viewers) {
        super.show();
        if (viewers > 1) {
            contentText.setText("" + viewers + "位观众正在观看你的直播，确定要退出直播吗");
        } else {
            contentText.setText("一大波观众正在赶来直播的路上，你真的要退出直播了吗？");
        }
    }

    /**
     * Reads AppState.isNightMode only here, and this runs only from the constructor. If the mode
     * changes while this dialog exists, the dialog keeps the old theme.
     */
    private void applyTheme() {
        if (AppState.isNightMode) {
            rootView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_fontsizediglog_night));
            titleText
                    .setTextColor(AppUtils.getColor2(R.color.blue_night_dark));
            loginButton
                    .setBackgroundResource(R.drawable.bg_dialog_login_sharp_night);
        } else {
            rootView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.sharp_fontsizediglog_day));
            titleText.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            loginButton.setBackgroundResource(R.drawable.bg_dialog_login_sharp);
        }
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    private void bindClicks() {
        // The tv_login button logs the click, dismisses the dialog, then calls onCancel.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String column = "";
                ClickLogger.reportClick(column,null);

                ExitLiveDialog.this.dismiss();

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // The tv_cancel button dismisses the dialog first, then logs the click and calls
        // onConfirm.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitLiveDialog.this.dismiss();
                String column = "";
                ClickLogger.reportClick(column,null);

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Callbacks for the two buttons; bindClicks decides which button triggers which.
     */
    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }
}

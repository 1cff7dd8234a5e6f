/*
 * Builds a themed dialog from a layout holding cancel and OK buttons. Both buttons share the one
 * click listener given to the builder, so that listener tells them apart by the view it receives.
 * The listener has to be set before create() is called, because create() reads it only once while
 * wiring the buttons.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.toutiao.yangtse.R;

public class ContinueLiveDialog extends Dialog {
    public ContinueLiveDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the context and the shared listener until create() assembles a new dialog from them.
     */
    public static class Builder {
        private Context context;
        private View.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public ContinueLiveDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ContinueLiveDialog dialog = new ContinueLiveDialog(context, R.style.WeslyDialog);

            View view = inflater.inflate(R.layout.live_continue_dialog, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
            Button okBtn = (Button) view.findViewById(R.id.btn_ok);

            // With no listener, neither button gets a click handler, so taps on them do nothing.
            if (clickListener != null) {
                cancelBtn.setOnClickListener(clickListener);
                okBtn.setOnClickListener(clickListener);
            }

            dialog.setContentView(view);
            return dialog;
        }
    }
}

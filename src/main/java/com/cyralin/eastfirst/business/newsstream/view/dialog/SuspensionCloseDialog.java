/*
 * A dialog with cancel and ok buttons, built through the nested Builder, which inflates its layout
 * under a fixed theme.
 */
package com.cyralin.eastfirst.business.newsstream.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.toutiao.yangtse.R;

public class SuspensionCloseDialog extends Dialog {

    public SuspensionCloseDialog(Context context, int theme) {
        super(context,theme);
    }

    /**
     * Holds the context and the listener until create builds the dialog.
     */
    public static class Builder {
        private Context context;
        private View.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be called before create; a listener set afterward is not applied to the buttons.
         */
        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Returns the dialog without showing it. Both buttons get the same listener, so the
         * listener must tell them apart by view. With no listener, neither button reacts to
         * clicks.
         */
        public SuspensionCloseDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SuspensionCloseDialog dialog = new SuspensionCloseDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.suspension_close_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
            Button okBtn = (Button) layout.findViewById(R.id.btn_ok);
            if (clickListener != null) {
                cancelBtn.setOnClickListener(clickListener);
                okBtn.setOnClickListener(clickListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

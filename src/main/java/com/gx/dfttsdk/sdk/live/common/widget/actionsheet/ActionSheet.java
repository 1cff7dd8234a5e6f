/*
 * Builds a bottom sheet dialog in code from the settings held by its Builder: an optional title,
 * one button per item and a cancel button. Builder.show creates the fragment, hands it the builder
 * and shows it under the tag "ActionSheet", so the builder is attached before onCreateDialog runs.
 * cancelled starts true and only an item tap clears it. onDismiss reports it to the listener, so
 * closing by the cancel button, by back or by an outside touch reads as a cancel.
 */
package com.gx.dfttsdk.sdk.live.common.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen, with an optional title and a cancel button.
 * Its listener is told the chosen index, and whether the sheet closed by cancelling.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onItemClick(ActionSheet actionSheet, int index);
    }

    private Builder builder;
    /**
     * True unless an item was tapped; it is read once, in onDismiss.
     */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = builder.context;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // A null or empty title is skipped even when titleVisible is true.
        if (builder.titleVisible && !TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            sheet.addView(title);
        }
        for (int i = 0; i < builder.items.length; i++) {
            // Copied into a final local so that each click handler reports its own position; for
            // example, the third button reports 2.
            final int index = i;
            Button item = new Button(context);
            item.setText(builder.items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss, so the onDismiss that the dismissal triggers reports
                    // false for this tap.
                    cancelled = false;
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.onItemClick(ActionSheet.this, index);
                    }
                }
            });
            sheet.addView(item);
        }
        Button cancel = new Button(context);
        // Falls back to the platform's own cancel label when no cancel title, or an empty one, was
        // set.
        cancel.setText(TextUtils.isEmpty(builder.cancelTitle) ? context.getString(android.R.string.cancel) : builder.cancelTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves cancelled true, so the listener hears onDismiss with true and gets no
                // onItemClick.
                dismiss();
            }
        });
        sheet.addView(cancel);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        // Pins the sheet to the bottom edge when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (builder.listener != null) {
            builder.listener.onDismiss(this, cancelled);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String title;
        private String cancelTitle;
        private String[] items = new String[0];
        private boolean titleVisible = true;
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelButtonTitle(String cancelTitle) {
            this.cancelTitle = cancelTitle;
            return this;
        }

        public Builder setItems(String... items) {
            // A null array becomes empty, so onCreateDialog's loop adds no item buttons and the
            // sheet shows only its cancel button and title.
            this.items = items == null ? new String[0] : items;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.builder = this;
            sheet.show(fragmentManager, "ActionSheet");
            return sheet;
        }
    }
}

/*
 * Builds a user profile dialog. A Builder collects the name, avatar URL, signature, attention and
 * fan counts, and optional button labels with listeners. create() then inflates the layout, fills
 * its views, loads the avatar with Glide, and wires up the close icon and both buttons. Setters
 * return the Builder so calls can chain, and fields are read only inside create(), so set them
 * before calling it.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.toutiao.yangtse.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileDialog extends Dialog {

    /**
     * The theme is passed straight to Dialog; create() supplies the Dialog style.
     */
    public ProfileDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a profile dialog
     */

    public static class Builder {
        /**
         * This context is used for the inflater, the dialog itself and the Glide request.
         */
        private Context context;
        private String name;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private String avatarUrl;
        private String signature;
        private String attentionCount;
        private String fansCount;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null label hides the positive button in create(); a label with a null listener shows
         * the button but wires no click handler.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;

        }

        /**
         * Same rules as the positive button: null text hides it, and a null listener leaves it
         * inert.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        /**
         * Counts arrive as preformatted strings and are shown unchanged.
         */
        public Builder setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
            return this;
        }

        public Builder setFansCount(String fansCount) {
            this.fansCount = fansCount;
            return this;
        }

        /**
         * Each call inflates a fresh layout and dialog, so one Builder can produce several
         * independent dialogs from its current values.
         */
        public ProfileDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ProfileDialog dialog = new ProfileDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);

            // The values -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT for width and
            // height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));

            // The close icon only dismisses the dialog and calls neither button listener.
            layout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // set the name text
            ((TextView) layout.findViewById(R.id.name)).setText(name);

            CircleImageView imageView = (CircleImageView) layout.findViewById(R.id.cl_user_photo);
            // The placeholder drawable shows while the image loads, and dontAnimate makes the
            // loaded image appear without a transition.
            Glide.with(context).load(avatarUrl).dontAnimate().placeholder(R.drawable.img_head_default).into(imageView);

            ((TextView) layout.findViewById(R.id.tv_qianming)).setText(signature);
            ((TextView) layout.findViewById(R.id.tv_attention_number)).setText(attentionCount);
            ((TextView) layout.findViewById(R.id.tv_fans_number)).setText(fansCount);

            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A click hands the dialog and BUTTON_POSITIVE to the listener but does not
                // dismiss, so the listener must close the dialog itself if needed.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same pattern with BUTTON_NEGATIVE; closing is again left to
                                    // the listener.
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // The dialog is returned unshown, so the caller must call show().
            return dialog;
        }
    }
}

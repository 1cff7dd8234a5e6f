/*
 * Builds styled Toast subclasses from layouts and caches one static instance per style. On the
 * first call each make method inflates its layout and binds its views. Later calls only update the
 * text, image and duration on the cached toast. The day or night background is reapplied on every
 * call so it follows AppState.isNightMode. Callers show the returned toast themselves.
 * makeLeftImage differs and builds a new toast on every call.
 */
package com.cyralin.eastfirst.utils.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class StyledToast extends Toast {
    // 自定义toast
    private static StyledToast simpleToast = null;
    /**
     * Cached per style. Each is created with the context of the first call and reused on every
     * later call.
     */
    private static StyledToast gravityToast = null;
    private static StyledToast imageToast = null;
    private static StyledToast incomeToast = null;
    private static StyledToast leftImageToast = null;
    private static StyledToast videoFlowToast = null;

    /**
     * Bound by the make methods whose layout has a text line; setText writes here.
     */
    private TextView messageView;
    private TextView incomeView;
    private ImageView hintImage;

    public StyledToast(Context context) {
        super(context);
    }

    /**
     * When the toast is reused, the view and gravity set at creation stay, and only the text,
     * duration and background change. The duration is passed to Toast.setDuration, so it takes
     * Toast's own length codes.
     */
    public static StyledToast makeSimple(Context context, CharSequence message, int duration) {
        if (simpleToast == null) {
            simpleToast = new StyledToast(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toastwithbg, null);
            simpleToast.messageView = (TextView) view.findViewById(R.id.msg);
            simpleToast.messageView.setText(message);
            simpleToast.setView(view);
            simpleToast.setDuration(duration);
            simpleToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            // This goes through the overridden setText, which writes to messageView.
            simpleToast.setText(message);
            simpleToast.setDuration(duration);
        }
        if (AppState.isNightMode) {
            simpleToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            simpleToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }

        return simpleToast;
    }

    /**
     * Unlike the other cached styles, gravity is reapplied on every call because isCenter can
     * differ between calls. A false value places the toast at the bottom, 70 dp up.
     */
    public static StyledToast makeWithGravity(Context context, CharSequence message, int duration, boolean isCenter) {
        if (gravityToast == null) {
            gravityToast = new StyledToast(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toast, null);
            gravityToast.messageView = (TextView) view.findViewById(R.id.msg);
            gravityToast.messageView.setText(message);
            gravityToast.setView(view);
            if (isCenter) {
                gravityToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                gravityToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(70));
            }
            gravityToast.setDuration(duration);
        } else {
            if (isCenter) {
                gravityToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                gravityToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(70));
            }

            gravityToast.setText(message);
            gravityToast.setDuration(duration);
        }

        if (AppState.isNightMode) {
            gravityToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            gravityToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }

        return gravityToast;
    }

    /**
     * The hint image is replaced with resId on every call, along with the text.
     */
    public static StyledToast makeWithImage(Context context, CharSequence message,
                                            int resId, int duration) {
        if (imageToast == null) {
            imageToast = new StyledToast(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toast_image, null);
            imageToast.messageView = (TextView) view.findViewById(R.id.tv_msg);
            imageToast.hintImage = (ImageView) view.findViewById(R.id.iv_hint);
            imageToast.messageView.setText(message);
            imageToast.hintImage.setImageResource(resId);
            imageToast.setView(view);
            imageToast.setDuration(duration);
            imageToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            imageToast.messageView.setText(message);
            imageToast.hintImage.setImageResource(resId);
            imageToast.setDuration(duration);
        }
        if (AppState.isNightMode) {
            imageToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            imageToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }

        return imageToast;
    }

    /**
     * Uses the horizontal image layout and fills the message, the income text and the hint image
     * on every call.
     */
    public static StyledToast makeWithIncome(Context context, CharSequence message,
                                             CharSequence income, int resId, int duration) {
        if (incomeToast == null) {
            incomeToast = new StyledToast(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toast_image_horizontal, null);
            incomeToast.messageView = (TextView) view.findViewById(R.id.tv_msg);
            incomeToast.incomeView = (TextView) view.findViewById(R.id.tv_income);
            incomeToast.hintImage = (ImageView) view.findViewById(R.id.iv_hint);
            incomeToast.messageView.setText(message);
            incomeToast.incomeView.setText(income);
            incomeToast.hintImage.setImageResource(resId);
            incomeToast.setView(view);
            incomeToast.setDuration(duration);
            incomeToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            incomeToast.messageView.setText(message);
            incomeToast.incomeView.setText(income);
            incomeToast.hintImage.setImageResource(resId);
            incomeToast.setDuration(duration);
        }
        if (AppState.isNightMode) {
            incomeToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            incomeToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }
        return incomeToast;
    }

    /**
     * No cached instance is used here. Every call inflates a new view and returns a new toast with
     * the short length, placed 89 dp above the bottom. No text view is bound, so messageView stays
     * null on this toast.
     */
    public static StyledToast makeLeftImage(Context context) {
        StyledToast leftImageToast = new StyledToast(context);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_toast_horizontal_left_image, null);
        leftImageToast.setView(view);
        leftImageToast.setDuration(Toast.LENGTH_SHORT);
        leftImageToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(89));
        if (AppState.isNightMode) {
            leftImageToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            leftImageToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }

        return leftImageToast;
    }

    public static StyledToast makeVideoFlow(Context context, CharSequence message, int duration) {
        // The message is inserted into a string resource before either branch, so the first call
        // and later calls both show the formatted text.
        message = String.format(context.getResources().getString(R.string.video_flow_content_dia),message);
        if (videoFlowToast == null) {
            videoFlowToast = new StyledToast(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_toast_video_flow, null);
            videoFlowToast.messageView = (TextView) view.findViewById(R.id.msg);
            videoFlowToast.messageView.setText(message);
            videoFlowToast.setView(view);
            videoFlowToast.setDuration(duration);
            videoFlowToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            videoFlowToast.setText(message);
            videoFlowToast.setDuration(duration);
        }
        if (AppState.isNightMode) {
            videoFlowToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            videoFlowToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }
        return videoFlowToast;
    }


    /**
     * Overrides Toast.setText to write into the custom message view, so it needs messageView to
     * have been bound by a make method.
     */
    @Override
    public void setText(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Gives callers the bound text view, for example to restyle it before showing.
     */
    public TextView getMessageView() {
        return this.messageView;
    }


}

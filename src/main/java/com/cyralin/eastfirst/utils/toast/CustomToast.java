/*
 * Shows custom-styled toast views on one shared Toast and controls how long they stay up. Each
 * show variant inflates a layout and sets its text, image, gravity, duration and a day or night
 * background. It then attaches the view to the Toast and calls show(), which reaches the Toast's
 * inner "mTN" object by reflection and invokes that object's show method directly. A background
 * DismissThread polls every 100 ms and calls hide() once the time since the last show exceeds
 * durationMillis, and hide() then ends that thread. prepareMessage builds a view without showing
 * it, so a later show() call is needed.
 */
package com.cyralin.eastfirst.utils.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SimplePopupWindow;
import com.toutiao.yangtse.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomToast {
    private static Toast toast;
    private static CustomToast instance;
    private static Context context;
    private Method showMethod;
    private Method hideMethod;
    private Object tnObject;
    private LayoutParams layoutParams;
    private WindowManager windowManager;
    private TextView msgView;
    private TextView incomeView;
    private ImageView hintImage;
    private View view;
    DismissThread dismissThread;
    /**
     * The dismiss thread reads this as its loop condition; stopDismissThread clears it to end the
     * loop.
     */
    private volatile boolean isShowing;
    private boolean isToastShown = false;
    /**
     * Time of the most recent show(). Calling show() again while the toast is visible resets it,
     * which extends the display.
     */
    private volatile long lastUpdateTime = 0;
    /**
     * Display time in milliseconds as set by setDuration; the dismiss thread reads it on every
     * poll.
     */
    private volatile long durationMillis = 0;

    private CustomToast(Context context) {
    }

    /**
     * The instance and its Toast are built once, from the first context. Every call replaces the
     * static context used to inflate later views, so the latest caller's context is the one used.
     */
    public static CustomToast getInstance(Context context) {
        if (instance == null) {
            synchronized (SimplePopupWindow.class) {
                if (instance == null) {
                    instance = new CustomToast(context);
                    CustomToast.context = context;
                    CustomToast.toast = new Toast(context);
                } else {
                    CustomToast.context = context;
                }
            }
        } else {
            CustomToast.context = context;
        }
        return instance;
    }

    private void startDismissThread() {
        if (dismissThread == null) {
            dismissThread = new DismissThread();
            isShowing = true;
            dismissThread.start();
        }
    }

    /**
     * Uses the same background layout as prepareMessage but shows at once. msgView is replaced by
     * the newly inflated text view on each call.
     */
    public void show(CharSequence message, int duration) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toastwithbg, null);
        msgView = (TextView) v.findViewById(R.id.msg);
        view = v;
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        msgView.setText(message);
        setDuration(duration);
        if (AppState.isNightMode) {
            view.setBackgroundResource(R.drawable.sharp_toast_night);
        } else {
            view.setBackgroundResource(R.drawable.sharp_toast_day);
        }
        toast.setView(view);
        show();
    }


    /**
     * Builds and attaches the view without showing it. The caller must call show() afterwards, for
     * example after adjusting getMessageView().
     */
    public void prepareMessage(CharSequence message, int duration) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toastwithbg, null);
        msgView = (TextView) v.findViewById(R.id.msg);
        view = v;
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        msgView.setText(message);
        setDuration(duration);
        if (AppState.isNightMode) {
            view.setBackgroundResource(R.drawable.sharp_toast_night);
        } else {
            view.setBackgroundResource(R.drawable.sharp_toast_day);
        }
        toast.setView(view);
    }



    public void showToast(CharSequence message, int duration, boolean isCenter) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toast, null);
        msgView = (TextView) v.findViewById(R.id.msg);
        view = v;
        // When isCenter is true the toast is centred vertically; otherwise it sits at the bottom,
        // raised 70 dp.
        if (isCenter) {
            setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(70));
        }
        msgView.setText(message);
        setDuration(duration);
        if (AppState.isNightMode) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        show();
    }

    public void showImageToast(CharSequence message, int resId, int duration) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.layout_toast_image, null);
        msgView = (TextView) v.findViewById(R.id.tv_msg);
        hintImage = (ImageView) v.findViewById(R.id.iv_hint);
        hintImage.setImageResource(resId);
        msgView.setText(message);
        view = v;
        setDuration(duration);
        setGravity(Gravity.CENTER, 0, 0);
        if (AppState.isNightMode) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        show();
    }

    public void showIncomeToast(CharSequence message, CharSequence income,
                                int resId, int duration) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate
                .inflate(R.layout.layout_toast_image_horizontal, null);
        msgView = (TextView) v.findViewById(R.id.tv_msg);
        incomeView = (TextView) v.findViewById(R.id.tv_income);
        hintImage = (ImageView) v.findViewById(R.id.iv_hint);
        msgView.setText(message);
        incomeView.setText(income);
        hintImage.setImageResource(resId);
        view = v;
        setDuration(duration);
        setGravity(Gravity.CENTER, 0, 0);
        if (AppState.isNightMode) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        show();
    }

    public void showLeftImageToast() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate
                .inflate(R.layout.layout_toast_horizontal_left_image, null);
        view = v;
        // 0 is turned into 2000 ms by setDuration.
        setDuration(0);
        setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(89));
        if (AppState.isNightMode) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        show();
    }

    /**
     * 设置显示时间
     *
     * @param durationMillis Toast显示时间, 0代表短,1代表长
     */
    public void setDuration(long durationMillis) {
        if (durationMillis < 0L) {
            this.durationMillis = 0;
        }
        // 0 and 1 are treated as short and long codes and mapped to 2000 ms and 3500 ms. Any other
        // positive value is taken as milliseconds, so 5000 keeps the toast up for 5000 ms.
        if (durationMillis == 0) {
            this.durationMillis = 2000L;
        } else if (durationMillis == 1) {
            this.durationMillis = 3500L;
        } else {
            this.durationMillis = durationMillis;
        }

    }

    //显示Toast
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void show() {
        // The time is stamped before showing so the dismiss thread measures from this call.
        lastUpdateTime = System.currentTimeMillis();
        // This must run after toast.setView, because it copies the Toast's current view into the
        // inner object's next-view field, which that object's show method displays.
        hookToastInternals();
        try {
            // Errors from the reflective call are printed and swallowed. The method still marks
            // the toast as shown and starts the dismiss thread.
            this.showMethod.invoke(tnObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.isToastShown = true;
        // A thread is started only when none is running, so repeated show() calls reuse the
        // existing one and only refresh lastUpdateTime.
        startDismissThread();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hide() {
        // The flag limits the reflective hide to once per show, so repeated polls from the dismiss
        // thread do not hide again.
        if (this.isToastShown) {
            try {
                if (this.hideMethod != null) {
                    this.hideMethod.invoke(tnObject);
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
            isToastShown = false;
            // Clearing isShowing ends the dismiss loop after its current sleep. Dropping the
            // reference lets the next show() start a fresh thread.
            stopDismissThread();
        }
    }

    private void stopDismissThread() {
        if (dismissThread != null) {
            isShowing = false;
            dismissThread = null;
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public TextView getMessageView() {
        return this.msgView;
    }

    private void hookToastInternals() {
        try {
            // Reads the Toast's inner "mTN" object and looks up its public show and hide methods,
            // so the toast can be shown and hidden without going through Toast.show.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);
            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");
            final Field tnParamsField = tnObject.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            layoutParams = (LayoutParams) tnParamsField.get(tnObject);
            // Replaces all window flags with not-focusable and not-touch-modal. The toast window
            // then takes no focus, and touches outside it go to the windows behind.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE |
                    LayoutParams.FLAG_NOT_TOUCH_MODAL;
            final Field tnNextViewField = tnObject.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            // Copies the view set on the Toast into the inner object, which is what its show
            // method puts on screen.
            tnNextViewField.set(tnObject, toast.getView());
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            // A reflection failure is only printed. Fields set before the failing step keep their
            // new values and the rest keep their old ones.
            e.printStackTrace();
        }
    }


    /**
     * A polling thread owned by the instance; it runs while isShowing stays true.
     */
    private class DismissThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isShowing) {
                // With durationMillis at 2000 and lastUpdateTime at t, the first poll after t +
                // 2000 calls hide(). The toast therefore disappears up to about 100 ms late.
                if ((System.currentTimeMillis() - lastUpdateTime) > durationMillis) {
                    hide();
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

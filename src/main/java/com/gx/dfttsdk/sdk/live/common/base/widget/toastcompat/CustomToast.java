/*
 * Shows toasts by adding a view directly to the WindowManager and plays queued toasts one after
 * another. show() adds to a static queue and, when no round is running, posts processQueue on a
 * static Handler. Each round attaches the head toast, then after its duration detaches it, polls
 * it from the queue and runs the next round. A round that finds the queue empty ends the loop, and
 * pendingCount marks whether a round is running.
 */
package com.gx.dfttsdk.sdk.live.common.base.widget.toastcompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomToast implements ToastApi {

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first loads
     * this class; every attach, detach and round runs there.
     */
    private static Handler handler = new Handler();
    /**
     * The head is the toast on screen, and it stays at the head until its detachView polls it.
     */
    private static BlockingQueue<CustomToast> queue = new LinkedBlockingDeque<CustomToast>();
    private static AtomicInteger pendingCount = new AtomicInteger(0);

    private static final Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            CustomToast.processQueue();
        }
    };

    private final Runnable attachRunnable = new Runnable() {
        @Override
        public void run() {
            attachView();
        }
    };

    private final Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            detachView();
        }
    };


    private Context context;
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    /**
     * Milliseconds the view stays attached and the delay before the next round; it is 0 until
     * setDuration runs.
     */
    private long duration;
    private View view;

    /**
     * CENTER_HORIZONTAL | CENTER_VERTICAL equals CENTER, so the toast sits in the middle with no
     * offset.
     */
    public static ToastApi create(Context context, String text, long duration) {
        return new CustomToast(context).setText2(text).setDuration(duration)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public CustomToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.params = new WindowManager.LayoutParams();

        this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = android.R.style.Animation_Toast;
        // A toast window that takes neither focus nor touches, so input reaches the windows
        // beneath it.
        this.params.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.params.setTitle(Toast.class.getSimpleName());
        this.params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.params.gravity = Gravity.CENTER;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {

        // Turns relative START or END gravity into LEFT or RIGHT for the current layout direction;
        // this reads the view's context when a view is set, otherwise the toast's own context.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            gravity = Gravity.getAbsoluteGravity(gravity,
                    (view != null ? view.getContext() : context).getResources().getConfiguration().getLayoutDirection());
        }

        this.params.gravity = gravity;
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            this.params.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            this.params.verticalWeight = 1.0f;
        }
        this.params.y = yOffset;
        this.params.x = xOffset;
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // Maps the platform's short and long constants to 2000 and 3500 ms; any other value is
        // taken as milliseconds, so 5000 stays 5000.
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        this.view = view;
        return this;
    }

    public ToastApi setText2(String text) {
        // Borrows the default toast layout from Toast.makeText and writes the text into its
        // message TextView; if no view comes back, nothing is set.
        View view = Toast.makeText(this.context,text,0).getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(android.R.id.message);
            textView.setText(text);
            setView(view);
        }
        return this;
    }

    @Override
    public void show() {
        // Queues first, so a round already scheduled will reach this toast; only a show() while
        // idle posts a new round.
        queue.offer(this);
        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(processRunnable);
        }
    }

    private void attachView() {
        if (this.view != null) {
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }
            this.windowManager.addView(this.view, this.params);
        }
    }

    /**
     * Leaves the queue when its turn ends, even if no view was attached, so the next round shows
     * the following toast.
     */
    private void detachView() {
        if (this.view != null) {
            if (this.view.getParent() != null) {
                this.windowManager.removeView(this.view);
            }
            // Clearing the view means a second show() of the same object takes a queue turn but
            // attaches nothing.
            this.view = null;
        }
        queue.poll();
    }

    // Shows the toast at the head of the queue and schedules its removal and the next round.
    private static void processQueue() {
        final CustomToast toast = queue.peek();
        if (toast == null) {
            pendingCount.decrementAndGet();
        } else {
            // detachRunnable is posted before processRunnable with the same delay, so the finished
            // toast is polled before the next round peeks. Example: A and B shown together at 2000
            // ms each; A shows at 0, B replaces it at 2000, B leaves at 4000 and that round finds
            // the queue empty.
            handler.post(toast.attachRunnable);
            handler.postDelayed(toast.detachRunnable, toast.duration);
            handler.postDelayed(processRunnable, toast.duration);
        }
    }

}

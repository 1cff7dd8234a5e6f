/*
 * Drives a loading and error display inside containers supplied by a LoadingCallback, without
 * being a View itself. The constructor inflates the loading layout into getHolder() and keeps
 * getErrorHolder(). showState loads that state's drawable on a new thread and posts a message
 * whose what is the state to a Handler, which switches visibility on the thread that created this
 * object. State 1 shows the animated loading image, 2 hides the loading layout and shows the error
 * holder, and 3 shows the network error image and enables retry on tap.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class LoadingView2 {

    private Context context;
    private ImageView loadingImage;
    private TextView loadingText;
    private AnimationDrawable animation;
    /**
     * Read only when a state 1 message is handled, so it affects the next loading display, not one
     * already shown.
     */
    private boolean textHidden;//是否隐藏文本
    private ViewGroup loadingLayout;
    private ViewGroup errorLayout;

    private LoadingCallback callback;
    /**
     * Set only by state 3 and cleared by states 1 and 2; it gates the retry callback.
     */
    private boolean loadError;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_loading:
                    // Taps on the loading layout retry only while the network error state is
                    // shown.
                    if (loadError)
                        if (callback != null) callback.onRetry();
                    break;
            }
        }
    };

    /**
     * getHolder must return non-null or construction throws; getErrorHolder must return non-null
     * before any showState, because every handled state changes its visibility.
     */
    public interface LoadingCallback {
        ViewGroup getHolder();

        ViewGroup getErrorHolder();

        void onRetry();
    }


    public LoadingView2(Context context, LoadingCallback callback) {
        this.context = context;
        this.callback = callback;
        initViews();
    }

    public void hideText() {
        this.textHidden = true;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewGroup holder = this.callback.getHolder();
        if (holder != null) {
            // Inflated without a parent, then added with match-parent LinearLayout params so it
            // fills the holder.
            View loadingView = inflater.inflate(R.layout.common_loading_view_layout, null, false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.addView(loadingView, params);
            loadingImage = (ImageView) loadingView.findViewById(R.id.iv_loading);
            loadingText = (TextView) loadingView.findViewById(R.id.tv_loading);
            loadingLayout = (ViewGroup) loadingView.findViewById(R.id.layout_loading);
            loadingLayout.setOnClickListener(clickListener);

            errorLayout = this.callback.getErrorHolder();

        } else {
            throw new RuntimeException("return holder");
        }

    }

    public void updateTextColor() {
        if (AppState.flagM) {
            loadingText.setTextColor(AppUtils.getColor2(R.color.color_3));
        } else {
            loadingText.setTextColor(AppUtils.getColor2(R.color.color_7));
        }
    }

    public void showState(int state) {
        // -1 marks that there is no drawable to load; state 2 and unknown states keep it, so the
        // task posts a null drawable.
        int resId = -1;
        switch (state) {
            case 1:
                resId = AppState.flagM ? R.drawable.anim_nativeload_night : R.drawable.anim_nativeload;
                break;
            case 3:
                resId = R.drawable.load_network_error;
                break;
            default:
                break;
        }
        // Each call starts its own thread, so calls in quick succession are applied in the order
        // their threads finish.
        new Thread(new LoadDrawableTask(resId, state)).start();
    }

    /**
     * Created by a field initializer with the no-argument constructor, so it binds to the Looper
     * of the constructing thread; LoadingView2 must be built on a Looper thread, such as the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Overrides dispatchMessage rather than handleMessage and calls super first, so the
            // default handling runs before the state switch.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    loadError = false;
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        loadingImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        // Falls back to the frame animation resource when no drawable was loaded.
                        loadingImage.setBackgroundResource(R.drawable.frame_anim);
                    }
                    // The background is cast to AnimationDrawable so it can be started here and
                    // stopped later by states 2 and 3.
                    animation = (AnimationDrawable) loadingImage.getBackground();
                    if (animation != null) animation.start();
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    if (!textHidden) {
                        loadingText.setText(AppUtils.getString4(R.string.loading));
                    } else {
                        loadingText.setText("");
                    }
                    break;
                case 2:
                    loadError = false;
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    if (animation != null) animation.stop();
                    break;
                case 3:
                    loadError = true;
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        loadingImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        loadingImage.setBackgroundResource(R.drawable.load_network_error);
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    // The error text is shown even after hideText, which only affects state 1.
                    loadingText.setText(AppUtils.getString4(R.string.load_network_error));
                    if (animation != null) animation.stop();
                    break;
            }
        }
    };

    class LoadDrawableTask implements Runnable {

        private int drawableRes;
        private int state;

        public LoadDrawableTask(int drawableRes, int state) {
            this.drawableRes = drawableRes;
            this.state = state;
        }

        @Override
        public void run() {
            // Resolves the drawable off the handler's thread; -1 yields null, which the handler
            // treats as no drawable.
            Drawable da = drawableRes != -1 ? AppUtils.getDrawable2(drawableRes) : null;
            handler.obtainMessage(state, da).sendToTarget();
        }
    }
}

/*
 * Supplies the lifecycle for DialogFragment panels. onCreateDialog makes a bare dialog with no
 * title; onCreateView inflates the subclass's layout and runs its set-up hooks in a fixed
 * sequence; onStart sizes and styles the window and then notifies the callback. Subclasses
 * override getLayoutId plus whichever empty hooks they need, and change the window through
 * getAnimStyle, getThemeAnim and adjustLayoutParams. The activity comes from the constructor or,
 * when that is absent, from getActivity at dialog creation.
 */
package com.gx.dfttsdk.sdk.live.common.widget.basedialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

/**
 * Base of the SDK's panels over a live screen: a full-width, see-through dialog showing
 * getLayoutId(). The arguments given at construction come back through parseArguments; then the
 * set-up steps a panel overrides run on its view (rootView, also contentView) in this order:
 * findViews, bindViews, initServices, initData, bindData, bindEvents, bindListeners,
 * setListeners. orientation is the screen's; the window takes the panel's animation style and
 * layout adjustments. Its listener (setCallback) is told when it shows, is dismissed or cancelled.
 */
public abstract class BaseDialog extends DialogFragment {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    protected FragmentActivity activity;
    protected View rootView;
    protected View contentView;
    /**
     * A default image-loading configuration that subclasses can use or replace.
     */
    protected ImageLoaderConfig imageOptions = new ImageLoaderConfig.Builder().build();
    protected Orientation orientation = Orientation.PORTRAIT;
    private DialogCallback callback;
    /**
     * Empty by default, so parseArguments gets no values when the no-argument constructor was
     * used.
     */
    private Object[] args = new Object[0];

    public BaseDialog() {
    }

    public BaseDialog(FragmentActivity activity, Object... args) {
        this.activity = activity;
        this.args = args;
    }

    protected abstract int getLayoutId();

    protected void parseArguments(Object... args) {
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    protected void initServices() {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    protected void bindEvents() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    /** The window animation style of the panel; none by default. */
    protected Integer getAnimStyle() {
        return null;
    }

    /**
     * Used only when getAnimStyle returns null.
     */
    protected Integer getThemeAnim() {
        return null;
    }

    /**
     * Runs in onStart after the full-screen size and the animation are set, so a subclass can
     * override any of them, for example by setting a fixed height or a gravity.
     */
    protected void adjustLayoutParams(WindowManager.LayoutParams params) {
    }

    protected void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    protected void setDialogCallback(DialogCallback callback) {
        setCallback(callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity from the constructor, the hosting activity is taken here;
        // onCreateView reads this field.
        if (activity == null) {
            activity = getActivity();
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, so when a rotation recreates the view, the hooks see the
        // new orientation.
        orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        rootView = inflater.inflate(getLayoutId(), container, false);
        contentView = rootView;
        // parseArguments runs first so that the later hooks can use the values it stores.
        parseArguments(args);
        findViews();
        bindViews();
        initServices();
        initData();
        bindData();
        bindEvents();
        bindListeners();
        setListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // getAnimStyle wins and getThemeAnim is the fallback; when both are null, the window
            // keeps its default animation.
            Integer anim = getAnimStyle() != null ? getAnimStyle() : getThemeAnim();
            if (anim != null) {
                params.windowAnimations = anim;
            }
            adjustLayoutParams(params);
            window.setAttributes(params);
        }
        // Called from onStart, so onShow fires each time the fragment starts again, for example on
        // return from the background, and not just once.
        if (callback != null) {
            callback.onShow();
        }
    }

    public void show() {
        // The simple class name is the fragment tag, so two panels of the same class share a tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }

    protected void setText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text becomes empty, and a null view is ignored.
            view.setText(text == null ? "" : text);
        }
    }
}

/*
 * Template for the SDK's activities: onCreate sets the context, lets the Beam base create itself,
 * sets the layout and then runs the set-up hooks, each empty by default. Subclasses override
 * getLayoutId and only the steps they need. The text and image helpers skip null views, so callers
 * need not check.
 */
package com.gx.dfttsdk.sdk.live.common.base;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamPresenter;
import com.gx.dfttsdk.live.core.common.infrastructure.expansion.BeamBaseActivity;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

/**
 * Base of the SDK's screens: shows getLayoutId(), then runs the set-up steps a screen overrides,
 * in this order: findViews, initViews, initData, initContent, bindListeners, setListeners; and
 * the helpers the screens share to show texts and pictures.
 */
public abstract class BaseActivity<P extends BeamPresenter> extends BeamBaseActivity<P> {

    protected FragmentActivity context;
    protected ImageLoaderConfig avatarOptions = new ImageLoaderConfig.Builder().build();
    protected ImageLoaderConfig imageOptions = new ImageLoaderConfig.Builder().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that every step below, and anything run during the base's
        // onCreate, sees a non-null context.
        context = this;
        super.onCreate(savedInstanceState);
        // The layout must be in place before findViews, because lookups on an activity with no
        // content view find nothing.
        setContentView(getLayoutId());
        findViews();
        initViews();
        initData();
        initContent();
        bindListeners();
        setListeners();
    }

    protected abstract int getLayoutId();

    protected void findViews() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initContent() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    /** Shows the text; null shows nothing. */
    protected void setText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text becomes an empty string, which clears any earlier text instead of leaving
            // it on screen.
            view.setText(text == null ? "" : text);
        }
    }

    protected void setViewText(TextView view, CharSequence text) {
        setText(view, text);
    }

    protected int getDimen(int dimenId) {
        // getDimension gives pixels as a float and the cast drops the fraction, so 10.7 px becomes
        // 10.
        return (int) getResources().getDimension(dimenId);
    }

    /** Shows the picture at url as the background image of view. */
    protected void loadBackground(String url, ImageView view) {
        // A null view is skipped; the shared imageOptions decide how the picture loads.
        if (view != null) {
            ImageLoaderManager.getInstance().loadImageWithOptions(url, view, imageOptions);
        }
    }

    protected void loadBackgroundImage(String url, ImageView view) {
        loadBackground(url, view);
    }
}

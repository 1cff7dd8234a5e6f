/*
 * Base activity that puts its own FrameLayout inside the window content and sends every
 * setContentView overload into that container. onCreate must run before a subclass sets content,
 * or the container is still null. The home or up action finishes the activity.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.expansion;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamAppCompatActivity;
import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamPresenter;

public class BeamBaseActivity<T extends BeamPresenter> extends BeamAppCompatActivity<T> {
    private FrameLayout contentFrame;
    private FrameLayout containerLayout;

    @Override public void onCreate() {
        super.onCreate();
        setupContentContainer();
    }

    private void setupContentContainer() {
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        containerLayout = new FrameLayout(this);
        // Calls the superclass version directly, because this class's override would try to add
        // the container to itself.
        super.setContentView(containerLayout);
    }

    @Override public void setContentView(int layoutResId) {
        // Inflates with the container as parent but without attaching, so layout params are built
        // for a FrameLayout, then hands the view to the one-argument overload.
        setContentView(getLayoutInflater().inflate(layoutResId, containerLayout, false));
    }

    @Override public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Adds rather than replaces, so a second call stacks another view on top of the first.
        containerLayout.addView(view, params);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unchecked cast whose type is chosen by the caller, so a wrong type fails where the result is
     * assigned.
     */
    protected final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }
}

/*
 * Finds the five row views of a DanmuAdapter.ViewHolder in a source by id, casts them into the
 * holder's fields, and returns an unbinder that nulls those same fields. findRequiredView fails
 * when an id is absent, and the field-name string identifies the field in that error. unbind is
 * meant to run once after bind.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.toutiao.yangtse.R;

public class DanmuAdapter$ViewHolder$$ViewBinder<T extends DanmuAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first and keeps the target, so releasing it later clears exactly
        // the fields assigned below.
        BindingUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
        target.tvNotice = (TextView) finder.castView(view, R.id.tv_notice, "field 'tvNotice'");
        view = (View) finder.findRequiredView(source, R.id.ll_notice, "field 'llNotice'");
        target.llNotice = (LinearLayout) finder.castView(view, R.id.ll_notice, "field 'llNotice'");
        view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
        target.tvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'tvLevel'");
        view = (View) finder.findRequiredView(source, R.id.tv_name_and_content, "field 'tvNameAndContent'");
        target.tvNameAndContent = (TextView) finder.castView(view, R.id.tv_name_and_content,
            "field 'tvNameAndContent'");
        view = (View) finder.findRequiredView(source, R.id.ll_user, "field 'llUser'");
        target.llUser = (LinearLayout) finder.castView(view, R.id.ll_user, "field 'llUser'");
        return unbinder;
    }

    /**
     * This is an overridable hook, so a subclass can return an unbinder whose releaseViews also
     * clears extra fields.
     */
    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<T>(target);
    }

    /**
     * Simple unbinder that null's out the target's views in {@link #unbind()}.
     */
    protected static class BindingUnbinder<T extends DanmuAdapter.ViewHolder> implements Unbinder {
        /**
         * Becomes null after the first unbind, which is how a repeated call is detected.
         */
        private T target;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        /**
         * Clears the same five fields that bind assigns, so the two lists must stay in step when
         * views are added.
         */
        protected void releaseViews(T target) {
            target.tvNotice = null;
            target.llNotice = null;
            target.tvLevel = null;
            target.tvNameAndContent = null;
            target.llUser = null;
        }
    }
}

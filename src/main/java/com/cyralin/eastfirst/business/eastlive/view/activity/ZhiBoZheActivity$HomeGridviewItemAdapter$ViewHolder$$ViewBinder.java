/*
 * Connects a ButterKnife row holder to its layout. bind finds each of the six required child views
 * by id in source, casts it and stores it in the matching holder field, then returns an unbinder
 * that holds the target. That unbinder's unbind clears the same six fields once; a second call
 * throws.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.toutiao.yangtse.R;

/**
 * T is limited to the adapter's ViewHolder, so every assignment below hits a field that exists.
 */
public class ZhiBoZheActivity$HomeGridviewItemAdapter$ViewHolder$$ViewBinder<T extends ZhiBoZheActivity.HomeGridviewItemAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first and returned only after every field has been assigned.
        BindingUnbinder<T> unbinder = this.createUnbinder(target);
        // The description string names the holder field that this id fills.
        View view = (View) finder.findRequiredView(source, R.id.iv_home, "field \'ivHome\'");
        target.ivHome = (ImageView) finder.castView(view, R.id.iv_home, "field \'ivHome\'");
        view = (View) finder.findRequiredView(source, R.id.iv_state, "field \'ivState\'");
        target.ivState = (ImageView) finder.castView(view, R.id.iv_state, "field \'ivState\'");
        view = (View) finder.findRequiredView(source, R.id.tv_livestatus, "field \'tvLivestatus\'");
        target.tvLivestatus = (TextView) finder.castView(view, R.id.tv_livestatus, "field \'tvLivestatus\'");
        view = (View) finder.findRequiredView(source, R.id.ll_state, "field \'llState\'");
        target.llState = (LinearLayout) finder.castView(view, R.id.ll_state, "field \'llState\'");
        view = (View) finder.findRequiredView(source, R.id.tv_topic, "field \'tvTopic\'");
        target.tvTopic = (TextView) finder.castView(view, R.id.tv_topic, "field \'tvTopic\'");
        view = (View) finder.findRequiredView(source, R.id.ll_item, "field \'llItem\'");
        target.llItem = (LinearLayout) finder.castView(view, R.id.ll_item, "field \'llItem\'");
        return unbinder;
    }

    /**
     * Every bind call returns a new unbinder tied to the target it was given.
     */
    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<>(target);
    }

    /**
     * Holds the target only until unbind has cleared its fields.
     */
    protected static class BindingUnbinder<T extends ZhiBoZheActivity.HomeGridviewItemAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so the repeat call fails instead of
            // clearing the fields again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        /**
         * Clears exactly the six fields that bind set.
         */
        protected void unbindFields(T target) {
            target.ivHome = null;
            target.ivState = null;
            target.tvLivestatus = null;
            target.llState = null;
            target.tvTopic = null;
            target.llItem = null;
        }
    }
}

/*
 * Connects DongFangHaoJingXuanActivity's three annotated view fields to views in the given source.
 * It returns an Unbinder that later sets them back to null. bind looks up each required id through
 * the Finder and casts it to the field's type. The unbinder keeps the activity until unbind is
 * called, and a second unbind call throws.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.toutiao.yangtse.R;

public class DongFangHaoJingXuanActivity$$ViewBinder<T extends DongFangHaoJingXuanActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is created before any lookup, but it is only returned once all three views
		// are found and cast.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		// findRequiredView fails when the id is absent from the source. The quoted field
		// description is used in that failure message.
		target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
		target.mDetailListviewHolder = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.detail_layout_root, "field 'mDetailListviewHolder'"), R.id.detail_layout_root, "field 'mDetailListviewHolder'");
		target.mDetaillistviewContent = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.detail_list_holder, "field 'mDetaillistviewContent'"), R.id.detail_list_holder, "field 'mDetaillistviewContent'");
		return unbinder;
	}

	/**
	 * Overridable, so a subclass binder can supply its own unbinder type.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<>(target);
	}

	protected static class ViewUnbinder<T extends DongFangHaoJingXuanActivity> implements Unbinder {
		/**
		 * Set to null by unbind; a null value marks the bindings as already cleared.
		 */
		private T target;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Calling unbind twice is refused instead of being silently ignored.
			if (this.target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			unbindViews(this.target);

			this.target = null;
		}


		/**
		 * Clears exactly the three fields that bind assigned.
		 */
		protected void unbindViews(T target) {
			target.mTitleBar = null;
			target.mDetailListviewHolder = null;
			target.mDetaillistviewContent = null;
		}
	}
}

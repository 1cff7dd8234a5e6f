/*
 * Connects InterestLabelActivity's view fields to the views in its layout and returns an Unbinder
 * that clears them later. bind looks up each required view by id in the source, casts it to the
 * field's type and assigns it; a missing view fails with a message naming the field. The returned
 * ActivityUnbinder holds the activity until unbind nulls the bound fields, and a second unbind
 * throws because the reference is already cleared.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.toutiao.yangtse.R;

public class InterestLabelActivity$$ViewBinder<T extends InterestLabelActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mRoot = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'mRoot'"), R.id.root, "field 'mRoot'");
    target.mLayoutRoot = finder.castView((View) finder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'"), R.id.layout_root, "field 'mLayoutRoot'");
    target.mTextTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'"), R.id.text_title, "field 'mTextTitle'");
    target.mTextDescribe = finder.castView((View) finder.findRequiredView(source, R.id.text_describe, "field 'mTextDescribe'"), R.id.text_describe, "field 'mTextDescribe'");
    target.mInterestLabelsHolder = finder.castView((View) finder.findRequiredView(source, R.id.interest_labels_holder, "field 'mInterestLabelsHolder'"), R.id.interest_labels_holder, "field 'mInterestLabelsHolder'");
    target.mImageClose = finder.castView((View) finder.findRequiredView(source, R.id.image_close, "field 'mImageClose'"), R.id.image_close, "field 'mImageClose'");
    target.mSelectedBtn = finder.castView((View) finder.findRequiredView(source, R.id.selected_btn, "field 'mSelectedBtn'"), R.id.selected_btn, "field 'mSelectedBtn'");
    return unbinder;
  }

  /**
   * This method is protected, so a subclass binder can return its own unbinder that clears extra
   * fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends InterestLabelActivity> implements Unbinder {
    private T activity;

    protected ActivityUnbinder(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(activity);
      activity = null;
    }

    /**
     * Nulls the same seven fields that bind assigns, so the activity keeps no view references
     * after unbinding.
     */
    protected void clearBindings(T target) {
      target.mRoot = null;
      target.mLayoutRoot = null;
      target.mTextTitle = null;
      target.mTextDescribe = null;
      target.mInterestLabelsHolder = null;
      target.mImageClose = null;
      target.mSelectedBtn = null;
    }
  }
}

/*
 * Butter Knife binder for MyInviteFriendsActivity. bind looks up each required view in source,
 * casts it and assigns it to the activity's field. For the views that have handler methods, it
 * attaches debounced click listeners that call those methods on the activity. The returned
 * ViewUnbinder keeps the three views that received listeners, so unbind can clear the listeners
 * and null the fields. It may be called only once.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.toutiao.yangtse.R;

public class MyInviteFriendsActivity$$ViewBinder<T extends MyInviteFriendsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the description string if the layout lacks
    // this id, so a missing view shows up during binding.
    view = (View) finder.findRequiredView(source, R.id.news_fragment_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.news_fragment_root, "field 'mLayoutRoot'");
    view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'mLvNewsList'");
    target.mLvNewsList = finder.castView(view, R.id.listView, "field 'mLvNewsList'");
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView' and method 'onReLoadClick'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    // Kept by the unbinder because unbind has to remove this listener later.
    unbinder.loadingView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap triggers
    // onReLoadClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReLoadClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.no_data_view, "field 'mNoTuerView'");
    target.mNoTuerView = finder.castView(view, R.id.no_data_view, "field 'mNoTuerView'");
    // This view has no field on the activity; only its click listener is bound, which is why the
    // unbinder keeps the reference.
    view = (View) finder.findRequiredView(source, R.id.hint, "method 'onNoDataHintClick'");
    unbinder.hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoDataHintClick();
      }
    });
    view = (View) finder.findRequiredView(source, com.facebook.stetho.R.id.text, "method 'onNoDataReLoadClick'");
    unbinder.reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoDataReLoadClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own ViewUnbinder subtype.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends MyInviteFriendsActivity> implements Unbinder {
    private T target;

    View loadingView;

    View hintView;

    View reloadView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target was nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    /**
     * Nulls each bound field and detaches the three listeners through the saved view references;
     * the hint and reload views are reachable only through these references.
     */
    protected void unbindViews(T target) {
      target.mLayoutRoot = null;
      target.mTitleBar = null;
      target.mLvNewsList = null;
      loadingView.setOnClickListener(null);
      target.mLoadingView = null;
      target.mNoTuerView = null;
      hintView.setOnClickListener(null);
      reloadView.setOnClickListener(null);
    }
  }
}

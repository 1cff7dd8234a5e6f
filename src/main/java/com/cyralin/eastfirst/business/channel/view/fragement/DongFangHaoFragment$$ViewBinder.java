/*
 * Binds three views of a DongFangHaoFragment by resource id into its fields and returns an
 * unbinder that sets them back to null. bind looks up each required view in source, casts it to
 * the field's type and assigns it. createUnbinder is the hook that supplies the FragmentUnbinder,
 * so a subclass can return its own.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.business.eastmark.view.widget.SyncEastMarkGuideView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.toutiao.yangtse.R;

// Generated code from Butter Knife. Do not modify!
public class DongFangHaoFragment$$ViewBinder<T extends DongFangHaoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and keeps the target so that unbind can reach the
    // same fields later.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field description is used in the error raised when the id is missing or the view
    // has the wrong type.
    target.mLayoutRoot = (RelativeLayout) finder.castView(
        (View) finder.findRequiredView(source, R.id.news_fragment_root, "field 'mLayoutRoot'"), R.id.news_fragment_root, "field 'mLayoutRoot'");
    target.mLvNewsList = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mLvNewsList'"), R.id.listView, "field 'mLvNewsList'");
    target.sync_eastmark_guide_view = (SyncEastMarkGuideView) finder.castView((View) finder.findRequiredView(source, R.id.sync_eastmark_guide_view, "field 'sync_eastmark_guide_view'"), R.id.sync_eastmark_guide_view, "field 'sync_eastmark_guide_view'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends DongFangHaoFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once only: target is nulled after the fields are cleared, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Only the three bound fields are reset; no other state of the target is touched.
     */
    protected void clearFields(T target) {
      target.mLayoutRoot = null;
      target.mLvNewsList = null;
      target.sync_eastmark_guide_view = null;
    }
  }
}

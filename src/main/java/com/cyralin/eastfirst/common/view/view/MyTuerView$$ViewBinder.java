/*
 * ButterKnife binder for MyTuerView. bind finds each annotated field's view by id in source, casts
 * it to the field's type and assigns it, and wires the loading view's tap to onReLoadClick through
 * a DebouncingOnClickListener. findRequiredView fails with the quoted field description when an id
 * is missing, so all six ids must exist in MyTuerView's layout. The returned ViewUnbinder keeps
 * the target and the loading view; unbind clears every field and the listener, and a second call
 * throws.
 */
package com.cyralin.eastfirst.common.view.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.business.channel.view.widget.NoTuerView;
import com.cyralin.eastfirst.common.view.widget.InviteFriendLoadingView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.toutiao.yangtse.R;

public class MyTuerView$$ViewBinder<T extends MyTuerView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so the loading view can be recorded on it while binding.
        ViewUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.news_fragment_root, "field 'mLayoutRoot'"), R.id.news_fragment_root, "field 'mLayoutRoot'");
        target.mLayoutRoot = (RelativeLayout) view;
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) view;
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mLvMyTuer'"), R.id.listView, "field 'mLvMyTuer'");
        target.mLvMyTuer = (XListView) view;
        // The loading view is looked up once and serves both as the field and as the click source,
        // so its description names both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView' and method 'onReLoadClick'");
        target.mLoadingView = (InviteFriendLoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        // Kept on the unbinder so the listener can still be removed even if the target's field has
        // changed by then.
        unbinder.loadingView = view;
        // ButterKnife's debouncing listener collapses rapid repeat taps before calling
        // onReLoadClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReLoadClick();
            }
        });
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.no_data_view, "field 'mNoTuerView'"), R.id.no_data_view, "field 'mNoTuerView'");
        target.mNoTuerView = (NoTuerView) view;
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.tv_recognize_tuer, "field 'mTvRecognizeTuer'"), R.id.tv_recognize_tuer, "field 'mTvRecognizeTuer'");
        target.mTvRecognizeTuer = (TextView) view;
        return unbinder;
    }

    /**
     * A protected factory lets a binder for a subclass return an unbinder subclass that clears
     * extra fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }


    protected static class ViewUnbinder<T extends MyTuerView> implements Unbinder {
        private T target;

        View loadingView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call is detected here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * The listener is removed through the stored loadingView and not through
         * target.mLoadingView, which is nulled right after.
         */
        protected void unbindViews(T target) {
            target.mLayoutRoot = null;
            target.mTitleBar = null;
            target.mLvMyTuer = null;
            loadingView.setOnClickListener(null);
            target.mLoadingView = null;
            target.mNoTuerView = null;
            target.mTvRecognizeTuer = null;
        }
    }
}

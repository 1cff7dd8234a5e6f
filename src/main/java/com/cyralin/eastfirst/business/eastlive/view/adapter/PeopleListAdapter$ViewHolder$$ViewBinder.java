/*
 * Binds a PeopleListAdapter.ViewHolder's ivUserPhoto field to the iv_user_photo view found in the
 * source. It returns an unbinder that clears the field and can run only once.
 */
package com.cyralin.eastfirst.business.eastlive.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.toutiao.yangtse.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeopleListAdapter$ViewHolder$$ViewBinder<T extends PeopleListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PeopleListAdapter$ViewHolder$$ViewBinder.ViewHolderUnbinder<T> unbinder = this.createUnbinder(target);
        View view;
        // The string names the field for the error that findRequiredView raises when the view is
        // absent. castView uses it as well if the view has another type.
        view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'ivUserPhoto'");
        target.ivUserPhoto = (CircleImageView)finder.castView(view, R.id.iv_user_photo, "field 'ivUserPhoto'");
        return unbinder;
    }

    /**
     * Protected so a subclass can return its own unbinder that clears more fields.
     */
    protected PeopleListAdapter$ViewHolder$$ViewBinder.ViewHolderUnbinder<T> createUnbinder(T target) {
        return new PeopleListAdapter$ViewHolder$$ViewBinder.ViewHolderUnbinder<>(target);
    }

    protected static class ViewHolderUnbinder<T extends PeopleListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected ViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the target was set to null on the first.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Clears the bound view so the holder no longer keeps it alive.
         */
        protected void clearFields(T target) {
            target.ivUserPhoto = null;
        }
    }
}

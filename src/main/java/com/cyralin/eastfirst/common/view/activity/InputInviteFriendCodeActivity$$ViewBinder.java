/*
 * Binds the activity's views and click handlers. bind looks up each view by id in the source,
 * casts it into the matching activity field, and attaches debounced click listeners to the
 * confirm-code and invite buttons that call back into the activity. bind returns a Bindings holder
 * that keeps the target and the two clickable views. Calling unbind on it nulls every bound field
 * and detaches both listeners; it works once, and a second call throws IllegalStateException.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.toutiao.yangtse.R;

public class InputInviteFriendCodeActivity$$ViewBinder<T extends InputInviteFriendCodeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so the clickable views can be stored on it as they are
        // found. createHolder is a protected hook, so a subclass may return its own Bindings.
        Bindings<T> unbinder = createHolder(target);
        View view;
        // findRequiredView fails when the id is absent from the source view tree, and the
        // description string names the field in that failure message.
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.first_title, "field 'mTvFirstTitle'");
        target.mTvFirstTitle = finder.castView(view, R.id.first_title, "field 'mTvFirstTitle'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
        target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
        view = finder.findRequiredView(source, R.id.tv_confirm_code, "field 'mTvConfirmCode' and method 'onInputCodeClick'");
        target.mTvConfirmCode = finder.castView(view, R.id.tv_confirm_code, "field 'mTvConfirmCode'");
        // The view is kept on the holder so clearFields can remove this listener later, because
        // the target field pointing at the same view is nulled during unbind.
        unbinder.inputCodeView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so
        // one tap reaches onInputCodeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInputCodeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_center_image, "field 'mIvCenterImage'");
        target.mIvCenterImage = finder.castView(view, R.id.iv_center_image, "field 'mIvCenterImage'");
        view = finder.findRequiredView(source, R.id.tv_easy_earn, "field 'mTvEasyEarn'");
        target.mTvEasyEarn = finder.castView(view, R.id.tv_easy_earn, "field 'mTvEasyEarn'");
        view = finder.findRequiredView(source, R.id.tv_rule1, "field 'mTvRule1'");
        target.mTvRule1 = finder.castView(view, R.id.tv_rule1, "field 'mTvRule1'");
        view = finder.findRequiredView(source, R.id.tv_rule2, "field 'mTvRule2'");
        target.mTvRule2 = finder.castView(view, R.id.tv_rule2, "field 'mTvRule2'");
        view = finder.findRequiredView(source, R.id.tv_rule3, "field 'mTvRule3'");
        target.mTvRule3 = finder.castView(view, R.id.tv_rule3, "field 'mTvRule3'");
        view = finder.findRequiredView(source, R.id.tv_invite_btn, "field 'mTvInviteBtn' and method 'onInputFriendClick'");
        target.mTvInviteBtn = finder.castView(view, R.id.tv_invite_btn, "field 'mTvInviteBtn'");
        // Stored for the same reason as inputCodeView: unbind detaches this listener through the
        // holder.
        unbinder.inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInputFriendClick();
            }
        });
        return unbinder;
    }

    protected Bindings<T> createHolder(T target) {
        return new Bindings<T>(target);
    }

    /**
     * Simple convenience class which holds all view bindings.
     */
    protected static class Bindings<T extends InputInviteFriendCodeActivity> implements Unbinder {
        /**
         * Set to null at the end of the first unbind. That null is how a repeated unbind is
         * detected.
         */
        private T target;

        View inputCodeView;
        View inviteView;

        protected Bindings(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mTvFirstTitle = null;
            target.mEtCode = null;
            // Listeners are removed through the stored views, not through the target fields,
            // because those fields are cleared in the same pass.
            inputCodeView.setOnClickListener(null);
            target.mTvConfirmCode = null;
            target.mIvCenterImage = null;
            target.mTvEasyEarn = null;
            target.mTvRule1 = null;
            target.mTvRule2 = null;
            target.mTvRule3 = null;
            inviteView.setOnClickListener(null);
            target.mTvInviteBtn = null;
        }
    }
}

/*
 * Lists what a sign-in screen must give TaskSignPresenter: showing and updating sign info, loading
 * control, whether it is signed, and a Context for resources.
 */
package com.cyralin.eastfirst.business.taskcenter.presenter;

import android.content.Context;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignInfo;

public interface TaskSignContract {

    interface TaskSignView {

        void showSignInfo(TaskSignInfo info);

        boolean isSigned();

        void showLoading();

        void updateSignInfo(TaskSignInfo info);

        void hideLoading();

        Context getContext();
    }
}

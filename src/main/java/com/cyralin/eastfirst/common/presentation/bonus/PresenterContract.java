/*
 * Pairs a main view that exposes its host Activity with a main presenter that adds an app-state
 * reset to the shared presenter lifecycle hooks.
 */
package com.cyralin.eastfirst.common.presentation.bonus;

import android.app.Activity;

import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

public interface PresenterContract {

    interface MainView extends BaseView<MainPresenter> {
        Activity getActivity();
    }

    interface MainPresenter extends BasePresenter {
        void resetAppState();
    }
}

package com.cyralin.eastfirst.common.presentation.bonus.base;

import android.content.Context;

import com.cyralin.eastfirst.ContextHolder;

/**
 * Description : 基础presenter
 */

public interface BasePresenter {
    /**
     * Interface fields are static, so this is read once, when the interface is first initialised,
     * and shared by all presenters.
     */
    Context context = ContextHolder.getInstance().getContext();
    void onStart();
    void onStop();
    void onDestroy();
    void onResume();
}

/*
 * Base presenter type whose lifecycle hooks are all no-op defaults, plus one shared application
 * Context.
 */
package com.cyralin.eastfirst.common.presentation.bonus.base;

import android.content.Context;

import com.cyralin.eastfirst.ContextHolder;

/**
 * Description : 基础presenter
 */

public interface BasePresenter {
    /**
     * Interface fields are implicitly static and final, so this takes whatever ContextHolder holds
     * when the interface is first initialized and never changes afterwards.
     */
    Context context = ContextHolder.getInstance().getContext();
    // 各presenter只实现自己需要的生命周期方法
    default void start() {}
    default void onStart() {}
    default void onStop() {}
    default void onDestroy() {}
    default void onResume() {}
    default void onPause() {}
    default void init() {}
}

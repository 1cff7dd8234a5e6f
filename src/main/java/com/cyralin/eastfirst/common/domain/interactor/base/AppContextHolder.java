/*
 * Exposes ContextHolder's context as an interface constant, fixed when the interface initialises.
 */
package com.cyralin.eastfirst.common.domain.interactor.base;

import android.content.Context;

import com.cyralin.eastfirst.ContextHolder;

public interface AppContextHolder {

    Context context = ContextHolder.getInstance().getContext();

}

/*
 * Generic view contract that is handed a presenter of type T through setPresenter.
 */
package com.cyralin.eastfirst.common.view;

public interface BaseView<T> {

    void setPresenter(T presenter);
}

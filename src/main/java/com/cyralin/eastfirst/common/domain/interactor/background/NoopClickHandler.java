/*
 * Implements ContextClickHandler by doing nothing on click and returning false to report the click
 * as unhandled.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.ContextClickHandler;

public class NoopClickHandler implements ContextClickHandler {
    public NoopClickHandler() {
    }

    @Override
    public boolean onClick(Context context) {
        return false;
    }
}

/*
 * A do-nothing callback: every method ignores its arguments and returns false. MessageDispatcher
 * falls back to it when given a null listener, so dispatched messages always have a receiver.
 */
package com.cyralin.eastfirst.common.http.request;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;

public class EmptyActionListener implements ResponseCallback {

    protected Context context;
    /**
     * Holds the same context as the field above.
     */
    protected Context mContext;
    /**
     * May be null; MessageDispatcher passes null here.
     */
    Dialog dialog;

    @SuppressLint("HandlerLeak")
    public EmptyActionListener(Context context, Dialog dialog){
        this.context = context;
        this.mContext = context;
        this.dialog = dialog;
    }

    @Override
    public boolean onCode(int code) {
        return false;
    }

    @Override
    public boolean onCodeText(int code, String text) {
        return false;
    }

    @Override
    public boolean onText(String text) {
        return false;
    }

    @Override
    public boolean onFinish2() {
        return false;
    }

    @Override
    public boolean onObject(Object object) {
        return false;
    }

    @Override
    public boolean onCancel() {
        return false;
    }

    @Override
    public boolean onComplete() {
        return false;
    }
}

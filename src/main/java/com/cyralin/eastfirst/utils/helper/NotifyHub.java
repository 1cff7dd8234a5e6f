/*
 * A lazily created single Observable that broadcasts NotifyMsgEntity messages to its observers on
 * the UI thread; postCode wraps a bare code in a new message.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.Observable;

public class NotifyHub extends Observable {
    private static NotifyHub instance;
    public static boolean enabled;

    public static NotifyHub getInstance() {
        if (instance == null) {
            instance = new NotifyHub();
        }
        return instance;
    }

    private NotifyHub() {

    }

    public void postCode(int code) {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(code);
        post(msg);
    }

    public void post(final NotifyMsgEntity msg) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setChanged must come first, or notifyObservers returns without calling any
                // observer.
                setChanged();
                notifyObservers(msg);
            }

        });
    }
}

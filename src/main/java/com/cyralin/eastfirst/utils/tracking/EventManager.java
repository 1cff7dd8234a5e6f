/*
 * An eagerly created singleton; post hands each code unchanged to
 * NotifyHub.getInstance().postCode, so all posts go through the one hub.
 */
package com.cyralin.eastfirst.utils.tracking;

import com.cyralin.eastfirst.utils.helper.NotifyHub;

/**
 * Posts a notification code to the pages listening (NotifyHub).
 */
public class EventManager {

    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public void post(int code) {
        NotifyHub.getInstance().postCode(code);
    }
}

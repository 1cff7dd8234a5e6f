/*
 * getInstance returns NotifyHub.getInstance() itself, so both names reach the same object.
 */
package com.cyralin.eastfirst.utils.notify;

import com.cyralin.eastfirst.utils.helper.NotifyHub;

/**
 * NotifyHub under the name the push receivers call it by.
 */
public class NotifyManager {

    public static NotifyHub getInstance() {
        return NotifyHub.getInstance();
    }
}

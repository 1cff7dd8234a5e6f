/*
 * Base listener whose onClose does nothing, so a caller overrides only the case it handles.
 */
package com.cyralin.eastfirst.utils.swipe;

/**
 * Told when a SwipeLayout has closed again.
 */
public class SwipeStateListener {

    public void onClose(SwipeLayout layout) {
    }
}

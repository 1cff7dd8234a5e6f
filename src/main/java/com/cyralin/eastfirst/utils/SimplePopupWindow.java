/*
 * Subclasses PopupWindow without adding or overriding any behaviour.
 */
package com.cyralin.eastfirst.utils;

import android.widget.PopupWindow;

public class SimplePopupWindow extends PopupWindow {
}

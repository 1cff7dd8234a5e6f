package com.cyralin.eastfirst.utils;

/**
 * AppUtils (the application context, toasts) under the name these classes call it by.
 */
public class AppContext extends AppUtils {
}

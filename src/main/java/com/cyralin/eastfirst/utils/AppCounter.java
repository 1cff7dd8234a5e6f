package com.cyralin.eastfirst.utils;

/**
 * ActivityStack under the name these screens call it by.
 */
public class AppCounter extends ActivityStack {
}

package com.cyralin.eastfirst.utils;

/**
 * LogUtils' switch under the name the application calls it by.
 */
public class LogConfig extends LogUtils {
}

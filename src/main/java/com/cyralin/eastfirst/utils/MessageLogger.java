package com.cyralin.eastfirst.utils;

/**
 * LogUtils' message log under the name LoggingResponseHandler calls it by.
 */
public class MessageLogger extends LogUtils {
}

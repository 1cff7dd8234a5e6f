package com.cyralin.common.util.log;

import com.cyralin.common.logging.LogUtils;

/**
 * LogUtils under the name LoginRequestBuilder calls it by.
 */
public class Logger extends LogUtils {
}

package com.gx.dfttsdk.live.core_framework.log;

/**
 * The SDK's log under another name (see Logger).
 */
public class LogUtils extends Logger {
}

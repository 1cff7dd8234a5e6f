package com.gx.dfttsdk.live.core_framework.utils.lang;

/**
 * The SDK's number helpers under another name (see NumberUtils).
 */
public class NumberHelper extends NumberUtils {
}

package com.gx.dfttsdk.live.core_framework.utils;

/**
 * Format strings filled with values, under another name (see StringFormatter).
 */
public class FormatUtils extends StringFormatter {
}

package com.gx.dfttsdk.live.core_framework.util;

import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;

/**
 * Format strings filled with values, under another name (see StringFormatter).
 */
public class TextFormatter extends StringFormatter {
}

package com.cyralin.common.utils.convert;

import com.cyralin.common.text.StringUtils;

/**
 * StringUtils' checks and conversions under the name the push receivers call them by.
 */
public class TypeConverter extends StringUtils {
}

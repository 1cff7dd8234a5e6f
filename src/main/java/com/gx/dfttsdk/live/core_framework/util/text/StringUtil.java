package com.gx.dfttsdk.live.core_framework.util.text;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;

/**
 * The SDK's text helpers under another name (see StringUtils).
 */
public class StringUtil extends StringUtils {
}

package com.gx.dfttsdk.sdk.live.common.utils;

import com.gx.dfttsdk.live.core_framework.utils.DisplayUtils;

/**
 * Screen sizes and orientation under another name (see DisplayUtils).
 */
public class ScreenUtils extends DisplayUtils {
}

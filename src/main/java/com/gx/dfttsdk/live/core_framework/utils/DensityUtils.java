package com.gx.dfttsdk.live.core_framework.utils;

/**
 * Screen sizes and dp/px conversion under another name (see DisplayUtils).
 */
public class DensityUtils extends DisplayUtils {
}

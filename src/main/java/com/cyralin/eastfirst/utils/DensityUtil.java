package com.cyralin.eastfirst.utils;

/**
 * DensityUtils under the name CarChannelHeaderView calls it by.
 */
public class DensityUtil extends DensityUtils {
}

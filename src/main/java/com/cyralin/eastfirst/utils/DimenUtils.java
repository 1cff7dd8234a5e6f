package com.cyralin.eastfirst.utils;

/**
 * DensityUtils under the name these views call it by.
 */
public class DimenUtils extends DensityUtils {
}

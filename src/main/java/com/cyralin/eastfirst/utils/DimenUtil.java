package com.cyralin.eastfirst.utils;

/**
 * DensityUtils under the name DanmakuController calls it by.
 */
public class DimenUtil extends DensityUtils {
}

package com.cyralin.common.loadso;

/**
 * SoUtils' ABI helpers under the name AppConfigLoader calls them by.
 */
public class CpuAbiUtils extends SoUtils {
}

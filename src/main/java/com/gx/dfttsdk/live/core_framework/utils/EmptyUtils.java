package com.gx.dfttsdk.live.core_framework.utils;

/**
 * The SDK's null and emptiness checks under another name (see ObjectUtils).
 */
public class EmptyUtils extends ObjectUtils {
}

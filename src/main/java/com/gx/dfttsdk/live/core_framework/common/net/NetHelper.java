/*
 * Empty class with no fields or methods, so it carries no behavior.
 */
package com.gx.dfttsdk.live.core_framework.common.net;

public class NetHelper {
}

/*
 * Bandwidth bands from POOR to EXCELLENT, with UNKNOWN before any measurement.
 */
package com.gx.dfttsdk.sdk.live.common.network;

public enum ConnectionQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}

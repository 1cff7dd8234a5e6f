/*
 * Five targets; QZONE and WX_TIMELINE are separate from QQ and WX.
 */
package com.gx.dfttsdk.components.config;

/**
 * Where a live room is shared to.
 */
public enum DFTTSdkSharePlatform {
    QQ,
    QZONE,
    WX,
    WX_TIMELINE,
    WEIBO
}

/*
 * An enum with one constant; its heightDp field carries that constant's height in dp.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar.enums;

/**
 * Height of a one-line snackbar, in dp.
 */
public enum SnackbarType {
    SINGLE_LINE_33(33);

    public final int heightDp;

    SnackbarType(int heightDp) {
        this.heightDp = heightDp;
    }
}

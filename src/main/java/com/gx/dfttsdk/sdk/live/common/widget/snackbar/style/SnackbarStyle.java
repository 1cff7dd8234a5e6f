/*
 * An enum with one constant; its heightDp field holds that constant's height of 20 dp.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar.style;

/**
 * Height of a one-line snackbar, in dp.
 */
public enum SnackbarStyle {
    SINGLE_LINE_20(20);

    public final int heightDp;

    SnackbarStyle(int heightDp) {
        this.heightDp = heightDp;
    }
}

/*
 * Declares one callback, onAction, which receives the SnackbarBuilder whose snackbar was tapped.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar.callback;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.SnackbarBuilder;

/**
 * Told when a SnackbarBuilder snackbar is tapped.
 */
public interface ActionCallback {
    void onAction(SnackbarBuilder snackbar);
}

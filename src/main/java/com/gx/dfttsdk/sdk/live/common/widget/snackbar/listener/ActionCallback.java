/*
 * Declares one callback, onClick, which receives the tapped Snackbar itself.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.Snackbar;

/**
 * Told when a Snackbar is tapped.
 */
public interface ActionCallback {
    void onClick(Snackbar snackbar);
}

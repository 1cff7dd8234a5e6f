/*
 * Declares one callback, onActionClicked, which receives the LiveSnackbar whose action was tapped.
 */
package com.gx.dfttsdk.sdk.live.common.widget.snackbar.listener;

import com.gx.dfttsdk.sdk.live.common.widget.snackbar.LiveSnackbar;

/**
 * Told when a LiveSnackbar is tapped.
 */
public interface OnActionClickListener {
    void onActionClicked(LiveSnackbar snackbar);
}

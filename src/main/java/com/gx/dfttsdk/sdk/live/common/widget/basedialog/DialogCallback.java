/*
 * Every hook is empty, so a listener overrides only the events it cares about.
 */
package com.gx.dfttsdk.sdk.live.common.widget.basedialog;

/**
 * Base of the SDK dialogs' listeners: told when the dialog shows, is dismissed or cancelled.
 */
public abstract class DialogCallback {

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onCancel() {
    }
}

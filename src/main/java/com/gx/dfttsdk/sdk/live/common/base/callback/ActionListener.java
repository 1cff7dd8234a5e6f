/*
 * Callback interface for user actions; what each status value means is left to the implementer.
 */
package com.gx.dfttsdk.sdk.live.common.base.callback;

/**
 * Told which action the user chose (target), with a status and any data that goes with it.
 */
public interface ActionListener<T> {
    void onAction(int status, T target, Object object);
}

/*
 * Chainable toast contract: each setter returns a ToastApi, and show() displays the toast.
 */
package com.gx.dfttsdk.sdk.live.common.base.widget.toastcompat;

import android.view.View;

public interface ToastApi {

	ToastApi setGravity(int gravity, int xOffset, int yOffset);

	ToastApi setDuration(long duration);

	ToastApi setView(View view);

	void show();
}

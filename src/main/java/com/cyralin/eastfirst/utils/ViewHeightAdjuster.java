/*
 * Keeps a view's layout height equal to the height of the window's visible display frame, and
 * checks it again on every global layout pass of the view tree.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewHeightAdjuster {

	private int lastHeight;

	private View targetView;

	private ViewGroup.LayoutParams layoutParams;

	public ViewHeightAdjuster(View targetView) {
		this.targetView = targetView;
		this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						adjustHeight(getVisibleHeight());
					}

				});
		layoutParams = this.targetView.getLayoutParams();
	}

	private void adjustHeight(int height) {
		// Changing the height only when it differs stops requestLayout, which causes another
		// global layout pass, from running again and again.
		if (height != lastHeight) {
			layoutParams.height = height;
			targetView.requestLayout();
			lastHeight = height;
		}
	}

	private int getVisibleHeight() {
		Rect rect = new Rect();
		targetView.getWindowVisibleDisplayFrame(rect);
		return rect.bottom - rect.top;
	}
}

/*
 * An AppBarLayout behavior that adjusts nested flings from a scrolling child before passing them
 * to the default behavior. onNestedPreScroll records the direction of the latest pre-scroll in
 * isPositive, and onNestedFling makes the sign of the fling velocity match that direction. When a
 * RecyclerView is flung toward its top, the fling is marked consumed unless the first visible item
 * is one of the first four adapter positions.
 */
package com.cyralin.eastfirst.common.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout child, View target,
                                 float velocityX, float velocityY,
                                 boolean consumed) {

        // Example: a last dy of 12 sets isPositive true, so velocityY -800 becomes 800; a velocity
        // of zero is left unchanged.
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            velocityY = velocityY * -1;
        }

        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final int firstVisibleItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            // First visible position 2 gives false and position 10 gives true; this value replaces
            // whatever the caller passed.
            consumed = firstVisibleItemPosition > TOP_CHILD_FLING_THRESHOLD;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after the super call on every pre-scroll; a dy of 0 counts as not positive.
        isPositive = dy > 0;
    }
}

/*
 * Lets a child of a FrameLayout be dragged vertically, then either springs it back or settles it
 * off screen. All touches go to a ViewDragHelper, whose callback locks horizontal movement. At
 * capture time the callback sizes the up and down travel ranges from the child's image. While the
 * child moves it reports two clamped progress values through DragCallback. On release it compares
 * the offset with a velocity-dependent threshold and animates either to the range edge or back to
 * zero. computeScroll keeps the settle animation running frame by frame. Nothing can be dragged
 * until setCanDrag(true) is called.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.toutiao.yangtse.R;

public class ViewDragLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private final int minFlingVelocity;
    private boolean dismissing;
    /**
     * Not read anywhere in this class.
     */
    private int dragOffset = 0;
    private int upDragRange;//上移的距离
    private int downDragRange;//下移的距离
    /**
     * 48dp converted to pixels in the constructor. It is added to the downward range, so an image
     * must travel slightly further down than up before it leaves.
     */
    private int slideThreshold;
    private DragCallback callback;
    private boolean justSlideDown;// 只可以下滑标识
    private boolean canDrag;//是否可以拖动
    /**
     * When true, an image child uses the full layout height as its range instead of one computed
     * from its drawable.
     */
    private boolean imageLoadError;//默认图片加载成功

    public interface DragCallback {

        void onDragCaptured(ViewDragLayout view);

        void onDragProgress(float progress, ViewDragLayout view, boolean z, float sizeProgress);

        void onDragReset(ViewDragLayout view);

        void onDragSettled(ViewDragLayout view);
    }

    public ViewDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sensitivity 1.0 keeps the platform's default touch slop for starting a drag.
        this.dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        slideThreshold = dpToPx(48);
    }

    public void setImageLoadErr(boolean imageLoadError) {
        this.imageLoadError = imageLoadError;
    }

    public void setJustSlideDown(boolean justSlideDown) {
        this.justSlideDown = justSlideDown;
    }

    /**
     * 设置可以滑动
     *
     * @param canDrag
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public ViewDragLayout(Context context) {
        this(context, null);
    }

    public ViewDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is decided entirely by the helper, so a child keeps its touches until the
        // helper detects a drag on a view that tryCaptureView accepts.
        return this.dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.dragHelper.processTouchEvent(event);
        // Always returns true so that this layout keeps receiving the rest of the gesture after it
        // starts handling one.
        return true;
    }


    @Override
    public void computeScroll() {
        // settleCapturedViewAt only starts the animation. This loop advances it one step per frame
        // and asks for another frame until it finishes.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        private DragHelperCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Non-image children and images without a drawable get the layout height as both
            // ranges. The ranges are recomputed on every capture, so a newly loaded drawable takes
            // effect on the next drag.
            if (child.getId() != R.id.img) {
                upDragRange = getHeight();
                downDragRange = getHeight();
            } else if (child.getId() != R.id.img || ((ImageView) child).getDrawable() == null) {
                upDragRange = getHeight();
                downDragRange = getHeight();
            } else {
                if (imageLoadError) {
                    upDragRange = getHeight();
                    downDragRange = getHeight();
                } else {
                    // This is the distance that carries a vertically centred image fully out of
                    // view. For example, with height 1920 and an image 600 high: (1920-600)/2+600
                    // = 1260 up. Down is 1260 plus slideThreshold, which is 144 at density 3,
                    // giving 1404.
                    upDragRange = (getHeight() - ((ImageView) child).getDrawable().getIntrinsicHeight()) / 2 + ((ImageView) child).getDrawable().getIntrinsicHeight();
                    downDragRange = upDragRange + slideThreshold;
                }

            }
            // The ranges are set even when the drag is refused, but capture happens only when
            // canDrag is true.
            return canDrag;

        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Always 0, so the child cannot move sideways.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is not limited. The ranges only scale progress and choose the
            // settle target.
            return top;
        }


        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) {
                callback.onDragCaptured(ViewDragLayout.this);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            //最大距离为高度的十分之一
            float maxDistance = getHeight() / 10;

            float smallProgress = Math.abs(top / maxDistance);

            float dragProgress = 0;
            // During a drag dragProgress reaches 1 at half the range. During a settle it uses the
            // full range, so the value keeps moving smoothly as the view animates out. For
            // example, with downDragRange 1404 a top of 702 gives 1.0 while dragging but 0.5 while
            // settling.
            if (dismissing) {
                if (top > 0) {
                    dragProgress = Math.abs((float) top / downDragRange);
                } else {
                    dragProgress = Math.abs((float) top / upDragRange);
                }
            } else {
                if (top > 0) {
                    dragProgress = Math.abs(top / (downDragRange / 2.0f));
                } else {
                    dragProgress = Math.abs(top / (upDragRange / 2.0f));
                }
            }
            if (smallProgress > 1) {
                smallProgress = 1;
            }

            if (dragProgress > 1) {
                dragProgress = 1;
            }

            if (callback != null) {
                if (top > 0) {
                    // The boolean is true only when the offset exactly equals the range for that
                    // direction, which is the point where a dismiss settle ends.
                    callback.onDragProgress(smallProgress, ViewDragLayout.this, Math.abs(top) == downDragRange, dragProgress);
                } else {
                    callback.onDragProgress(smallProgress, ViewDragLayout.this, Math.abs(top) == upDragRange, dragProgress);
                }
            }


        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int dragEdge;

            // A fast flick needs only a fourteenth of the height, while a slow release needs a
            // third. At a height of 1920 that is 137 px versus 640 px.
            if (Math.abs(yvel) > minFlingVelocity) {
                dragEdge = getHeight() / 14;
            } else {
                dragEdge = getHeight() / 3;
            }
            if (Math.abs(releasedChild.getTop()) > dragEdge) {

                dismissing = true;
                if (callback != null) {
                    if (releasedChild.getTop() > 0) {
                        // The settle, the invalidate and onDragSettled happen only when a callback
                        // is set. Without one the view stays where it was released, though
                        // dismissing is still set.
                        dragHelper.settleCapturedViewAt(0, downDragRange);
                    } else {
                        dragHelper.settleCapturedViewAt(0, -upDragRange);
                    }

                    invalidate();

                    callback.onDragSettled(ViewDragLayout.this);
                }

            } else {
                dismissing = false;
                if (callback != null) {
                    callback.onDragReset(ViewDragLayout.this);
                }

                // Resets dismissing first so that onViewPositionChanged reports half-range
                // progress while the view springs back to 0.
                dragHelper.settleCapturedViewAt(0, 0);

                invalidate();

            }

        }

    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. 48dp at density 1.5 gives
        // 72.5, which becomes 72.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


}

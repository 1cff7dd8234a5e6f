/*
 * A RelativeLayout whose content slides to the right when the user drags on a separate touch view,
 * then snaps open or closed on release. setTouchView must be called before any sliding happens,
 * because the layout handles that view's touches, not its own. Move events shift the layout with
 * scrollBy. On release, the current scroll offset and isOpen decide whether slideToOpen or
 * slideToClose starts a Scroller animation, and computeScroll steps that animation frame by frame.
 * While a drag is in progress, onInterceptTouchEvent takes touch events away from the child views.
 */
package com.cyralin.eastfirst.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.cyralin.eastfirst.utils.helper.ClickLogger;

public class SlidingLayout extends RelativeLayout implements View.OnTouchListener {

    private View touchView;//touchview
    private int lastX;//上次的x点
    private int downX;// 手指按下时的x点
    private int downY;// 手指按下时的y点
    private int viewWidth;// 本布局的宽度
    private boolean sliding;// 是否正在滑动
    private boolean allowSlide = true;//是否允许滑动
    private int touchSlop;//手指最小的移动距离，用于计算是否为划动的状态
    private Scroller scroller;// 弹力滑动需要的类
    private int isOpen = 0;//0表示未滑开，1表示已滑开

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取touchSlop的值，手指移动超过这个值时视为滑动
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Drives the settle animation that computeScroll reads on each frame.
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // Width is updated only when the layout changes; it stays 0 until the first layout,
            // which makes the release thresholds and the open target 0.
            this.viewWidth = this.getWidth();
        }
    }

    /**
     * When false, onTouch consumes every event without moving the layout.
     */
    public void setbAllowSlide(boolean bAllowSlide) {
        this.allowSlide = bAllowSlide;
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
        // Makes this layout receive the given view's touches through onTouch.
        touchView.setOnTouchListener(this);

    }

    /**
     * 滚动到完全滑开的位置
     */
    private void slideToOpen() {
        // Ends at -viewWidth + 1 from any start. Example: width 400 and scrollX -150 give
        // scrollWidth 250, a dx of -249 to reach -399, and a duration of 250 ms.
        int scrollWidth = this.viewWidth + this.getScrollX();
        scroller.startScroll(this.getScrollX(), 0, -scrollWidth + 1, 0, Math.abs(scrollWidth));
        postInvalidate();
        isOpen = 1;
    }

    /**
     * 滚回初始位置
     */
    private void slideToClose() {
        // Ends at scroll 0, with a duration in ms equal to the distance still to cover.
        int scrollWidth = this.getScrollX();
        scroller.startScroll(this.getScrollX(), 0, -scrollWidth, 0, Math.abs(scrollWidth));
        postInvalidate();
        isOpen = 0;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a drag is recognized, children stop getting events until ACTION_UP clears sliding.
        if (sliding) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {

        // Consumes the event anyway, so the touch view gets no other handling while sliding is
        // disabled.
        if (!allowSlide) {
            return true;
        }
        // Raw screen coordinates keep measurements steady while the layout itself scrolls under
        // the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right gives a negative dX, so scrollBy makes scrollX negative
                // and shifts the content right.
                int dX = lastX - x;
                lastX = x;

                // The drag starts only when horizontal travel passes touchSlop while vertical
                // travel stays under it; after that it lasts until release.
                if (Math.abs(x - downX) > touchSlop
                        && Math.abs(y - downY) < touchSlop) {
                    sliding = true;
                }
                float moveX = x - downX;

                // Stops a leftward drag from scrolling past the closed position; lastX has already
                // been updated, so the next move does not jump.
                if (this.getScrollX() == 0 && moveX < 0) {
                    break;
                }

                // Before a drag is recognized, moves are tracked but the layout does not scroll.
                if (sliding) {
                    this.scrollBy(dX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                sliding = false;
                if (isOpen == 0) {//未滑开
                    // Example: with width 400, a closed layout opens if it was dragged to -100 or
                    // further.
                    if (this.getScrollX() <= -this.viewWidth / 4) {
                        ClickLogger.reportClick("183", "clean");
                        slideToOpen();
                    } else {
                        slideToClose();
                    }
                } else {//已滑开
                    // An open layout stays open only if it is still at -300 or further with width
                    // 400; otherwise it closes.
                    if (this.getScrollX() <= -this.viewWidth * 3 / 4) {
                        slideToOpen();
                    } else {
                        ClickLogger.reportClick("183", "unClean");
                        slideToClose();
                    }
                }
                break;
        }
        // Every event is consumed, so the touch view's own touch handling never runs.
        return true;
    }

    @Override
    public void computeScroll() {

        // Each frame applies the next Scroller position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}

/*
 * A PopupWindow that shows a yesterday/week/month radio selector over a dimmed backdrop, in the
 * screen area below a fixed top band. The constructor inflates the selector, places it and a
 * backdrop view in an AbsoluteLayout, and sizes the window from the display. showDelayed either
 * shows the popup at once or schedules it through DelayedTask. Showing lays the content out at the
 * given position, applies day or night colours from AppState.isNightMode and starts the slide and
 * fade animations. A touch inside touchableRect but outside contentRect triggers
 * dismissWithAnimation, which notifies the DismissListener, clears the backdrop, slides the
 * content out and removes the window when the animation ends.
 */
package com.cyralin.eastfirst.business.sensastion.view.rank;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.MultiLayoutRadioGroup;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class RankDatePopup extends PopupWindow {

    /**
     * The ll_rootview element inside the inflated selector; showAtPosition sets its day or night
     * background.
     */
    private View rootView;
    protected Context context;
    private String className;
    /**
     * Receives the tapped radio button and its index: 1 for yesterday, 2 for week, 3 for month. It
     * must be non-null before any radio button is clicked.
     */
    OnItemClickListener clickListener;

    Drawable dayBackground;
    Drawable nightBackground;

    View backdrop;
    DismissListener dismissListener;

    /**
     * View.MeasureSpec modes used by measureContent and, through toLayoutParam, to pick the
     * content's initial layout params.
     */
    protected int widthSpecMode;
    protected int heightSpecMode;

    /**
     * touchableRect bounds the area where outside taps close the popup; contentRect is the
     * content's current bounds, which are exempt from that.
     */
    protected Rect touchableRect;
    protected Rect contentRect;

    protected View anchorView;

    protected View contentView;

    protected DelayedTask delayedTask;

    protected AbsoluteLayout container;

    MultiLayoutRadioGroup radioGroup;
    RadioButton yesterdayRadio;
    RadioButton weekRadio;
    RadioButton monthRadio;
    View dividerTop;
    View dividerMiddle;
    View dividerBottom;

    Animation alphaInAnimation;
    Animation slideInAnimation;
    Animation outAnimation;

    /**
     * Fields are assigned before createContentView runs, because the click handlers it installs
     * read clickListener and the inflation uses context.
     */
    public RankDatePopup(Context context, View anchorView, int widthSpecMode, int heightSpecMode, OnItemClickListener clickListener) {
        super(context);

        this.clickListener = clickListener;
        this.className = getClass().getName();

        this.context = context;
        this.anchorView = anchorView;

        this.widthSpecMode = widthSpecMode;
        this.heightSpecMode = heightSpecMode;

        this.delayedTask = new DelayedTask();

        dayBackground = context.getResources().getDrawable(R.drawable.item_rank_date_selector_day);
        dayBackground.setBounds(0, 0, AppUtils.dpToPx(22), AppUtils.dpToPx(22));
        nightBackground = context.getResources().getDrawable(R.drawable.item_rank_date_selector_night);
        nightBackground.setBounds(0, 0, AppUtils.dpToPx(22), AppUtils.dpToPx(22));

        // The window does not take focus and the transparent ColorDrawable background lets the
        // touch interceptor see every touch, so tap-outside dismissal is handled by touchListener
        // rather than by PopupWindow.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setTouchInterceptor(touchListener);
        setFocusable(false);

        contentRect = new Rect();
        touchableRect = new Rect();

        container = new AbsoluteLayout(this.context);
        contentView = createContentView();

        backdrop = new View(this.context);
        backdrop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The container has not been measured yet, so both measured sizes here are 0.
        AbsoluteLayout.LayoutParams backdropLayoutParams = new AbsoluteLayout.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight(), 0, 0);
        container.addView(backdrop, backdropLayoutParams);

        // EXACTLY becomes MATCH_PARENT; any other mode becomes WRAP_CONTENT.
        AbsoluteLayout.LayoutParams contentLayoutParams = new AbsoluteLayout.LayoutParams(toLayoutParam(widthSpecMode), toLayoutParam(heightSpecMode), 0, 0);
        container.addView(contentView, contentLayoutParams);

        // setContentView comes before updateSize, which then sets the window size and the
        // touchable area.
        setContentView(container);
        updateSize();

        setBackdropColor(this.context.getResources().getColor(R.color.tran_dark));
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public int getTopOffset() {
        Rect rect = new Rect();
        return rect.top;
    }

    /**
     * Fills the screen width and leaves out a top band of dpToPx(109) + 1 pixels. Example: on a
     * 1280-pixel-high display where dpToPx(109) is 218, the height is 1280 - 218 - 1 = 1061 and
     * touchableRect starts at y = 219.
     */
    private void updateSize() {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        setWidth(screenWidth);
        setHeight(screenHeight - AppUtils.dpToPx(104 + 5) - 1);
        touchableRect.set(0, AppUtils.dpToPx(104 + 5) + 1, screenWidth, screenHeight);

    }

    private int toLayoutParam(int spec) {
        return (spec == View.MeasureSpec.EXACTLY) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Returning true consumes the touch. Returning false leaves it to the popup's normal handling,
     * so taps inside the content still reach the radio buttons.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (contentView == null) {
                return false;
            }

            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Only ACTION_DOWN dismisses; later events of the same gesture fall through. If
            // contentRect is null, every touch in the touchable area counts as outside.
            if (touchableRect.contains(x, y)) {
                if (contentRect == null || !contentRect.contains(x, y)) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        dismissWithAnimation(true);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * With flag false, the window closes immediately. With flag true, the content slides out
     * first. dismissListener is called without a null check, so setDismissListener must have been
     * called before the popup is dismissed.
     */
    public void dismissWithAnimation(boolean flag) {
        if (!flag) {
            dismissListener.onDismiss();
            setBackdropResource(R.color.transparent);
            dismiss();
            return;
        }

        dismissListener.onDismiss();

        Animation outAnimation = getOutAnimation();
        contentView.startAnimation(outAnimation);

        // The backdrop becomes transparent at once, while the content is still sliding out.
        setBackdropResource(R.color.transparent);

        outAnimation.setAnimationListener(new DismissAnimationListener());

    }

    /**
     * When the slide-out animation ends, this listener closes the window.
     */
    class DismissAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting to a Handler on the current looper defers dismiss() until after this
            // animation callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * The animation is loaded once and reused on every dismissal. fillAfter keeps the content at
     * the animation's end state until the window closes.
     */
    private Animation getOutAnimation() {
        if (null == outAnimation) {
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_top_out);
            outAnimation.setFillAfter(true);
        }
        return outAnimation;
    }

    /**
     * 为popup内容布局计算正确的测量标识（measure specs）
     */
    public void measureContent(int width, int height) {
        if (contentView == null) {
            return;
        }

        int noUseWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int noUseHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, widthSpecMode);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, heightSpecMode);

        contentView.measure(widthSpec, heightSpec);
    }

    /**
     * Reports the content's measured size instead of the window size; code that needs the window
     * size calls super.getHeight() or super.getWidth().
     */
    @Override
    public int getHeight() {
        return contentView != null ? contentView.getMeasuredHeight() : 0;
    }

    @Override
    public int getWidth() {
        return contentView != null ? contentView.getMeasuredWidth() : 0;
    }

    /**
     * Rebuilds the container in drawing order: the full-size backdrop first, then the content at
     * anchorPos plus offset, full width and dpToPx(132) high, then a translucent overlay that
     * starts hidden.
     */
    private void layoutAtLocation(int[] anchorPos, int[] offset) {
        if ((anchorView == null) || (contentView == null)) {
            return;
        }

        container.removeAllViews();

        int posX = anchorPos[0] + offset[0];
        int posY = anchorPos[1] + offset[1];

        //添加展开状态的完整背景布局
        backdrop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AbsoluteLayout.LayoutParams backdropParams = new AbsoluteLayout.LayoutParams(720, 1000, 0, 0);
        container.addView(backdrop);
        setBackdropResource(R.color.tran_dark);

        AbsoluteLayout.LayoutParams contentParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(132), posX, posY);
        container.addView(contentView, contentParams);

        // contentRect is taken from the measured size, so it matches the content only after
        // contentView has been measured.
        contentRect.set(posX, posY, posX + contentView.getMeasuredWidth(), posY + contentView.getMeasuredHeight());

        int translucentTop = anchorPos[1] + offset[1];
        int translucentLeft = anchorPos[0] + offset[0];
        int translucentRight = anchorPos[1] + offset[1];

        AbsoluteLayout.LayoutParams containerParam = new AbsoluteLayout.LayoutParams(contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight(), translucentLeft, translucentRight);

        //添加半透明层（默认隐藏）
        translucentView = new View(context);
        translucentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        translucentView.setBackgroundColor(context.getResources().getColor(R.color.translucence));
        container.addView(translucentView, containerParam);

        // GONE keeps the overlay out of layout and drawing until something makes it visible.
        translucentView.setVisibility(View.GONE);
    }

    private View translucentView;

    /**
     * Replaces the container's children with only the content, centred in the window. Example: a
     * 720-pixel window with 600-pixel-wide content gives centerX = (720 - 600) / 2 = 60.
     */
    private void centerContent() {
        if ((anchorView == null) || (contentView == null)) {
            return;
        }

        container.removeAllViews();

        int centerX = (super.getWidth() - contentView.getMeasuredWidth()) / 2;
        int centerY = (super.getHeight() - contentView.getMeasuredHeight()) / 2;

        AbsoluteLayout.LayoutParams contentParams = new AbsoluteLayout.LayoutParams(contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), centerX, centerY);
        container.addView(contentView, contentParams);

        contentRect.set(centerX, centerY, centerX + contentView.getMeasuredWidth(), centerY + contentView.getMeasuredHeight());
    }

    /**
     * Shows the popup with the content at the given container position, then themes it and
     * animates it in. Both offset and anchorPos stay all zero, so the content lands exactly at
     * position, and the window's x offset (-xOffset) is 0.
     */
    private void showAtPosition(int[] position) {
        if (anchorView == null) {
            return;
        }


        onBeforeShow();


        int[] anchorPos = new int[2];
        int[] offset = new int[2];

        int xOff = getTopOffset();

        layoutAtLocation(position, offset);

        int xOffset = offset[0] - anchorPos[0];
        int yOffset = offset[1] - anchorPos[1];

        // The window's top edge sits at dpToPx(109) + 1, the same y at which touchableRect begins.
        showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, -xOffset, AppUtils.dpToPx(104 + 5) + 1);

        // Colours are applied on every show, so a change to AppState.isNightMode takes effect the
        // next time the popup opens.
        if (AppState.isNightMode) {
            rootView.setBackgroundResource(R.color.bg_news_night);
            //制定颜色列表
            monthRadio.setTextColor(AppUtils.getColorStateList2(R.drawable.radio_rank_text_color_night));
            weekRadio.setTextColor(AppUtils.getColorStateList2(R.drawable.radio_rank_text_color_night));
            yesterdayRadio.setTextColor(AppUtils.getColorStateList2(R.drawable.radio_rank_text_color_night));
            dividerTop.setBackgroundResource(R.color.mine_line_night);
            dividerMiddle.setBackgroundResource(R.color.mine_line_night);
            dividerBottom.setBackgroundResource(R.color.mine_line_night);
        } else {
            rootView.setBackgroundResource(R.color.bg_news_day);
            //制定颜色列表
            monthRadio.setTextColor(AppUtils.getColorStateList2(R.drawable.radio_rank_text_color_day));
            weekRadio.setTextColor(AppUtils.getColorStateList2(R.drawable.radio_rank_text_color_day));
            yesterdayRadio.setTextColor(AppUtils.getColorStateList2(R.drawable.radio_rank_text_color_day));
            dividerTop.setBackgroundResource(R.color.split_line);
            dividerMiddle.setBackgroundResource(R.color.split_line);
            dividerBottom.setBackgroundResource(R.color.split_line);
        }

        startEntryAnimation();

    }

    /**
     * The backdrop is set to the dark colour before its fade-in starts, so the fade brings that
     * colour in over the dimmed area.
     */
    private void startEntryAnimation() {
        Animation slideInAnimation = getSlideInAnimation();
        Animation fadeInAnimation = getAlphaInAnimation();

        contentView.startAnimation(slideInAnimation);
        setBackdropResource(R.color.tran_dark);
        backdrop.startAnimation(fadeInAnimation);
    }

    /**
     * Loaded once and reused on every show; fillAfter keeps the faded-in state after the animation
     * finishes.
     */
    private Animation getAlphaInAnimation() {
        if (null == alphaInAnimation) {
            alphaInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in);
            alphaInAnimation.setFillAfter(true);
        }
        return alphaInAnimation;
    }

    private Animation getSlideInAnimation() {
        if (null == slideInAnimation) {
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_top_in);
            slideInAnimation.setFillAfter(true);
        }
        return slideInAnimation;
    }

    @Override
    public void showAsDropDown(View anchor) {

        super.showAsDropDown(anchor);
    }


    /**
     * Centres the content in the window. The anchor's screen location minus its window location is
     * the window's offset on screen, and negating it positions the popup window at the screen
     * origin.
     */
    private void showAtAnchor() {
        if (anchorView == null) {
            return;
        }

        onBeforeShow();

        int[] anchorPos = new int[2];
        int[] offset = new int[2];
        anchorView.getLocationInWindow(anchorPos);
        anchorView.getLocationOnScreen(offset);

        int xOff = getTopOffset();

        centerContent();

        int xOffset = offset[0] - anchorPos[0];
        int yOffset = offset[1] - anchorPos[1];

        showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, -xOffset, -yOffset);
    }

    /**
     * Cancels any pending show first, so only the most recent request runs. A delay of 0 or less
     * shows synchronously on the caller's thread.
     */
    public void showDelayed(long delay, int[] position) {
        if (delayedTask.isPending()) {
            delayedTask.cancel();
        }

        if (delay <= 0) {
            showAtPosition(position);
        } else {
            delayedTask.schedule(delay, position);
        }
    }

    protected void setBackdropColor(int color) {
        backdrop.setBackgroundColor(color);
    }

    /**
     * Sets the backdrop drawable
     *
     * @param attrId drawable's resource id
     */
    protected void setBackdropResource(int attrId) {
        backdrop.setBackgroundResource(attrId);
    }

    protected void onBeforeShow() {
    }
    /**
     * A Handler that posts itself as the Runnable. Created with the no-argument constructor, it is
     * bound to the constructing thread's looper, and run() executes there.
     */
    private class DelayedTask extends Handler implements Runnable {

        public static final int ACTION_SHOW_AT_POSITION = 1;
        public static final int ACTION_DISMISS = 2;
        public static final int ACTION_SHOW_AT_ANCHOR = 3;

        private int action;

        /**
         * A private copy, so the caller may reuse or change its array after scheduling.
         */
        private int[] anchorPosition = new int[2];

        private boolean pending = false;

        /**
         * Only the first two entries of anchorPosition are read; the action is always set to show
         * at that position.
         */
        public void schedule(long delay, int[] anchorPosition) {
            this.action = ACTION_SHOW_AT_POSITION;
            this.anchorPosition[0] = anchorPosition[0];
            this.anchorPosition[1] = anchorPosition[1];

            postDelayed(this, delay);

            pending = true;
        }

        public boolean isPending() {
            return pending;
        }

        /**
         * Returns true only if a run was still pending and its callback was removed.
         */
        public boolean cancel() {
            if (pending) {
                pending = false;
                removeCallbacks(this);
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            switch (action) {
                case ACTION_SHOW_AT_POSITION: {
                    showAtPosition(anchorPosition);
                }
                break;
                case ACTION_SHOW_AT_ANCHOR: {
                    showAtAnchor();
                }
                break;
                case ACTION_DISMISS: {
                    dismissWithAnimation(true);
                }
                break;
            }
            // Cleared after the action runs, so isPending stays true during showAtPosition.
            pending = false;
        }
    }
    /**
     * Inflates the selector without a parent and keeps references to its dividers, radio buttons
     * and root so that showAtPosition can restyle them.
     */
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  inflater.inflate(R.layout.layout_rank_datechose,null);

        dividerTop = view.findViewById(R.id.line1);
        dividerMiddle = view.findViewById(R.id.line2);
        dividerBottom = view.findViewById(R.id.line3);

        radioGroup = (MultiLayoutRadioGroup) view.findViewById(R.id.radiogroup);
        yesterdayRadio = (RadioButton) view.findViewById(R.id.radio_yesterday);
        weekRadio = (RadioButton) view.findViewById(R.id.radio_week);
        monthRadio = (RadioButton) view.findViewById(R.id.radio_month);

        // Each button reports its own fixed index. The popup does not close itself when one is
        // clicked.
        yesterdayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view,1);
            }
        });
        weekRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view,2);
            }
        });
        monthRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view,3);
            }
        });
        rootView = view.findViewById(R.id.ll_rootview);

        return view;
    }

    /**
     * Called at the start of each dismissWithAnimation, before the window is hidden.
     */
    public interface  DismissListener {
        public void onDismiss();
    }


}

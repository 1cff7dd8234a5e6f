/*
 * Inflates a shared title bar layout and exposes setters for each part: a back area with icon and
 * optional text, a second left button, a centred title, and right text and image buttons. One
 * click listener routes clicks by view id to three optional callbacks, and the second left button
 * falls back to closing pages down to the main screen. onLayout moves the title between the second
 * left button and the right group when it would overlap them. updateNightView recolours everything
 * from the global night-mode flag and is also run at creation.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

/**
 * 通用标题栏：左侧返回按钮(可带文字)、关闭按钮，中间标题，右侧文字按钮和图片按钮
 */
public class TitleBar extends RelativeLayout {
    /**
     * These view fields are filled once in init and are never null afterwards, as long as the
     * layout contains every id.
     */
    private View backgroundView;
    private LinearLayout leftLayout;
    private ImageView leftImgBtn;
    private TextView leftImgBtnText;
    private TextView leftSecondBtn;
    private TextView titleText;
    private LinearLayout rightLayout;
    private TextView rightBtn;
    private ImageView rightImgBtn;
    private View bottomDivider;

    private LeftBtnOnClickListener leftBtnOnClickListener;
    private LeftSecondBtnOnClickListener leftSecondBtnOnClickListener;
    private RightBtnOnClickListener rightBtnOnClickListener;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The clickListener field is initialised before the constructor body runs, so it is already
     * non-null when init attaches it here.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
        backgroundView = findViewById(R.id.titlebar_bg);
        leftLayout = (LinearLayout) findViewById(R.id.titlebar_left);
        leftImgBtn = (ImageView) findViewById(R.id.titlebar_left_img);
        leftImgBtnText = (TextView) findViewById(R.id.titlebar_left_text);
        leftSecondBtn = (TextView) findViewById(R.id.titlebar_left_second);
        titleText = (TextView) findViewById(R.id.titlebar_title);
        rightLayout = (LinearLayout) findViewById(R.id.titlebar_right);
        rightBtn = (TextView) findViewById(R.id.titlebar_right_text);
        rightImgBtn = (ImageView) findViewById(R.id.titlebar_right_img);
        bottomDivider = findViewById(R.id.titlebar_divider);

        // The whole left layout is the click target, so the back icon and its text act as one
        // button.
        leftLayout.setOnClickListener(clickListener);
        leftSecondBtn.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
        rightImgBtn.setOnClickListener(clickListener);
        // Applies the current day or night colours at creation, so callers only need to call
        // updateNightView when the mode changes later.
        updateNightView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the normal layout, so it works with the positions that layout just gave the
        // title.
        super.onLayout(changed, l, t, r, b);
        //居中的标题与关闭按钮或右侧按钮重叠时，改为居中于两者之间
        int left = leftSecondBtn.getRight();
        // Right bound: the left edge of the right-hand button group.
        int right = rightLayout.getLeft();
        // Only adjusts when the second left button is visible; for example with bounds 120 and 600
        // and a title laid at 100..700, it overlaps and is moved.
        if (leftSecondBtn.getVisibility() == VISIBLE && (titleText.getLeft() < left || titleText.getRight() > right)) {
            // Measuring at exactly right - left (480 px in that example) before layout lets the
            // text wrap or ellipsize to the narrower space instead of drawing past it.
            titleText.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(titleText.getHeight(), MeasureSpec.EXACTLY));
            // Only the horizontal span changes; top and bottom stay where the normal layout put
            // them.
            titleText.layout(left, titleText.getTop(), right, titleText.getBottom());
        }
    }

    /**
     * One listener for all four clickable views; it uses the view id so each callback can be
     * replaced without touching the views.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.titlebar_left) {
                if (leftBtnOnClickListener != null) {
                    leftBtnOnClickListener.onClick();
                }
            } else if (id == R.id.titlebar_left_second) {
                // A listener set here replaces the default action below rather than adding to it.
                if (leftSecondBtnOnClickListener != null) {
                    leftSecondBtnOnClickListener.onClick();
                } else {
                    //关闭之前打开的页面，回到首页
                    NavigationHelper.finishActivitiesExceptMain();
                }
            } else if (id == R.id.titlebar_right_text || id == R.id.titlebar_right_img) {
                if (rightBtnOnClickListener != null) {
                    rightBtnOnClickListener.onClick();
                }
            }
        }
    };

    /**
     * Every part touched here is reset on each call, so toggling the mode back and forth leaves no
     * leftover colours.
     */
    public void updateNightView() {
        if (AppState.isNightMode) {
            backgroundView.setBackgroundResource(R.color.news_detail_titlebar_night);
            leftImgBtn.setImageResource(R.drawable.back_title_night);
            titleText.setTextColor(getResources().getColor(R.color.font_list_item_title_night));
            leftImgBtnText.setTextColor(getResources().getColor(R.color.text_color6));
            leftSecondBtn.setTextColor(getResources().getColor(R.color.text_color6));
            rightBtn.setTextColor(getResources().getColor(R.color.text_color6));
            bottomDivider.setBackgroundResource(R.color.rimline_color_nigeht);
        } else {
            backgroundView.setBackgroundResource(R.color.bg_news_day);
            leftImgBtn.setImageResource(R.drawable.back_title_day);
            titleText.setTextColor(getResources().getColor(R.color.font_login_black));
            leftImgBtnText.setTextColor(getResources().getColor(R.color.text_color5));
            leftSecondBtn.setTextColor(getResources().getColor(R.color.text_color5));
            rightBtn.setTextColor(getResources().getColor(R.color.text_color5));
            bottomDivider.setBackgroundResource(R.color.get_rewards);
        }
    }

    public View getTitleBarBackgroundView() {
        return backgroundView;
    }

    public void setTitelText(String text) {
        titleText.setText(text);
    }

    public void showTitelText(boolean show) {
        titleText.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Takes a color resource id, which is resolved here; setRightBtnTextColor below takes a raw
     * color value instead.
     */
    public void setContentTitleTextColor(int colorRes) {
        titleText.setTextColor(getResources().getColor(colorRes));
    }

    public void setLeftImgBtnImg(int resId) {
        leftImgBtn.setImageResource(resId);
    }

    public void showLeftImgBtn(boolean show) {
        leftLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLeftImgBtnText(boolean show) {
        leftImgBtnText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftTextColor(int colorRes) {
        leftImgBtnText.setTextColor(getResources().getColor(colorRes));
    }

    public void showLeftSecondBtn(boolean show) {
        leftSecondBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftSecondBtnText(String text) {
        leftSecondBtn.setText(text);
    }

    public void setLeftCloseColor(int colorRes) {
        leftSecondBtn.setTextColor(getResources().getColor(colorRes));
    }

    public void showRightBtn(boolean show) {
        rightBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    /**
     * Unlike the colorRes setters, this takes a color value already resolved and applies it
     * directly.
     */
    public void setRightBtnTextColor(int color) {
        rightBtn.setTextColor(color);
    }

    public void setRightTextColor(int colorRes) {
        rightBtn.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightBtnPadding(int left, int top, int right, int bottom) {
        rightBtn.setPadding(left, top, right, bottom);
    }

    public void showRightImgBtn(boolean show) {
        rightImgBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightImgBtn(int resId) {
        rightImgBtn.setImageResource(resId);
    }

    /**
     * Takes any View visibility constant, so INVISIBLE is possible here as well as VISIBLE and
     * GONE.
     */
    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
    }

    public void setRightLlOrientation(int orientation) {
        rightLayout.setOrientation(orientation);
    }

    public void showBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftBtnOnClickListener(LeftBtnOnClickListener listener) {
        this.leftBtnOnClickListener = listener;
    }

    public void setLeftSecondBtnOnClickListener(LeftSecondBtnOnClickListener listener) {
        this.leftSecondBtnOnClickListener = listener;
    }

    public void setRightBtnOnClickListener(RightBtnOnClickListener listener) {
        this.rightBtnOnClickListener = listener;
    }

    public interface LeftBtnOnClickListener {
        void onClick();
    }

    public interface LeftSecondBtnOnClickListener {
        void onClick();
    }

    public interface RightBtnOnClickListener {
        void onClick();
    }
}

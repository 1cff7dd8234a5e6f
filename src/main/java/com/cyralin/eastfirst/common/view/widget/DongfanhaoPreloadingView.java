/*
 * Builds a placeholder list of eight identical skeleton rows, colored for night or day mode
 * according to AppState.isNightMode. Every constructor runs initView, which reads the mode at that
 * moment. Because initView first removes all children, calling it again rebuilds the rows in the
 * current mode instead of adding more.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

public class DongfanhaoPreloadingView extends LinearLayout {

    private Context mContext;
    private CircularWithBoxImage image;
    /**
     * These point only at the views of the last row built; earlier rows are reachable only through
     * the layout.
     */
    private View view_first, view_line, view_second;

    public DongfanhaoPreloadingView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DongfanhaoPreloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DongfanhaoPreloadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DongfanhaoPreloadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    public void initView() {
        if (AppState.isNightMode) {
            setBackgroundResource(R.color.color_212121);
        } else {
            setBackgroundResource(R.color.white);
        }

        setOrientation(VERTICAL);
        removeAllViews();
        // Each pass inflates a new row with no parent, tints its three bars and its circular image
        // with the same color, and then adds it as a child.
        for (int i = 0; i < 8; i++) {
            View rootView = View.inflate(mContext, R.layout.dongfanghao_preloading_view_item, null);
            view_first = rootView.findViewById(R.id.view_first);
            view_line = rootView.findViewById(R.id.view_line);
            view_second = rootView.findViewById(R.id.view_second);
            image = (CircularWithBoxImage) rootView.findViewById(R.id.circle_image);
            if (AppState.isNightMode) {
                view_first.setBackgroundResource(R.color.night_sub_search_itemcolor);
                view_line.setBackgroundResource(R.color.night_sub_search_itemcolor);
                view_second.setBackgroundResource(R.color.night_sub_search_itemcolor);
                // setCircleBox takes a resolved color value, while setImageResource takes the
                // resource id itself.
                image.setCircleBox(mContext.getResources().getColor(R.color.night_sub_search_itemcolor));
                image.setImageResource(R.color.night_sub_search_itemcolor);
            } else {
                view_first.setBackgroundResource(R.color.color_19);
                view_line.setBackgroundResource(R.color.color_19);
                view_second.setBackgroundResource(R.color.color_19);
                image.setCircleBox(mContext.getResources().getColor(R.color.color_19));
                image.setImageResource(R.color.color_19);
            }
            addView(rootView);
        }

    }

}

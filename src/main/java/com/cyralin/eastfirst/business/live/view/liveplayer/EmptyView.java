/*
 * Inflates a fixed layout into this LinearLayout and lets callers set the text and top icon of its
 * single text view, with the icon chosen by the global AppState.flagM switch.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * 直播空状态视图
 */
public class EmptyView extends LinearLayout {

    private Context context;

    private TextView emptyTextView;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.live_empty_view, this);
        // Both constructors call initView, so emptyTextView is set before setEmptyText or
        // setEmptyIcon can run.
        emptyTextView = (TextView) this.findViewById(R.id.tv_empty);
    }

    public void setEmptyText(String str){
        emptyTextView.setText(str);
    }

    /**
     * The drawable is drawn above the text at its intrinsic size and the other three sides are
     * cleared; iconIdM is used when AppState.flagM is true, iconId otherwise.
     */
    public void setEmptyIcon(int iconId,int iconIdM){
        if (AppState.flagM) {
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconIdM), null, null);
        }else {
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconId), null, null);
        }
    }
}

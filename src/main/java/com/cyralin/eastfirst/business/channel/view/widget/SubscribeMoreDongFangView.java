/*
 * Banner row with an icon, a divider line and a text, inflated from its own layout, whose colors
 * and icon follow AppState.flagM. The icon resources default to the dongfanghao add images and can
 * be replaced with setIcons.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

public class SubscribeMoreDongFangView extends LinearLayout {

    private TextView textView;
    private ImageView iconView;
    private View lineView;
    private Context context;
    /**
     * Resources read by updateTheme; the defaults cover views that never call setIcons.
     */
    private int dayIconRes = R.drawable.dongfanghao_add;
    private int nightIconRes = R.drawable.dongfanghao_add_night;

    public SubscribeMoreDongFangView(Context context) {
        this(context, null);
    }

    public SubscribeMoreDongFangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.subscribe_dongfang_hao_banner_layout, this, true);

        iconView = (ImageView) findViewById(R.id.location_img);
        lineView = findViewById(R.id.line);
        textView = (TextView) findViewById(com.facebook.stetho.R.id.text);
        updateTheme();
    }

    /**
     * Only stores the resources; the icon changes at the next updateTheme call, so call it
     * afterwards to show the new icons at once.
     */
    public void setIcons(int dayRes,int nightRes) {
        this.dayIconRes = dayRes;
        this.nightIconRes = nightRes;
    }

    public void updateTheme() {
        if (AppState.flagM) {
            lineView.setBackgroundColor(Color.parseColor("#2C2C2C"));
            iconView.setImageResource(nightIconRes);
            // The night text color comes from a resource, while the day text color and both
            // divider colors are literal hex values.
            textView.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
        } else {
            lineView.setBackgroundColor(Color.parseColor("#E8E8E8"));
            iconView.setImageResource(dayIconRes);
            textView.setTextColor(Color.parseColor("#F44B50"));
        }
    }
}

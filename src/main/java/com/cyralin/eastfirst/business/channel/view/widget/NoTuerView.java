/*
 * Empty-state panel inflated from the invite-friends no-data layout, showing an image, a hint and
 * an optional action button. Callers set the hint and button after construction. updateTheme swaps
 * images, colors and button backgrounds between day and night sets according to AppState.flagM; it
 * runs once on creation and must be called again when the theme changes.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class NoTuerView extends LinearLayout {
    private Context context;
    private TextView hintText;
    private View innerRootView;
    private ImageView noDataImage;
    private TextView goInviteView;

    public NoTuerView(Context context) {
        this(context, null);
    }

    public NoTuerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.invite_friends_no_data_layout, this, true);

        this.noDataImage = (ImageView) this.findViewById(R.id.nodata_img);
        this.hintText = (TextView) this.findViewById(R.id.hint);
        this.innerRootView = this.findViewById(R.id.no_data_inner_root_view);
        this.goInviteView = (TextView) this.findViewById(R.id.go_invite);

        updateTheme();
    }

    /**
     * visibility takes a View visibility constant such as VISIBLE or GONE; the text is set even
     * when the hint is hidden.
     */
    public void setHint(String text, int visibility) {
        this.hintText.setText(text);
        this.hintText.setVisibility(visibility);
    }

    public void updateTheme() {
        // Hint and button colors here are literal hex values, while the panel background comes
        // from color resources.
        if (AppState.flagM) {
            noDataImage.setImageResource(R.drawable.invite_friend_none_night);
            hintText.setTextColor(Color.parseColor("#6E6E6E"));
            innerRootView.setBackgroundColor(AppUtils.getColor2(R.color.layout_partbg_night_color));
            goInviteView.setTextColor(Color.parseColor("#55aaec"));
            goInviteView.setBackgroundResource(R.drawable.sharp_bule_get_reward);
        } else {
            noDataImage.setImageResource(R.drawable.invite_friend_none);
            hintText.setTextColor(Color.parseColor("#999999"));
            innerRootView.setBackgroundColor(AppUtils.getColor2(R.color.white));
            goInviteView.setTextColor(Color.parseColor("#f3494f"));
            goInviteView.setBackgroundResource(R.drawable.sharp_red_get_reward);
        }

    }

    public void setButton(String text, OnClickListener onClickListener) {
        // A null or empty text leaves the button's visibility and text as they were, so this never
        // hides the button.
        if (!TextUtils.isEmpty(text)) {
            goInviteView.setVisibility(VISIBLE);
            goInviteView.setText(text);
        }
        // A null listener keeps any listener set earlier.
        if (onClickListener != null) {
            goInviteView.setOnClickListener(onClickListener);
        }
    }
}

/*
 * Shows a live room's host name and introduction, coloured for night or day once at construction.
 * setLiveRoomInfo fills both from a Rooms object, keeping the previous name when the nickname is
 * empty and using a fixed string when the introduction is empty; setIntroduce only overwrites the
 * introduction with non-empty text.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class LiveIntroduceView extends LinearLayout {
    private TextView nameView;
    private TextView introduceView;

    public LiveIntroduceView(Context context) {
        this(context, null);
    }

    public LiveIntroduceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveIntroduceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // applyTheme needs the two text views, so it runs after initView.
        applyTheme();
    }

    private void initView(Context context) {
        inflate(context, R.layout.live_introduce_view, this);
        nameView = (TextView) findViewById(R.id.live_introduce_view_tv_name);
        introduceView = (TextView) findViewById(R.id.live_introduce_view_tv_introduce);
    }

    private void applyTheme() {
        Resources resources = getResources();
        // The mode is read only here, so a later night/day switch does not recolour this view.
        if (AppState.isNightModel) {
            setBackgroundColor(resources.getColor(R.color.color_212121));
            nameView.setTextColor(resources.getColor(R.color.color_3));
            introduceView.setTextColor(resources.getColor(R.color.color_6));
        } else {
            setBackgroundColor(resources.getColor(R.color.color_f9f9f9));
            nameView.setTextColor(resources.getColor(R.color.color_2));
            introduceView.setTextColor(resources.getColor(R.color.color_4));
        }
    }

    public void setLiveRoomInfo(LiveRoomInfo.Rooms room) {
        // A null room leaves both texts as they were.
        if (room != null) {
            // TextUtils.isEmpty is true for both null and "", and in either case the shown name is
            // kept.
            if (!TextUtils.isEmpty(room.getNickname())) {
                nameView.setText(room.getNickname());
            }
            if (!TextUtils.isEmpty(room.getLiveintroduce())) {
                introduceView.setText(room.getLiveintroduce());
            } else {
                introduceView.setText(AppUtils.getString4(R.string.the_host_is_too_busy_to_write_anything));
            }
        }
    }

    public void setIntroduce(String introduce) {
        // Null or empty text is ignored here, unlike setLiveRoomInfo, which substitutes the
        // fallback string.
        if (!TextUtils.isEmpty(introduce)) {
            introduceView.setText(introduce);
        }
    }
}

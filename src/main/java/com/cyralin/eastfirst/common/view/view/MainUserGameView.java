/*
 * Reuses ActivityOneView's row layout as a game entry. setData shows the row with the given icon
 * resource, title and game title only when the GameInfo has a non-empty URL, and hides it
 * otherwise. A tap reports a click and hands the stored URL to
 * ActivityRewardManager.openAppRecommend, with no login or goWhere handling.
 */
package com.cyralin.eastfirst.common.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.eastfirst.common.domain.model.GameInfo;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 游戏入口
 */
public class MainUserGameView extends ActivityOneView {

    /**
     * Set only when setData shows the row; a later call that hides the row keeps the previous URL.
     */
    private String gameUrl;

    public MainUserGameView(Context context) {
        super(context);
    }

    public MainUserGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainUserGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's url, name and needLogin fields are never set here, so its login and navigation
     * logic has no data for this row; updateNightMode still works because it only touches the
     * views.
     */
    public void setData(int icon, String title, GameInfo item) {
        if (item != null) {
            String url = item.getMy_game_url();
            if (TextUtils.isEmpty(url)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                gameUrl = url;
                activityName.setText(title);
                activityInfo.setText(item.getMy_game_title());
                activityIcon.setImageResource(icon);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The parent registered this object as the row's listener, so this override fully replaces the
     * parent's click handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huo_dong_one:
                ClickLogger.reportClick("", null);
                ActivityRewardManager.getInstance().openAppRecommend(mContext, gameUrl);
                break;
        }

    }
}

/*
 * Picks the badge image for an account from its mark type and level: the view is hidden when both
 * are 0, type 1 gets a single G badge, and any other case gets one of the level badges. Day or
 * night artwork is chosen from AppState.nightMode each time an icon is set.
 */
package com.cyralin.eastfirst.business.eastmark.launch;

import android.view.View;
import android.widget.ImageView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

public class EastMarkIconHelper {
    /**
     * Level badges in ascending order; the same index is used on the night array, so both arrays
     * must keep the same length and order.
     */
    static int[] dayLevelIcons = new int[]{R.drawable.v1_day, R.drawable.v2_day, R.drawable.v3_day,
            R.drawable.v4_day, R.drawable.v5_day};
    static int dayGIcon = R.drawable.g_day;
    static int[] nightLevelIcons = new int[]{R.drawable.v1_night, R.drawable.v2_night, R.drawable.v3_night,
            R.drawable.v4_night, R.drawable.v5_night};
    static int nightGIcon = R.drawable.g_night;
    /**
     * Taken from the day array only, so it is also the wrap-around size for night icons.
     */
    static int levelIconCount = dayLevelIcons.length;

    public static void setIcon(ImageView view, int eastMarkType, int eastMarkLevel) {
        if (view != null) {
            // Only the pair (0, 0) hides the badge; a type of 0 with a nonzero level still shows a
            // level icon.
            if (eastMarkType == 0 && eastMarkLevel == 0) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                // Type 1 takes priority over the level, so the level is ignored for it.
                if (eastMarkType == 1) {
                    if (AppState.nightMode) {
                        view.setImageResource(nightGIcon);
                    } else {
                        view.setImageResource(dayGIcon);
                    }
                } else {
                    setLevelIcon(view, eastMarkLevel);
                }
            }
        }
    }

    private static void setLevelIcon(ImageView view, int eastMarkLevel) {
        // Levels start at 1 and wrap: level 1 gives index 0, level 5 gives 4, level 7 gives 6 % 5
        // = 1 and reuses the second badge.
        int index = (eastMarkLevel - 1) % levelIconCount;
        if (AppState.nightMode) {
            view.setImageResource(nightLevelIcons[index]);
        } else {
            view.setImageResource(dayLevelIcons[index]);
        }
    }
}

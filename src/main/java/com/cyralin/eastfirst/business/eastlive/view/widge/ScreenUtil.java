/*
 * Reads the pixel height of the default display from the window service, through a single static
 * helper.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // The value is in physical pixels, not dp.
        return dm.heightPixels;
    }
}

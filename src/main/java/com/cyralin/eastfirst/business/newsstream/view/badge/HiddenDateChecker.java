/*
 * Keeps one eagerly created shared instance whose check reports true only when a news item's
 * hidden-date value is 0, and reads one integer preference once when the class loads.
 */
package com.cyralin.eastfirst.business.newsstream.view.badge;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.utils.AppUtils;

/**
 * desc   :得到时间是否显示
 */
public class HiddenDateChecker {
  private static HiddenDateChecker instance = new HiddenDateChecker();

  private static boolean yueduEnabled;

  static {
    int readNum = NewsPreferences.getInt(AppUtils.getContext(), "xxl_yuedu_num", 1);
    if (readNum == 1) {
      yueduEnabled = true;
    } else {
      yueduEnabled = false;
    }
  }

  public static HiddenDateChecker getInstance() {
    return instance;
  }

  private HiddenDateChecker() {
  }

  /**
   * Any nonzero value, including negatives, gives false; the badge helper shows the publish date
   * only when this returns true.
   */
  public boolean isHiddenDate(int hiddendate) {
    if (hiddendate == 0) {
      return true;
    }
    return false;
  }

}

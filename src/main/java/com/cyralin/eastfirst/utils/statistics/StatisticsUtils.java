/*
 * onEvent forwards clickId and extra unchanged to ClickLogger.reportClick, exactly as the stats
 * package's StatisticsUtils does.
 */
package com.cyralin.eastfirst.utils.statistics;

import com.cyralin.eastfirst.utils.helper.ClickLogger;

/**
 * Click statistics: ClickLogger under the name these screens call it by.
 */
public class StatisticsUtils {

    public static void onEvent(String clickId, String extra) {
        ClickLogger.reportClick(clickId, extra);
    }
}

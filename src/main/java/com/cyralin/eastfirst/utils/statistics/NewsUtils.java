/*
 * b1358NewsClick forwards the click id and extra unchanged to ClickLogger.reportClick and adds
 * nothing.
 */
package com.cyralin.eastfirst.utils.statistics;

import com.cyralin.eastfirst.utils.helper.ClickLogger;

/**
 * News click statistics through ClickLogger.
 */
public class NewsUtils {

    public static void b1358NewsClick(String clickId, String extra) {
        ClickLogger.reportClick(clickId, extra);
    }
}

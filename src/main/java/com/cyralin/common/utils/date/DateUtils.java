package com.cyralin.common.utils.date;

import com.cyralin.common.util.time.TimeFormatter;

/**
 * TimeFormatter under the name JPushStatistics calls it by.
 */
public class DateUtils extends TimeFormatter {
}

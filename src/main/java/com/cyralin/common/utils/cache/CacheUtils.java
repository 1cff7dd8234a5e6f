package com.cyralin.common.utils.cache;

import com.cyralin.common.storage.NewsPreferences;

/**
 * NewsPreferences under the name JPushStatistics calls it by.
 */
public class CacheUtils extends NewsPreferences {
}

package com.cyralin.common.utils.pref;

import com.cyralin.common.storage.NewsPreferences;

/**
 * NewsPreferences under the name these screens call it by.
 */
public class PrefUtils extends NewsPreferences {
}

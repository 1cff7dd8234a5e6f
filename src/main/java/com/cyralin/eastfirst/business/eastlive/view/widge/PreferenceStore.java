package com.cyralin.eastfirst.business.eastlive.view.widge;

import com.cyralin.common.storage.NewsPreferences;

/**
 * NewsPreferences under the name ZhiBoZheActivity calls it by.
 */
public class PreferenceStore extends NewsPreferences {
}

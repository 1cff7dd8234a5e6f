package com.cyralin.common.util.storage;

import com.cyralin.common.storage.DayPreferences;

/**
 * DayPreferences (the "news_ids_cache" of read news) under the name NewsDetailPresenter calls it by.
 */
public class StringPreferences extends DayPreferences {
}

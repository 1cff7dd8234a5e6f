/*
 * Writes the group id through NewsPreferences.putString2 with the application context, so callers
 * pass no context; readers must use the same KEY.
 */
package com.cyralin.eastfirst.utils;

import com.cyralin.common.storage.NewsPreferences;

/**
 * The push group of this install's channel, as the server gave it ("qid_group_id").
 */
public class GroupIdStore {

    public static final String KEY = "qid_group_id";

    public static void save(String groupId) {
        NewsPreferences.putString2(AppUtils.getContext(), KEY, groupId);
    }
}

/*
 * Keeps two process-wide lists of Activity objects behind a lazily created singleton. One list
 * holds every registered screen and the other holds a sub-stack of screens that can be collapsed
 * together. Callers add an activity when it starts and remove it when it goes away, so the lists
 * mirror open screens. Queries and bulk finishes work by comparing each activity's canonical class
 * name or its position in registration order. getTopActivityName is separate: it asks the system
 * ActivityManager and reads neither list.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 为了管理Activity
 */
public class ActivityStack2 {

    /**
     * Built on the first getInstance call. The null check is repeated inside the class lock so
     * that two threads racing past the outer check still create one object.
     */
    private static ActivityStack2 instance;
    /**
     * Held in registration order, so the last element is the most recently added activity;
     * addActivity skips an activity that is already present.
     */
    private List<Activity> activities = new ArrayList<>();

    /**
     * Sub-stack whose first element is the bottom entry that finishStackedActivities keeps alive.
     */
    private List<Activity> stackedActivities = new ArrayList<>();

    private ActivityStack2() {

    }

    public static ActivityStack2 getInstance() {
        if (instance == null) {
            synchronized (ActivityStack2.class) {
                if (instance == null) {
                    instance = new ActivityStack2();
                }
            }
        }

        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public int getActivityCount() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * getCount and getOpenCount both return the same value as getActivityCount.
     */
    public int getCount() {
        return getActivityCount();
    }

    public int getOpenCount() {
        return getActivityCount();
    }

    public void removeActivity(Activity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * A null or empty name finishes nothing. Each tracked activity whose canonical class name
     * differs is finished unless it is already finishing. Finishing here does not remove it from
     * the list.
     */
    public void finishAllExcept(String exceptClassName) {
        if (TextUtils.isEmpty(exceptClassName)) {
            return;
        }

        if (activities == null) {
            return;
        }

        for (Activity activity : activities) {
            String className = activity.getClass().getCanonicalName();
            if (!exceptClassName.equals(className)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public boolean hasActivity(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }

        if (activities == null) {
            return false;
        }

        for (Activity activity : activities) {
            if (className.equals(activity.getClass().getCanonicalName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the top activity of the most recent task from the system, so it can name screens this
     * singleton never tracked.
     */
    public String getTopActivityName() {
        ActivityManager am = (ActivityManager) AppContext.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = list.get(0);
        return info.topActivity.getClassName();
    }

    /**
     * Returns null for an empty list; otherwise it returns the last registered activity.
     */
    public Activity getTopActivity() {
        return activities == null || activities.size() == 0 ? null : activities.get(activities.size() - 1);
    }

    public void addStackedActivity(Activity activity) {
        if (stackedActivities != null && !stackedActivities.contains(activity)) {
            stackedActivities.add(activity);
        }
    }

    public void removeStackedActivity(Activity activity) {
        if (stackedActivities != null && stackedActivities.contains(activity)) {
            stackedActivities.remove(activity);
        }
    }

    /**
     * Finishes from the newest entry down to index 1 and leaves index 0 open; with one entry or
     * none, nothing happens. Example: [A, B, C] finishes C, then B, and keeps A. Entries stay in
     * the list until removeStackedActivity is called for them.
     */
    public void finishStackedActivities() {
        if (stackedActivities != null && getStackedActivityCount() > 1) {
            for (int i = stackedActivities.size() - 1; i > 0; i--) {
                Activity activity = stackedActivities.get(i);
                activity.finish();
            }
        }
    }

    public int getStackedActivityCount() {
        return stackedActivities != null && !stackedActivities.isEmpty() ? stackedActivities.size() : 0;
    }
}

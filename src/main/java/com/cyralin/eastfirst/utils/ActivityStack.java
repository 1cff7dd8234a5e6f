/*
 * Keeps a static list of activities that callers add and remove by hand. It can also finish every
 * activity except the most recently added one before adding a new one. The list is created on the
 * first push, so remove and clear do nothing before that.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 *
 */
public class ActivityStack {

    private static List<Activity> activities;

    public static void push(Activity activity, int flagActivity) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }

    public static void pushAndFinishOthers(Activity activity, boolean finishOthers) {

        if (finishOthers) {
            finishOthers();
        }

        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }

    /**
     * The stack of every open activity (ActivityStack2), for counting and finding the top one.
     */
    public static ActivityStack2 getInstance() {
        return ActivityStack2.getInstance();
    }

    public static void remove(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * 删除对之前的Activity的保存
     */
    public static void clear() {
        if (activities != null) {
            activities.clear();
        }
    }

    // 关闭除最后一个以外的所有 Activity
    private static void finishOthers() {
        if (activities != null) {
            // Walks from the second-to-last index down to 0, so the last entry survives and each
            // removal only shifts entries already visited; e.g. [A, B, C] finishes B then A,
            // leaving [C], and pushAndFinishOthers then adds D for [C, D].
            for (int i = activities.size() - 2; i >= 0; i--) {
                Activity activity = activities.get(i);
                activity.finish();
                activities.remove(activity);
            }
        }
    }

}

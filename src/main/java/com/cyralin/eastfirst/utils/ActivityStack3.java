/*
 * Tracks live activities in a static list. push adds an activity and, once per Application,
 * registers lifecycle callbacks that remove any activity when it is destroyed. The two queries
 * scan that list to tell whether an offline download or offline read screen is still alive.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack3 {
    /**
     * 记录Activity路由栈
     */
    private static List<Activity> activityStack = new ArrayList<>();

    private static Application callbacksApplication;


    /**
     * Activities never passed here are never in the list; pushing the same activity twice leaves
     * one entry after it is destroyed, since remove drops only the first match.
     */
    public static void push(Activity activity){
        if (activityStack != null) {
            activityStack.add(activity);
            registerCallbacks(activity);
        }
    }

    private static void registerCallbacks(Activity activity) {
        // Skips registration when this Application already has the callback, so one listener
        // serves every pushed activity.
        if (callbacksApplication == activity.getApplication()) {
            return;
        }
        callbacksApplication = activity.getApplication();
        callbacksApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Runs for every destroyed activity of the app; for one that was never pushed, the
                // remove changes nothing.
                if (activityStack != null) {
                    activityStack.remove(a);
                }
            }
        });
    }

    public static boolean hasOffLineDownloadActivity(){
        boolean isExist = false;
        if(activityStack != null){
            // instanceof also matches subclasses, and the loop returns on the first hit.
            for(Activity activity : activityStack){
                if(activity instanceof OffLineDownloadActivity){
                    return true;
                }
            }
        }
        return isExist;
    }

    public static boolean hasOffLineReadActivity(){
        boolean isExist = false;
        if(activityStack != null){
            for(Activity activity : activityStack){
                if(activity instanceof OffLineReadActivity){
                    return true;
                }
            }
        }
        return isExist;
    }

}
